/*
 * Holds one gallery image entry decoded by kotlinx.serialization, with @SerialName mapping JSON
 * keys onto lower-case property names.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unannotated properties use their own capitalized names as keys, and defaults let absent keys
 * decode to 0, empty title, true or null.
 */
@Serializable
data class ImageGalleryItemDto(
    @SerialName("ImageGalleryItemId") val id: Int = 0,
    val ImageGalleryId: Int = 0,
    @SerialName("Title") val title: String = "",
    val ImageFileName: String? = null,
    @SerialName("ImageURL") val imageURL: String? = null,
    val ShowOrder: Int = 0,
    val Active: Boolean = true,
    val InsertDate: String? = null,
    val ShamsiInsertDate: String? = null,
    @SerialName("OrderIndex") val orderIndex: Int? = null,
    @SerialName("GalleryId") val galleryId: Int? = null,
    @SerialName("SortOrder") val sortOrder: Int? = null
)
