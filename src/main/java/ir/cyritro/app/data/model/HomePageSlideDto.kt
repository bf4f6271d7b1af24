package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as-is; absent keys take these defaults.
 * Properties that the repositories name in camelCase carry their JSON key in @SerialName.
 */
@Serializable
data class HomePageSlideDto(
    val HomePageSlideId: Int = 0,
    val Title: String? = null,
    val ImageURL: String? = null,
    val TargetScreen: String? = null,
    @SerialName("Active") val active: Boolean = true,
    val ShowOrder: Int? = null,
)
