package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.int_
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.rnSpring
import ir.cyritro.app.ui.rnTiming
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

private val GalleryPrimary = Color(0xFF667EEA)


/**
 * Toggles the like on the current item: the UI flips at once, and the server call confirms it or
 * rolls it back. It does nothing without an item, a nonzero member id or an item id, or while a
 * toggle is in flight.
 */
private fun handleLike(
    user: UserData?,
    scope: CoroutineScope,
    currentItem: MutableState<JsonObject?>,
    isLiking: MutableState<Boolean>,
    isLiked: MutableState<Boolean>,
    likeCount: MutableIntState,
    burstScale: Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    toast: ToastState,
) {
    val item = currentItem.value ?: return
    // A member id of 0 counts as not logged in, so no request is sent.
    val memberId = user?.memberId?.takeIf { it != 0 } ?: return
    // Guards against overlapping toggles. All early returns happen before the flag is set, so they
    // never leave it stuck.
    if (isLiking.value) return
    val itemId = item.int_("ImageGalleryId") ?: return

    isLiking.value = true
    // These snapshots are what the rollback restores if the request fails.
    val wasLiked = isLiked.value
    val previousCount = likeCount.intValue

    // Optimistic update
    isLiked.value = !wasLiked
    // Example: 5 likes and not liked becomes 6 and liked; 5 likes and liked becomes 4 and not
    // liked.
    likeCount.intValue = previousCount + if (wasLiked) -1 else 1

    // Burst animation
    scope.launch {
        // Runs apart from the request, so the scale goes 0.6, then 1.3, then back to 1 whether or
        // not the call succeeds.
        burstScale.animateTo(0.6f, rnTiming(100))
        burstScale.animateTo(1.3f, rnSpring(200f, 4f))
        burstScale.animateTo(1f, rnSpring(200f, 6f))
    }

    scope.launch {
        try {
            val res = Api.post(
                "ImageGallery/Like",
                body = mapOf("id" to itemId, "memberId" to memberId),
            )
            // A non-OK status is turned into an exception so it takes the same rollback path as a
            // network error.
            if (!res.ok) throw Exception("HTTP error! status: ${res.status}")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Rollback
            isLiked.value = wasLiked
            likeCount.intValue = previousCount
            showToast(toast, "خطا در ثبت لایک", "error")
        } finally {
            // This runs on success, failure and cancellation alike, so the next tap is always
            // unblocked.
            isLiking.value = false
        }
    }
}

private fun currentItem(currentItem: MutableState<JsonObject?>): JsonObject? {
    return currentItem.value
}

private fun setCurrentItem(currentItem: MutableState<JsonObject?>, value: JsonObject?) {
    currentItem.value = value
}

private fun tags(tags: MutableState<List<String>>): List<String> {
    return tags.value
}

private fun setTags(tags: MutableState<List<String>>, value: List<String>) {
    tags.value = value
}

private fun likeCount(likeCount: MutableIntState): Int {
    return likeCount.intValue
}

private fun setLikeCount(likeCount: MutableIntState, value: Int) {
    likeCount.intValue = value
}

private fun isLiked(isLiked: MutableState<Boolean>): Boolean {
    return isLiked.value
}

private fun setLiked(isLiked: MutableState<Boolean>, value: Boolean) {
    isLiked.value = value
}

private fun isLiking(isLiking: MutableState<Boolean>): Boolean {
    return isLiking.value
}

private fun setLiking(isLiking: MutableState<Boolean>, value: Boolean) {
    isLiking.value = value
}

private fun ratings(ratings: MutableState<List<RatingOption>>): List<RatingOption> {
    return ratings.value
}

private fun setRatings(ratings: MutableState<List<RatingOption>>, value: List<RatingOption>) {
    ratings.value = value
}

private fun scores(scores: MutableState<Map<String, Double>>): Map<String, Double> {
    return scores.value
}

private fun setScores(scores: MutableState<Map<String, Double>>, value: Map<String, Double>) {
    scores.value = value
}

private fun isSheetOpen(isSheetOpen: MutableState<Boolean>): Boolean {
    return isSheetOpen.value
}

private fun setSheetOpen(isSheetOpen: MutableState<Boolean>, value: Boolean) {
    isSheetOpen.value = value
}

private fun isPreviewOpen(isPreviewOpen: MutableState<Boolean>): Boolean {
    return isPreviewOpen.value
}

private fun setPreviewOpen(isPreviewOpen: MutableState<Boolean>, value: Boolean) {
    isPreviewOpen.value = value
}

private fun pageIndex(pageIndex: MutableIntState): Int {
    return pageIndex.intValue
}

private fun setPageIndex(pageIndex: MutableIntState, value: Int) {
    pageIndex.intValue = value
}

private fun selectedIndex(selectedIndex: MutableIntState): Int {
    return selectedIndex.intValue
}

private fun setSelectedIndex(selectedIndex: MutableIntState, value: Int) {
    selectedIndex.intValue = value
}

private fun isActionOpen(isActionOpen: MutableState<Boolean>): Boolean {
    return isActionOpen.value
}

private fun setActionOpen(isActionOpen: MutableState<Boolean>, value: Boolean) {
    isActionOpen.value = value
}

private fun isDeleteOpen(isDeleteOpen: MutableState<Boolean>): Boolean {
    return isDeleteOpen.value
}

private fun setDeleteOpen(isDeleteOpen: MutableState<Boolean>, value: Boolean) {
    isDeleteOpen.value = value
}

private fun isDialogOpen(isDialogOpen: MutableState<Boolean>): Boolean {
    return isDialogOpen.value
}

private fun setDialogOpen(isDialogOpen: MutableState<Boolean>, value: Boolean) {
    isDialogOpen.value = value
}

// Closes the topmost open overlay
private fun handleBack(
    isPreviewOpen: MutableState<Boolean>,
    isDeleteOpen: MutableState<Boolean>,
    scope: CoroutineScope,
    deleteSheetScale: Animatable<Float, AnimationVector1D>,
    deleteSheetTranslateY: Animatable<Float, AnimationVector1D>,
    isActionOpen: MutableState<Boolean>,
    actionSheetScale: Animatable<Float, AnimationVector1D>,
    actionSheetTranslateY: Animatable<Float, AnimationVector1D>,
    isSheetOpen: MutableState<Boolean>,
) {
    // Order sets priority: preview, then delete sheet, then action sheet, then sheet. Only one
    // overlay closes per call, and nothing happens when none is open.
    when {
        isPreviewOpen.value -> isPreviewOpen.value = false
        isDeleteOpen.value -> closeDelete(scope, deleteSheetScale, deleteSheetTranslateY, isDeleteOpen)
        isActionOpen.value -> closeAction(scope, actionSheetScale, actionSheetTranslateY, isActionOpen)
        isSheetOpen.value -> isSheetOpen.value = false
    }
}

private fun submitRating(
    scope: CoroutineScope,
    itemId: Int?,
    scores: MutableState<Map<String, Double>>,
    user: UserData,
    isSubmitting: MutableState<Boolean>,
) {
    // Fire-and-forget. A null itemId is passed on unchanged.
    scope.launch { submitRatingRequest(itemId, scores, user, isSubmitting) }
}

@Composable
private fun BoxScope.pullRefreshIndicator(
    pullState: PullToRefreshState,
    refreshing: MutableState<Boolean>,
) {
    PullToRefreshDefaults.Indicator(
        state = pullState,
        isRefreshing = isRefreshing(refreshing),
        modifier = Modifier.align(Alignment.TopCenter),
        containerColor = Color.White,
        color = GalleryPrimary,
    )
}
