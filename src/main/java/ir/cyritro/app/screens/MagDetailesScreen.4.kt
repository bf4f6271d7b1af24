package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.str
import ir.cyritro.app.network.with
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * Fade ends at 0 and slide at 1.
 */
private fun closeActions(
    scope: CoroutineScope,
    actionFade: Animatable<Float, *>,
    actionSlide: Animatable<Float, *>,
    actionVisible: MutableState<Boolean>,
    after: (() -> Unit)? = null,
) {
    scope.launch {
        // Run both closing animations together and wait for them to finish
        coroutineScope {
            launch { actionFade.animateTo(0f) }
            launch { actionSlide.animateTo(1f) }
        }
        actionVisible.value = false
        // This runs only after both animations finish; if the scope is cancelled first, the panel
        // stays visible and after never runs.
        after?.invoke()
    }
}

private fun closeDelete(
    scope: CoroutineScope,
    deleteFade: Animatable<Float, *>,
    deleteSlide: Animatable<Float, *>,
    deleteVisible: MutableState<Boolean>,
    after: (() -> Unit)? = null,
) {
    scope.launch {
        // Run both closing animations together and wait for them to finish
        coroutineScope {
            launch { deleteFade.animateTo(0f) }
            launch { deleteSlide.animateTo(1f) }
        }
        deleteVisible.value = false
        after?.invoke()
    }
}

private fun confirmDeletePost(
    scope: CoroutineScope,
    post: MutableState<JsonObject?>,
    deleteFade: Animatable<Float, *>,
    deleteSlide: Animatable<Float, *>,
    deleteVisible: MutableState<Boolean>,
    toast: ToastState,
    navigation: Navigation,
    isDeleting: MutableState<Boolean>,
) {
    // With no loaded post, do nothing; the delete panel stays open.
    val data = post.value ?: return
    // closeDelete launches its own coroutine, so the delete request starts without waiting for the
    // closing animation.
    closeDelete(scope, deleteFade, deleteSlide, deleteVisible)
    scope.launch {
        try {
            isDeleting.value = true
            val apiResponse = Api.delete("BlogPost/Delete", mapOf("blogPostId" to jsToString(data["BlogPostId"])))
            if (apiResponse.ok) {
                toast.showToast("پست با موفقیت حذف شد", "success")
                navigation.navigate("MyPosts")
            } else {
                val json = apiResponse.json ?: throw Exception(
                    if (apiResponse.text.isBlank()) "JSON Parse error: Unexpected end of input"
                    else "JSON Parse error: Unexpected character"
                )
                // Use the server's Message when it is non-empty; otherwise fall back to the
                // generic delete error.
                throw Exception(json.str("Message").takeUnless { it.isNullOrEmpty() } ?: "خطا در حذف پست")
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so a cancelled scope shows no error toast; the finally
            // block still clears isDeleting.
            throw error
        } catch (error: Exception) {
            toast.showToast(error.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف پست", "error")
        } finally {
            isDeleting.value = false
        }
    }
}

internal suspend fun fetchBlogPost(
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    post: MutableState<JsonObject?>,
    blogPostId: Any?,
) {
    loading.value = true
    error.value = null
    try {
        // With no signed-in user, nothing is requested and the error path sets the message.
        val user = AuthState.user
            ?: throw IllegalStateException("Cannot read properties of null (reading 'MemberId')")
        val apiResponse = Api.get(
            "BlogPost/Get",
            mapOf("blogPostId" to jsToString(blogPostId), "currentMemberId" to jsToString(user.memberId)),
        )
        if (!apiResponse.ok) throw Exception("HTTP error! status: ${apiResponse.status}")
        val json = apiResponse.json ?: throw Exception(
            if (apiResponse.text.isBlank()) "JSON Parse error: Unexpected end of input"
            else "JSON Parse error: Unexpected character"
        )
        // A missing or non-object BlogPost is treated as a failure.
        val blogPost = json.get("BlogPost") as? JsonObject ?: throw Exception("Cannot convert undefined or null to object")
        // Merge the response extras into the post, with fresh rating defaults
        post.value = blogPost.with(
            "ContentReviewItemList" to (json.get("ContentReviewItemList") ?: JsonArray(emptyList())),
            "IsMemberLiked" to jsTruthy(json.get("IsMemberLiked")),
            "UserRating" to 0,
            "UserDetailedRatings" to JsonObject(emptyMap()),
            "RatingCount" to 0,
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error.value = e.message
        // Clear the post on failure so a stale post is never shown alongside the error.
        post.value = null
    } finally {
        loading.value = false
    }
}
