package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.with
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.safeNumber
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

// Loads the product and merges the like, review and rating fields into it; on failure the
// error message is stored and the product cleared.
internal suspend fun fetchProductDetails(
    memberId: Int?,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    productState: MutableState<JsonObject?>,
    productId: Any?
) {
    // Returns without touching the loading or error state.
    if (productId == null) {
        return
    }
    loadingState.value = true
    errorState.value = null
    try {
        val response = Api.get(
            path = "Product/Get",
            params = mapOf(
                "productId" to jsToString(productId),
                "currentMemberId" to (memberId?.toString() ?: "null")
            )
        )
        if (!response.ok) {
            throw Exception("HTTP error! status: ${response.status}")
        }
        val json = response.json ?: throw Exception("HTTP error! status: ${response.status}")
        // A missing Product yields an empty object, so the merged fields still get defaults.
        val product = json.get("Product") as? JsonObject ?: JsonObject(emptyMap())
        val likeCount = product.int_("LikeCount") ?: 0
        // A missing, null, zero or otherwise falsy rating becomes 0.0.
        val rating = if (jsTruthy(product["Rating"])) safeNumber(product["Rating"]) else 0.0
        productState.value = product.with(
            "IsMemberLiked" to json.bool("IsMemberLiked"),
            "ContentReviewItemList" to (json.get("ContentReviewItemList") ?: JsonArray(emptyList())),
            "LikeCount" to likeCount,
            "AverageRating" to rating,
            "RatingCount" to 0,
            "UserRating" to 0.0
        )
    } catch (e: CancellationException) {
        // Cancellation must be rethrown before the general catch, or a cancelled load would store
        // an error message and clear the product.
        throw e
    } catch (e: Exception) {
        errorState.value = e.message
        productState.value = null
    } finally {
        loadingState.value = false
    }
}

private fun handleLike(memberId: Int?, scope: CoroutineScope, likingState: MutableState<Boolean>, likedState: MutableState<Boolean>, likeCountState: MutableIntState, likeScale: Animatable<Float, *>, cachedProductId: Any?, product: JsonObject, toast: ToastState) {
    // Drops taps while a like request is in flight, and for a null member.
    if (likingState.value || memberId == null) {
        return
    }
    // Snapshot for rollback if the request fails.
    val previousLiked = likedState.value
    val previousCount = likeCountState.intValue
    val currentLiked = likedState.value
    val newLiked = !currentLiked
    likingState.value = true
    likedState.value = newLiked
    // Optimistic update before the request: liked with 5 likes becomes unliked with 4; the catch
    // below restores both values.
    likeCountState.intValue = previousCount + if (currentLiked) -1 else 1
    playLikeAnim(scope, likeScale, newLiked)
    scope.launch {
        try {
            val productIdForLike = cachedProductId ?: product["ProductId"]
            val response = Api.post(
                path = "Product/Like",
                params = mapOf(
                    "id" to jsToString(productIdForLike),
                    "memberId" to memberId
                )
            )
            if (!response.ok) {
                toast.showToast("خطا در لایک محصول")
            }
            val json = response.json
            // An unparseable body counts as failure so the catch rolls back the optimistic state.
            if (json == null) {
                throw Exception(
                    if (response.text.isBlank()) "JSON Parse error: Unexpected end of input"
                    else "JSON Parse error: Unexpected character"
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Roll back the optimistic like state
            likedState.value = previousLiked
            likeCountState.intValue = previousCount
        } finally {
            // Cleared in finally so likes are accepted again after success, failure or
            // cancellation.
            likingState.value = false
        }
    }
}
