/*
 * Keeps a person's profile text, contact details, location, social account handles and member
 * groups together in one immutable value, with groups held as AboutMeGroup entries.
 */
package ir.cyritro.app.screens.aboutme

/**
 * Every parameter has a default, so AboutMeProfile() builds an empty profile: text fields are
 * empty strings, both media links and both ids are null, and the group list is empty.
 */
data class AboutMeProfile(
    val aboutMe: String = "",
    val avatarUrl: String? = null,
    val introVideo: String? = null,
    val name: String = "",
    val title: String = "",
    val cityId: Int? = null,
    val cityName: String = "",
    val provinceId: Int? = null,
    val provinceName: String = "",
    val phone1: String = "",
    val phone2: String = "",
    val email: String = "",
    val websiteAddress: String = "",
    val telegramAccountId: String = "",
    val instagramAccountId: String = "",
    val whatsappAccountMobileNumber: String = "",
    val address: String = "",
    val mobile: String = "",
    val memberGroupList: List<AboutMeGroup> = emptyList()
)
