/*
 * Wraps the backend's account endpoints: fetching member groups, a signup flow that carries a
 * signup token, and OTP-based login. Every network method follows the same path. It sends the
 * request through the injected Ktor client, checks the status and decodes the body into the
 * expected model. Any failure becomes an ApiResult error value instead of an exception, and
 * coroutine cancellation is the one exception rethrown. Only a successful login writes state,
 * saving the returned user data into AuthTokenStorage. The session helpers at the end read and
 * clear that same storage, so currentUser and isLoggedIn follow the last stored login or logout.
 */
package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import ir.cyritro.app.data.model.LoginRequest
import ir.cyritro.app.data.model.LoginResponse
import ir.cyritro.app.data.model.MemberGroupDto
import ir.cyritro.app.data.model.SendOtpResponse
import ir.cyritro.app.data.model.SignupFirstStepRequest
import ir.cyritro.app.data.model.SignupFirstStepResponse
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.data.model.ValidateSignupOtpRequest
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.CyritroHttpClient
import ir.cyritro.app.network.handleErrorResponse
import ir.cyritro.app.storage.AuthTokenStorage

import java.util.concurrent.CancellationException
import java.util.regex.Pattern

import kotlinx.serialization.SerializationException

/**
 * Both dependencies have defaults, so a no-argument call uses the shared client and a new
 * AuthTokenStorage. Passing others changes where requests go and where login data is kept. The
 * repository holds no state of its own beyond these two references.
 */
