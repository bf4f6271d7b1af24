/*
 * Wraps three member-profile endpoints of Api in suspend calls that each return a ServiceResult
 * instead of throwing. Only ApiNetworkException is caught and turned into an unsuccessful result
 * with a fixed message; any other exception reaches the caller. Avatar lookup succeeds only when
 * AvatarImageURL is non-empty, edit info gains the caller's mobile when the server sends none, and
 * updates without a mobile are rejected before any request.
 */
package ir.cyritro.app.services

import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getStr
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.str

import kotlinx.serialization.json.JsonObject

object ProfileService {

    suspend fun getProfileAvatar(currentMemberId: Int, memberId: Int? = null): ServiceResult {
        return try {
            val params = mapOf(
                "currentMemberId" to currentMemberId,
                "memberId" to (memberId ?: currentMemberId)
            )
            val response = Api.get("Member/Get", params, timeoutMs = 30_000L)
            val data = response.json
            if (response.ok && data?.get("AvatarImageURL")?.getStr()?.isNotEmpty() == true) {
                ServiceResult(true, data)
            } else {
                // The response body is still returned here, so callers can inspect a reply that
                // lacked an avatar.
                ServiceResult(false, data, "هیچ عکس پروفایلی یافت نشد")
            }
        } catch (e: ApiNetworkException) {
            ServiceResult(false, null, "خطا در دریافت عکس پروفایل")
        }
    }

    suspend fun getProfileInfoToEdit(memberId: Int, currentUser: UserData? = null): ServiceResult {
        return try {
            val params = mapOf("memberId" to memberId)
            val response = Api.get("MemberInfo/GetProfileInfoToEdit", params, timeoutMs = 30_000L)
            
            if (!response.ok) {
                // The status code goes into the message, and no body is returned on a non-OK
                // reply.
                return ServiceResult(false, null, "خطای سرور: ${response.status}")
            }
            
            var data = response.json
            if (data is JsonObject) {
                val mobileFromApi = data["Mobile"]?.getStr()
                // Fall back to the locally known mobile number when the server returns none
                if (mobileFromApi.isNullOrEmpty() && !currentUser?.mobile.isNullOrEmpty()) {
                    val extras = jsonOf("Mobile" to currentUser?.mobile)
                    data = JsonObject(data + extras)
                }
            }
            
            // A null or non-object body passes through unchanged and still counts as success.
            ServiceResult(true, data)
        } catch (e: ApiNetworkException) {
            ServiceResult(false, null, "خطا در ارتباط با سرور. لطفاً اتصال اینترنت خود را بررسی کنید.")
        }
    }

    suspend fun updateProfile(profile: JsonObject): ServiceResult {
        val mobileVal = profile["Mobile"]?.getStr()
        // Checked before the network call, so a blank or absent Mobile sends nothing.
        if (mobileVal.isNullOrEmpty()) {
            return ServiceResult(false, null, "شماره موبایل الزامی است")
        }
        try {
            val response = Api.post("MemberInfo/UpdateProfile", profile, timeoutMs = 30_000L)
            return if (response.ok) {
                ServiceResult(true, response.json)
            } else {
                // The server's message field is preferred, then error, then the HTTP status.
                val msg = response.json?.str("message") ?: response.json?.str("error") ?: "خطای سرور: ${response.status}"
                ServiceResult(false, null, msg)
            }
        } catch (e: ApiNetworkException) {
            return ServiceResult(false, null, "خطا در ارتباط با سرور. لطفاً اتصال اینترنت خود را بررسی کنید.")
        }
    }
}
