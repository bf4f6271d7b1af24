package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each @SerialName is the JSON key; any absent field decodes as null.
 */
@Serializable
data class UserData(
    @SerialName("Token") val token: String? = null,
    @SerialName("MemberId") val memberId: Int? = null,
    @SerialName("FirstName") val firstName: String? = null,
    @SerialName("LastName") val lastName: String? = null,
    @SerialName("Mobile") val mobile: String? = null,
    @SerialName("AvatarImageURL") val avatarImageURL: String? = null,
    @SerialName("ActiveSubscriptionPlan") val activeSubscriptionPlan: SubscriptionPlanSummary? = null
)
