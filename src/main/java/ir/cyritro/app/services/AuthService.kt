/*
 * Manages the signed-in user's session on top of a token store and two login endpoints. Login
 * takes two calls in order: sendOTP asks the server to text a code to a mobile number, then
 * verifyOTP posts the number and code. When verifyOTP gets an ok response with a body, it decodes
 * the body and stores it as the user data. Each write this object makes, whether from JSON, from a
 * UserData or through updateUserData, clears the same two trailing fields. Network calls return a
 * ServiceResult with a success flag, the response JSON and a message for the user. An
 * ApiNetworkException becomes a failed result with a fixed connection message, and other
 * exceptions propagate.
 */
package ir.cyritro.app.services

import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.rnJson
import ir.cyritro.app.network.str
import ir.cyritro.app.storage.AuthTokenStorage

import java.util.regex.Pattern

import kotlinx.serialization.json.JsonElement

object AuthService {
    /**
     * The store is built on first use of any accessor, not when the object loads.
     */
    private val storage: AuthTokenStorage by lazy { AuthTokenStorage() }

    fun getUserData(): UserData? = storage.getUserData()
    fun getUserToken(): String? = storage.getToken()
    fun isLoggedIn(): Boolean = storage.isLoggedIn()
    fun logout() { storage.clear() }

    fun saveUserData(el: JsonElement) {
        // If the element does not decode into UserData, the method returns without storing
        // anything, so the previously saved data stays as it was.
        val ud = try { rnJson.decodeFromJsonElement(UserData.serializer(), el) } catch (_: Exception) { return }
        // The last two fields are cleared before the data is stored
        storage.saveUserData(ud.copy(ud.component1(), ud.component2(), ud.component3(), ud.component4(), ud.component5(), null, null))
    }

    suspend fun sendOTP(mobile: String): ServiceResult {
        return try {
            val r = Api.post("MobileAccount/SendOTPSMS", null, mapOf("mobile" to mobile))
            if (r.ok) {
                // On success the capitalized "Message" key is checked first; the failure branch
                // checks the two keys in the opposite order.
                ServiceResult(true, r.json, r.json?.str("Message") ?: r.json?.str("message") ?: "کد تایید ارسال شد")
            } else {
                ServiceResult(false, null, r.json?.str("message") ?: r.json?.str("Message") ?: "خطا در ارسال کد تایید")
            }
        } catch (e: ApiNetworkException) {
            ServiceResult(false, null, "خطا در اتصال به سرور")
        }
    }

    fun updateUserData(transform: (UserData) -> UserData) {
        val current = storage.getUserData() ?: return
        val transformed = transform(current)
        // The last two fields are cleared before the data is stored
        val updated = transformed.copy(transformed.component1(), transformed.component2(), transformed.component3(), transformed.component4(), transformed.component5(), null, null)
        storage.saveUserData(updated)
    }

    /**
     * The number must be exactly 11 characters: 09123456789 passes, while 0912345678 and
     * +989123456789 both fail.
     */
    fun validateMobileNumber(mobile: String): Boolean =
        Pattern.compile("^09\\d{9}$").matcher(mobile).matches()

    fun validateOTP(otp: String): Boolean = otp.length == 5 && otp.all { it.isDigit() }

    suspend fun verifyOTP(mobile: String, otp: String): ServiceResult {
        return try {
            val r = Api.post("MobileAccount/Login", jsonOf("Mobile" to mobile, "OTP" to otp))
            val json = r.json
            if (r.ok && json != null) {
                saveUserData(json)
                ServiceResult(true, json, "ورود موفقیت‌آمیز")
            } else {
                ServiceResult(false, null, json?.str("message") ?: json?.str("Message") ?: "کد تایید اشتباه است")
            }
        } catch (e: ApiNetworkException) {
            ServiceResult(false, null, "خطا در اتصال به سرور")
        }
    }

    fun saveUserData(ud: UserData) {
        // The last two fields are cleared before the data is stored
        storage.saveUserData(ud.copy(ud.component1(), ud.component2(), ud.component3(), ud.component4(), ud.component5(), null, null))
    }
}
