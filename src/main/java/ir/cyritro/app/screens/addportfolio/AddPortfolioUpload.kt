package ir.cyritro.app.screens.addportfolio

import io.ktor.client.plugins.timeout
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.ApiResponse
import ir.cyritro.app.network.CyritroHttpClient
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.utils.currentTimeMillis
import ir.cyritro.app.utils.jsTruthy

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject

// Helpers for the add-portfolio image slots and their upload.

private fun fileNameField(i: Int): String = when (i) {
    1 -> "FirstImageFileName"
    2 -> "SecondImageFileName"
    3 -> "ThirdImageFileName"
    4 -> "FourthImageFileName"
    else -> "FifthImageFileName"
}

/** True for a slot filled by one of the server's pre-existing images. */
private fun isServerImage(id: String?): Boolean =
    id != null && id.startsWith("portfolio-initial-index-")

/**
 * Reduce the picker's images to one [PortfolioImageSlot] per slot 1..5.
 *
 * A server image keeps its own slot, local images fill the remaining slots in order,
 * and an empty slot is marked `isRemovedOld` when editing a record that already had
 * that slot's FileName.
 */
fun computePortfolioSlots(
    images: List<ImageItem>,
    existingRecord: JsonObject?,
    editMode: Boolean,
): List<PortfolioImageSlot> {
    val localImages = images.filterNot { isServerImage(it.id) }
    var localIdx = 0
    // localIdx only advances when a local image is placed. With a server image in slot 2 and
    // locals A and B, the slots read A, server, B, empty, empty.
    return (1..5).map { slot ->
        val serverImage = images.firstOrNull { it.id == "portfolio-initial-index-$slot" }
        val key = fileNameField(slot)
        val hadThisFileName = editMode && existingRecord != null &&
            jsTruthy(existingRecord[key])
        if (serverImage != null) {
            // An empty file name on the record falls back to the picker's name, then to "".
            val serverFile = str(existingRecord, key)?.takeIf { it.isNotEmpty() }
            // Server image kept in its slot: nothing to upload.
            PortfolioImageSlot(
                slot = slot,
                uri = serverImage.uri,
                name = serverFile ?: serverImage.name ?: "",
                isNew = false,
                isRemovedOld = false,
            )
        } else {
            val localImage = localImages.getOrNull(localIdx)
            if (localImage != null) {
                localIdx++
                PortfolioImageSlot(
                    slot = slot,
                    uri = localImage.uri,
                    name = localImage.name ?: "",
                    isNew = true,
                    isRemovedOld = false,
                    readBytes = localImage.readBytes,
                )
            } else {
                // An empty slot has no uri, so it is uploaded only when isRemovedOld clears it.
                PortfolioImageSlot(slot = slot, uri = "", name = "", isNew = false,
                    isRemovedOld = hadThisFileName)
            }
        }
    }
}

/** .jpg/.png from the picked URI, defaulting to jpg. */
fun imageExtension(uri: String): String {
    // With no dot the default is jpg, and any query is stripped. "a.PNG?x=1" gives png, while
    // "a.webp" gives jpg.
    val ext = uri.substringAfterLast('.', "jpg").substringBefore('?').lowercase()
    return if (ext == "png") "png" else "jpg"
}

/** MIME matching [imageExtension] for the multipart part. */
fun imageMime(uri: String): String =
    if (uri.substringAfterLast('.', "jpg").substringBefore('?').lowercase() == "png")
        "image/png" else "image/jpeg"

/**
 * ISO-8601 timestamp (UTC, millisecond precision, trailing `Z`), derived from epoch
 * millis with no platform date API.
 */
fun portfolioIsoNow(epochMs: Long = currentTimeMillis()): String {
    // Adding a day before the second modulo keeps msOfDay in 0..86_399_999 even when epochMs is
    // negative.
    val msOfDay = (epochMs % 86_400_000L + 86_400_000L) % 86_400_000L
    val ms = msOfDay % 1000
    val totalDays = epochMs / 86_400_000L
    val secOfDay = msOfDay / 1000
    // Civil-from-days conversion (proleptic Gregorian, UTC).
    val z = totalDays + 719_468
    // An era is 400 years, or 146_097 days. Subtracting 146_096 first makes the division floor for
    // negative z.
    val era = (if (z >= 0) z else z - 146_096) / 146_097
    val doe = z - era * 146_097
    // yoe stays in 0..399. The subtracted and added terms cancel the leap days of the 4, 100 and
    // 400 year cycles.
    val yoe = (doe - doe / 1460 + doe / 36_524 - doe / 146_096) / 365
    val y = yoe + era * 400
    val doy = doe - (365 * yoe + yoe / 4 - yoe / 100)
    // mp counts months from March = 0. Five months span 153 days, so (5 * doy + 2) / 153 picks the
    // month.
    val mp = (5 * doy + 2) / 153
    val d = doy - (153 * mp + 2) / 5 + 1
    val m = if (mp < 10) mp + 3 else mp - 9
    // January and February close the March-based year, so they belong to the next civil year.
    val year = if (m <= 2) y + 1 else y

    val h = secOfDay / 3600
    val mi = (secOfDay % 3600) / 60
    val s = secOfDay % 60
    fun pad(n: Long, w: Int = 2) = n.toString().padStart(w, '0')
    return "$year-${pad(m)}-${pad(d)}T${pad(h)}:${pad(mi)}:${pad(s)}.${pad(ms, 3)}Z"
}

