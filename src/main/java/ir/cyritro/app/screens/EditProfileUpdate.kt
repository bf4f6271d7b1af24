/*
 * Checks the session user and the mobile number, sends the form as one JSON payload through
 * ProfileService and, on success, writes the sent mobile back into AuthState. Problems with the
 * input end in an alert and a plain return, while a server failure is thrown for the caller to
 * handle.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.services.ProfileService
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.RNAlert

/**
 * Sends the edit-profile form held in this state, as EditProfileScreen's own update does:
 * validation failures show an alert and return, a failed server result throws with its message,
 * and a success copies the mobile into the session user.
 */
internal suspend fun MutableState<FormData>.performUpdate(initialMobile: MutableState<String>) {
    val user = AuthState.user
    // A memberId of null or 0 counts as no user, so nothing is sent.
    if (user == null || (user.memberId ?: 0) == 0) {
        RNAlert.alert("خطا", "اطلاعات کاربر موجود نیست")
        return
    }
    val form = value
    // The mobile falls back from the form to the loaded value and then to the session user.
    val mobile = form.mobile.ifEmpty { initialMobile.value }.ifEmpty { user.mobile ?: "" }
    if (mobile.isEmpty()) {
        RNAlert.alert("خطا", "شماره موبایل الزامی است")
        return
    }
    // AboutMe and MemberGroupIdList are always sent empty, whatever the form holds.
    val payload = jsonOf(
        "MemberId" to user.memberId,
        "AboutMe" to "",
        "CityId" to form.cityId,
        "ProvinceId" to form.provinceId,
        "Mobile" to mobile,
        "Phone1" to form.phone1,
        "Phone2" to form.phone2,
        "Email" to form.email,
        "WebsiteAddress" to form.websiteAddress,
        "TelegramAccountId" to form.telegramAccountId,
        "WhatsappAccountMobileNumber" to form.whatsappAccountMobileNumber,
        "InstagramAccountId" to form.instagramAccountId,
        "Address" to form.address,
        "MemberGroupIdList" to emptyList<Int>(),
    )
    val result = ProfileService.updateProfile(payload)
    if (result.success) {
        // Only the mobile is copied into the session user; the other sent fields are not.
        AuthState.updateUser { it.copy(mobile = mobile) }
    } else {
        // This is not alerted here, so the caller must catch it.
        throw Exception(result.message)
    }
}
