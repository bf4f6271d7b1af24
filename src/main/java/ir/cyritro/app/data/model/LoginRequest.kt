/*
 * Serializable body holding Mobile and OTP, whose property names serve directly as the JSON keys.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val Mobile: String,
    val OTP: String
)
