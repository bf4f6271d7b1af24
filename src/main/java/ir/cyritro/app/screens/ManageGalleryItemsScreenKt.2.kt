package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.str
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

// Helpers that close the action and delete-gallery panels, and the coroutines that
// confirm the deletion of a gallery or of a gallery item.
private suspend fun closeActionAnimation(
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
) = coroutineScope {
    // Backdrop (200 ms) and slide (350 ms) run concurrently; coroutineScope returns only after
    // both finish, so about 350 ms. The easing is quadratic ease-out: fraction 0.5 gives 0.75.
    launch {
        actionBackdrop.animateTo(
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 200,
                easing = { fraction -> 1 - (1 - fraction) * (1 - fraction) },
            ),
        )
    }
    launch {
        actionSlide.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 350,
                easing = { fraction -> 1 - (1 - fraction) * (1 - fraction) },
            ),
        )
    }
}

private fun closeAction(
    scope: CoroutineScope,
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
    showAction: MutableState<Boolean>,
    selectedItem: MutableState<JsonObject?>,
) {
    scope.launch {
        // The panel is hidden only after the closing animation completes, so it is not removed
        // mid-slide.
        closeActionAnimation(actionBackdrop, actionSlide)
        setShowAction(showAction, false)
        setSelectedItem(selectedItem, null)
    }
}

private suspend fun closeDeleteAnimation(
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
) = coroutineScope {
    launch {
        deleteBackdrop.animateTo(
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = 200,
                easing = { fraction -> 1 - (1 - fraction) * (1 - fraction) },
            ),
        )
    }
    launch {
        deleteSlide.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 350,
                easing = { fraction -> 1 - (1 - fraction) * (1 - fraction) },
            ),
        )
    }
}

private fun closeDeleteGallery(
    scope: CoroutineScope,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDeleteGallery: MutableState<Boolean>,
) {
    scope.launch {
        closeDeleteAnimation(deleteBackdrop, deleteSlide)
        setShowDeleteGallery(showDeleteGallery, false)
    }
}

private fun confirmDeleteGallery(
    galleryId: Int?,
    scope: CoroutineScope,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDeleteGallery: MutableState<Boolean>,
    toast: ToastState,
    navigation: Navigation,
    isDeleting: MutableState<Boolean>,
) {
    if (galleryId == null) return
    // The dialog closes in its own coroutine; the request below starts without waiting for it.
    closeDeleteGallery(scope, deleteBackdrop, deleteSlide, showDeleteGallery)
    scope.launch {
        try {
            setIsDeleting(isDeleting, true)
            val response = Api.delete(
                "ImageGallery/Delete",
                mapOf("imageGalleryId" to galleryId),
            )

            if (!response.ok) {
                // An absent or empty server Message falls back to the fixed text, so the toast is
                // never blank.
                throw Exception(str(response.json, "Message")?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری")
            }

            toast.showToast("گالری با موفقیت حذف شد", "success")
            // Navigation happens only on success; on failure the user stays on this screen.
            navigation.navigate("MyGallery")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled scope is not reported as a failed deletion;
            // the finally block still resets the flag.
            throw e
        } catch (err: Exception) {
            toast.showToast(err.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری", "error")
        } finally {
            // Runs on success, failure and cancellation alike, so the deleting state never stays
            // set.
            setIsDeleting(isDeleting, false)
        }
    }
}

private fun confirmDeleteItem(
    galleryId: Int?,
    scope: CoroutineScope,
    selectedItem: MutableState<JsonObject?>,
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
    showAction: MutableState<Boolean>,
    toast: ToastState,
    deletingItemId: MutableState<Int?>,
    loading: MutableState<Boolean>,
    galleryItems: MutableState<List<JsonObject>>,
) {
    // The item id is read here, before closeAction clears the selection; the launched request uses
    // only this captured value.
    val item = getSelectedItem(selectedItem) ?: return
    val itemId = int_(item, "ImageGalleryItemId") ?: return
    if (galleryId == null) return

    closeAction(scope, actionBackdrop, actionSlide, showAction, selectedItem)
    scope.launch {
        try {
            setDeletingItemId(deletingItemId, itemId)
            val response = Api.delete(
                "ImageGalleryItem/Delete",
                mapOf("imageGalleryItemId" to itemId, "imageGalleryId" to galleryId),
            )

            if (!response.ok) {
                throw Exception(str(response.json, "Message")?.takeIf { it.isNotEmpty() } ?: "خطا در حذف تصویر")
            }

            toast.showToast("تصویر با موفقیت حذف شد", "success")
            // The list is reloaded from the server instead of removing the item locally.
            fetchGalleryItems(galleryId, toast, loading, galleryItems)
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than shown as an error toast; finally still clears
            // the deleting id and selection.
            throw e
        } catch (err: Exception) {
            toast.showToast(err.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف تصویر", "error")
        } finally {
            setDeletingItemId(deletingItemId, null)
            setSelectedItem(selectedItem, null)
        }
    }
}
