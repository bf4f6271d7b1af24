package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a missing JSON key still decodes.
 */
@Serializable
data class SendOtpResponse(
    // Mapping the JSON property "Message" to the Kotlin property "message"
    @SerialName("Message") val message: String? = null,
    val Success: Boolean? = null
)
