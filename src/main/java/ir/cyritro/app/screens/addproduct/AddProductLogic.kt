package ir.cyritro.app.screens.addproduct

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.ApiResponse
import ir.cyritro.app.network.get
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.utils.civilFromDays
import ir.cyritro.app.utils.jsNow
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonElement

// ── Product-image domain logic ───────────────────────────────────────────────
// Slot assignment, server-image deletion, multipart image upload and small
// helpers. No state changes.

// API reference: POST Product/DeleteProductImage.
// Server-original images use this synthetic id prefix followed by their slot.
internal const val PRODUCT_IMAGE_INITIAL_PREFIX = "product-initial-index-"

internal val ImageItem.isServerProductImage: Boolean get() = id.startsWith(PRODUCT_IMAGE_INITIAL_PREFIX)

// The slot a server image occupies, else null.
internal fun ImageItem.productImageSlot(): Int? =
	if (!isServerProductImage) null else id.removePrefix(PRODUCT_IMAGE_INITIAL_PREFIX).toIntOrNull()

// Slots 1..5: a server image keeps its own slot; the remaining slots take the
// new images in order.
internal fun assignProductSlots(
	orderedImages: List<ImageItem>,
	rawProduct: JsonElement?,
	isEdit: Boolean,
): List<ProductImageSlot> {
	val newImages = orderedImages.filter { !it.isServerProductImage }
	val fileKeys = listOf(
		"FirstImageFileName",
		"SecondImageFileName",
		"ThirdImageFileName",
		"FourthImageFileName",
		"FifthImageFileName",
	)
	// newIdx advances only when a new image fills a slot, so new images keep their order and skip
	// slots held by server images. With a server image in slot 3, two new images go to slots 1 and
	// 2. New images beyond the free slots are left out.
	var newIdx = 0
	return (1..5).map { slot ->
		val existing = orderedImages.firstOrNull { it.id == "$PRODUCT_IMAGE_INITIAL_PREFIX$slot" }
		when {
			existing != null -> ProductImageSlot(slot, isNew = false, item = existing)
			newIdx < newImages.size -> ProductImageSlot(slot, isNew = true, item = newImages[newIdx++])
			isEdit && rawProduct != null -> {
				// Presence check on the server's file name for this slot; its result is not used.
				jsTruthy(rawProduct.get(fileKeys[slot - 1]))
				ProductImageSlot(slot, isNew = false, item = null)
			}
			else -> ProductImageSlot(slot, isNew = false, item = null)
		}
	}
}

// Delete: "Product/DeleteProductImage".
internal suspend fun deleteProductImage(productId: String, slot: Int) {
	try {
		Api.post(
			"Product/DeleteProductImage",
			body = jsonOf("productId" to productId, "type" to slot),
		)
	} catch (e: CancellationException) {
		// Cancellation is rethrown so the coroutine still stops. All other errors are ignored.
		throw e
	} catch (_: Exception) {
		// non-fatal
	}
}

// ── Small helpers ────────────────────────────────────────────────────────────
// "12345" -> "12,345"
internal fun groupThousands(digits: String): String {
	// Non-digits are dropped, so "12a3" becomes "123" and a string with no digits returns "".
	val clean = digits.filter { it.isDigit() }
	if (clean.isEmpty()) return ""
	// Reversing makes the groups of three start from the right. "1234567" becomes "765,432,1",
	// which reverses to "1,234,567".
	val rev = clean.reversed()
	return rev.chunked(3).joinToString(",").reversed()
}

/**
 * With no dot the result is "jpg". "photo.PNG?x=1" gives "png".
 */
private fun imageExt(uri: String): String =
	uri.substringAfterLast('.', "jpg").substringBefore('?').substringBefore('#')
		.lowercase().ifEmpty { "jpg" }

private fun pad2(n: Int) = n.toString().padStart(2, '0')

private fun pad3(n: Int) = n.toString().padStart(3, '0')

// ISO-8601 UTC from an epoch-millis timestamp (no java.time), with 3-digit ms.
internal fun productIsoNow(epochMs: Long = jsNow()): String {
	// floorDiv keeps rem in 0..86_399_999 before 1970. For -1 ms, days is -1 and rem is
	// 86_399_999, which prints 23:59:59.999.
	val days = Math.floorDiv(epochMs, 86_400_000L)
	val rem = epochMs - days * 86_400_000L
	val (y, mo, da) = civilFromDays(days)
	val h = (rem / 3_600_000L).toInt()
	val mi = ((rem % 3_600_000L) / 60_000L).toInt()
	val s = ((rem % 60_000L) / 1000L).toInt()
	val ms = (rem % 1000L).toInt()
	return "$y-${pad2(mo)}-${pad2(da)}T${pad2(h)}:${pad2(mi)}:${pad2(s)}.${pad3(ms)}Z"
}

// Slots of the server images in the first list that are absent from the second.
internal fun removedServerSlots(previousImages: List<ImageItem>, currentImages: List<ImageItem>): List<Int> =
	previousImages.mapNotNull { item ->
		if (item.isServerProductImage && currentImages.none { it.id == item.id }) item.productImageSlot() else null
	}

