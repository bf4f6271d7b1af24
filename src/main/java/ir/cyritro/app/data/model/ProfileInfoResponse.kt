/*
 * Serializable profile record whose fields are all nullable and default to null when absent.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ProfileInfoResponse(
    val MemberId: Int? = null,
    val FirstName: String? = null,
    val LastName: String? = null,
    val AvatarImageURL: String? = null
)
