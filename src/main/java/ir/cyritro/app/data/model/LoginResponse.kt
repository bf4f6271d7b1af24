package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing keys still decode; message reads the "Message" key.
 */
@Serializable
data class LoginResponse(

    val Token: String? = null,

    val MemberId: Int? = null,

    val FirstName: String? = null,

    val LastName: String? = null,

    val Mobile: String? = null,

    val AvatarImageURL: String? = null,

    @SerialName("Message")
    val message: String? = null,
)
