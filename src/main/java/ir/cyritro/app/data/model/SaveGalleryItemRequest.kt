/*
 * Holds one image gallery item's fields as a kotlinx-serializable data class, every property
 * defaulted so partial construction or decoding works.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Serialized keys are the capitalized property names as written, since no SerialName overrides
 * appear.
 */
@Serializable
data class SaveGalleryItemRequest(
    val ImageGalleryItemId: Int = 0,
    val ImageGalleryId: Int = 0,
    val Title: String = "",
    val ImageFileName: String = "",
    val ImageURL: String = "",
    val ShowOrder: Int = 0,
    val Active: Boolean = true,
    val ActiveStr: String = "فعال",
    val InsertDate: String = "",
    val ShamsiInsertDate: String = ""
)
