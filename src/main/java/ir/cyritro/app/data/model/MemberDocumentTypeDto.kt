package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/** Member document type. */
@Serializable
data class MemberDocumentTypeDto(
    val MemberDocumentTypeId: Int = 0,
    val Name: String = "",
    val Description: String? = null,
    val Active: Boolean = true,
)
