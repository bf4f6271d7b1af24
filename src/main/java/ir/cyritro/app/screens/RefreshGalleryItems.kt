/*
 * Marks a gallery reload as in progress around a call to fetchGalleryItems.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import kotlinx.serialization.json.JsonObject

internal suspend fun refreshGalleryItems(
  refreshing: MutableState<Boolean>,
  galleryId: Int?,
  toast: ToastState,
  loading: MutableState<Boolean>,
  galleryItems: MutableState<List<JsonObject>>
) {
  refreshing.value = true
  fetchGalleryItems(galleryId, toast, loading, galleryItems)
  // This line runs only after fetchGalleryItems returns normally; if that call throws, refreshing
  // stays true.
  refreshing.value = false
}
