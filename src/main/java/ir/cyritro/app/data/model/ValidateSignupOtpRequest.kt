/*
 * Carries a signup token and OTP code to be validated together.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ValidateSignupOtpRequest(
    val SignupToken: String,
    val OTP: String
)
