/*
 * An immutable value object that holds one contact form's fields.
 */
package ir.cyritro.app.screens

/**
 * Every field has a default, so ContactForm() is an empty form. The province and city each keep an
 * id and a name.
 */
data class ContactForm(
    val mobile: String       = "",
    val provinceId: Int      = 0,
    val provinceName: String = "",
    val cityId: Int          = 0,
    val cityName: String     = "",
    val phone1: String       = "",
    val phone2: String       = "",
    val email: String        = "",
    val websiteAddress: String = "",
    val telegramAccountId: String = "",
    val instagramAccountId: String = "",
    val whatsappAccountMobileNumber: String = "",
    val address: String      = "",
    val aboutMe: String      = "",
)
