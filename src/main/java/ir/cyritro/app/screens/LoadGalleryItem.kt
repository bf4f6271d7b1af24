package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

import ir.cyritro.app.data.model.UserData

internal suspend fun loadGalleryItem(
    galleryId: Int?,
    user: UserData?,
    refreshing: MutableState<Boolean>,
    galleryData: MutableState<GalleryItem?>,
) {
    refreshing.value = true
    if (galleryId != null) {
        galleryItemScreenFetchGallery(user, galleryData, galleryId)
    }
    // Not reached if the fetch throws, so refreshing would stay true.
    refreshing.value = false
}