/**
 * POST a multipart body to a portfolio slot endpoint through the shared
 * [CyritroHttpClient]. Passing `null` sends an empty multipart (used to clear a slot).
 *
 * Network failures are rethrown as [ApiNetworkException].
 */
suspend fun postPortfolioMultipart(
    url: String,
    part: ApiFilePart?,
): ApiResponse {
    try {
        val body = MultiPartFormDataContent(
            formData {
                if (part != null) {
                    append(
                        key = part.fieldName,
                        value = part.bytes,
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, part.mimeType)
                            append(
                                HttpHeaders.ContentDisposition,
                                "filename=\"${part.fileName}\"",
                            )
                        },
                    )
                }
            },
        )
        val response = CyritroHttpClient.client.prepareRequest {
            url(url)
            header(HttpHeaders.Accept, "application/json")
            timeout {
                requestTimeoutMillis = 120_000
                socketTimeoutMillis = 120_000
            }
            setBody(body)
            method = HttpMethod.Post
        }.execute()
        // An unreadable body still returns the status, with empty text.
        val text = try {
            response.bodyAsText()
        } catch (e: Exception) {
            ""
        }
        return ApiResponse(response.status.value, text)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val msg = (e.message ?: "").lowercase()
        // Timeouts are recognised only by the wording of the exception message.
        if (msg.contains("timeout") || msg.contains("timed out")) {
            throw ApiNetworkException("Request timeout", e)
        }
        throw ApiNetworkException("Network request failed", e)
    }
}

/**
 * Upload the images of a portfolio, in slot order.
 *
 * A newly picked featured image is uploaded as type `0`; then each slot is either
 * cleared (a removed old image) or uploaded (a new image). Best-effort: a failed upload
 * is skipped and never aborts the rest. Each upload is followed by a 1.5 s delay.
 */
suspend fun uploadPortfolioImages(
    portfolioId: Int,
    images: List<ImageItem>,
    portfolioSlots: List<PortfolioImageSlot>,
) {
    // The first image is the featured one; it is only uploaded when it is a newly
    // picked local file, not a server image.
    val featured = images.firstOrNull()
    if (featured != null && featured.uri.isNotEmpty() && !isServerImage(featured.id)) {
        try {
            val ext = imageExtension(featured.uri)
            val bytes = featured.bytesOrNull()
            if (bytes != null) {
                val name = featured.name?.takeIf { it.isNotEmpty() } ?: "featured.$ext"
                val part = ApiFilePart("ImageFile", name, imageMime(featured.uri), bytes)
                // The result is ignored. A featured image that fails every attempt is simply
                // skipped.
                uploadWithRetry(
                    url = "Portfolio/UploadImage?portfolioId=$portfolioId&type=0",
                    part = part,
                )
                delay(1500)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) { /* best-effort */ }
    }

    for (entry in portfolioSlots) {
        if (entry.isRemovedOld) {
            try {
                uploadWithRetry(
                    url = "Portfolio/UploadImage?portfolioId=$portfolioId&type=${entry.slot}",
                    part = null, // empty multipart to clear the slot
                )
                delay(1500)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) { /* best-effort */ }
        } else if (entry.isNew && entry.uri.isNotEmpty()) {
            try {
                val ext = imageExtension(entry.uri)
                // continue skips a slot whose bytes cannot be read, with no upload and no delay.
                val bytes = entry.readBytes?.invoke() ?: continue
                val name = entry.name.takeIf { it.isNotEmpty() }
                    ?: "portfolio-${entry.slot}-${currentTimeMillis()}.$ext"
                val part = ApiFilePart("ImageFile", name, imageMime(entry.uri), bytes)
                uploadWithRetry(
                    url = "Portfolio/UploadImage?portfolioId=$portfolioId&type=${entry.slot}",
                    part = part,
                )
                delay(1500)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) { /* best-effort */ }
        }
    }
}

/**
 * Retry a slot upload a small fixed number of times (default 2) with a growing delay
 * between attempts. Returns true the first time an attempt yields an ok response,
 * false if all attempts fail.
 */
private suspend fun uploadWithRetry(
    url: String,
    part: ApiFilePart?,
    attempts: Int = 2,
): Boolean {
    // With the default 2 attempts there is one 5 s wait. With 3 attempts the waits are 5 s then 10
    // s, and none follows the last attempt.
    repeat(attempts) { attempt ->
        try {
            // A non-ok status counts as a failure, the same as an exception.
            if (postPortfolioMultipart(url, part).ok) return true
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) { /* fall through to the next attempt */ }
        if (attempt == attempts - 1) return false
        delay(5000L * (attempt + 1)) // back off before retrying
    }
    // Reached only when attempts is zero or negative.
    return false
}
