/*
 * Builds a multipart form from text fields and an optional image, then sends it with the shared
 * HTTP client. Edits go as a PUT to the edit path and new posts as a POST to the add path. The
 * status code and body text come back in an ApiResponse. Other failures are rethrown as
 * ApiNetworkException, worded as a timeout when the cause's message mentions one.
 */
package ir.cyritro.app.screens.addnewpost

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders

import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.ApiResponse
import ir.cyritro.app.network.CyritroHttpClient

import java.util.concurrent.CancellationException

/**
 * Both the whole-request and socket limits are set to 120000 ms, so a slow upload gets two minutes
 * before failing.
 */
private fun HttpRequestBuilder.applyTimeouts() {
    val t = 120_000L
    timeout {
        requestTimeoutMillis = t
        socketTimeoutMillis = t
    }
}

/**
 * ارسال `multipart/form-data` — متن فیلدها + فایل.
 * `POST BlogPost/Add` هنگام ثبت؛ `PUT BlogPost/Edit` هنگام ویرایش.
 */
suspend fun submitBlogPostMultipart(
    isEdit: Boolean,
    formFields: List<Pair<String, String>>,
    imagePart: ApiFilePart?,
): ApiResponse {
    val path = if (isEdit) "BlogPost/Edit" else "BlogPost/Add"
    return try {
        val multipart = MultiPartFormDataContent(
            formData {
                // Fields are appended in list order, and duplicate keys are each sent as separate
                // parts.
                for ((k, v) in formFields) {
                    append(k, v)
                }
                // With no image, only the text fields are sent.
                if (imagePart != null) {
                    append(
                        key = imagePart.fieldName,
                        value = imagePart.bytes,
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, imagePart.mimeType)
                            append(HttpHeaders.ContentDisposition, "filename=\"${imagePart.fileName}\"")
                        },
                    )
                }
            },
        )
        // Both branches send the same Accept header, timeouts and body; only the verb and path
        // differ.
        val response = if (isEdit) {
            CyritroHttpClient.client.put(path) {
                header(HttpHeaders.Accept, ContentType.Application.Json)
                applyTimeouts()
                setBody(multipart)
            }
        } else {
            CyritroHttpClient.client.post(path) {
                header(HttpHeaders.Accept, ContentType.Application.Json)
                applyTimeouts()
                setBody(multipart)
            }
        }
        // An unreadable body becomes empty text, so the status code is still returned instead of
        // failing the call.
        val text = try {
            response.bodyAsText()
        } catch (_: Exception) {
            ""
        }
        ApiResponse(response.status.value, text)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A null message becomes empty and yields the generic error; "Socket timeout has expired"
        // matches and gives "Request timeout".
        val msg = e.message?.lowercase().orEmpty()
        if (msg.contains("timeout") || msg.contains("timed out")) {
            throw ApiNetworkException("Request timeout", e)
        }
        throw ApiNetworkException("Network request failed", e)
    }
}
