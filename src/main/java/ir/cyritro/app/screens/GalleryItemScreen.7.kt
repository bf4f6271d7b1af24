package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import ir.cyritro.app.network.with
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

// Plays the action panel's exit animation, then hides it and runs `after`.
private fun closeAction(
  scope: CoroutineScope,
  actionBackdrop: Animatable<Float, AnimationVector1D>,
  actionSlide: Animatable<Float, AnimationVector1D>,
  showAction: MutableState<Boolean>,
  after: () -> Unit = { },
) {
  scope.launch {
    // Waits for both animations, which run in parallel, before the panel is hidden.
    coroutineScope {
      launch { actionBackdrop.animateTo(0f) }
      launch { actionSlide.animateTo(1f) }
    }
    setShowAction(showAction, false)
    after()
  }
}

// Plays the delete panel's exit animation, then hides it and runs `after`.
private fun closeDelete(
  scope: CoroutineScope,
  deleteBackdrop: Animatable<Float, AnimationVector1D>,
  deleteSlide: Animatable<Float, AnimationVector1D>,
  showDelete: MutableState<Boolean>,
  after: () -> Unit = { },
) {
  scope.launch {
    coroutineScope {
      launch { deleteBackdrop.animateTo(0f) }
      launch { deleteSlide.animateTo(1f) }
    }
    setShowDelete(showDelete, false)
    after()
  }
}

private fun confirmDeleteGallery(
  scope: CoroutineScope,
  gallery: MutableState<JsonObject?>,
  deleteBackdrop: Animatable<Float, AnimationVector1D>,
  deleteSlide: Animatable<Float, AnimationVector1D>,
  showDelete: MutableState<Boolean>,
  navigation: Navigation,
  isDeleting: MutableState<Boolean>,
  toast: ToastState,
) {
  // Without a loaded gallery or an id, nothing happens and no toast is shown.
  val g = galleryOf(gallery) ?: return
  val id = g.int("ImageGalleryId") ?: return
  // This launches separately, so the delete request runs alongside the exit animation rather than
  // after it.
  closeDelete(scope, deleteBackdrop, deleteSlide, showDelete)
  scope.launch {
    try {
      setIsDeleting(isDeleting, true)
      val res = Api.delete("ImageGallery/Delete", mapOf("id" to id))
      if (!res.ok) throw Exception(
        res.json.str("Message")?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری"
      )
      showToast(toast, "گالری با موفقیت حذف شد", "success")
      navigation.navigate("MainTabs", mapOf("screen" to "خانه"))
    } catch (e: CancellationException){throw e} catch (e: Exception) {
      showToast(toast, e.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف گالری", "error")
    } finally {
      // Runs on success, failure and cancellation, so the deleting flag never stays set.
      setIsDeleting(isDeleting, false)}
  }
}

private suspend fun fetchGallery(
    data: UserData?,
    state: MutableState<JsonObject?>,
    id: Int
) {
    try {
        val res = Api.get(
            "ImageGallery/Get",
            mapOf(
                "id" to id,
                "currentMemberId" to (data?.memberId ?: 0)
            )
        )

        if (!res.ok) {
            throw Exception("HTTP error! status: ${res.status}")
        }

        val j = res.json ?: throw Exception("JSON")

        val gallery = j.get("ImageGallery") as? JsonObject
            ?: throw Exception("ImageGallery")

        setGallery(state, gallery.with(
            "ContentReviewItemList"
                to (j.get("ContentReviewItemList") ?: JsonArray(emptyList())),

            "IsMemberLiked"
                to j.get("IsMemberLiked").getBool(),

            "UserRating" to 0,
            "RatingCount" to 0
        ))

    } catch (e: CancellationException){throw e}
    catch (e: Exception) {setGallery(state,null)}
}
