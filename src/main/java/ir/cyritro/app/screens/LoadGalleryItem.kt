/*
 * Sets refreshing to true, fetches the gallery into galleryData when an id is given, then sets
 * refreshing to false; a null galleryId leaves galleryData unchanged.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

import ir.cyritro.app.data.model.UserData
import kotlinx.serialization.json.JsonObject

internal suspend fun loadGalleryItem(
    galleryId: Int?,
    user: UserData?,
    refreshing: MutableState<Boolean>,
    galleryData: MutableState<JsonObject?>,
) {
    refreshing.value = true
    if (galleryId != null) {
        fetchGallery(user, galleryData, galleryId)
    }
    refreshing.value = false
}
