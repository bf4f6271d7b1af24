package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One entry of the favorites list; id is the one that addFavorite and deleteFavorite send. The
 * @SerialName is the JSON key.
 */
@Serializable
data class FavoriteDto(
    @SerialName("Id") val id: Int = 0
)
