package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/** List envelope: { "Data": [...], "Total": n, ... } */
@Serializable
data class PagedListEnvelope<T>(
    val Data: List<T> = emptyList(),
    val Total: Int = 0,
    val Success: Boolean = true,
    val Message: String? = null,
)
