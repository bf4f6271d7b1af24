/*
 * Serializable reply that maps capitalized JSON keys onto camel-case properties through
 * SerialName; every field is nullable and defaults to null, so absent keys decode without error.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(

    @SerialName("Token") val token: String? = null,

    @SerialName("MemberId") val memberId: Int? = null,

    @SerialName("FirstName") val firstName: String? = null,

    @SerialName("LastName") val lastName: String? = null,

    @SerialName("Mobile") val mobile: String? = null,

    @SerialName("AvatarImageURL") val avatarImageURL: String? = null,

    @SerialName("Message")
    val message: String? = null,
)
