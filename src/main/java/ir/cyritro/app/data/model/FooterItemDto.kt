package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One footer entry: its code and the link it opens (empty for none). Each @SerialName is the JSON
 * key.
 */
@Serializable
data class FooterItemDto(
    @SerialName("Id") val id: Int = 0,
    @SerialName("Code") val code: String = "",
    @SerialName("Link") val link: String = ""
)
