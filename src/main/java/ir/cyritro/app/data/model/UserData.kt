package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys as written; any absent field decodes as null.
 */
@Serializable
data class UserData(
    val Token: String? = null,
    val MemberId: Int? = null,
    val FirstName: String? = null,
    val LastName: String? = null,
    val Mobile: String? = null,
    val AvatarImageURL: String? = null,
    val ActiveSubscriptionPlan: SubscriptionPlanSummary? = null
)
