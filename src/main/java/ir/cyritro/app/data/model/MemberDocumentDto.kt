/*
 * Carries one member document record through kotlinx.serialization, where fields missing from the
 * input decode as zero or null.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Serialized keys equal these capitalized property names, since none are renamed.
 */
@Serializable
data class MemberDocumentDto(
    val MemberDocumentId: Int = 0,
    val MemberId: Int = 0,
    val MemberName: String? = null,
    val MemberDocumentTypeId: Int = 0,
    val MemberDocumentTypeName: String? = null,
    val MemberDocumentFileName: String? = null,
    val FileURL: String? = null,
    val InsertDate: String? = null,
    val ShamsiInsertDate: String? = null
)