class AuthRepository(
    private val client: HttpClient = CyritroHttpClient.client,
    private val storage: AuthTokenStorage = AuthTokenStorage()
) {

    /**
     * گروه‌های عضویت را از سرور دریافت می‌کند.
     */
    suspend fun getMemberGroups(): ApiResult<List<MemberGroupDto>> {
        // The request sits inside one try expression, so the status branch and each catch all
        // produce an ApiResult value; within this block only cancellation is rethrown.
        return try {
            // A plain GET with no body and no parameters.
            val response = client.get("MemberGroup/GetMemberGroups")

            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // Only 2xx statuses reach body decoding. A decoding failure thrown as
            // SerializationException is turned into SerializationError by the catch below.
            if (status.isSuccess()) {
                val dataT: List<MemberGroupDto> = response.body()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(dataT)
            } else {
                (handleErrorResponse<List<MemberGroupDto>>(response) as ApiResult.Error.HttpError).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: ServerResponseException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            // The full stack trace goes to stdout so it appears next to the other [CyritroAPI]
            // lines.
            e.printStackTrace(System.out)
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val message = e.message ?: e.cause?.message ?: ""
            val lower = message.lowercase()
            // Branches are tested top to bottom. So "Connect timeout has expired" becomes
            // TimeoutError even though it also contains "connect". "java.net.UnknownHostException:
            // host" lowercases to contain "unknownhost" and becomes NetworkError. An exception
            // with no message and no cause message falls through to UnknownError.
            when {
                lower.contains("timeout") -> ApiResult.Error.TimeoutError
                lower.contains("unknownhost") || lower.contains("connect") || lower.contains("network") || lower.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    /**
     * 📝 مرحله اول ثبت نام کاربر (ارسال اطلاعات پایه).
     */
    suspend fun signupFirstStep(
        firstName: String,
        lastName: String,
        mobile: String,
        groupIds: List<Int>
    ): ApiResult<SignupFirstStepResponse> {
        // The result mapping is identical to getMemberGroups; only the request and the decoded
        // type differ.
        return try {
            // The four arguments are wrapped in SignupFirstStepRequest and sent as the body. The
            // JSON content type decides how the client's content negotiation serializes that
            // object.
            val response = client.post("MobileAccount/SignupFirstStep") {
                contentType(ContentType.Application.Json)
                setBody(SignupFirstStepRequest(firstName, lastName, mobile, groupIds))
            }

            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // A success is decoded as SignupFirstStepResponse, and nothing is written to storage
            // at this step.
            if (status.isSuccess()) {
                val dataT: SignupFirstStepResponse = response.body()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(dataT)
            } else {
                (handleErrorResponse<SignupFirstStepResponse>(response) as ApiResult.Error.HttpError).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: ServerResponseException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace(System.out)
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val message = e.message ?: e.cause?.message ?: ""
            val lower = message.lowercase()
            when {
                lower.contains("timeout") -> ApiResult.Error.TimeoutError
                lower.contains("unknownhost") || lower.contains("connect") || lower.contains("network") || lower.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    /**
     * 🔍 اعتبارسنجی شماره موبایل
     */
    fun validateMobile(mobile: String): Boolean {
        // The pattern is compiled again on every call. It accepts exactly eleven characters: "09"
        // followed by nine digits. So "09123456789" matches, while "9123456789", "+989123456789"
        // and anything with spaces fail. Java's \d matches only ASCII digits by default, so digits
        // from other scripts are rejected too. None of the network methods here call this check;
        // they send the number as given.
        val pattern = Pattern.compile("^09\\d{9}$")
        return pattern.matcher(mobile).matches()
    }

    /**
     * ارسال کد یک‌بار مصرف (OTP) برای ورود/ثبت نام.
     */
    suspend fun sendOtp(mobile: String?): ApiResult<SendOtpResponse> {
        return try {
            // The mobile number travels as a URL query parameter on an otherwise empty POST. When
            // it is null the parameter is left out, and the request still goes out without it.
            val response = client.post("MobileAccount/SendOTPSMS") {
                mobile?.let { parameter("mobile", it) }
            }

            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dataT: SendOtpResponse = response.body()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(dataT)
            } else {
                (handleErrorResponse<SendOtpResponse>(response) as ApiResult.Error.HttpError).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: ServerResponseException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace(System.out)
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val message = e.message ?: e.cause?.message ?: ""
            val lower = message.lowercase()
            when {
                lower.contains("timeout") -> ApiResult.Error.TimeoutError
                lower.contains("unknownhost") || lower.contains("connect") || lower.contains("network") || lower.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    /**
     * 📲 ارسال کد تایید به شماره موبایل جهت تایید ثبت‌نام
     */
    suspend fun sendSignupOtpSms(signupToken: String?): ApiResult<SendOtpResponse> {
        return try {
            // signupToken is likewise a query parameter, omitted when null.
            val response = client.post("MobileAccount/SendSignupOTPSMS") {
                signupToken?.let { parameter("signupToken", it) }
            }

            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // Both OTP-sending calls decode the same SendOtpResponse model on success.
            if (status.isSuccess()) {
                val dataT: SendOtpResponse = response.body()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(dataT)
            } else {
                (handleErrorResponse<SendOtpResponse>(response) as ApiResult.Error.HttpError).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: ServerResponseException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace(System.out)
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val message = e.message ?: e.cause?.message ?: ""
            val lower = message.lowercase()
            when {
                lower.contains("timeout") -> ApiResult.Error.TimeoutError
                lower.contains("unknownhost") || lower.contains("connect") || lower.contains("network") || lower.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    /**
     * Posts the signup token and code as a JSON ValidateSignupOtpRequest. A success is decoded as
     * SendOtpResponse, the same model the OTP senders return, and nothing is stored.
     */
    suspend fun validateSignupOtp(signupToken: String, otp: String): ApiResult<SendOtpResponse> {
        return try {
            val response = client.post("MobileAccount/ValidateSignupOTP") {
                contentType(ContentType.Application.Json)
                setBody(ValidateSignupOtpRequest(signupToken, otp))
            }

            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dataT: SendOtpResponse = response.body()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(dataT)
            } else {
                (handleErrorResponse<SendOtpResponse>(response) as ApiResult.Error.HttpError).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: ServerResponseException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace(System.out)
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val message = e.message ?: e.cause?.message ?: ""
            val lower = message.lowercase()
            when {
                lower.contains("timeout") -> ApiResult.Error.TimeoutError
                lower.contains("unknownhost") || lower.contains("connect") || lower.contains("network") || lower.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    /**
     * کاربر را با شماره موبایل و کد تأیید (OTP) لاگین/ثبت نام می‌کند.
     */
    suspend fun verifyOtpAndLogin(mobile: String, otp: String): ApiResult<LoginResponse> {
        // The result is held in a variable rather than returned from the try. That way the storage
        // step below runs after the mapping, whatever the outcome.
        val result: ApiResult<LoginResponse> = try {
            val response = client.post("MobileAccount/Login") {
                contentType(ContentType.Application.Json)
                setBody(LoginRequest(mobile, otp))
            }

            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dataT: LoginResponse = response.body()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(dataT)
            } else {
                (handleErrorResponse<LoginResponse>(response) as ApiResult.Error.HttpError).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: ServerResponseException) {
            val res = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${res.status.value}, message=${e.message}")
            handleErrorResponse(res)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace(System.out)
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val message = e.message ?: e.cause?.message ?: ""
            val lower = message.lowercase()
            when {
                lower.contains("timeout") -> ApiResult.Error.TimeoutError
                lower.contains("unknownhost") || lower.contains("connect") || lower.contains("network") || lower.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Storage is written only for a Success whose token is neither null nor empty. An error,
        // or a success without a token, leaves any previously saved user untouched.
        if (result is ApiResult.Success) {
            val loginData = result.data
            if (!loginData.token.isNullOrEmpty()) {
                // Copies six fields from the response into UserData, which is the object
                // AuthTokenStorage saves and currentUser later returns.
                val userData = UserData(
                    token = loginData.token,
                    memberId = loginData.memberId,
                    firstName = loginData.firstName,
                    lastName = loginData.lastName,
                    mobile = loginData.mobile,
                    avatarImageURL = loginData.avatarImageURL
                )
                // Saving replaces whatever user data the storage held before.
                storage.saveUserData(userData)
            }
        }
        // The caller gets the same result whether or not anything was saved, so a Success alone
        // does not prove a session was stored.
        return result
    }

    /**
     * This is a getter, not a cached field: each read asks storage again, so it reflects the
     * latest login or logout.
     */
    val currentUser: UserData?
        get() = storage.getUserData()

    /**
     * The answer comes entirely from the storage's own check.
     */
    fun isLoggedIn(): Boolean = storage.isLoggedIn()

    /**
     * Only local storage is cleared; no request is sent to the server.
     */
    fun logout() = storage.clear()

    fun isIntroCompleted(): Boolean = storage.isIntroCompleted()

    /**
     * completed defaults to true, so a bare call marks the intro as done and passing false resets
     * it.
     */
    fun setIntroCompleted(completed: Boolean = true) =
        storage.setIntroCompleted(completed)
}
