/*
 * Saves the edited profile form and selected groups to the server, then either logs the user out
 * or returns home. run raises the submitting flag, builds a JSON body from the current form and
 * group states, posts it, and on success shows a toast before branching on shouldLogout. Any
 * failure clears the flag and shows an error toast instead.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AlertButton
import ir.cyritro.app.ui.RNAlert
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class SubmitProfile(
    private val user: UserData?,
    private val shouldLogout: Boolean,
    private val submittingDelegate: MutableState<Boolean>,
    private val formDelegate: MutableState<FormState>,
    private val groupsDelegate: MutableState<List<Int>>,
    private val toastDelegate: MutableState<Pair<String, String>?>,
    private val navigation: Navigation
) {

    suspend fun run() {
        setSubmitting(submittingDelegate, true)
        try {
            // Text fields are trimmed before sending, a null user sends MemberId 0, and the city
            // and province ids go unchanged.
            val body = jsonOf(
                "MemberId" to (user?.memberId ?: 0),
                "AboutMe" to currentForm(formDelegate).aboutMe.trim(),
                "CityId" to currentForm(formDelegate).cityId,
                "ProvinceId" to currentForm(formDelegate).provinceId,
                "Mobile" to currentForm(formDelegate).mobile.trim(),
                "Phone1" to currentForm(formDelegate).phone1.trim(),
                "Phone2" to currentForm(formDelegate).phone2.trim(),
                "Email" to currentForm(formDelegate).email.trim(),
                "WebsiteAddress" to currentForm(formDelegate).websiteAddress.trim(),
                "TelegramAccountId" to currentForm(formDelegate).telegramAccountId.trim(),
                "WhatsappAccountMobileNumber" to currentForm(formDelegate).whatsappAccountMobileNumber.trim(),
                "InstagramAccountId" to currentForm(formDelegate).instagramAccountId.trim(),
                "Address" to currentForm(formDelegate).address.trim(),
                "MemberGroupIdList" to currentGroups(groupsDelegate)
            )
            val result = Api.post("MemberInfo/UpdateProfile", body)
            // A response that is not ok throws here, so control jumps to the general catch below
            // and this message becomes the error toast text.
            if (!result.ok) error("خطا در به‌روزرسانی اطلاعات")

            // Submitting is cleared before the delays below, so the flag drops as soon as the save
            // succeeds.
            setSubmitting(submittingDelegate, false)
            showToast(toastDelegate, "اطلاعات تماس با موفقیت به‌روزرسانی شد", "success")

            if (shouldLogout) {
                // The 1.5 second wait lets the success toast show before logout, and the alert's
                // button then sends the user to Login.
                delay(1500)
                AuthState.logout()
                RNAlert.alert(
                    "موفق",
                    "لطفاً مجدداً با شماره موبایل جدید وارد شوید",
                    listOf(AlertButton("باشه", onPress = { navigation.navigate("Login") }))
                )
            } else {
                delay(2000)
                goHome(navigation)
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not reported as a save error by the catch
            // below.
            throw e
        } catch (e: Exception) {
            setSubmitting(submittingDelegate, false)
            showToast(toastDelegate, e.message ?: "خطا در ذخیره اطلاعات", "error")
        }
    }
}
