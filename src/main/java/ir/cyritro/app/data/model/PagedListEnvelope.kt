package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** List envelope: { "Data": [...], "Total": n, ... } */
@Serializable
data class PagedListEnvelope<T>(
    @SerialName("Data") val data: List<T> = emptyList(),
    val Total: Int = 0,
    val Success: Boolean = true,
    val Message: String? = null,
)