// Upload via POST Product/AddProductImage (field "ProductImageFile"). A new
// featured image goes up as type 0, every other new image under its slot.
internal suspend fun uploadProductImages(
	productId: String,
	orderedImages: List<ImageItem>,
	slots: List<ProductImageSlot>,
	onMsg: (String, String) -> Unit,
) {
	try {
		uploadAssignedProductImages(productId, orderedImages, slots, onMsg)
	} catch (e: CancellationException) {
		throw e
	} catch (e: Exception) {
		onMsg("خطا در فرآیند آپلود عکس\u200cها", "error")
		throw e
	}
}

private suspend fun uploadAssignedProductImages(
	productId: String,
	orderedImages: List<ImageItem>,
	slots: List<ProductImageSlot>,
	onMsg: (String, String) -> Unit,
) {
	val results = ArrayList<Boolean>()

	// [0] is the featured image. Only a NEW featured image (not a server one)
	// is uploaded.
	if (orderedImages.isNotEmpty() && !orderedImages[0].isServerProductImage) {
		onMsg("در حال آپلود عکس شاخص...", "info")
		try {
			val stamp = jsNow()
			// A new featured image is also in newImages, so it is uploaded twice: here as type 0,
			// and again under whatever slot it was given.
			uploadOneProductImage(productId, 0, orderedImages[0], "featured_$stamp")
			results.add(true)
			onMsg("عکس شاخص آپلود شد", "success")
		} catch (e: CancellationException) {
			throw e
		} catch (_: Exception) {
			results.add(false)
			onMsg("خطا در آپلود عکس شاخص", "error")
		}
	}

	// Upload every NEW image into its slot, pausing between uploads.
	val newSlots = slots.filter { it.isNew && it.item != null }
	newSlots.forEachIndexed { i, slot ->
		val item = slot.item ?: return@forEachIndexed
		try {
			onMsg("در حال آپلود عکس ${i + 1} از ${newSlots.size}...", "info")
			val stamp = jsNow()
			uploadOneProductImage(productId, slot.slot, item, "product_${slot.slot}_$stamp")
			results.add(true)
			// There is no pause after the last upload.
			if (i < newSlots.size - 1) delay(1000)
		} catch (e: CancellationException) {
			throw e
		} catch (_: Exception) {
			// non-fatal per image; we count successes below
			results.add(false)
		}
	}

	val uploaded = results.count { it }
	val total = results.size
	// With nothing to upload (total 0), no message is sent and nothing is thrown.
	if (uploaded == total && total > 0) {
		onMsg("همه عکس\u200cها با موفقیت آپلود شدند", "success")
	} else if (uploaded > 0) {
		onMsg("$uploaded از $total عکس آپلود شد", "warning")
	} else if (total > 0) {
		throw Exception("هیچ عکسی آپلود نشد")
	}
}

/**
 * Api-level retry is off, so the single retry in uploadOneProductImage is the only one.
 */
private suspend fun postProductImage(
	productId: String,
	slot: Int,
	fileName: String,
	mime: String,
	bytes: ByteArray,
): ApiResponse = Api.upload(
	path = "Product/AddProductImage",
	files = listOf(ApiFilePart("ProductImageFile", fileName, mime, bytes)),
	fields = mapOf("productId" to productId, "type" to slot.toString()),
	method = "POST",
	timeoutMs = 60_000L,
)

// One file per request; a failed first attempt is retried once.
internal suspend fun uploadOneProductImage(
	productId: String,
	slot: Int,
	item: ImageItem,
	baseName: String,
) {
	val ext = imageExt(item.uri)
	// Every extension other than png is sent as image/jpeg.
	val mime = if (ext == "png") "image/png" else "image/jpeg"
	val fileName = item.name?.takeIf { it.isNotEmpty() } ?: "$baseName.$ext"
	// The bytes are read once, outside the try, so both attempts send the same data and a read
	// failure is not retried.
	val bytes = item.readBytes?.invoke() ?: throw Exception("خطا در خواندن فایل")

	try {
		val res = postProductImage(productId, slot, fileName, mime, bytes)
		// An ok response without JSON also counts as a failure and leads to the retry.
		if (!res.ok) throw Exception("آپلود ناموفق: ${res.status} - ${res.text}")
		if (res.json == null) {
			throw Exception(if (res.text.isBlank()) "JSON Parse error: Unexpected end of input" else "JSON Parse error: Unexpected character")
		}
	} catch (e: CancellationException) {
		throw e
	} catch (_: Exception) {
		// Single retry with the same request.
		try {
			val res = postProductImage(productId, slot, fileName, mime, bytes)
			if (!res.ok) throw Exception("آپلود ناموفق: ${res.status}")
		} catch (e: CancellationException) {
			throw e
		} catch (e: ApiNetworkException) {
			// Only ApiNetworkException is reworded. An error from a non-ok retry is thrown as it
			// is.
			if (e.message.orEmpty().lowercase().contains("timeout")) throw Exception("زمان آپلود تمام شد")
			throw Exception("خطا در ارتباط با سرور")
		}
	}
}

// The form's calls when a saved product's image is removed: the featured image is slot 0, the
// gallery images slots 1..5.
internal suspend fun Api.deleteFeaturedImage(productId: JsonElement?) =
	ir.cyritro.app.screens.addproduct.deleteProductImage(jsToString(productId), 0)

internal suspend fun Api.deleteProductImage(productId: JsonElement?, slot: Int) =
	ir.cyritro.app.screens.addproduct.deleteProductImage(jsToString(productId), slot)
