package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.long_
import ir.cyritro.app.network.str
import ir.cyritro.app.network.without
import ir.cyritro.app.screens.addproduct.assignProductSlots
import ir.cyritro.app.screens.addproduct.isServerProductImage
import ir.cyritro.app.screens.addproduct.productIsoNow
import ir.cyritro.app.screens.addproduct.uploadProductImages
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.safeNumber
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException

/**
 * The input-state containers the submit flow reaches into. Bundled rather
 * than passed one-by-one so the submit function keeps a sane parameter
 * count.
 */
class AddProductState(
    /** the snapshot of the form the user submitted. */
    val form: ProductForm,
    /** the edit flag. */
    val isEditMode: Boolean,
    /** the product being edited. */
    val editProductData: JsonElement?,
    /** the snapshot of the featured image(s). */
    val featuredSnapshot: List<ImageItem>,
    /** the snapshot of the gallery images. */
    val imagesSnapshot: List<ImageItem>,
    /** whether the screen is still focused. */
    val isFocusedNow: State<Boolean>,
    /** the toast bridge. */
    val toast: ToastState,
)

/** the mutable form/image states the submit flow writes. */
class AddProductHandlers(
    /** the form-field state. */
    val form: MutableState<ProductForm>,
    /** the featured-image setter. */
    val setFeaturedImage: (List<ImageItem>) -> Unit,
    /** the gallery-image setter. */
    val setProductImages: (List<ImageItem>) -> Unit,
    /** the uploading-spinner toggle. */
    val setUploadingImages: (Boolean) -> Unit,
    /** the submitting-spinner toggle. */
    val setIsSubmitting: (Boolean) -> Unit,
)

/**
 * Submits the product record (POST/PUT) and then uploads its images.
 *
 * @param state the bundled form, snapshot and toast inputs.
 * @param handlers the bundled form/image state writers.
 * @param navigate the Navigation handle.
 */
