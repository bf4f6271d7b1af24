/*
 * Holds the server's reply to the first signup step; every field is nullable and defaults to null,
 * so absent JSON keys still decode.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignupFirstStepResponse(
    val SignupToken: String? = null,
    @SerialName("Message") val message: String? = null,
    val RedirectToLogin: Boolean? = null,
)
