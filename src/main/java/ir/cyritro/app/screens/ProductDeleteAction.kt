/*
 * Deletes a product through the API and reports the result in a toast. isDeleting is true for the
 * whole call. A successful response goes to MyProduct, and every failure ends in an error toast
 * before the flag is cleared.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.str
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.JsonObject
import java.util.Collections

internal suspend fun deleteProduct(
    product: JsonObject,
    toast: ToastState,
    navigation: Navigation,
    isDeleting: MutableState<Boolean?>,
) {
    val defaultError = "خطا در حذف محصول"
    setIsDeleting(isDeleting, true)
    try {
        // The product id is sent as the single productId parameter, converted with jsToString.
        val resp = Api.delete("Product/Delete", Collections.singletonMap(
            "productId",
            jsToString(product["ProductId"])
        ))
        if (resp.ok) {
            toast.showToast("محصول با موفقیت حذف شد", "success")
            navigation.navigate("MyProduct")
        } else {
            // Throwing here sends non-ok responses to the catch below, so server errors and
            // request errors share one toast. A missing or non-truthy Message falls back to the
            // default text.
            throw Exception(resp.json.str("Message")?.takeIf { jsTruthy(it) } ?: defaultError)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        toast.showToast(e.message?.takeIf { it.isNotEmpty() } ?: defaultError, "error")
    } finally {
        setIsDeleting(isDeleting, false)
    }
}

private fun setIsDeleting(state: MutableState<Boolean?>, deleting: Boolean) {
    state.value = deleting
}
