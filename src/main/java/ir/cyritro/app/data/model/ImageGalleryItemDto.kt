package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Missing JSON keys take these defaults, so an item without an Active flag decodes as active.
 */
@Serializable
data class ImageGalleryItemDto(
    val ImageGalleryItemId: Int = 0,
    val ImageGalleryId: Int = 0,
    val Title: String = "",
    val ImageFileName: String? = null,
    val ImageURL: String? = null,
    val ShowOrder: Int = 0,
    val Active: Boolean = true,
    val InsertDate: String? = null,
    val ShamsiInsertDate: String? = null,
)
