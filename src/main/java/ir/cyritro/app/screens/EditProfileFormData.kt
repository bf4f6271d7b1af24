/*
 * Holds one profile form's contact and location values, also reachable as FormData.
 */
package ir.cyritro.app.screens

/**
 * All fields have defaults, so EditProfileFormData() builds an empty form; edits go through copy,
 * since every property is val.
 */
internal data class EditProfileFormData(
    val cityId: Int = 0,
    val provinceId: Int = 0,
    val cityName: String = "",
    val provinceName: String = "",
    val mobile: String = "",
    val phone1: String = "",
    val phone2: String = "",
    val email: String = "",
    val websiteAddress: String = "",
    val telegramAccountId: String = "",
    val instagramAccountId: String = "",
    val whatsappAccountMobileNumber: String = "",
    val address: String = ""
)

/** The name EditProfileSave uses for the form. */
internal typealias FormData = EditProfileFormData
