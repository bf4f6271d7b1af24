package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState

internal suspend fun refreshGalleryItems(
  refreshing: MutableState<Boolean>,
  galleryId: Int?,
  toast: ToastState,
  loading: MutableState<Boolean>,
  galleryItems: MutableState<Any?>
) {
  // The flag stays true while fetchGalleryItems suspends and is cleared once it returns.
  refreshing.value = true
  fetchGalleryItems(galleryId, toast, loading, galleryItems)
  refreshing.value = false
}
