package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.mag.MagBlogEventBus
import ir.cyritro.app.utils.jsToString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

private val MagDetailPrimary = Color(0xFF667EEA)

private fun MagDetailesScreen_handleDeletePost(
    scope: CoroutineScope,
    closeScale: Animatable<Float, *>, closeAlpha: Animatable<Float, *>,
    showDeleteDialog: MutableState<Boolean>, deleteVisible: MutableState<Boolean>,
) {
    MagDetailesScreen_closeActions(scope, closeScale, closeAlpha, showDeleteDialog)
    // The delete view appears 300 ms after the actions start closing.
    scope.launch { delay(300); deleteVisible.value = true }
}

internal fun MagDetailesScreen_handleEditPost(navigation: Navigation, postData: MutableState<JsonObject?>) {
    val post = postData.value ?: return
    navigation.navigate("AddNewPost", mapOf("isEdit" to true, "blogData" to post))
}

private fun MagDetailesScreen_handleLike(
    user: UserData?, scope: CoroutineScope,
    postData: MutableState<JsonObject?>, isLiking: MutableState<Boolean>,
    isLiked: MutableState<Boolean>, likeCount: MutableState<Int>,
    toast: ToastState,
) {
    val post = postData.value ?: return; val memberId = user?.memberId ?: return
    // Blocks overlapping requests while one is in flight, so the rollback values captured below
    // cannot go stale.
    if (isLiking.value) return
    val oldLiked = isLiked.value; val oldCount = likeCount.value
    // For example, not liked with a count of 5 becomes liked with 6, and liked with 5 becomes
    // unliked with 4.
    val newLiked = !isLiked.value; val newCount = oldCount + (if (newLiked) 1 else -1)
    // Optimistic update; rolled back if the request fails.
    isLiking.value = true; isLiked.value = newLiked; likeCount.value = newCount
    // The id may arrive as a number or a string. If neither parses, the event bus is skipped but
    // the local state still changes.
    val bpId = post.int("BlogPostId") ?: post.str("BlogPostId")?.toIntOrNull()
    bpId?.let { MagBlogEventBus.notifyBlogPostLiked(it, newLiked, newCount) }
    scope.launch {
        try {
            val r = Api.post("BlogPost/Like", body = mapOf("id" to post["BlogPostId"].jsToString(), "memberId" to memberId))
            // A non-OK status is thrown so it takes the same rollback path as a network failure.
            if (!r.ok) throw Exception("HTTP error! status: ${r.status}")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            isLiked.value = oldLiked; likeCount.value = oldCount
            // Listeners got the optimistic values, so they are sent the restored ones too.
            bpId?.let { MagBlogEventBus.notifyBlogPostLiked(it, oldLiked, oldCount) }
            toast.showToast("خطا در ثبت لایک", "error")
        } finally {
            // Runs after success, failure or cancellation, so the button never stays locked.
            isLiking.value = false
        }
    }
}

private fun MagDetailesScreen_hasValidImage(isImageLoading: MutableState<Boolean>, post: JsonObject?): Boolean {
    if (post == null || isImageLoading.value) return false
    val fn = post.str("FeaturedImageFileName"); val iu = post.str("FeaturedImageURL")
    // Both fields are required. A URL ending in "/" has no file part.
    if (fn.isNullOrEmpty() || iu.isNullOrEmpty() || iu.endsWith("/")) return false
    return true
}

// Pull-to-refresh callback.
private fun MagDetailesScreen_refreshAction(
    scope: CoroutineScope, o: Any?,
    state: MutableState<Boolean>, state1: MutableState<Boolean>,
    state2: MutableState<Boolean>, state3: MutableState<Boolean>,
) {
    MagDetailesScreen_onRefresh(scope, o, state, state1, state2, state3)
}

@Composable
private fun BoxScope.MagDetailesScreen_refreshIndicator(state: PullToRefreshState, isRefreshing: MutableState<Boolean>) {
    PullToRefreshDefaults.Indicator(
        state = state,
        isRefreshing = isRefreshing.value,
        modifier = Modifier.align(Alignment.TopCenter),
        containerColor = Color.White,
        color = MagDetailPrimary,
    )
}
