package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as-is; absent keys take these defaults.
 */
@Serializable
data class HomePageSlideDto(
    val HomePageSlideId: Int = 0,
    val Title: String? = null,
    val ImageURL: String? = null,
    val TargetScreen: String? = null,
    val Active: Boolean = true,
    val ShowOrder: Int? = null,
)
