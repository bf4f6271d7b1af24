/*
 * Serializable gallery image record; every field has a default, so decoding succeeds when input
 * omits any key.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ProfileGalleryDto(
    val ImageGalleryId: Int = 0,
    val Title: String = "",
    val ImageFileName: String? = null,
    val FeaturedImageURL: String? = null,
    val Likes: Int = 0,
    val LikeCount: Int = 0
)