suspend fun addProductSubmit(
    state: AddProductState,
    handlers: AddProductHandlers,
    navigate: Navigation,
) {
    try {
        val form = state.form

        // جلب اطلاعات کاربر جاری به‌صورت مستقیم از AuthService/AuthState
        val user = AuthState.user ?: AuthService.getUserData()
        val memberId: Number? = user?.memberId?.takeIf { it.toInt() != 0 }

        // ساخت آرایهٔ ProductCategoryIdList؛ شناسه‌های عددیِ صحیح به Long تبدیل می‌شوند
        val categoryIdList = form.categoryIds.map { id ->
            val number = safeNumber(id, Double.NaN)
            // Integer-valued ids are sent as Long, so "12" becomes 12. Ids where safeNumber gives
            // NaN, and fractional ones like "3.5", keep their original value.
            if (number.isNaN() || number != number.toLong().toDouble()) id
            else number.toLong()
        }

        // استخراج ProductId
        val productId: Any = if (state.isEditMode && state.editProductData != null) {
            // In edit mode, a product without a readable ProductId falls back to 0, the same value
            // used for a new product.
            long_(state.editProductData, "ProductId") ?: 0L
        } else 0L

        // ساخت محموله
        var payload = jsonOf(
            "ProductId" to productId,
            "MemberId" to memberId,
            "MemberName" to "",
            "ProductName" to form.productName.trim(),
            "Description" to form.description.trim(),
            "Price" to moneyValue(form.price),
            "SpecialSalePrice" to moneyValue(form.specialPrice),
            "ProductCategories" to "",
            "ProductCategoryIdList" to categoryIdList,
            "FeaturedImageFileName" to "",
            "FeaturedImageURL" to "",
            "FirstImageFileName" to "",
            "FirstImageURL" to "",
            "SecondImageFileName" to "",
            "SecondImageURL" to "",
            "ThirdImageFileName" to "",
            "ThirdImageURL" to "",
            "FourthImageFileName" to "",
            "FourthImageURL" to "",
            "FifthImageFileName" to "",
            "FifthImageURL" to "",
            "LikeCount" to 0,
            "Rating" to 0,
            "Active" to form.active,
            "ActiveStr" to if (form.active) "فعال" else "غیرفعال",
            "InsertDate" to productIsoNow(),
        )

        // A member id that is missing or 0 drops the MemberId key entirely instead of sending null
        // or 0.
        if (memberId == null) payload = payload.without("MemberId")

        // ۱. ثبت رکورد پایه محصول
        val response = if (state.isEditMode) {
            Api.put("Product/Edit", payload)
        } else {
            Api.post("Product/Add", payload)
        }

        // The server's Message is used when it is truthy. Otherwise a generic add/edit error is
        // raised, and the outer catch shows it as a toast.
        if (!response.ok) {
            throw Exception(
                str(response.json, "Message")?.takeIf { jsTruthy(it) }
                    ?: "خطا در ${if (state.isEditMode) "ویرایش" else "ثبت"} محصول",
            )
        }

        // شناسهٔ محصول: اولین مقدار truthy از پاسخ سرور یا دادهٔ ویرایش
        val root = response.json
        // Candidates are tried in this order: top-level ProductId, then productId, then
        // Data.ProductId, then the edited product's id. The first truthy one wins, so a 0 or an
        // empty string is skipped.
        val newProductId: JsonElement? = listOf(
            get(root, "ProductId"),
            get(root, "productId"),
            get(get(root, "Data"), "ProductId"),
            if (state.isEditMode && state.editProductData != null) {
                get(state.editProductData, "ProductId")
            } else {
                null
            },
        ).firstOrNull { jsTruthy(it) }
            ?: throw Exception("Product ID not received from server")

        // The record is already saved at this point. A failed image upload below only shows a
        // toast and does not undo it or stop the form reset and navigation.
        state.toast.showToast(
            if (state.isEditMode) "محصول با موفقیت ویرایش شد" else "محصول با موفقیت ثبت شد",
            "success",
        )

        val productIdString = jsToString(newProductId)

        // ۲. آپلود تصاویر
        val hasFeatured =
            state.featuredSnapshot.isNotEmpty() && !state.featuredSnapshot[0].isServerProductImage
        val assignedGallery = assignProductSlots(
            state.imagesSnapshot,
            state.editProductData,
            state.isEditMode,
        )
        // Gallery slots not marked isNew are already on the server, so they alone do not trigger
        // an upload.
        val hasUploadableGallery = assignedGallery.any { it.isNew }

        if (hasFeatured || hasUploadableGallery) {
            handlers.setUploadingImages(true)
            state.toast.showToast("شروع آپلود عکس‌ها...", "info")

            // مکث کوتاه پیش از شروع آپلود
            val uploadDelay = 1_000L
            // Cancellation during this pause reaches the outer CancellationException branch and is
            // rethrown. The finally still clears both spinners.
            delay(uploadDelay)

            try {
                uploadProductImages(
                    productIdString,
                    state.featuredSnapshot,
                    assignedGallery,
                    { message, type -> state.toast.showToast(message, type) },
                )
            } catch (uploadError: CancellationException) {
                throw uploadError // never swallow structured cancellation
            } catch (uploadError: Exception) {
                state.toast.showToast(
                    "خطا در آپلود برخی عکس‌ها: ${uploadError.message ?: ""}",
                    "error",
                )
            } finally {
                handlers.setUploadingImages(false)
            }
        }

        // ریست فرم در حالت اضافه کردن
        if (!state.isEditMode) {
            // The form is cleared only after adding. Edit mode keeps the submitted values on
            // screen.
            handlers.form.value = ProductForm()
            handlers.setFeaturedImage(emptyList())
            handlers.setProductImages(emptyList())
        }

        // انتقال خودکار به صفحه مدیریت محصولات فقط در صورتی که کاربر همچنان در این صفحه باشد
        if (state.isFocusedNow.value) {
            goMyProducts(navigate)
        }
    } catch (error: CancellationException) {
        throw error // never swallow structured cancellation
    } catch (error: Exception) {
        // A null or empty exception message falls back to the generic add/edit error text.
        val message = error.message.takeIf { !it.isNullOrEmpty() }
            ?: "خطا در ${if (state.isEditMode) "ویرایش" else "ثبت"} محصول"
        state.toast.showToast(message, "error")
    } finally {
        // Both flags are reset on every exit path. This covers a failure before the inner upload
        // try, which has its own finally.
        handlers.setIsSubmitting(false)
        handlers.setUploadingImages(false)
    }
}

// After a successful submit the user goes back to the screen that opened the form (the my-products
// list).
internal fun goMyProducts(navigation: Navigation) {
    navigation.goBack()
}
