/*
 * Serializable result holding a success flag and an optional message.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateProfileResponse(
    val Success: Boolean = false,
    val Message: String? = null
)
