/*
 * Serializable payload carrying a member's editable profile fields, contact handles, location ids
 * and group id list.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Property names become JSON keys exactly as written, and the defaults let decoding succeed when
 * keys are absent.
 */
@Serializable
data class UpdateProfileRequest(
    val MemberId: Int = 0,
    val AboutMe: String = "",
    val CityId: Int = 0,
    val ProvinceId: Int = 0,
    val Mobile: String = "",
    val Phone1: String = "",
    val Phone2: String = "",
    val Email: String = "",
    val WebsiteAddress: String = "",
    val TelegramAccountId: String = "",
    val WhatsappAccountMobileNumber: String = "",
    val InstagramAccountId: String = "",
    val Address: String = "",
    val MemberGroupIdList: List<Int> = emptyList()
)
