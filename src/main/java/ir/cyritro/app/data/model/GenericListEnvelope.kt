/*
 * Wraps a list response: items under "Data", with a success flag and message.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing fields decode to an empty list, true and null.
 */
@Serializable
data class GenericListEnvelope<T>(
    @SerialName("Data") val data: List<T> = emptyList(),
    val Success: Boolean = true,
    val Message: String? = null
)
