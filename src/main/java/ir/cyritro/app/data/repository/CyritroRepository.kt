/*
 * Wraps the app's REST calls for courses, registrations, subscriptions, galleries, blog posts,
 * portfolios, products and members in one repository over a shared Ktor HttpClient. Nearly every
 * request method sends a request to a path without a host, logs the status line, parses a 2xx
 * body, and turns error replies, Ktor exceptions, timeouts, decoding errors and other exceptions
 * into ApiResult values, rethrowing cancellation. Public methods then reduce that result to a
 * Boolean, a nullable object, a default reply or a list, and many reads fall back to built-in
 * sample data. Inline helpers and the top-level executeGet repeat the same mapping generically,
 * and the token in AuthTokenStorage decides whether a few calls are sent at all.
 */
package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.ActiveSubscriptionPlanDto
import ir.cyritro.app.data.model.AppMarketCheckCoursePaymentRequest
import ir.cyritro.app.data.model.AppMarketCheckCoursePaymentResponse
import ir.cyritro.app.data.model.AppMarketCheckSubscriptionPaymentRequest
import ir.cyritro.app.data.model.AppMarketCheckSubscriptionPaymentResponse
import ir.cyritro.app.data.model.AssignmentDto
import ir.cyritro.app.data.model.BannerDto
import ir.cyritro.app.data.model.BlogPostCategoryDto
import ir.cyritro.app.data.model.BlogPostCategoryResponseDto
import ir.cyritro.app.data.model.BlogPostDetailResponseDto
import ir.cyritro.app.data.model.BlogPostDto
import ir.cyritro.app.data.model.BuySubscriptionRequest
import ir.cyritro.app.data.model.BuySubscriptionResponse
import ir.cyritro.app.data.model.CategoryDto
import ir.cyritro.app.data.model.CityDto
import ir.cyritro.app.data.model.CityResponseDto
import ir.cyritro.app.data.model.ContentReviewItemRating
import ir.cyritro.app.data.model.ContentReviewRequest
import ir.cyritro.app.data.model.CourseCommentDto
import ir.cyritro.app.data.model.CourseDetailDto
import ir.cyritro.app.data.model.CourseDetailResponseDto
import ir.cyritro.app.data.model.CourseDiscountResponse
import ir.cyritro.app.data.model.CourseDto
import ir.cyritro.app.data.model.CourseRegisterResponse
import ir.cyritro.app.data.model.CourseRegistrationDto
import ir.cyritro.app.data.model.CourseRegistrationRequest
import ir.cyritro.app.data.model.CourseStudentRegistrationDto
import ir.cyritro.app.data.model.CyritroMemberDto
import ir.cyritro.app.data.model.FavoriteDto
import ir.cyritro.app.data.model.FooterItemDto
import ir.cyritro.app.data.model.GalleryItemDto
import ir.cyritro.app.data.model.GalleryResponseDto
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.HomePageSlideDto
import ir.cyritro.app.data.model.ImageGalleryItemDto
import ir.cyritro.app.data.model.LikeMemberResponse
import ir.cyritro.app.data.model.MemberDocumentDto
import ir.cyritro.app.data.model.MemberDocumentTypeDto
import ir.cyritro.app.data.model.MemberDto
import ir.cyritro.app.data.model.MemberGroupDto
import ir.cyritro.app.data.model.MemberProfileEnvelope
import ir.cyritro.app.data.model.PagedListEnvelope
import ir.cyritro.app.data.model.PortfolioDetailResponseDto
import ir.cyritro.app.data.model.PortfolioDto
import ir.cyritro.app.data.model.PortfolioMutationResponse
import ir.cyritro.app.data.model.ProductCategoryDto
import ir.cyritro.app.data.model.ProductCategoryResponseDto
import ir.cyritro.app.data.model.ProductDetailResponseDto
import ir.cyritro.app.data.model.ProductDto
import ir.cyritro.app.data.model.ProductMutationResponse
import ir.cyritro.app.data.model.ProfileInfoToEditDto
import ir.cyritro.app.data.model.ProvinceDto
import ir.cyritro.app.data.model.ProvinceResponseDto
import ir.cyritro.app.data.model.SaveBlogPostRequest
import ir.cyritro.app.data.model.SaveCourseRequest
import ir.cyritro.app.data.model.SaveGalleryItemRequest
import ir.cyritro.app.data.model.SaveGalleryRequest
import ir.cyritro.app.data.model.SavePortfolioRequest
import ir.cyritro.app.data.model.SaveProductRequest
import ir.cyritro.app.data.model.SingleGalleryResponseDto
import ir.cyritro.app.data.model.SubscriptionPlanDto
import ir.cyritro.app.data.model.UpdateProfileRequest
import ir.cyritro.app.data.model.UpdateProfileResponse
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.CyritroHttpClient
import ir.cyritro.app.network.handleErrorResponse
import ir.cyritro.app.network.mapSuccess
import ir.cyritro.app.storage.AuthTokenStorage
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

/**
 * Repository that fetches data from the Cyritro API and maps transport,
 * HTTP and parsing failures to [ApiResult] values.
 * Wraps Cyritro API calls and exposes the stored auth token.
 * مدیریت تعاملات فریمود با سرور
 * Both dependencies can be passed in; each default-built repository gets its own AuthTokenStorage.
 */
@Suppress("CyclomaticComplexMethod", "TooGenericExceptionCaught")
class CyritroRepository(
    private val client: HttpClient = CyritroHttpClient.client,
    private val storage: AuthTokenStorage = AuthTokenStorage(),
) {

    /**
     * Posts the gallery item as JSON to ImageGalleryItem/Add and reports true only when the reply
     * is 2xx and its body can be read as text; the text itself is never examined. The request
     * parameter is nullable and goes to setBody as it is, so a null item is not stopped here
     * before the network call is made.
     */
    suspend fun addGalleryItem(request: SaveGalleryItemRequest?): Boolean {
        val result: ApiResult<String> = try {
            // Uses the generic request builder with the method set inside the block. The url,
            // header, body and method are all applied to one builder before anything is sent, so
            // their order inside the block does not change the request that goes out.
            val response = client.request {
                url("ImageGalleryItem/Add")
                // Marks the body as JSON so a JSON converter on the client can serialize the
                // request object. Other senders in this class pass the same header either as this
                // string or as the ContentType value itself, and both forms produce the same
                // header text.
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(request)
                method = HttpMethod.Post
            }
            val status = response.status
            // Most calls in this class log the same three facts, the status code, the reason
            // phrase and the final URL including its query string, so one log line identifies
            // which endpoint and which parameters produced an outcome; the emoji only mark the
            // kind of line.
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // isSuccess covers status codes 200 through 299; a 3xx or any other code takes the
            // error branch, and its body is never parsed as the expected type.
            if (status.isSuccess()) {
                // Reading the body as String accepts any 2xx text, an empty body included, so
                // success here depends only on the status code and on the read not throwing.
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // The mapped error is cast to HttpError to reach its code and message for the log.
                // If handleErrorResponse produced another error kind, the ClassCastException
                // thrown here would land in the last catch below and be classified by its message
                // like any other exception.
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            // When the client validates responses, Ktor throws ClientRequestException for 4xx
            // replies before the status check above can run. The exception still carries the
            // response, so both paths end in the same mapped error and the caller sees no
            // difference.
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            // ServerResponseException is Ktor's counterpart for 5xx replies under the same
            // validation; it goes through the same handler as the 4xx case, so client and server
            // faults reach the caller in one shape.
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            // A request that runs past the client's timeout settings arrives here and becomes the
            // shared TimeoutError value, which carries neither the exception nor its message; the
            // detail survives only in this log line.
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            // In this method a SerializationException is reported as UnknownError carrying the
            // exception, not as the SerializationError kind used by some methods below; here it
            // only affects the log, since the method returns a Boolean.
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Cancellation must be rethrown rather than mapped. It is an Exception subtype, so
            // without this clause the catch-all below would turn a cancelled coroutine into an
            // ordinary error result and the caller would carry on as if the request had merely
            // failed. The imported java.util.concurrent type is the one kotlinx coroutines uses on
            // the JVM.
            throw e
        } catch (e: Exception) {
            // Anything not caught above, such as an I/O failure raised by the engine, is logged
            // with its class name before it is classified by message text.
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure from its message text
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Conditions are tested top to bottom, so "timeout" wins over the network words: a
            // message like "Connect timeout has expired" lowercases to text containing both
            // "connect" and "timeout" and becomes TimeoutError, not NetworkError.
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                // Any of these four substrings makes it a NetworkError; for example "Connection
                // refused" lowercases to "connection refused", which contains "connect". A message
                // with none of the words, or an empty one, ends as UnknownError.
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Only the Success variant counts; HTTP errors, timeouts, network and unknown failures all
        // return false, so the caller cannot tell why the item was not added and has to rely on
        // the log.
        return result is ApiResult.Success
    }

    /**
     * Asks the server to confirm an app-market payment for a course, sending the course code and
     * the client-side code as a JSON body. The server's reply is returned unchanged when a 2xx
     * body decodes; every other outcome, from an HTTP error to a timeout, is replaced by a locally
     * built reply marked unsuccessful, so the method never returns null.
     */
    suspend fun appMarketCheckCoursePayment(courseCode: Int, clientCode: String): AppMarketCheckCoursePaymentResponse {
        // The request object is built before the try block, so only the network call, the status
        // check and the body read are covered by the error mapping below.
        val request = AppMarketCheckCoursePaymentRequest(courseCode, clientCode)
        val result: ApiResult<AppMarketCheckCoursePaymentResponse> = try {
            val response: HttpResponse = client.post("CourseRegistration/AppMarketCheckCoursePayment") {
                // Passing ContentType.Application.Json directly gives the same header text as the
                // toString() form used by other methods in this class.
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                setBody(request)
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                // A 2xx body that cannot be decoded into the response type throws from here and is
                // mapped by the catches below, so it never produces a success.
                val body = response.body<AppMarketCheckCoursePaymentResponse>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // Here the mapped error is used without a cast; its code and message are read
                // directly for the log line.
                val error = handleErrorResponse(response)
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // Any non-success result, whatever its kind, becomes an unsuccessful reply with one fixed
        // error message, so a caller showing the message sees the same text for a rejected payment
        // and for a dropped connection; the real reason survives only in the log.
        return when (result) {
            is ApiResult.Success -> result.data
            else -> AppMarketCheckCoursePaymentResponse(false, "خطا در تایید پرداخت مارکت")
        }
    }

    // ==================== Subscription Plans ====================

    suspend fun appMarketCheckSubscriptionPlanPayment(planId: Int, code: String): AppMarketCheckSubscriptionPaymentResponse {
        // Builds the JSON body for the subscription check; the same code value fills both the
        // second and the third constructor parameter, so those two fields always carry identical
        // text in what is sent.
        val request = AppMarketCheckSubscriptionPaymentRequest(planId, code, code)

        // As in the course check above, the outcome is gathered as an ApiResult first and only
        // turned into a response object at the end, which keeps the error mapping apart from the
        // fallback reply.
        val result: ApiResult<AppMarketCheckSubscriptionPaymentResponse> = try {
            val httpResponse = client.post("SubscriptionPlan/AppMarketCheckSubscriptionPlanPayment") {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(request)
            }
            println("[CyritroAPI] ⬅️ Response: ${httpResponse.status.value} ${httpResponse.status.description} | URL: ${httpResponse.request.url}")
            if (httpResponse.status.isSuccess()) {
                val parsed = httpResponse.body<AppMarketCheckSubscriptionPaymentResponse>()
                println("[CyritroAPI] ✅ Success body parsed for ${httpResponse.request.url}")
                ApiResult.Success(parsed)
            } else {
                // Uses the extension form with an explicit type argument, then casts to HttpError
                // so the status code and message can be logged.
                val error = httpResponse.handleErrorResponse<AppMarketCheckSubscriptionPaymentResponse>() as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val resp = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${resp.status.value}, message=${e.message}")
            resp.handleErrorResponse<AppMarketCheckSubscriptionPaymentResponse>()
        } catch (e: ServerResponseException) {
            val resp = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${resp.status.value}, message=${e.message}")
            resp.handleErrorResponse<AppMarketCheckSubscriptionPaymentResponse>()
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            // Unlike the course check, a decoding failure prints a full stack trace and is kept as
            // SerializationError, though the caller still only receives the fixed fallback reply.
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // lowercase() without arguments is locale-independent in Kotlin, so this behaves the
            // same as the Locale.ROOT form used in other methods.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") || msg.contains("network") || msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every non-success result becomes an unsuccessful reply with a fixed message; the caller
        // cannot distinguish an invalid code from a network failure by the returned object.
        return if (result is ApiResult.Success) {
            result.data
        } else {
            AppMarketCheckSubscriptionPaymentResponse(false, "خطا در تایید پرداخت اشتراک")
        }
    }

    /**
     * ✅ اعمال کد تخفیف روی یک دوره.
     * Endpoint:
     * GET CourseRegistration/ApplyDiscountCode?CodeNumber={CodeNumber}&CourseId={CourseId}
     *
     * خروجی: Pair(isValid, discountAmount)
     * - در صورت خطا یا کد نامعتبر: Pair(false, 0)
     */
    suspend fun applyCourseDiscountCode(
        courseId: Int,
        code: String,
    ): Pair<Boolean, Long> {
        // Surrounding spaces are removed before both the emptiness check and the request, so "
        // ab12 " is sent as "ab12", and a code made only of spaces never reaches the network.
        val trimmedCode = code.trim()
        // A blank code or a course id of zero or below returns (false, 0) at once, the same pair
        // used for every failure, so callers need no separate case for invalid input.
        if (trimmedCode.isEmpty() || courseId <= 0) return false to 0L

        val result: ApiResult<CourseDiscountResponse> = try {
            // GET with the code and the course id as query parameters; nothing is sent in a body.
            val resp: HttpResponse = client.get("CourseRegistration/ApplyDiscountCode") {
                url {
                    // Appending through the URL builder lets Ktor encode the values, so a code
                    // containing characters such as & or spaces cannot break the query string.
                    parameters.append("CodeNumber", trimmedCode)
                    parameters.append("CourseId", courseId.toString())
                }
            }

            println("[CyritroAPI] ⬅️ Response: ${resp.status.value} ${resp.status.description} | URL: ${resp.request.url}")

            if (resp.status.isSuccess()) {
                // The parsed reply carries the server's own verdict in its success flag, which is
                // checked after the try block; a 2xx status alone does not mean the code was
                // accepted.
                val body: CourseDiscountResponse = resp.body()
                println("[CyritroAPI] ✅ Success body parsed for ${resp.request.url}")
                ApiResult.Success(body)
            } else {
                val err = handleErrorResponse<CourseDiscountResponse>(resp) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${err.code}, message=${err.message}")
                err
            }

        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<CourseDiscountResponse>(e.response)

        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<CourseDiscountResponse>(e.response)

        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError

        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            // Decoding failures are kept as SerializationError, though the final mapping below
            // treats them like any other failure and returns (false, 0).
            ApiResult.Error.SerializationError(e)

        } catch (e: CancellationException) {
            throw e

        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                "timeout" in msg -> ApiResult.Error.TimeoutError
                "unknownhost" in msg || "connect" in msg || "network" in msg || "unresolved" in msg ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Only a parsed reply with success true yields (true, discount); for example a reply with
        // success true and discount 150000 returns (true, 150000). A reply with success false, an
        // HTTP error and a timeout all return (false, 0), so a true paired with zero can only come
        // from the server itself.
        return when (result) {
            is ApiResult.Success -> {
                val data = result.data
                if (data.success) {
                    true to data.discount
                } else {
                    // success=false مثلاً "کد نامعتبر است." -> حالت پیش‌فرض
                    false to 0L
                }
            }
            else -> false to 0L
        }
    }

    /**
     * Checks a subscription discount code in two stages: first against the fixed table in
     * validateDiscountCode, then, only for codes that table does not know, against
     * SubscriptionPlan/ApplyDiscountCode with plan, code and user as query parameters. The table
     * check needs no network, and its pair is returned as it is.
     */
    suspend fun applyDiscountCodeOnline(
        planId: Int,
        code: String,
        userId: Int
    ): Pair<Boolean, Int> {
        // The code is trimmed once here; validateDiscountCode trims again and uppercases, so "
        // vip50 " matches the table as VIP50 and returns (true, 50) without any request.
        val trimmed = code.trim()
        // An empty or all-space code returns (false, 0) before either stage runs.
        if (trimmed.isEmpty()) return Pair(false, 0)

        // A code accepted locally is returned as is; otherwise the server is asked
        val validation = validateDiscountCode(trimmed)
        if (validation.first) return validation

        val response: ApiResult<String> = try {
            // The trimmed code, not the original text, is sent, so surrounding spaces never reach
            // the server.
            val finishedCall = client.get("SubscriptionPlan/ApplyDiscountCode") {
                url {
                    parameters.append("planId", planId.toString())
                    parameters.append("code", trimmed)
                    parameters.append("userId", userId.toString())
                }
            }
            println("[CyritroAPI] ⬅️ Response: ${finishedCall.status.value} ${finishedCall.status.description} | URL: ${finishedCall.request.url}")
            if (finishedCall.status.isSuccess()) {
                // The body is read as text only to complete the call; its content does not
                // influence the pair this method returns.
                val body = finishedCall.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${finishedCall.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult = handleErrorResponse<String>(finishedCall) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<String>(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<String>(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") || msg.contains("network") || msg.contains(
                    "unresolved"
                ) -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Any Success result returns the fixed pair (true, 20); the reply text is not consulted.
        // Every other result, HTTP error, timeout, network or unknown failure, returns (false, 0).
        return if (response is ApiResult.Success) Pair(true, 20) else Pair(false, 0)
    }

    // ─── 💰 Subscription (Monetization) ──────────────────────────────────────

    suspend fun buySubscriptionPlan(
        memberId: Int,
        planId: Int,
        months: Int,
        discountCode: String?,
        accessToken: String?
    ): BuySubscriptionResponse {
        // Starts a subscription purchase by posting member, plan, months and discount code as
        // JSON. The token comes in as a parameter from the caller; this method does not read it
        // from storage.
        val apiResult: ApiResult<BuySubscriptionResponse> = try {
            val response = client.post("SubscriptionPlan/BuySubscriptionPlan") {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                // The Authorization header is added only for a non-null, non-blank token: "abc"
                // becomes "Bearer abc", while null, "" or "  " send the request without any
                // Authorization header.
                if (!accessToken.isNullOrBlank()) {
                    header(HttpHeaders.Authorization, "Bearer $accessToken")
                }
                // A null discount code is sent as an empty string, so the field is always present
                // in the JSON; other codes are sent exactly as given, without trimming.
                setBody(BuySubscriptionRequest(memberId, planId, months, discountCode ?: ""))
            }
            val status = response.status
            // This method tags its log lines [AppAPI] instead of [CyritroAPI], so a log filter on
            // one prefix misses the other's lines.
            println("[AppAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            
            if (status.isSuccess()) {
                val body = response.body<BuySubscriptionResponse>()
                println("[AppAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = response.handleErrorResponse<BuySubscriptionResponse>() as ApiResult.Error.HttpError
                println("[AppAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[AppAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse<BuySubscriptionResponse>()
        } catch (e: ServerResponseException) {
            println("[AppAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse<BuySubscriptionResponse>()
        } catch (e: HttpRequestTimeoutException) {
            println("[AppAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[AppAPI] \ud83d\udce6 SerializationException: ${e.message}")
            // Decoding failures are kept as SerializationError; like timeouts and network errors
            // they end up as an unsuccessful reply with an empty message and an empty payment URL.
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[AppAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") || 
                message.contains("connect") || 
                message.contains("network") || 
                message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Return the server's reply as is; on any failure, report an unsuccessful purchase without a payment URL.
        return when (apiResult) {
            is ApiResult.Success -> apiResult.data
            is ApiResult.Error.HttpError -> BuySubscriptionResponse(
                paymentUrl = "",
                success = false,
                message = apiResult.message ?: ""
            )
            else -> BuySubscriptionResponse(
                paymentUrl = "",
                success = false,
                message = ""
            )
        }
    }

    /**
     * Posts a new gallery as JSON to ImageGallery/Add. true means a 2xx reply whose body could be
     * read as text; nothing from the body, such as an id for the new gallery, is passed back to
     * the caller.
     */
    suspend fun createGallery(request: SaveGalleryRequest): Boolean {
        val resultObj : ApiResult<String> = try {

            val response = client.post("ImageGallery/Add") {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(request)
            }

            // 🔹 لاگ Response
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val bodyString = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(bodyString)
            } else {
                // The explicit String type argument keeps the mapped error in line with the
                // ApiResult<String> being built.
                val error = handleErrorResponse<String>(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }

        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)

        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)

        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError

        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            // Here a SerializationException is reported as UnknownError; either way the method
            // returns false.
            ApiResult.Error.UnknownError(e)

        } catch (e: CancellationException) {
            throw e // اجازه بده coroutine درست متوقف بشه

        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message when the exception has none
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> {
                    ApiResult.Error.TimeoutError
                }
                message.contains("unknownhost") ||
                        message.contains("connect") ||
                        message.contains("network") ||
                        message.contains("unresolved") -> {
                    ApiResult.Error.NetworkError(e)
                }
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Only Success counts, so every failure kind collapses into false.
        return resultObj is ApiResult.Success
    }

    // Asks the server to delete the member's avatar image; true only when the call succeeds.
    suspend fun deleteAvatarImage(
        memberId: Int
    ): Boolean {
        // A member id of zero or below returns false without a request, so a caller that has not
        // loaded the member yet cannot send an id-less delete.
        if (memberId <= 0) return false
        val result: ApiResult<String> = try {
            // The delete is sent as a POST with the member id as a query parameter and no body;
            // the endpoint name, not the HTTP method, carries the action.
            val response: HttpResponse = client.post("MemberInfo/DeleteAvatarImage") {
                url { parameters.append("memberId", memberId.toString()) }
            }

            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val str = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(str)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                "timeout" in msg -> ApiResult.Error.TimeoutError
                "unknownhost" in msg || "connect" in msg || "network" in msg || "unresolved" in msg ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Only Success counts; HTTP errors, timeouts and network failures all return false.
        return result is ApiResult.Success
    }

    // ═══════════════════════════════════════════════
    // Blog Posts
    // ═══════════════════════════════════════════════

    suspend fun getBlogPosts(): ApiResult<List<BlogPost>> =
        safeApiCall {
            get("/BlogPost") {
                // This listing always asks for page 1 with 50 posts, so posts beyond the fiftieth
                // are not reachable through it. Its path starts with a slash, unlike
                // BlogPost/GetAll used by the paged getBlogPosts overload below, and it returns
                // the ApiResult itself rather than sample posts.
                parameter("Page", 1)
                parameter("PageSize", 50)
            }
        }

    /**
     * Fetches one post by the id placed in the path. Any failure reaches the caller as the
     * ApiResult from safeApiCall, with no sample data in its place, unlike most readers in this
     * class.
     */
    suspend fun getBlogPost(id: Int): ApiResult<BlogPost> =
        safeApiCall { get("/BlogPost/$id") }

    /**
     * Creates a post as multipart form data: three text parts for title, content and content type,
     * and a binary cover part only when bytes were picked. The parsed post comes back wrapped in
     * ApiResult, so errors reach the caller with their kind intact.
     */
    suspend fun createBlogPost(form: CreateBlogPostForm): ApiResult<BlogPost> =
        safeApiCall {
            postMultipart("/BlogPost") {
                append("Title", form.title)
                append("Content", form.content)
                append("ContentType", form.contentType)

                // Without cover bytes no image part is added at all, rather than an empty part.
                form.coverImageBytes?.let { bytes ->
                    append(
                        key = "CoverImageUrl",
                        value = bytes,
                        headers = Headers.build {
                            // The part is always labelled image/jpeg, whatever format the bytes
                            // actually have.
                            append(HttpHeaders.ContentType, "image/jpeg")
                            // The file name is interpolated as it is; a null coverImageFileName
                            // produces the text filename=null in this header.
                            append(HttpHeaders.ContentDisposition, "filename=${form.coverImageFileName}")
                        }
                    )
                }
            }
        }

    /**
     * Updates a post with PUT to its id path, building the same parts as createBlogPost. Leaving
     * coverImageBytes null sends no cover part; the request itself says nothing about the cover
     * the post already has.
     */
    suspend fun updateBlogPost(id: Int, form: CreateBlogPostForm): ApiResult<BlogPost> =
        safeApiCall {
            putMultipart("/BlogPost/$id") {
                append("Title", form.title)
                append("Content", form.content)
                append("ContentType", form.contentType)

                form.coverImageBytes?.let { bytes ->
                    append(
                        key = "CoverImageUrl",
                        value = bytes,
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=${form.coverImageFileName}")
                        }
                    )
                }
            }
        }

    /**
     * Deletes a post through the BlogPost/Delete endpoint with the id as a query parameter and
     * reports only success or failure; ids of zero or below return false with no request.
     */
    suspend fun deleteBlogPost(id: Int): Boolean {
        if (id <= 0) return false

        val result: ApiResult<String> = try {
            val response = client.delete("BlogPost/Delete") {
                url {
                    parameters.append("id", id.toString())
                }
            }
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            // A decoding failure is UnknownError here; only the Boolean leaves this method anyway.
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Classify the failure by keywords in its message
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }

        // true only when the delete reached Success; every error kind returns false.
        return result is ApiResult.Success
    }

    // ═══════════════════════════════════════════════════════════
    // RAW DELETE REQUEST (fallback)
    // ═══════════════════════════════════════════════════════════

    private suspend fun deleteJsonRaw(endpoint: String, body: String): String {
        // The full address is built only for the log line; the request itself gets the relative
        // endpoint and leaves resolving it to the client.
        val fullUrl = ApiConfig.BASE_URL + endpoint
        println("[CyritroAPI] 🌐 DELETE Raw Request to: $fullUrl")

        return try {
            // DELETE carrying a body: the given string is sent exactly as passed, with no
            // serialization step, under a JSON content type.
            val response = client.delete(endpoint) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }

            // Logs the status code alone and then every response header, one line per header, with
            // multiple values of one header joined by commas.
            println("[CyritroAPI] ⬅️ Response Status: ${response.status.value}")
            println("[CyritroAPI] ℹ️ Response Headers:")
            response.headers.forEach { key, values ->
                println("  $key: ${values.joinToString(", ")}")
            }

            // The range 200..299 matches isSuccess used elsewhere; both branches return the body
            // text, and only the error branch logs it.
            val result = if (response.status.value in 200..299) {
                response.bodyAsText()
            } else {
                val errorText = response.bodyAsText()
                println("[CyritroAPI] ❌ Error Response: $errorText")
                errorText
            }

            // The caller receives the same kind of value, plain text, for success and for error
            // replies, so it has to inspect the text, or the log, to tell them apart.
            result
        } catch (e: Exception) {
            // Unlike the other methods, no exception becomes a result: every failure, cancellation
            // included, is logged and rethrown to the caller.
            println("[CyritroAPI] 💥 Exception in deleteJsonRaw: ${e::class.simpleName} - ${e.message}")
            throw e
        }
    }

    // Deletes the course with the given id and reports whether the server accepted it.
    suspend fun deleteCourse(courseId: Int): Boolean {
        // Deletes a course by id through DELETE Course/Delete; a course id of zero or below
        // returns false with no request.
        if (courseId <= 0) return false
        val result = try {
            val response = client.delete("Course/Delete") {
                url { parameters.append("courseId", courseId.toString()) }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure from its message text
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // The star projection is needed because result's type is inferred from all branches rather
        // than declared; the test is the same as in the other delete methods.
        return result is ApiResult.Success<*>
    }

    /** Delete a student course */
    suspend fun deleteCourseStudent(memberId: Int, courseRegistrationId: Int): Boolean {
        // Both ids are placed straight into the query string with no check that they are positive,
        // so 0 or negative ids are sent to the server as they are. The call uses PUT with no body,
        // not DELETE.
        val endpoint = "CourseRegistration/DeleteCourseRegistration?memberId=$memberId&courseRegistrationId=$courseRegistrationId"
        // Sends the request, logs the outcome and maps it to an ApiResult
        // (success / http error / timeout / network / serialization / other failure).
        val result: ApiResult<String> = try {
            val response = client.put(endpoint)
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val data = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                val err = handleErrorResponse<String>(response)
                // The cast to HttpError happens only inside the log message; err itself stays the
                // value handleErrorResponse returned, and a failed cast would throw
                // ClassCastException into the catch-all below.
                println("[CyritroAPI] ⚠️ HttpError: status=${(err as ApiResult.Error.HttpError).code}, message=${err.message}")
                err
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            // This branch writes the message and the stack trace to standard output explicitly; a
            // plain printStackTrace(), as used elsewhere, writes to standard error instead.
            System.out.println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace(System.out)
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // rethrow cancellation to let structured concurrency work as expected
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val m = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                m.contains("timeout") -> ApiResult.Error.TimeoutError
                m.contains("unknownhost") || m.contains("connect") || m.contains("network") || m.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        return result is ApiResult.Success
    }

    /**
     * Deletes a gallery by id; the id is written into the URL string with no range check, so any
     * Int, 0 included, is sent.
     */
    suspend fun deleteGallery(
        galleryId: Int
    ): Boolean {
        val result: ApiResult<*> = try {
            // client.delete with only a builder block: the target, query string included, is set
            // by url() inside it.
            val response = client.delete {
                url("ImageGallery/Delete?imageGalleryId=$galleryId")
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by the text of its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // The star projection matches the ApiResult<*> declared for result; only Success gives
        // true.
        return result is ApiResult.Success<*>
    }

    /**
     * Deletes one image from a gallery; both the item id and its gallery id go into the query
     * string, so the server receives the pair rather than the item id alone. Neither id is
     * range-checked.
     */
    suspend fun deleteGalleryItem(
        imageGalleryItemId: Int,
        imageGalleryId: Int
    ): Boolean {
        val result = try {
            val response = client.delete(
                "ImageGalleryItem/Delete?imageGalleryItemId=$imageGalleryItemId&imageGalleryId=$imageGalleryId"
            )
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                "timeout" in message -> ApiResult.Error.TimeoutError
                "unknownhost" in message ||
                    "connect" in message ||
                    "network" in message ||
                    "unresolved" in message -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Only Success counts; a failure of any kind returns false, with the reason left in the
        // log.
        return result is ApiResult.Success
    }

    /** Asks the server to delete an introduction video; returns true only when the call succeeds. */
    suspend fun deleteIntroductionVideo(adId: Int): Boolean {
        // An id of zero or below returns false before any request is made.
        if (adId <= 0) return false
        val result: ApiResult<String> = try {
            // Like deleteAvatarImage, the delete is a POST with the id as a query parameter and no
            // body.
            val response: HttpResponse = client.post("MemberInfo/DeleteIntroductionVideo") {
                url { parameters.append("adId", adId.toString()) }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // The in operator performs the same substring test as contains() in the other methods.
            if ("timeout" in message) {
                ApiResult.Error.TimeoutError
            } else if ("unknownhost" in message || "connect" in message || "network" in message || "unresolved" in message) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        return result is ApiResult.Success
    }

    // Sends the delete request and reports whether it succeeded.
    suspend fun deleteMemberDocument(memberDocumentId: Int): Boolean {
        // A document id of zero or below returns false without calling the server.
        if (memberDocumentId <= 0) return false

        // The request goes through the generic execute helper with String as the body type, so
        // success, error and exception handling are those of execute below, decoding failures
        // included as SerializationError.
        val result = execute<String> {
            client.delete("MemberDocument/Delete") {
                url {
                    parameters.append("id", memberDocumentId.toString())
                }
            }
        }
        return result is ApiResult.Success
    }

    // Runs the request and turns the response or any failure into an ApiResult.
    private suspend inline fun <reified T> execute(
        request: () -> HttpResponse
    ): ApiResult<T> {
        // Because this function is inline and the lambda is not crossinline, the lambda's body is
        // copied into the caller and may call suspend functions such as client.delete, even though
        // its type is not marked suspend.
        return try {
            // The request runs inside the try, so exceptions thrown while sending are classified
            // like every other failure.
            val response = request()

            println(
                "[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}"
            )

            if (response.status.isSuccess()) {
                // reified T lets body<T>() know the target type at run time; the caller fixes T,
                // for example String in deleteMemberDocument.
                val body = response.body<T>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult = handleErrorResponse<T>(response) as ApiResult.Error.HttpError

                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")

                errorResult
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<T>(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<T>(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            // Unlike several hand-written methods, a decoding failure keeps its own
            // SerializationError kind here.
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Logs the Java class's simple name, which for a named class gives the same text as
            // e::class.simpleName used in other methods.
            println("[CyritroAPI] 💥 Exception: ${e::class.java.simpleName} - ${e.message}")

            val details = (e.message ?: e.cause?.message ?: "").lowercase()

            when {
                "timeout" in details -> ApiResult.Error.TimeoutError
                "unknownhost" in details ||
                        "connect" in details ||
                        "network" in details ||
                        "unresolved" in details -> ApiResult.Error.NetworkError(e)

                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    // Runs the request, logs the outcome and maps responses and failures to an ApiResult.
    private suspend inline fun <reified T : Any> safeRequest(
        crossinline block: suspend HttpClient.() -> HttpResponse
    ): ApiResult<T> {
        // Same mapping as execute, but the block is a suspend lambda with the HttpClient as
        // receiver, marked crossinline so it cannot return from the caller; callers write request
        // { ... } directly against the client. T must be a non-null type.
        return try {
            // client.block() runs the lambda with this repository's client as receiver, so calls
            // like request(...) inside it go to that client.
            val response = client.block()
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")

            if (response.status.isSuccess()) {
                val result = response.body<T>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(result)
            } else {
                // The mapped error is logged through also and returned unchanged, without the
                // HttpError cast that other helpers use.
                handleErrorResponse(response).also { err ->
                    println("[CyritroAPI] ⚠️ HttpError: status=${err.code}, message=${err.message}")
                }
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            // Here a decoding failure prints its stack trace and becomes UnknownError, not
            // SerializationError, so deletePortfolio and getMyRegistrations, which use this
            // helper, see it as an unknown failure.
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // مهم: اجازه نده CancellationException به UnknownError تبدیل شود
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") || msg.contains("network") || msg.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    /**
     * The parameter named uuid is an Int id; zero or below returns false, and any other value is
     * sent as the id query parameter.
     */
    suspend fun deletePortfolio(uuid: Int): Boolean {
        if (uuid <= 0) return false
        val result = safeRequest<String> {
            // request() with the method set to DELETE inside the block; the path comes from the
            // first argument and the id from the url block.
            request("Portfolio/Delete") {
                url {
                    parameters.append("id", uuid.toString())
                }
                method = HttpMethod.Delete
            }
        }
        return result is ApiResult.Success
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 🗑️ Delete product by ProductID
    // ─────────────────────────────────────────────────────────────────────────

    suspend fun deleteProduct(productID: Int): Boolean {
        // Product ids of zero or below return false with no request.
        if (productID <= 0) return false
        val result: ApiResult<String> = try {
            val response = client.request {
                // The string sets the path, and the url block that follows adds ProductID to the
                // same builder, so the request goes to Product/Delete?ProductID=<id> with the
                // DELETE method set next.
                url("Product/Delete")
                url { parameters.append("ProductID", productID.toString()) }
                method = HttpMethod.Delete
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // The error is first typed as ApiResult<String>, then cast to HttpError to reach
                // its code and message for the log.
                val errorResult: ApiResult<String> = handleErrorResponse(response)
                val error = errorResult as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            // Ktor throws ClientRequestException for 4xx — read the error body
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure from its message text
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        return result is ApiResult.Success
    }

    // --- Helper to call the API and log responses ---
    private suspend inline fun <reified T> safeApiCall(
        crossinline apiCall: suspend HttpClient.() -> HttpResponse
    ): ApiResult<T> {
        // The HttpClient-receiver variant of safeApiCall; the overload further down takes an
        // endpoint string and a request-builder block, so a call with a single lambda argument
        // always resolves to this one.
        return try {
            // The block runs with the client as receiver; several callers still write client.get
            // inside it, which calls the same client.
            val response = client.apiCall()
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            
            if (response.status.isSuccess()) {
                val body = response.body<T>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            // Decoding failures keep their SerializationError kind here, and callers such as
            // getBlogPost pass that kind on to their own callers.
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val messageText = (e.message ?: e.cause?.message ?: "").lowercase()
            if (messageText.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (
                messageText.contains("unknownhost") ||
                messageText.contains("connect") ||
                messageText.contains("network") ||
                messageText.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
    }

    // --- Subscription & Membership ---
    
    suspend fun getActiveSubscriptionPlan(memberId: Int): ActiveSubscriptionPlanDto? {
        // A member id of zero or below returns null at once, the same value a failed request
        // gives, so null alone does not say why no plan came back.
        if (memberId <= 0) return null
        val result = safeApiCall<ActiveSubscriptionPlanDto> {
            client.get("SubscriptionPlan/GetActiveSubscriptionPlanOfMember") {
                url {
                    parameters.append("memberId", memberId.toString())
                }
            }
        }
        // Any non-success result becomes null; a parsed plan is returned unchanged.
        return if (result is ApiResult.Success) result.data else null
    }

    suspend fun getAllGalleries(
        pageNumber: Int = 1,
        pageSize: Int = 5,
        filterMemberId: Int? = null
    ): GalleryResponseDto {

        // The member filter is appended only when present: page 2, size 5 and member 9 give
        // ImageGallery/GetAll?currentPage=2&pageSize=5&filterMemberId=9, while a null filter
        // leaves the parameter out entirely.
        val endpoint = "ImageGallery/GetAll?currentPage=$pageNumber&pageSize=$pageSize" + buildString {
            if (filterMemberId != null) append("&filterMemberId=$filterMemberId")
        }

        val networkResult: ApiResult<GalleryResponseDto> = try {
            // The whole path with its query is passed as one string, so the values are placed as
            // written rather than through the parameter builder.
            val response = client.get(endpoint)
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dto = response.body<GalleryResponseDto>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(dto)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            // A decoding failure becomes UnknownError; like every other failure here it leads to
            // the sample page below.
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by the text of its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // --- منطق تضمین وجود داده (Fallback Logic) ---
        // اگر ریسپانس واقعی سرور موفقیت‌آمیز بود و حداقل یک مورد داشت، دست نخورده برگردان
        if (networkResult is ApiResult.Success && networkResult.data.items.isNotEmpty()) {
            return networkResult.data
        }

        // اگر ارور بود یا لیست سرور خالی بود، دیتای نمونه Hardcoded را به عنوان خروجی تضمینی ستاپ می‌کنیم
        val fallbackDummyList = listOf(
            GalleryItemDto(
                productUid = 1,
                productName = "کالکشن بهاره ژاکارد مینیمال - ۱۴۰۳",
                totalImageCount = 8,
                creatorName = "مزون پریسا",
                viewCount = 142,
                rate = 4.9,
                footer = "۱۴۰۳/۰۶/۲۵",
                coverThumbnail = "https://media.example/uploads/sample_clothe2.jpg", // عکس شاخص تکی
                thumbnails = listOf( // چهارتا عکس داخلی مجزا
                    ImageGalleryItemDto(id = 101, title = "نمای تمام قد مانتو ژاکارد", orderIndex = 1),
                    ImageGalleryItemDto(id = 102, title = "جزئیات گلدوزی سرآستین", orderIndex = 2),
                    ImageGalleryItemDto(id = 103, title = "ترکیب رنگ و آستر ابریشم", orderIndex = 3),
                    ImageGalleryItemDto(id = 104, title = "استایلینگ با شلوار کرپ", orderIndex = 4)
                )
            ),
            GalleryItemDto(
                productUid = 2,
                productName = "لوک‌بوک اوت‌کوتور شب با نقوش اسلیمی",
                totalImageCount = 12,
                creatorName = "استودیو رادین",
                viewCount = 280,
                rate = 4.8,
                footer = "۱۴۰۳/۰۶/۱۸",
                coverThumbnail = "https://media.example/uploads/sample_clothe.jpg", // عکس شاخص تکی
                thumbnails = listOf( // سه تا عکس داخلی مجزا
                    ImageGalleryItemDto(id = 201, title = "پیراهن ماکسی دست‌دوز", orderIndex = 1),
                    ImageGalleryItemDto(id = 202, title = "سوزن‌دوزی طلادوزی یقه", orderIndex = 2),
                    ImageGalleryItemDto(id = 203, title = "پشت کار و دامن کلوش", orderIndex = 3)
                )
            ),
            GalleryItemDto(
                productUid = 3,
                productName = "ژورنال کژوال خیابانی پاییزه",
                totalImageCount = 6,
                creatorName = "آتلیه سحر",
                viewCount = 95,
                rate = 4.7,
                footer = "۱۴۰۳/۰۶/۰۵",
                coverThumbnail = "https://media.example/uploads/Product_icon.jpg", // عکس شاخص تکی
                thumbnails = listOf( // دو تا عکس داخلی مجزا
                    ImageGalleryItemDto(id = 301, title = "پالتو بارانی کمربنددار", orderIndex = 1),
                    ImageGalleryItemDto(id = 302, title = "هودی و شلوار اسلش کژوال", orderIndex = 2)
                )
            )
        )

        // The sample page echoes the requested page number and reports totalRow as the number of
        // sample items, 3, so a pager asking for page 2 after a failure receives the same three
        // galleries again. The third constructor argument is passed by position as 1.
        return GalleryResponseDto(
            items = fallbackDummyList,
            currentPage = pageNumber,
            1,
            totalRow = fallbackDummyList.size
        )
    }

    /**
     * دریافت لیست دسته‌بندی‌های مقالات وبلاگ.
     * از Endpoint: GET BlogPostCategory?filterActive=true&currentPage=1&pageSize=100
     */
    suspend fun getBlogPostCategories(): List<BlogPostCategoryDto> {
        // Fetches up to 100 categories; filterActive and the paging values are written into the
        // URL string, and the active flag is checked again locally after the call.
        val result: ApiResult<BlogPostCategoryResponseDto> = try {
            val response = client.request {
                url("BlogPostCategory?filterActive=true&currentPage=1&pageSize=100")
                method = HttpMethod.Get
            }

            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")

            when {
                response.status.isSuccess() -> {
                    val apiData = response.body<BlogPostCategoryResponseDto>()
                    println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                    ApiResult.Success(apiData)
                }

                else -> {
                    val error = handleErrorResponse(response)
                    println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                    error
                }
            }

        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            // A decoding failure prints its stack trace and becomes UnknownError; like every
            // failure here it ends in the built-in categories.
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")

            val msg = e.message ?: e.cause?.message ?: ""
            val lowerMsg = msg.lowercase()
            when {
                lowerMsg.contains("timeout") -> ApiResult.Error.TimeoutError
                lowerMsg.contains("unknownhost") || lowerMsg.contains("connect") ||
                        lowerMsg.contains("network") || lowerMsg.contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // A non-empty reply is filtered by its active flag, and the filtered list is returned even
        // when nothing survives, so a reply holding only inactive categories yields an empty list
        // rather than the built-in ones; only a failure or an empty reply reaches the fallback
        // below.
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data.filter { it.active }
        }

        // Fallback دسته‌بندی‌های پیش‌فرض
        return listOf(
            BlogPostCategoryDto(
                id = 1,
                name = "اخبار و رویدادهای مد",
                active = true
            ),
            BlogPostCategoryDto(
                id = 2,
                name = "آموزش و تکنیک‌های دوخت",
                active = true
            ),
            BlogPostCategoryDto(
                id = 3,
                name = "تحلیل استایل و ترندها",
                active = true
            ),
            BlogPostCategoryDto(
                id = 4,
                name = "کسب‌وکار و برندینگ مد",
                active = true
            )
        )
    }

    // Fetches a blog post's details and maps every outcome, success or failure, to an ApiResult
    // before merging the like state and review items into the post.
    suspend fun getBlogPostDetails(postId: Int, userId: Int?): BlogPostDto? {
        val result: ApiResult<BlogPostDetailResponseDto> = try {
            // The path is set first and the url block then adds Id and, only when userId is not
            // null, UserId; a userId of 0 is still sent.
            val response = client.get {
                url("BlogPost/Get")
                url {
                    parameters.append("Id", postId.toString())
                    userId?.let { parameters.append("UserId", it.toString()) }
                }
            }
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val dto = response.body<BlogPostDetailResponseDto>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(dto)
            } else {
                val errorResult = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Classify the failure from its message text
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // The post inside the reply is copied with the wrapper's isMemberLiked and
        // contentReviewItemList, which arrive beside the post rather than inside it. A reply whose
        // blogPost is null returns null, the same as any failure.
        return when (result) {
            is ApiResult.Success -> {
                val details = result.data
                details.blogPost?.copy(
                    isMemberLiked = details.isMemberLiked,
                    contentReviewItemList = details.contentReviewItemList
                )
            }
            else -> null
        }
    }

    /**
     * Reads one page of posts with optional category, author and search filters, falling back to
     * sample posts only when nothing came back and no positive category was asked for. Null
     * filters are left out of the query.
     */
    suspend fun getBlogPosts(
        page: Int,
        pageSize: Int,
        categoryId: Int?,
        authorId: Int?,
        query: String?,
    ): List<BlogPostDto> {
        val result = try {
            val response = client.get("BlogPost/GetAll") {
                url {
                    parameters.append("page", page.toString())
                    parameters.append("pageSize", pageSize.toString())
                    categoryId?.let { parameters.append("categoryId", it.toString()) }
                    authorId?.let { parameters.append("authorId", it.toString()) }
                    // A non-null query is sent even when empty, giving query= with no value.
                    query?.let { parameters.append("query", it) }
                }
            }
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                // The envelope type is written on the variable so body() knows which type to
                // decode.
                val data: GenericListEnvelope<BlogPostDto> = response.body()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                val errorResult = response.handleErrorResponse<GenericListEnvelope<BlogPostDto>>() as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse<GenericListEnvelope<BlogPostDto>>()
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse<GenericListEnvelope<BlogPostDto>>()
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") ||
                        msg.contains("connect") ||
                        msg.contains("network") ||
                        msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // A failed call and a successful but empty page both give an empty list here; the posts of
        // a success are returned untouched whenever there are any.
        val dynamicPosts = (result as? ApiResult.Success)?.data?.data.orEmpty()
        if (dynamicPosts.isNotEmpty()) return dynamicPosts

        // With a positive category filter an empty result stays empty rather than showing the
        // sample posts; a category of 0 or below is treated like no filter and can reach the
        // samples.
        if (categoryId != null && categoryId > 0) return emptyList()

        // Built-in sample posts used when nothing was loaded and no category filter is set.
        return listOf(
            BlogPostDto(
                id = 1,
                title = "ترندهای رنگ و پالت پاییزی سال در دنیای فشن بین‌المللی",
                excerpt = "بررسی هارمونی رنگ‌های گرم و خنثی در فشن مدرن و نحوه تلفیق اکسسوری‌ها در کالکشن پاییزه.",
                jalaliDate = "۱۴۰۳/۰۷/۰۸",
                viewCount = 142,
                categoryTitle = "ترندهای روز"
            ),
            BlogPostDto(
                id = 2,
                title = "راهنمای جامع انتخاب پارچه مناسب برای دوخت انواع مانتو و پالتو",
                excerpt = "از کرپ و لینن تا فوتر و کشمیر؛ تفاوت‌های الیاف طبیعی و مصنوعی در ایستایی لباس.",
                jalaliDate = "۱۴۰۳/۰۷/۰۳",
                viewCount = 98,
                categoryTitle = "پارچه‌شناسی"
            ),
            BlogPostDto(
                id = 3,
                title = "چگونه یک پورتفولیو و پرتفوی مد حرفه‌ای برای مزون‌ها تهیه کنیم؟",
                excerpt = "تکنیک‌های عکاسی لباس، تدوین لوک‌بوک و پرزنت اثر برای سرمایه‌گذاران و مشتریان خاص.",
                jalaliDate = "۱۴۰۳/۰۶/۲۸",
                viewCount = 215,
                categoryTitle = "کسب‌وکار فشن"
            )
        )
    }

    /**
     * Loads the active cities of one province; the province id is written into the URL and is not
     * range-checked. These log lines use the [AppAPI] tag.
     */
    suspend fun getCities(provinceId: Int): List<CityDto> {
        val result = try {
            val response: HttpResponse = client.get("City/GetAllActiveByProvinceId?provinceId=$provinceId")
            val status = response.status
            println("[AppAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<CityResponseDto>()
                println("[AppAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[AppAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[AppAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[AppAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[AppAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[AppAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[AppAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by the text of its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        if (result is ApiResult.Success) {
            // The cast repeats the type already known from the success check and does not change
            // the value.
            val data = result.data as CityResponseDto
            // Only a non-empty reply is filtered; if all its cities are inactive the result is an
            // empty list, not the built-in cities.
            if (data.items.isNotEmpty()) {
                return data.items.filter { it.active }
            }
        }
        // Built-in cities used when the server gives no usable list
        return when (provinceId) {
            // Provinces 1, 2 and 3 have their own fixed lists. Any other id gets two generic
            // entries whose ids are provinceId * 100 + 1 and + 2, so province 7 gives 701 and 702,
            // and province 0 gives ids 1 and 2.
            1 -> listOf(
                CityDto(101, 1, "تهران"),
                CityDto(102, 1, "شمیرانات"),
                CityDto(103, 1, "ری"),
                CityDto(104, 1, "اسلامشهر"),
                CityDto(105, 1, "دماوند")
            )
            2 -> listOf(
                CityDto(201, 2, "اصفهان"),
                CityDto(202, 2, "کاشان"),
                CityDto(203, 2, "نجف‌آباد")
            )
            3 -> listOf(CityDto(301, 3, "مشهد"), CityDto(302, 3, "نیشابور"))
            else -> listOf(
                CityDto(provinceId * 100 + 1, provinceId, "مرکز استان"),
                CityDto(provinceId * 100 + 2, provinceId, "شهرستان ۱")
            )
        }
    }

    // ─────────────────────────────────────────────
    // 🔹 کالای مشخص (صفحه جزئیات)
    // ─────────────────────────────────────────────
    suspend fun getCourseDetails(courseId: Int, memberId: Int?): CourseDto? {
        // A null or non-positive memberId drops the parameter; memberId 7 with courseId 12
        // requests "Course/Get?courseId=12&currentMemberId=7".
        val memberQuery = if (memberId != null && memberId > 0) "&currentMemberId=$memberId" else ""
        // The course id is written into the path as given, with the optional member part built
        // above appended after it.
        val resultParsing: ApiResult<CourseDetailResponseDto> = try {
            val response = client.get("Course/Get?courseId=$courseId$memberQuery")
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dto = response.body<CourseDetailResponseDto>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(dto)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify by the (lowercased) message of the exception or its cause
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            // This chain is written with negations but keeps the usual order: a message containing
            // "timeout" is a TimeoutError, one without any of the four network words is
            // UnknownError, and the rest are NetworkError.
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (!message.contains("unknownhost") &&
                !message.contains("connect") &&
                !message.contains("network") &&
                !message.contains("unresolved")
            ) {
                ApiResult.Error.UnknownError(e)
            } else {
                ApiResult.Error.NetworkError(e)
            }
        }
        // On success the course is copied with the wrapper's like flag; the wrapper's
        // contentReviewItemList is used unless it is empty, in which case the course keeps its own
        // list. A null course in the reply, or any failure, returns null.
        return when (resultParsing) { 
            is ApiResult.Success -> {
                val dto = resultParsing.data
                dto.course?.copy(
                   isMemberLiked = dto.isMemberLiked,
                   contentReviewItemList = dto.contentReviewItemList.ifEmpty { dto.course.contentReviewItemList }
                )
            }
            else -> null 
        }
    }

/**
 * Holds no cache, so every call to getCourseStudents sends one or two network requests.
 */
    // Loads the registrations of a course, asking the endpoint twice (paged body, then plain list body)
    // and falling back to sample registrations when neither request returns data.
    suspend fun getCourseStudents(memberId: Int, courseId: Int): List<CourseStudentRegistrationDto> {
        // 1. Attempt the endpoint with a paged body
        val expandedResult: ApiResult<PagedListEnvelope<CourseStudentRegistrationDto>> = try {
            // Both attempts ask for page 1 with up to 50 registrations for the given member and
            // course; the ids are concatenated into the query without any range check.
            val response = client.get(
                "CourseRegistration/GetRegistrationsOfCoursesOfMember?memberId=" + memberId +
                    "&courseId=" + courseId + "&currentPage=1&pageSize=50"
            )
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                // This first read expects the paged envelope; a body of another shape makes
                // decoding throw, so the attempt ends as an error rather than a success.
                val envelope = response.body<PagedListEnvelope<CourseStudentRegistrationDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            val message = e.message ?: e.cause?.message ?: ""
            val lowered = message.lowercase(Locale.ROOT)
            if (lowered.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (lowered.contains("unknownhost") || lowered.contains("connect") ||
                lowered.contains("network") || lowered.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // Only a success with a non-empty list stops here; an empty page, an HTTP error, a timeout
        // or a decoding failure all lead to the second request, so after a timeout the same
        // request is sent once more.
        if (expandedResult is ApiResult.Success && expandedResult.data.data.isNotEmpty()) {
            return expandedResult.data.data
        }

        // 2. Retry the same request, reading the body as a plain list envelope
        val flippedResult: ApiResult<GenericListEnvelope<CourseStudentRegistrationDto>> = try {
            val response = client.get(
                "CourseRegistration/GetRegistrationsOfCoursesOfMember?memberId=" + memberId +
                    "&courseId=" + courseId + "&currentPage=1&pageSize=50"
            )
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                // The second read decodes the same endpoint as the plain list envelope, covering a
                // server that answers in that shape instead.
                val envelope = response.body<GenericListEnvelope<CourseStudentRegistrationDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            val message = e.message ?: e.cause?.message ?: ""
            val lowered = message.lowercase(Locale.ROOT)
            if (lowered.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (lowered.contains("unknownhost") || lowered.contains("connect") ||
                lowered.contains("network") || lowered.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }

        // The second result is accepted only with a non-empty list; otherwise the three sample
        // registrations below are returned, each carrying the requested courseId so a screen
        // filtering by course still shows them.
        if (flippedResult is ApiResult.Success && flippedResult.data.data.isNotEmpty()) {
            return flippedResult.data.data
        }

        // 3. Fall back to sample registrations
        return listOf(
            CourseStudentRegistrationDto(
                stdRegId = 101,
                stdId = 201,
                applicantName = "نیلوفر صادقی",
                applicantMobile = "09120000001",
                withdrawalReason = null,
                transactionPrice = 4500000L,
                discountPrice = 0L,
                coursePrice = 4500000L,
                regStatus = 0,
                regStatusTitle = "درگاه آنلاین سامان",
                courseStartShamsiDate = "۱۴۰۳/۰۷/۱۵",
                importantLevel = 2,
                importantLevelTitle = "پرداخت موفق و تایید شده",
                courseId = courseId,
                courseTitle = "دوره الگوسازی و دوخت",
                numericSeances = 336,
                message = null
            ),
            CourseStudentRegistrationDto(
                stdRegId = 102,
                stdId = 202,
                applicantName = "شیرین موسوی",
                applicantMobile = "09120000002",
                withdrawalReason = null,
                transactionPrice = 4500000L,
                discountPrice = 500000L,
                coursePrice = 4000000L,
                regStatus = 0,
                regStatusTitle = "کارت به کارت",
                courseStartShamsiDate = "۱۴۰۳/۰۷/۱۸",
                importantLevel = 2,
                importantLevelTitle = "پرداخت موفق و تایید شده",
                courseId = courseId,
                courseTitle = "دوره الگوسازی و دوخت",
                numericSeances = 272,
                message = null
            ),
            CourseStudentRegistrationDto(
                stdRegId = 103,
                stdId = 203,
                applicantName = "پریسا نوری",
                applicantMobile = "09120000003",
                withdrawalReason = null,
                transactionPrice = 4500000L,
                discountPrice = 0L,
                coursePrice = 4500000L,
                regStatus = 0,
                regStatusTitle = "درگاه آنلاین",
                courseStartShamsiDate = "۱۴۰۳/۰۷/۲۱",
                importantLevel = 1,
                importantLevelTitle = "در انتظار پرداخت",
                courseId = courseId,
                courseTitle = "دوره الگوسازی و دوخت",
                numericSeances = 336,
                message = null
            )
        )
    }

    /**
     * Reads one page of courses with optional category and search filters. It is also the source
     * of the course lists that the other course fallbacks pick from through
     * getCyritroInstructorCourses.
     */
    suspend fun getCourses(
        page: Int = 1,
        pageSize: Int = 20,
        categoryId: Int? = null,
        search: String? = null
    ): List<CourseDto> {
        val apiResult: ApiResult<GenericListEnvelope<CourseDto>> = try {
            val response = client.get {
                url("Course/GetAll")
                url {
                    parameters.append("PageNumber", page.toString())
                    parameters.append("PageSize", pageSize.toString())
                    // Any non-null category, 0 included, is sent as CategoryId; the fallback
                    // below, however, treats 0 and negative ids like no filter and may return the
                    // sample courses for them.
                    if (categoryId != null) {
                        parameters.append("CategoryId", categoryId.toString())
                    }
                    // The search term is sent only when non-null and non-empty; a term made of
                    // spaces is sent as it is.
                    if (!search.isNullOrEmpty()) {
                        parameters.append("Search", search)
                    }
                }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val envelope = response.body<GenericListEnvelope<CourseDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // نوع خطا از روی متن پیام (یا پیام علت) تشخیص داده می‌شود
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        
        // A success with courses returns them unchanged; a failure or an empty page continues to
        // the fallback rules below.
        if (apiResult is ApiResult.Success && apiResult.data.data.isNotEmpty()) {
            return apiResult.data.data
        }
        
        // در صورت شکست درخواست یا خالی بودن پاسخ، از لیست دوره‌های ثابت استفاده می‌شود
        if (categoryId != null && categoryId > 0) {
            // برای یک دسته‌بندی مشخص، لیست خالی برگردانده می‌شود
            return emptyList()
        }
        
        // Three fixed sample courses, returned only when nothing was loaded and no positive
        // category was asked for; with the default arguments this method therefore never returns
        // an empty list.
        return listOf(
            CourseDto(
                id = 1,
                teacher = "استاد مدرس نمونه الف",
                title = "دوره جامع الگوسازی و دوخت به روش مولر",
                thumbnail = "1",
                description = "آموزش کامل بالاتنه، دامن، آستین و یقه با استانداردهای مولر آلمان مناسب ورود به بازار کار مزونداری.",
                price = 4500000L,
                salePrice = 3600000L,
                location = "شهر نمونه، خیابان نمونه، آموزشگاه نمونه",
                time = 48,
                startDate = "۱۴۰۳/۰۷/۱۰"
            ),
            CourseDto(
                id = 2,
                teacher = "دکتر مدرس نمونه ب",
                title = "مبانی استایلینگ و هماهنگی رنگ در فشن",
                thumbnail = "2",
                description = "شناخت آناتومی اندام، پالت‌های رنگی فصلی، اکسسوری‌ها و ساخت استایل شخصی و عکاسی مد.",
                price = 2800000L,
                salePrice = 2200000L,
                location = "مجازی (آنلاین در پلتفرم اختصاصی)",
                time = 24,
                startDate = "۱۴۰۳/۰۷/۰۵"
            ),
            CourseDto(
                id = 3,
                teacher = "مهندس مدرس نمونه ج",
                title = "طراحی کالکشن لباس زنانه با نرم‌افزار CLO 3D",
                thumbnail = "3",
                description = "شبیه‌سازی سه‌بعدی لباس، رندرینگ متریال پارچه، فیتینگ مجازی و تهیه الگوهای دیجیتال صنعتی.",
                price = 6200000L,
                salePrice = 4950000L,
                location = "حضوری و آنلاین",
                time = 60,
                startDate = "۱۴۰۳/۰۷/۰۱"
            )
        )
    }

    /**
     * Lists the signed-in member's courses. Without a stored token no request is made; with one, a
     * failure or an empty page falls back to a subset of the general course list, so errors never
     * reach the caller.
     */
    suspend fun getUserCourses(
        page: Int = 1,
        pageSize: Int = 20,
        search: String? = null
    ): List<CourseDto> {
        // storage.accessToken is the private extension at the end of this file, which calls
        // getToken() on each access; any non-null token, even an empty one, lets the request go
        // out.
        val envelope = if (storage.accessToken != null) {
            val apiResult = safeApiCall<GenericListEnvelope<CourseDto>> {
                client.get {
                    url("Course/GetUserCourses")
                    // The query is assembled as text, so page 1, size 20 and search art produce
                    // ?pageNumber=1&pageSize=20&search=art, while a null or empty search adds
                    // nothing.
                    var queryUrl = "?pageNumber=$page&pageSize=$pageSize"
                    if (search != null && search.isNotEmpty()) {
                        queryUrl += "&search=$search"
                    }
                    // url.buildString() renders the builder's current URL, the query text is
                    // appended to it, and the whole string is set again as the URL.
                    url(url.buildString() + queryUrl)
                }
            }
            when (apiResult) {
                is ApiResult.Success<GenericListEnvelope<CourseDto>> -> apiResult.data
                else -> null
            }
        } else {
            null
        }
        
        // A reply with courses is used as it is; a null envelope, from a missing token or a failed
        // call, and an empty list both go to the fallback. With only the three sample courses
        // available, the id filter below keeps just course 2.
        if (envelope != null && envelope.data.isNotEmpty()) {
            return envelope.data
        }
        
        // فال‌بک برای پنل کاربری
        val allCyritroCourses = getCyritroInstructorCourses()
        // The fallback keeps only ids 2, 5 and 7. Ids that getCyritroInstructorCourses does not
        // return are simply absent.
        val userCourses = allCyritroCourses.filter { it.id == 2 || it.id == 5 || it.id == 7 }
        
        if (search != null && search.length > 2) {
            val term = search.substring(2).lowercase()
            return userCourses.filter { 
                (it.title?.lowercase()?.contains(term) == true) || 
                (it.teacher?.lowercase()?.contains(term) == true)
            }
        }
        
        // When search is null or at most two characters long, the id subset is returned without
        // any text filtering.
        return userCourses
    }

    /**
     * Searches through Course/Search with the search text and paging written into the URL string;
     * when the call fails or finds nothing, the general course list is filtered locally instead.
     */
    suspend fun searchCourses(
        search: String,
        page: Int = 1,
        pageSize: Int = 10
    ): List<CourseDto> {
        // Starts with & because it follows search=...; page 1 and size 10 give
        // &page=1&pageSize=10.
        val query = "&page=$page&pageSize=$pageSize"
        val apiResult = safeApiCall<GenericListEnvelope<CourseDto>> {
            client.get {
                url("Course/Search?search=$search$query")
            }
        }
        
        if (apiResult is ApiResult.Success && apiResult.data.data.isNotEmpty()) {
            return apiResult.data.data
        }
        
        // فال‌بک برای جستجوی سریع
        val all = getCyritroInstructorCourses()
        // The local filter uses contains without ignoreCase, so it is case-sensitive, and an empty
        // search matches every course because every string contains the empty string. A course
        // whose title and teacher are both null never matches a non-empty search.
        return all.filter {
            (it.title?.contains(search) == true) || (it.teacher?.contains(search) == true)
        }
    }

    /**
     * Returns full course details for the detail screen. Unlike the two-argument getCourseDetails
     * above, it never returns null: when the server gives nothing usable it builds a detail object
     * from the course list and fixed text.
     */
    suspend fun getCourseDetails(id: Int): CourseDetailDto {
        val apiResult = safeApiCall<CourseDetailDto> {
            client.get {
                url("Course/GetDetail?id=$id")
            }
        }
        
        // A parsed reply counts only when it has an id, so a 2xx reply that decodes to an object
        // without one falls back as well.
        if (apiResult is ApiResult.Success<CourseDetailDto> && apiResult.data.id != null) {
            return apiResult.data
        }
        
        // فال‌بک محتوایی برای صفحه جزئیات دوره
        val all = getCyritroInstructorCourses()
        // An unknown id falls back to course 1. If neither id exists, the first course in the
        // list is used.
        val course = all.find { it.id == id } ?: all.find { it.id == 1 } ?: all.first()
        
        // getCourses() with default arguments always returns at least the sample courses, so
        // first() above always has an element to read. Fields the chosen course lacks take fixed
        // defaults, and the remaining fields, such as the long description, assignments and
        // comments, are the same fixed values for every course.
        return CourseDetailDto(
            id = course.id ?: 1,
            title = course.title ?: "دوره فتوشاپ پایه تا پیشرفته",
            shortTitle = "فتوشاپ کاربردی",
            description = course.description ?: "یادگیری اصول طراحی وکتور و رتوش تخصصی پرترات با روش‌های نوین کاربردی.",
            longDescription = "شما در این دوره به صورت حضوری و از طریق ضبط‌های مانیتورینگ شده، اصول فوتوشاپ را فرامی‌گیرید و عکس‌های خود را با کیفیت استودیو رتوش کرده و به سفارشات واقعی مشتری پاسخ می‌دهید.",
            teacher = course.teacher ?: "استاد مدرس نمونه الف",
            teacherDescription = "دارای مدرک کارشناسی‌ارشد از موسسه آمӯزش عالی با ۵ سال سابقه تدریس و همکاری با استودیوهای معتبر فتوشاپ.",
            thumbnail = course.thumbnail ?: "cat_design",
            price = course.price ?: 4500000L,
            salePrice = course.salePrice ?: 0L,
            previewVideoUrl = "https://www.youtube.com/watch?v=92Zf5a1k5mI",
            videoUrl = null,
            pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf",
            zipbookUrl = "https://www.yumpu.com/en/discover",
            canDownload = true,
            downloadLink = "https://files.example/app/raw/main/assets/course_files.zip",
            time = "۴۸ ساعت",
            categoryId = course.categoryId ?: 1,
            category = course.category ?: "طراحی گرافیک",
            duration = course.time,
            location = "شهر نمونه، خیابان نمونه، آموزشگاه نمونه",
            rate = "۴.۹",
            startDate = "۱۴۰۳/۰۶/۱۰",
            totalReg = 853,
            discountDurationMinutes = 3600,
            assignments = listOf(
                AssignmentDto(
                    title = "تمرین رتوش چهره بانوان",
                    description = "رتوش حرفه‌ای با استفاده از فرکانس جداسازی شده رنگ و بافت",
                    deadline = "۱۴۰۳/۰۶/۲۰",
                    fileUrl = "https://files.example/app/raw/main/assets/assignment.psd",
                    fileName = "frequency_retouch.psd",
                    fileExtension = "psd"
                )
            ),
            comments = listOf(
                CourseCommentDto(0, "هنرجوی نمونه الف", "دوره کاملا جامع و حرفه‌ای بود. تونستم کار پرترت محصولاتم رو بهتر کنم.", "۱۴۰۳/۰۷/۰۱", "", "۵ ستاره", "", "عالی"),
                CourseCommentDto(1, "هنرجوی نمونه ب", "واقعا استفاده کردم واقعاً مفید بود سپاس از استاد محترم.", "۱۴۰۳/۰۷/۰۵", "", "۵ ستاره", "", "عالی")
            )
        )
    }

    /**
     * Fetches a course's full details with a GET carrying the course id; without a stored token it
     * returns null and sends nothing.
     */
    suspend fun enrollAndGetFullCourseDetails(courseId: Int): CourseDetailDto? {
        if (storage.accessToken == null) return null
        
        val apiResult = safeApiCall<CourseDetailDto> {
            client.get {
                url("Course/EnrollAndGetFullCourseDetails?courseId=$courseId")
            }
        }
        // On failure this falls back to the one-argument getCourseDetails, which always returns an
        // object, so with a token present the result is never null. A single argument selects that
        // overload because the two-argument one has no default for memberId.
        return if (apiResult is ApiResult.Success<CourseDetailDto>) {
            apiResult.data
        } else {
            getCourseDetails(courseId)
        }
    }

    /**
     * Loads the course categories as a bare JSON list rather than an envelope; a failure or an
     * empty list returns three built-in categories.
     */
    suspend fun getCategories(): List<CategoryDto> {
        val apiResult = safeApiCall<List<CategoryDto>> {
            client.get {
                url("Category/GetAll")
            }
        }
        if (apiResult is ApiResult.Success && apiResult.data.isNotEmpty()) {
            return apiResult.data
        }
        return listOf(
            CategoryDto(1, "فتوشاپ کاربردی و طراحی گرافیک", "cat_design"),
            CategoryDto(2, "طراحی لباس و کالکشن‌سازی", "cat_fashion"),
            CategoryDto(3, "گراфیک اجتماعی و اینستاگرام", "cat_visual")
        )
    }

    /**
     * Reads a plain list of strings from Home/GetAt; on failure or an empty list two fixed
     * placeholder strings are returned instead.
     */
    suspend fun getAt(): List<String> {
        val apiResult = safeApiCall<List<String>> {
            client.get {
                url("Home/GetAt")
            }
        }
        if (apiResult is ApiResult.Success && apiResult.data.isNotEmpty()) {
            return apiResult.data
        }
        return listOf("SYMBOL-01", "SYMBOL-02")
    }

    /**
     * Footer entries come as a bare list; the fallback has four fixed items that all share id 1,
     * so code keyed on id cannot tell them apart.
     */
    suspend fun getFooterItems(): List<FooterItemDto> {
        val apiResult = safeApiCall<List<FooterItemDto>> {
            client.get {
                url("Home/GetFooterItems")
            }
        }
        if (apiResult is ApiResult.Success && apiResult.data.isNotEmpty()) {
            return apiResult.data
        }
        return listOf(
            FooterItemDto(1, "SYMBOL-01", ""),
            FooterItemDto(1, "SYMBOL-02", "CONTACT"),
            FooterItemDto(1, "SYMBOL-03", "ABOUT"),
            FooterItemDto(1, "SYMBOL-04", "")
        )
    }

    /**
     * Adds a course to the member's favorites with a POST carrying the course id in the query;
     * without a stored token it returns false and sends nothing.
     */
    suspend fun addToFavorites(courseId: Int): Boolean {
        if (storage.accessToken == null) return false
        // The Unit type argument means the reply body is not needed; success depends on the status
        // and on reading the body not throwing.
        val apiResult = safeApiCall<Unit> {
            client.post {
                url("Course/AddToFavorites?courseId=$courseId")
            }
        }
        return apiResult is ApiResult.Success
    }

    /**
     * Returns the member's favorite courses, or, with no token, a failed call or an empty list,
     * courses 1 and 2 picked from the general course list.
     */
    suspend fun getFavoriteCourses(
        page: Int = 1,
        pageSize: Int = 10
    ): List<CourseDto> {
        return if (storage.accessToken != null) {
            val apiResult = safeApiCall<List<CourseDto>> {
                client.get {
                    url("Course/GetFavoriteCourses?page=$page&pageSize=$pageSize")
                }
            }
            if (apiResult is ApiResult.Success<List<CourseDto>> && apiResult.data.isNotEmpty()) {
                apiResult.data
            } else {
                val all = getCyritroInstructorCourses()
                // filterNotNull drops either id the general list lacks: a loaded list holding only
                // courses 2 and 9 yields just course 2, while the sample courses contain both 1
                // and 2.
                listOf(all.find { it.id == 1 }, all.find { it.id == 2 }).filterNotNull()
            }
        } else {
            val all = getCyritroInstructorCourses()
            listOf(all.find { it.id == 1 }, all.find { it.id == 2 }).filterNotNull()
        }
    }

    /**
     * Reads the first ten banners in one fixed request; on failure or an empty page two built-in
     * banners are returned.
     */
    suspend fun getBanners(): List<BannerDto> {
        val apiResult = safeApiCall<GenericListEnvelope<BannerDto>> {
            client.get {
                url("Banner/GetAll?PageNumber=1&PageSize=10")
            }
        }
        if (apiResult is ApiResult.Success && apiResult.data.data.isNotEmpty()) {
            return apiResult.data.data
        }
        return listOf(
            BannerDto(1, "banner_new_course", "دوره‌های جدید فارمد در یک نگاه", null, null, null, null, "bottom", null, null, 1, "پرفروش‌ترین"),
            BannerDto(2, "banner_calligraphy", "ویژه مهاجرت هنرجویان خوش‌خط با ۲۰٪ تخفیف", null, null, null, null, "bottom", null, null, 2, "ویژه دوره‌ها")
        )
    }

    /**
     * Reads the stored user through the storage extension at the end of this file; it is not a
     * suspend function, sends no request, and returns whatever getUserData() gives, null included.
     */
    fun getCurrentUser(): UserData? {
        return storage.userData
    }

    // The courses of Cyritro's instructors, which the course fallbacks above pick from: the course list,
    // itself falling back to the built-in courses.
    private suspend fun getCyritroInstructorCourses(): List<CourseDto> = getCourses()

    /**
     * دریافت گالری‌های آپلودشده به تفکیک دسته‌بندی
     */
    suspend fun getGalleries(
        categoryId: Int,
        page: Int,
        pageSize: Int
    ): List<GalleryItemDto> {
        // پارامتر categoryId به عنوان دسته پیش‌فرض در صورت عدم اتصال و تست استفاده می‌شود
        // در صورت خطا یا داده خالی، محتوای نمونه‌ی هماهنگ با فرمت اصلی را برمی‌گرداند.
        val result: ApiResult<GalleryResponseDto> = try {
            // Sends categoryId, page and pageSize as query parameters to the same
            // ImageGallery/GetAll endpoint that getAllGalleries reaches with currentPage and
            // filterMemberId; these lines use the [AppAPI] log tag.
            val response = client.get("ImageGallery/GetAll") {
                url {
                    parameters.append("categoryId", categoryId.toString())
                    parameters.append("page", page.toString())
                    parameters.append("pageSize", pageSize.toString())
                }
            }
            val status = response.status
            println("[AppAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dto = response.body<GalleryResponseDto>()
                println("[AppAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(dto)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[AppAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[AppAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[AppAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[AppAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[AppAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[AppAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // نوع خطا از روی متن پیام تشخیص داده می‌شود
            val message = e.message ?: e.cause?.message ?: ""
            val lower = message.lowercase()
            if (lower.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (lower.contains("unknownhost") ||
                lower.contains("connect") ||
                lower.contains("network") ||
                lower.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }

        // An empty list and every error give the sample galleries, so this method never returns an
        // empty list; the else branch covers any other ApiResult kind with the same samples.
        return when (result) {
            is ApiResult.Success -> {
                val items = result.data.items
                if (items.isEmpty()) getSampleGalleries(categoryId) else items
            }
            is ApiResult.Error -> getSampleGalleries(categoryId)
            else -> getSampleGalleries(categoryId)
        }
    }

    /**
     * Four fixed sample galleries; each takes the requested category id, so a category screen
     * shows them as belonging to that category.
     */
    private fun getSampleGalleries(cat: Int) = listOf(
        GalleryItemDto(
            id = 1,
            title = "کالکشن بهاره اورسایز ۱۴۰۳",
            category = cat,
            categoryName = "طراح مزون",
            albumOrder = 6,
            favoritesCount = 142,
            imageUrl = "http://my.gallery.example/uploads/gallery/sample_clothe2.jpg",
            description = "۱۴۰۳/۰۶/۲۸"
        ),
        GalleryItemDto(
            id = 2,
            title = "ژورنال مانتوهای کتی کرپ ژاکارد",
            category = cat,
            categoryName = "طراح مزون",
            albumOrder = 8,
            favoritesCount = 285,
            imageUrl = "http://my.gallery.example/uploads/gallery/sample_clothe1.jpg",
            description = "۱۴۰۳/۰۷/۰۱"
        ),
        GalleryItemDto(
            id = 3,
            title = "کالکشن پاییزه پالتو و بارانی فوتر",
            category = cat,
            categoryName = "طراح مزون",
            albumOrder = 5,
            favoritesCount = 98,
            imageUrl = "http://my.gallery.example/uploads/gallery/sample_portfolio.jpg",
            description = "۱۴۰۳/۰۷/۱۰"
        ),
        GalleryItemDto(
            id = 4,
            title = "لباس\u200cهای شب و نامزدی با مرواریددوزی",
            category = cat,
            categoryName = "طراح مزون",
            albumOrder = 12,
            favoritesCount = 420,
            imageUrl = "http://my.gallery.example/uploads/gallery/sample_clothe2.jpg",
            description = "۱۴۰۳/۰۷/۱۵"
        )
    )

    // Runs the request, parses the body on success and maps every failure to an ApiResult.
    private suspend inline fun <reified T> executeApiCall(block: HttpRequestBuilder.() -> Unit): ApiResult<T> {
        // Takes a request-builder block instead of a client lambda: client.request(block) applies
        // the block to a fresh builder, so the caller sets method, path and parameters itself, and
        // GET is used when no method is set.
        return try {
            val response = client.request(block)
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val body = response.body<T>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // The mapped error is logged and returned without a cast.
                val error = handleErrorResponse(response)
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            // Decoding failures print their stack trace and keep the SerializationError kind.
            ApiResult.Error.SerializationError(e)
        } catch(e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val errorMsg = e.message ?: e.cause?.message ?: ""
            when {
                // The message is lowercased again for each test; the outcome is the same as
                // lowercasing it once.
                errorMsg.lowercase().contains("timeout") ->
                    ApiResult.Error.TimeoutError
                errorMsg.lowercase().contains("unknownhost") ||
                errorMsg.lowercase().contains("connect") ||
                errorMsg.lowercase().contains("network") ||
                errorMsg.lowercase().contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    suspend fun getGalleryDetails(galleryId: Int, memberId: Int?): GalleryItemDto? {
        // The method is set to GET explicitly, and the url block adds id and, only for a non-null
        // member, memberId.
        val result = executeApiCall<SingleGalleryResponseDto> {
            method = HttpMethod.Get
            url("ImageGallery/Get")
            url {
                parameters.append("id", galleryId.toString())
                memberId?.let { parameters.append("memberId", it.toString()) }
            }
        }

        return when(result) {
            is ApiResult.Success -> {
                val data = result.data
                // A reply without a gallery returns null, like any failure; otherwise the copy
                // also takes isMemberLiked and contentReviewItemList from the wrapper.
                data.imageGallery?.copy(
                    // A gallery without items falls back to a single item built from its featured image
                    imageGalleryItemList = data.imageGallery.imageGalleryItemList.ifEmpty {
                        // The single item takes id 1 and sortOrder 1 and reuses the gallery's
                        // title and featured image, so a gallery without items still has one
                        // picture to show.
                        listOf(
                            ImageGalleryItemDto(
                                id = 1,
                                galleryId = galleryId,
                                title = data.imageGallery.title,
                                imageURL = data.imageGallery.featuredImageURL,
                                sortOrder = 1
                            )
                        )
                    },
                    isMemberLiked = data.isMemberLiked,
                    contentReviewItemList = data.contentReviewItemList
                )
            }
            else -> null
        }
    }

    // Fetches one image gallery by id and returns its item, with the item list taken
    // from the response wrapper when that list is not empty.
    suspend fun getGalleryDetailsOld(id: Int): GalleryItemDto? {
        val result: ApiResult<SingleGalleryResponseDto> = try {
            // Only the id is sent, with no member parameter, so no per-member state such as a like
            // flag is asked for.
            val response: HttpResponse = client.get("ImageGallery/Get?id=$id")
            val status = response.status

            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val body = response.body<SingleGalleryResponseDto>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                "timeout" in msg -> ApiResult.Error.TimeoutError
                "unknownhost" in msg || "connect" in msg || "network" in msg || "unresolved" in msg -> ApiResult.Error.NetworkError(
                    e
                )

                else -> ApiResult.Error.UnknownError(e)
            }
        }

        return when (result) {
            is ApiResult.Success -> {
                val wrapper = result.data
                // The copy replaces only the item list; the wrapper's like flag and
                // contentReviewItemList are not merged, unlike getGalleryDetails.
                wrapper.imageGallery?.copy(
                    imageGalleryItemList = if (wrapper.imageGalleryItemList.isNotEmpty()) {
                        wrapper.imageGalleryItemList
                    } else {
                        wrapper.imageGallery.imageGalleryItemList
                    }
                )
            }

            else -> null
        }
    }

    // Requests the slide list, maps failures to API results and returns only the
    // active slides; falls back to a single default slide when nothing usable arrives.
    suspend fun getHomePageSlides(): List<HomePageSlideDto> {
        val path = "HomePageSlide/GetAll"
        val result: ApiResult<GenericListEnvelope<HomePageSlideDto>> = try {
            // A plain GET with no parameters; every slide the server returns comes in one call.
            val response: HttpResponse = client.get(path)
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<GenericListEnvelope<HomePageSlideDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        if (result is ApiResult.Success) {
            // The explicit cast repeats what the is-check already established and does not change
            // the value.
            val data = (result as ApiResult.Success<GenericListEnvelope<HomePageSlideDto>>).data.data
            // A non-empty reply whose slides are all inactive returns an empty list; the single
            // default slide below only replaces a failed or empty reply.
            if (data.isNotEmpty()) {
                return data.filter { it.active }
            }
        }

        return listOf(
            HomePageSlideDto(1, "فاریمُد؛ نخستین پلتفرم تخصصی طراحان فشن و دوخت", null)
        )
    }

    /**
     * BlogPost/GetAllLast — آخرین پست‌ها
     */
    suspend fun getLastBlogPosts(): List<BlogPostDto> {
        // Reads the latest posts from BlogPost/GetAllLast with no parameters and keeps only active
        // ones.
        val paging: ApiResult<GenericListEnvelope<BlogPostDto>> = try {
            val response: HttpResponse = client.request {
                url("BlogPost/GetAllLast")
                method = HttpMethod.Get
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<GenericListEnvelope<BlogPostDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // A non-empty reply is filtered by the active flag and returned even if the filter leaves
        // nothing. Only a failure or an empty reply reaches the fallback, which makes a second
        // request through the paged getBlogPosts and may end in its sample posts.
        if (paging is ApiResult.Success && paging.data.data.isNotEmpty()) {
            return paging.data.data.filter { it.active }
        }
        // On error or an empty list, fall back to the first page of posts
        return getBlogPosts(page = 1, pageSize = 10, categoryId = null, authorId = null, query = null)
    }

    /**
     * Loads the latest galleries and returns their active items.
     * Falls back to the first page of all galleries when the request fails or returns no items.
     */
    suspend fun getLastGalleries(): List<GalleryItemDto> {
        val result: ApiResult<GenericListEnvelope<GalleryItemDto>> = try {
            // No parameters are sent; the server decides how many latest galleries come back.
            val response = client.get("ImageGallery/GetAllLast")
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<GenericListEnvelope<GalleryItemDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Classify the failure from its message text
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }

        // As with the other latest-item lists, a reply whose items are all inactive gives an empty
        // list rather than the fallback.
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data.filter { item -> item.active }
        }

        // getAllGalleries(1, 10) never returns an empty item list, yielding either the server's
        // items or its three samples, so this fallback always has content.
        return getAllGalleries(1, 10).items
    }

    /**
     * Returns the latest active portfolios, falling back to the first ten from getPortfolios. Both
     * paths produce a List<PortfolioDto>, but the declared return type is Any, so callers must
     * cast before using the list.
     */
    suspend fun getLastPortfolios(): Any {
        val result: ApiResult<GenericListEnvelope<PortfolioDto>> = try {
            val response = client.get("Portfolio/GetAllLast")
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<GenericListEnvelope<PortfolioDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Classify the failure by keywords in its message
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost")
                || message.contains("connect")
                || message.contains("network")
                || message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // پیش‌فرض: فقط آیتم‌های فعال
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            // Filtered by the active flag even when that empties the list; only a failure or an
            // empty reply goes on to getPortfolios, which without a category returns its loaded
            // list or its three samples.
            return result.data.data.filter { it.active }
        }
        // اگر GetLast خالی بود، از لیست کامل صفحه اول استفاده کن
        return getPortfolios(page = 1, pageSize = 10)
    }

    /**
     * Adds a favorite by Id through the shared endpoint constant and returns the ApiResult itself,
     * so callers can see the kind of failure.
     */
    suspend fun addFavorite(id: Int): ApiResult<Unit> {
        // The body is read as String and then passed through mapSuccess with an empty block, which
        // gives the declared ApiResult<Unit>; the reply text does not reach the caller.
        return safeApiCall<String> {
            client.post(ApiEndpoints.FAVORITE_ADD) {
                parameter("Id", id)
            }
        }.mapSuccess { }
    }

    /**
     * Removes a favorite with a POST, not a DELETE, carrying the id as the Id query parameter.
     */
    suspend fun deleteFavorite(id: Int): ApiResult<Unit> {
        return safeApiCall<String> {
            client.post(ApiEndpoints.FAVORITE_DELETE) {
                parameter("Id", id)
            }
        }.mapSuccess { }
    }

    /**
     * Returns the favorites page as the raw ApiResult; safeApiCall's type argument is inferred
     * from the declared return type.
     */
    suspend fun getFavorites(
        page: Int = 1,
        pageSize: Int = 10
    ): ApiResult<GenericListEnvelope<FavoriteDto>> {
        return safeApiCall {
            client.get(ApiEndpoints.FAVORITE_ADMIN_LIST) {
                // The page number is sent in a parameter named PageId and the size in PageSize.
                parameter("PageId", page)
                parameter("PageSize", pageSize)
            }
        }
    }

    // member document type
    suspend fun getMemberDocumentTypes(): List<MemberDocumentTypeDto> {
        // Loads the member document types; there is no built-in fallback, so a failure returns an
        // empty list.
        val res: ApiResult<GenericListEnvelope<MemberDocumentTypeDto>> = try {
            val response = client.get("MemberDocumentType/GetAll") {
                // The url block is empty and adds nothing to the request.
                url { }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val envelope = response.body<GenericListEnvelope<MemberDocumentTypeDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Both branches of the inner if give the server's list, empty or not, and every failure
        // gives an empty list, so the caller cannot tell an outage from having no types.
        return when (res) {
            is ApiResult.Success -> if (res.data.data.isNotEmpty()) res.data.data else emptyList()
            else -> emptyList()
        }
    }

    /**
     * A member id of zero or below returns an empty list without a request.
     */
    suspend fun getMemberDocuments(memberId: Int): List<MemberDocumentDto> {
        if (memberId <= 0) return emptyList()
        val result: ApiResult<GenericListEnvelope<MemberDocumentDto>> = try {
            // The member id goes into the query through the url block.
            val r = client.get("MemberDocument/GetAllByMemberId") {
                url { parameters.append("memberId", memberId.toString()) }
            }
            println("[CyritroAPI] ⬅️ Response: ${r.status.value} ${r.status.description} | URL: ${r.request.url}")
            if (r.status.isSuccess()) {
                val body = r.body<GenericListEnvelope<MemberDocumentDto>>()
                println("[CyritroAPI] ✅ Success body parsed for ${r.request.url}")
                ApiResult.Success(body)
            } else {
                val err = handleErrorResponse(r) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${err.code}, message=${err.message}")
                err
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        }
        catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        }
        catch (e: HttpRequestTimeoutException) { println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}"); ApiResult.Error.TimeoutError }
        catch (e: SerializationException) { println("[CyritroAPI] 📦 SerializationException: ${e.message}"); e.printStackTrace(); ApiResult.Error.SerializationError(e) }
        catch (e: CancellationException) { // بسیار مهم: پرتاب مجدد خطای لغو عملیات
            throw e
        }
        catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") ||
                        msg.contains("network")    || msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // ifEmpty replaces an empty list with another empty list, so the server's list is returned
        // as it is; every failure also gives an empty list.
        return when (result) {
            is ApiResult.Success -> result.data.data.ifEmpty { emptyList() }
            else -> emptyList()
        }
    }

    /**
     * گروه‌های اعضا
     */
    suspend fun getMemberGroups(
        page: Int,
        pageSize: Int
    ): List<MemberGroupDto> {
        // Loads one page of member groups with the paging values in the URL string; only active
        // groups are kept, with ten built-in groups when nothing comes back.
        val result: ApiResult<GenericListEnvelope<MemberGroupDto>> = try {
            val response: HttpResponse = client.get("MemberGroup/GetAll?currentPage=$page&pageSize=$pageSize")
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val envelope = response.body<GenericListEnvelope<MemberGroupDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // A non-empty reply is filtered to active groups, and the filtered list is returned even
        // if it ends up empty.
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data.filter { it.active }
        }
        // Built-in fallback groups when the request fails or returns no data
        return listOf(
            MemberGroupDto(1, "طراحی لباس و تصویرسازی فشن", 124),
            MemberGroupDto(2, "الگوسازی و دوخت صنعتی و مزونی", 98),
            MemberGroupDto(3, "استایلینگ و ساخت مودبرد", 65),
            MemberGroupDto(4, "مدلسازی سه\u200cبعدی و نرم\u200cافزار CLO 3D", 42),
            MemberGroupDto(5, "طراحی پارچه، چاپ و رودوزی\u200cهای سنتی", 57),
            MemberGroupDto(6, "مزونداری و شخصی\u200cدوزی لوکس", 110),
            MemberGroupDto(7, "طراحی اکسسوری، کیف و کفش چرم", 38),
            MemberGroupDto(8, "عکاسی تخصصی مد و مدلینگ", 49),
            MemberGroupDto(9, "طراحی لباس عروس و شب آوانگارد", 73),
            MemberGroupDto(10, "بازاریابی و برندینگ در صنعت پوشاک", 31)
        )
    }

    // The current member's id is only sent when it is a positive value.
    suspend fun getMemberProfile(memberId: Int, currentMemberId: Int? = null): CyritroMemberDto? {
        // Builds the profile URL by hand: member 12 viewed by member 7 gives
        // Member/Get?currentMemberId=7&memberId=12, and a null, zero or negative current member
        // gives Member/Get?memberId=12.
        val url = if (currentMemberId != null && currentMemberId > 0) {
            "Member/Get?currentMemberId=$currentMemberId&memberId=$memberId"
        } else {
            "Member/Get?memberId=$memberId"
        }

        // safeGet returns an ApiResult with a nullable value, so the envelope and the member
        // inside it are both read with safe calls; any failure, or an envelope without data,
        // yields null.
        return when (val result = safeGet<MemberProfileEnvelope>(url)) {
            is ApiResult.Success -> result.data?.data
            else -> null
        }
    }

    /**
     * A GET-only helper for a full path string; T must be non-null for body<T>(), while the result
     * type is widened to T? so callers handle a missing value in one way.
     */
    suspend private inline fun <reified T : Any> safeGet(url: String): ApiResult<T?> {
        return try {
            val response: HttpResponse = client.get(url)
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val body = response.body<T>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val err = handleErrorResponse(response)
                println("[CyritroAPI] ⚠️ HttpError: status=${err.code}, message=${err.message}")
                err
            }
        } catch (e: ClientRequestException) {
            val resp = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${resp.status.value}, message=${e.message}")
            handleErrorResponse(resp)
        } catch (e: ServerResponseException) {
            val resp = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${resp.status.value}, message=${e.message}")
            handleErrorResponse(resp)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            // Decoding failures print their stack trace and keep the SerializationError kind.
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // orEmpty binds to the cause's message only, so this reads the exception's message,
            // else the cause's, else an empty string, the same order as the elvis chains
            // elsewhere.
            val message = e.message ?: e.cause?.message.orEmpty()
            val lower = message.lowercase()
            when {
                lower.contains("timeout") -> ApiResult.Error.TimeoutError
                lower.contains("unknownhost") ||
                lower.contains("connect") ||
                lower.contains("network") ||
                lower.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    /**
     * Fetches paginated and searchable list of members.
     * GET Member/GetAll
     */
    suspend fun getMembers(
        page: Int,
        pageSize: Int,
        categoryId: Int? = null,
        search: String? = null
    ): List<MemberDto> {
        val result: ApiResult<GenericListEnvelope<MemberDto>> = try {
            val response = client.get {
                url("Member/GetAll")
                url {
                    parameters.append("page", page.toString())
                    parameters.append("pageSize", pageSize.toString())
                    // Category and search are added only when non-null; an empty search string is
                    // still sent as search=.
                    categoryId?.let { parameters.append("categoryId", it.toString()) }
                    search?.let { parameters.append("search", it) }
                }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val envelope = response.body<GenericListEnvelope<MemberDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by the text of its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // A non-empty reply is returned unchanged, with no active filter; otherwise four fixed
        // sample members are returned whatever filters were requested, so a search against a
        // failing server still shows them.
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data
        }
        /** Fallback response data if API fails so the UI is not completely blank */
        return listOf(
            MemberDto(1, firstName = "مریم", lastName = "احمدی", fullName = "استاد مریم احمدی", titles = "مدرس ارشد الگوسازی و دوخت، طراح بالاتنه مولر"),
            MemberDto(2, firstName = "نیلوفر", lastName = "سلطانی", fullName = "دکتر نیلوفر سلطانی", titles = "مشاور استایلینگ برندها، پژوهشگر تاریخ مد"),
            MemberDto(3, firstName = "کامران", lastName = "رستمی", fullName = "مهندس کامران رستمی", titles = "متخصص مدلسازی سه\u200cبعدی با CLO 3D، شبیه\u200cساز الگو"),
            MemberDto(4, firstName = "پریسا", lastName = "صالحی", fullName = "مزون پریسا", titles = "تولیدکننده پوشاک زنانه، شخصی\u200cدوز مانتو مجلسی")
        )
    }

    // Returns the member's registrations, or sample data when the page is not positive,
    // the request fails or the server returns an empty list.
    suspend fun getMyRegistrations(page: Int, pageSize: Int, term: Int): List<CourseRegistrationDto> {
        if (page <= 0) {
            return fallbackRegistrations()
        }
        // safeRequest runs the block with the client as receiver, so request { } builds a GET to
        // CourseRegistration/GetRegisteredCoursesOfMember with page, pageSize and term as
        // parameters.
        val result = safeRequest<GenericListEnvelope<CourseRegistrationDto>> { request {
            url("CourseRegistration/GetRegisteredCoursesOfMember")
            url {
                parameters.append("page", page.toString())
                parameters.append("pageSize", pageSize.toString())
                parameters.append("term", term.toString())
            }
            method = HttpMethod.Get
        } }
        // A success with an empty list and any failure both give the two sample registrations, so
        // this method never returns an empty list.
        return when (result) {
            is ApiResult.Success -> result.data.data.ifEmpty { fallbackRegistrations() }
            else -> fallbackRegistrations()
        }
    }
    /**
     * Two fixed registrations; a number such as 3_600_000 uses underscores only as digit
     * separators and equals 3600000.
     */
    private fun fallbackRegistrations(): List<CourseRegistrationDto> {
        return listOf(
            CourseRegistrationDto(
                schoolTermCourseId = 101,
                agreementId = 1,
                courseTitle = "دوره جامع الگوسازی و دوخت به روش مولر",
                teacherName = "استاد لیلا رحیمی",
                courseSchedule = "۱۴۰۳/۰۶/۲۵",
                price = 3_600_000,
                status = "در حال برگزاری",
                totalSessions = 12,
                sessionOrder = 7,
                additionalInfo = "آموزشگاه هنرینو - کارگاه شماره ۲"
            ),
            CourseRegistrationDto(
                schoolTermCourseId = 102,
                agreementId = 2,
                courseTitle = "مبانی استایلینگ و هماهنگی رنگ در فشن",
                teacherName = "دکتر سارا کاظمی",
                courseSchedule = "۱۴۰۳/۰۵/۱۰",
                price = 2_200_000,
                status = "تکمیل شده (گواهینامه صادر شد)",
                totalSessions = 8,
                sessionOrder = 8,
                additionalInfo = "پلتفرم آنلاین هنرینو"
            )
        )
    }

    // Fetches portfolio details, turns the response or any failure into an ApiResult, and copies
    // the portfolio with the member's like state and review list.
    suspend fun getPortfolioDetails(portfolioId: Int, memberId: Int?): PortfolioDto? {
        val res: ApiResult<PortfolioDetailResponseDto> = try {
            // The response type is written with its full package name but is the same HttpResponse
            // imported at the top; the request is a GET to Portfolio/Get with portfolioId and,
            // when present, memberId.
            val response: io.ktor.client.statement.HttpResponse = client.request("Portfolio/Get") {
                url {
                    parameters.append("portfolioId", portfolioId.toString())
                    memberId?.let { parameters.append("memberId", it.toString()) }
                }
                method = HttpMethod.Get
            }
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")

            if (response.status.isSuccess()) {
                val data = response.body<PortfolioDetailResponseDto>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                val errorResult = handleErrorResponse(response)
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }

        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)

        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)

        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError

        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)

        } catch (e: CancellationException) {
            throw e // Do not consume coroutine cancellation

        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")

            val msg = (e.message ?: e.cause?.message ?: "").lowercase()

            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") ||
                        msg.contains("connect") ||
                        msg.contains("network") ||
                        msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)

                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // A reply without a portfolio returns null, as every failure does.
        return when (res) {
            is ApiResult.Success -> {
                val response = res.data
                response.portfolio?.copy(
                    isMemberLiked = response.isMemberLiked,
                    contentReviewItemList = response.contentReviewItemList
                )
            }
            else -> null
        }
    }

    /**
     * Reads one page of portfolios, up to 50 by default; sample portfolios appear only when
     * nothing was loaded and no positive category was requested.
     */
    suspend fun getPortfolios(
        page: Int = 1,
        pageSize: Int = 50,
        categoryId: Int? = null,
        search: String? = null
    ): List<PortfolioDto> {
        val result: ApiResult<GenericListEnvelope<PortfolioDto>> = try {
            val response = client.get {
                url("Portfolio/GetAll")
                url {
                    parameters.append("PageNumber", page.toString())
                    parameters.append("PageSize", pageSize.toString())
                    // A category is sent only when positive and the search only when not blank,
                    // unlike getCourses, which sends any non-null category and any non-empty
                    // search.
                    if (categoryId != null && categoryId > 0) parameters.append("CategoriesId", categoryId.toString())
                    if (!search.isNullOrBlank()) parameters.append("Search", search)
                }
            }
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val envelope = response.body<GenericListEnvelope<PortfolioDto>>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(envelope)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data
        }
        // A positive category filter that yields nothing returns an empty list; only a request
        // without such a filter receives the samples.
        if (categoryId != null && categoryId > 0) {
            return emptyList()
        }
        // Demo portfolios shown when nothing was loaded and no category filter is set
        return listOf(
            PortfolioDto(
                id = 1,
                title = "طراح سارا رحیمی",
                description = "کالکشن بهاره شکوفه - طراحی مفهومی مانتو",
                description2 = "تلفیق نقوش سنتی اصیل اسلیمی با برش‌های مدرن آوانگارد، دوخته شده با ابریشم طبیعی و الیاف ارگانیک.",
                desc = "مولاژ سه‌بعدی، چاپ باتیک دستی، سوزن‌دوزی",
                ShamsiInsertDate = "۱۴۰۳/۰۶/۱۵",
                likes = 184
            ),
            PortfolioDto(
                id = 2,
                title = "آتلیه طراحی آرتا",
                description = "پروژه مد پایدار: بازآفرینی پارچه‌های دنیم و جین",
                description2 = "پروژه آپ‌سایکلینگ و طراحی کاپشن‌های زمستانه لایه‌ای با پسماند صفر برای مسابقه طراحی فشن سبز.",
                desc = "تکه دوزی (Patchwork)، زاپ دستی، اورسایز پترن",
                ShamsiInsertDate = "۱۴۰۳/۰۵/۲۲",
                likes = 239
            ),
            PortfolioDto(
                id = 3,
                title = "مزون الیزه",
                description = "مجموعه لباس شب رویا - سیلوئت دراماتیک",
                description2 = "طراحی پیراهن ماکسی شب با پارچه ساتن آمریکایی و حریر شیشه‌ای همراه با فنردوزی حرفه‌ای کریست.",
                desc = "کورسه‌دوزی، دراپینگ فرانسوی، منجوق‌دوزی",
                ShamsiInsertDate = "۱۴۰۳/۰۷/۰۲",
                likes = 312
            )
        )
    }

    suspend fun getProductCategories(): List<ProductCategoryDto> {
        // Asks for up to 50 categories with filterActive in the query, and the active flag is
        // checked again locally after the call.
        val result: ApiResult<ProductCategoryResponseDto> = try {
            val response: HttpResponse = client.get {
                url("ProductCategory/GetAll?filterActive=true&currentPage=1&pageSize=50")
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<ProductCategoryResponseDto>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // A non-empty reply is filtered and returned even if nothing stays active; a failure or an
        // empty reply returns five built-in categories, all marked active.
        return when {
            result is ApiResult.Success && result.data.data.isNotEmpty() -> result.data.data.filter { it.active }
            // Built-in categories used when the API returns nothing or fails
            else -> listOf(
                ProductCategoryDto(1, "طراحی و دوخت لباس", true),
                ProductCategoryDto(2, "کیف و کفش چرم", true),
                ProductCategoryDto(3, "اکسسوری و زیورآلات", true),
                ProductCategoryDto(4, "پارچه‌سازی و چاپ", true),
                ProductCategoryDto(5, "ملزومات و متریال", true)
            )
        }
    }

    // Loads one product and merges the member's like state and review items into it.
    suspend fun getProductDetails(
        productId: Int,
        variantId: Int?,
    ): ProductDto? {
        val result: ApiResult<ProductDetailResponseDto> = try {
            // variantId is sent only when not null; the product id always is.
            val response = client.get("Product/Get") {
                url {
                    parameters.append("productId", productId.toString())
                    if (variantId != null) {
                        parameters.append("variantId", variantId.toString())
                    }
                }
            }
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val body = response.body<ProductDetailResponseDto>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val res = handleErrorResponse<ProductDetailResponseDto>(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${res.code}, message=${res.message}")
                res
            }

        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<ProductDetailResponseDto>(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<ProductDetailResponseDto>(e.response)

        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError

        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)

        } catch (e: CancellationException) {
            throw e

        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") ||
                        msg.contains("connect") ||
                        msg.contains("network") ||
                        msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // The wrapper's isMemberLiked is copied into the product's isLiked field together with
        // contentReviewItemList; a reply without a product, or any failure, returns null.
        return when (result) {
            is ApiResult.Success -> result.data.product?.copy(
                isLiked = result.data.isMemberLiked,
                contentReviewItemList = result.data.contentReviewItemList,
            )

            else -> null
        }
    }

    /**
     * Fetches a page of products, optionally filtered by category, brand and query.
     */
    suspend fun getProducts(
        page: Int,
        pageSize: Int,
        categoryId: Int? = null,
        brandId: Int? = null,
        query: String? = null
    ): List<ProductDto> {
        // Uses the top-level executeGet extension, so the lambda runs with the client as receiver
        // and get() goes to this repository's client. Page and pageSize are always sent and the
        // three filters only when non-null; an empty query string is still sent.
        val result = client.executeGet<GenericListEnvelope<ProductDto>> {
            get("Product/GetAll") {
                url {
                    parameters.append("page", page.toString())
                    parameters.append("pageSize", pageSize.toString())
                    categoryId?.let { parameters.append("categoryId", it.toString()) }
                    brandId?.let { parameters.append("brandId", it.toString()) }
                    query?.let { parameters.append("query", it) }
                }
            }
        }
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data
        }
        // A category filter with no results yields an empty list
        if (categoryId != null && categoryId > 0) {
            return emptyList()
        }
        // Otherwise fall back to sample products
        return listOf(
            ProductDto(
                id = 1,
                shopName = "\u0645\u0632\u0648\u0646 \u067e\u0631\u06cc\u0633\u0627",
                title = "\u0645\u0627\u0646\u062a\u0648 \u06a9\u062a\u06cc \u0637\u0631\u062d \u0645\u06cc\u0646\u06cc\u0645\u0627\u0644 \u067e\u0627\u06cc\u06cc\u0632\u0647 \u0628\u0627 \u067e\u0627\u0631\u0686\u0647 \u06a9\u0631\u067e \u0698\u0627\u06a9\u0627\u0631\u062f",
                price = 2450000L,
                discountPrice = 1980000L,
                categoryName = "\u067e\u0648\u0634\u0627\u06a9 \u0632\u0646\u0627\u0646\u0647\u060c \u0645\u0627\u0646\u062a\u0648"
            ),
            ProductDto(
                id = 2,
                shopName = "\u0622\u062a\u0644\u06cc\u0647 \u0633\u062d\u0631",
                title = "\u0634\u0648\u0645\u06cc\u0632 \u0644\u0646\u06cc\u0646 \u0627\u0633\u0644\u067e \u062f\u0633\u062a\u200c\u062f\u0648\u0632 \u0628\u0627 \u06af\u0644\u062f\u0648\u0632\u06cc \u0627\u062e\u062a\u0635\u0627\u0635\u06cc",
                price = 1150000L,
                discountPrice = 950000L,
                categoryName = "\u0634\u0648\u0645\u06cc\u0632\u060c \u06a9\u0698\u0648\u0627\u0644"
            ),
            ProductDto(
                id = 3,
                shopName = "\u0628\u0631\u0646\u062f \u0631\u0627\u062f\u06cc\u0646",
                title = "\u062f\u0627\u0645\u0646 \u067e\u0644\u06cc\u0633\u0647 \u06a9\u0644\u0648\u0634 \u0645\u062e\u0645\u0644 \u06a9\u0628\u0631\u06cc\u062a\u06cc \u0645\u0631\u063a\u0648\u0628",
                price = 1680000L,
                discountPrice = null,
                categoryName = "\u062f\u0627\u0645\u0646\u060c \u067e\u0627\u06cc\u06cc\u0632\u0647"
            ),
            ProductDto(
                id = 4,
                shopName = "\u0645\u0632\u0648\u0646 \u0647\u0627\u0646\u0627",
                title = "\u06a9\u062a \u0644\u06cc\u0646\u0646 \u0627\u0648\u0631\u0633\u0627\u06cc\u0632 \u062f\u0648 \u062f\u06a9\u0645\u0647 \u0628\u0647\u0627\u0631\u0647",
                price = 3200000L,
                discountPrice = 2700000L,
                categoryName = "\u06a9\u062a\u060c \u0644\u0648\u06a9\u0633"
            )
        )
    }

    /**
     * Loads the editable profile fields of a member; the id is put into the URL unchecked, and any
     * failure returns null with no fallback.
     */
    suspend fun getProfileInfoToEdit(memberId: Int): ProfileInfoToEditDto? {
        val result: ApiResult<ProfileInfoToEditDto> = try {
            val response = client.get("MemberInfo/GetProfileInfoToEdit?memberId=$memberId")
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val dto = response.body<ProfileInfoToEditDto>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(dto)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") || message.contains("connect") ||
                message.contains("network") || message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // A safe cast returns the parsed data for a success and null for every error kind.
        return (result as? ApiResult.Success)?.data
    }

    /**
     * Get all active provinces from the API.
     */
    suspend fun getProvinces(): List<ProvinceDto> {
        val result = try {
            // No parameters are sent; the active flag is checked again below after the reply
            // arrives.
            val response = client.get("Province/GetAllActive")
            val status = response.status
            println(
                "[CyritroAPI] ⬅️ Response: ${status.value} " +
                        "${status.description} | URL: ${response.request.url}"
            )

            if (status.isSuccess()) {
                val body = response.body<ProvinceResponseDto>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val err = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${err.code}, message=${err.message}")
                err
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = e.message ?: e.cause?.message ?: ""
            when {
                msg.lowercase().contains("timeout") ->
                    ApiResult.Error.TimeoutError
                msg.lowercase().contains("unknownhost") || msg.lowercase().contains("connect") ||
                        msg.lowercase().contains("network") || msg.lowercase().contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else ->
                    ApiResult.Error.UnknownError(e)
            }
        }

        return when (result) {
            is ApiResult.Success -> {
                // The cast only restates the decoded type; a non-empty list is filtered by its
                // active flag, and the ten defaults are used only when the list was empty or the
                // call failed.
                val items = (result.data as ProvinceResponseDto).items
                if (items.isNotEmpty()) items.filter { it.active } else getDefaultProvinces()
            }
            else -> getDefaultProvinces()
        }
    }

    /**
     * Fallback provinces used when the API call fails or returns no items.
     */
    private fun getDefaultProvinces(): List<ProvinceDto> = listOf(
        ProvinceDto(id = 1, name = "تهران"),
        ProvinceDto(id = 2, name = "اصفهان"),
        ProvinceDto(id = 3, name = "خراسان رضوی"),
        ProvinceDto(id = 4, name = "فارس"),
        ProvinceDto(id = 5, name = "آذربایجان شرقی"),
        ProvinceDto(id = 6, name = "البرز"),
        ProvinceDto(id = 7, name = "گیلان"),
        ProvinceDto(id = 8, name = "مازندران"),
        ProvinceDto(id = 9, name = "خوزستان"),
        ProvinceDto(id = 10, name = "یزد")
    )

    /**
     * Returns a registration state as a bare integer for a user and course. null means
     * non-positive ids or a failed call, while a state of 0 from the server comes back as 0, not
     * null.
     */
    suspend fun getRegisterState(userId: Int, courseId: Int): Int? {
        if (userId <= 0 || courseId <= 0) {
            return null
        }

        val result: ApiResult<Int?> = try {
            val response = client.get("CourseRegistration/GetRegisterState") {
                url {
                    parameters.append("userId", userId.toString())
                    parameters.append("courseId", courseId.toString())
                }
            }
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                // The body is decoded as a plain Int, so a reply that is not a bare number throws
                // during decoding and ends as a failure.
                val data = response.body<Int>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                (response.handleErrorResponse() as ApiResult.Error.HttpError).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse()
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            e.response.handleErrorResponse()
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = e.message ?: e.cause?.message ?: ""
            when {
                msg.lowercase().contains("timeout") ->
                    ApiResult.Error.TimeoutError

                msg.lowercase().contains("unknownhost") ||
                        msg.lowercase().contains("connect") ||
                        msg.lowercase().contains("network") ||
                        msg.lowercase().contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)

                else ->
                    ApiResult.Error.UnknownError(e)
            }
        }
        // The safe cast keeps the parsed number only for a success; every error kind returns null.
        return (result as? ApiResult.Success<Int?>)?.data
    }

    /**
     * Fetches active Subscription Plans from the backend
     */
    suspend fun getSubscriptionPlans(): List<SubscriptionPlanDto> {
        val response: ApiResult<GenericListEnvelope<SubscriptionPlanDto>> = try {
            val httpResponse = client.get("SubscriptionPlan/GetAllActive")
            val status = httpResponse.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${httpResponse.request.url}")
            if (status.isSuccess()) {
                val envelope = httpResponse.body<GenericListEnvelope<SubscriptionPlanDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${httpResponse.request.url}")
                ApiResult.Success(envelope)
            } else {
                val httpError = handleErrorResponse(httpResponse) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${httpError.code}, message=${httpError.message}")
                httpError
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        
        val fetchedPlans = if (response is ApiResult.Success && response.data.data.isNotEmpty()) {
            // Each plan's feature texts are rebuilt from its sixteen option flags in the fixed
            // order of the checks below, so two plans with the same flags list the same features
            // in the same order.
            response.data.data.map { plan ->
                val features = mutableListOf<String>()
                if (plan.planOption_ShowContanctInfo) features.add("نمایش اطلاعات تماس")
                if (plan.planOption_DirectCall) features.add("تماس مستقیم با مشتری")
                if (plan.planOption_ShowWebSiteUrl) features.add("نمایش آدرس وبسایت")
                if (plan.planOption_ShowTelegramId) features.add("نمایش شناسه تلگرام")
                if (plan.planOption_ShowInstagramId) features.add("نمایش صفحه اینستاگرام")
                if (plan.planOption_ShowWhatsappNumber) features.add("نمایش شماره واتساپ")
                if (plan.planOption_AddCourse) features.add("امکان ثبت دوره آموزشی")
                if (plan.planOption_AddJob) features.add("امکان ثبت آگهی استخدام")
                if (plan.planOption_AddProduct) features.add("امکان ثبت محصول")
                if (plan.planOption_AddDocument) features.add("امکان ثبت رزومه و مدارک")
                if (plan.planOption_AddPortfolio) features.add("امکان ثبت نمونه کار")
                if (plan.planOption_AddPost) features.add("امکان ثبت مطلب در مجله")
                if (plan.planOption_AboutMeText) features.add("امکان ویرایش درباره من")
                if (plan.planOption_UploadResume) features.add("امکان بارگذاری فایل رزومه")
                if (plan.planOption_UploadIntroVideo) features.add("امکان بارگذاری ویدیو معرفی")
                if (plan.planOption_UnlimitedImageUpload) features.add("بارگذاری نامحدود تصاویر")

                // Missing values are filled from other fields: planId 0 with subscriptionPlanId 4
                // becomes 4, a blank title takes name and then a fixed text, a price of 0 takes
                // oneMonthPrice, and flag-built features replace the plan's own list only when at
                // least one flag is set.
                plan.copy(
                    planId = if (plan.planId > 0) plan.planId else plan.subscriptionPlanId,
                    title = plan.title.ifBlank { plan.name ?: "پلن اشتراک" },
                    price = if (plan.price > 0) plan.price else plan.oneMonthPrice,
                    features = if (features.isNotEmpty()) features else plan.features
                )
            }
        } else {
            // No plans, or a failed call, gives an empty list here, which the return below
            // replaces with the built-in plans.
            emptyList()
        }

        // The fetched plans are returned whenever the server gave any; the three built-in plans,
        // one of them marked VIP, appear only otherwise.
        return if (fetchedPlans.isNotEmpty()) {
            fetchedPlans
        } else {
            // Built-in plans used when the server returns none
            listOf(
                SubscriptionPlanDto(
                    planId = 1,
                    title = "عضویت برنزی (پایه)",
                    durationMonths = 1,
                    price = 0L,
                    features = listOf("مشاهده تمامی مقالات و وبلاگ", "امکان ثبت\u200cنام در دوره\u200cهای آموزشی", "پروفایل کاربری ساده"),
                    isVip = false
                ),
                SubscriptionPlanDto(
                    planId = 2,
                    title = "عضویت نقره\u200cای (طراحان خلاق)",
                    durationMonths = 3,
                    price = 850000,
                    priceAfterDiscount = 690000,
                    features = listOf("ثبت تا ۵ محصول در فروشگاه مزون", "امکان ایجاد ۳ پورتفولیو و آلبوم مد", "تخفیف ۱۰٪ در ثبت\u200cنام دوره\u200cها", "پشتیبانی فنی و اولویت نمایش"),
                    isVip = false
                ),
                SubscriptionPlanDto(
                    planId = 3,
                    title = "عضویت طلایی VIP (مزون\u200cها و برندها)",
                    durationMonths = 12,
                    price = 2800000,
                    priceAfterDiscount = 2200000,
                    features = listOf("ثبت نامحدود محصولات و البسه", "پورتفولیو نامحدود و نمایش در صفحه اصلی", "نشان تایید شده طلایی در پروفایل", "تخفیف ۲۵٪ در تمامی دوره\u200cهای تخصصی", "امکان انتشار آگهی\u200cهای شغلی و استخدامی"),
                    isVip = true
                )
            )
        }
    }

    suspend fun getTeachingCourses(studentMemberId: Int): List<CourseDto> {
        // The first read decodes Course/GetAll filtered by this member as the paged envelope; an
        // empty or failed read moves on to the second decoding.
        val pagedResult = fetchCourses<PagedListEnvelope<CourseDto>>(studentMemberId)
        if (pagedResult is ApiResult.Success && pagedResult.data.data.isNotEmpty()) {
            return pagedResult.data.data
        }

        // Same endpoint read as a plain list envelope, then built-in sample courses.
        val genericResult = fetchCourses<GenericListEnvelope<CourseDto>>(studentMemberId)
        if (genericResult is ApiResult.Success && genericResult.data.data.isNotEmpty()) {
            return genericResult.data.data
        }

        // Two fixed sample courses, each stamped with the requested member id, are returned when
        // neither read produced courses, so this method never returns an empty list.
        return listOf(
            CourseDto(
                id = 1,
                memberId = studentMemberId,
                userFullName = "استاد نمونه",
                titleAndDescription = "دوره جامع الگوسازی و دوخت به روش مولر",
                level = "1",
                type = "حضوری",
                descriptions = "آموزش گام به گام رسم الگو، رفع ایرادات اندامی و متدهای روز اروپا.",
                desirePrice = 4500000,
                salesPrice = 4500000,
                image = "https://media.example/uploads/courses/course1.jpg",
                address = "تهران، میدان ونک",
                city = "تهران",
                province = "تهران",
                persianInsertDate = "۱۴۰۳/۰۸/۱۵",
                persianStartDate = "۱۴۰۳/۱۰/۲۰",
                numberOfSessions = 14
            ),
            CourseDto(
                id = 2,
                memberId = studentMemberId,
                userFullName = "استاد نمونه",
                titleAndDescription = "مبانی استایلینگ و هماهنگی رنگ در فشن",
                level = "2",
                type = "مجازی",
                descriptions = "شناخت چرخه رنگ ایتن، فرم‌های بدنی و طراحی لوک‌بوک‌های مفهومی.",
                desirePrice = 2800000,
                salesPrice = 2800000,
                image = "https://media.example/uploads/courses/course2.jpg",
                persianInsertDate = "۱۴۰۳/۰۹/۰۱",
                persianStartDate = "۱۴۰۳/۱۰/۱۵",
                numberOfSessions = 28
            )
        )
    }

    private suspend inline fun <reified T> fetchCourses(memberId: Int): ApiResult<T> {
        // Each call sends one GET for page 1 with up to 50 courses of the member;
        // getTeachingCourses calls it once or twice, once per envelope type, and T decides how the
        // body is decoded.
        return try {
            val response = client.get("Course/GetAll?filterMemberId=$memberId&currentPage=1&pageSize=50")
            val status = response.status
            // The message is passed as a named argument; these lines use the [AppAPI] tag like the
            // other teaching-course logs.
            println(message = "[AppAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            
            if (status.isSuccess()) {
                val body: T = response.body()
                println(message = "[AppAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
                println(message = "[AppAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val status = e.response.status
            val msg = "[AppAPI] ⚠️ ClientRequestException: status=${status.value}, message=${e.message}"
            println(msg)
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            val status = e.response.status
            val msg = "[AppAPI] ⚠️ ServerResponseException: status=${status.value}, message=${e.message}"
            println(msg)
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            val msg = "[AppAPI] ⏱️ TimeoutException: ${e.message}"
            println(msg)
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            val msg = "[AppAPI] 📦 SerializationException: ${e.message}"
            println(msg)
            // A SerializationException becomes UnknownError here; to getTeachingCourses any
            // non-success simply means moving on to its next step.
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val msg = "[AppAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}"
            println(msg)

            val errMsg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                errMsg.contains("timeout") -> ApiResult.Error.TimeoutError
                errMsg.contains("unknownhost") ||
                        errMsg.contains("connect") ||
                        errMsg.contains("network") ||
                        errMsg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

    /**
     * Returns the stored token straight from storage on each call, with no request.
     */
    fun getUserToken() = storage.getToken()

    suspend fun likeBlogPost(blogPostId: Int, userId: Int): Boolean {
        // Both ids must be positive; otherwise false is returned with no request.
        if (blogPostId <= 0 || userId <= 0) return false

        val apiResult: ApiResult<String> = try {
            // The like is a POST with the post and user ids as query parameters and no body; the
            // reply text is read but not examined.
            val response = client.post("BlogPost/Like") {
                url {
                    parameters.append("blogPostId", blogPostId.toString())
                    parameters.append("userId", userId.toString())
                }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // true only for Success; the reply text is discarded.
        return apiResult is ApiResult.Success
    }

    suspend fun likeCourse(
        courseId: Int,
        userId: Int,
    ): Boolean {
        // Both ids must be positive, or false is returned before any request is made.
        if (courseId <= 0 || userId <= 0) return false

        val result =
            try {
                val response =
                    client.post("Course/Like") {
                        url {
                            parameters.append("courseId", courseId.toString())
                            parameters.append("userId", userId.toString())
                        }
                    }
                println(
                    "[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}",
                )

                if (response.status.isSuccess()) {
                    val body = response.body<String>()
                    println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                    ApiResult.Success(body)
                } else {
                    val error = response.handleErrorResponse() as ApiResult.Error.HttpError
                    println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                    error
                }
            } catch (e: ClientRequestException) {
                println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
                e.response.handleErrorResponse()
            } catch (e: ServerResponseException) {
                println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
                e.response.handleErrorResponse()
            } catch (e: HttpRequestTimeoutException) {
                println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
                ApiResult.Error.TimeoutError
            } catch (e: SerializationException) {
                println("[CyritroAPI] 📦 SerializationException: ${e.message}")
                e.printStackTrace()
                // Decoding failures print their stack trace and keep the SerializationError kind,
                // though only the Boolean leaves this method.
                ApiResult.Error.SerializationError(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
                // Classify the failure by keywords in its message
                val msg = (e.message ?: e.cause?.message ?: "").lowercase()
                when {
                    msg.contains("timeout") -> ApiResult.Error.TimeoutError
                    msg.contains("unknownhost") || msg.contains("connect") || msg.contains("network") || msg.contains("unresolved") ->
                        ApiResult.Error.NetworkError(e)
                    else -> ApiResult.Error.UnknownError(e)
                }
            }

        return result is ApiResult.Success<*>
    }

    /**
     * Posts a "Like" for a given gallery resource.
     */
    suspend fun likeGallery(resourceId: Int, userId: Int): Boolean {
        // Non-positive ids give false with no request.
        if (resourceId <= 0 || userId <= 0) {
            return false
        }

        val endpoint = "ImageGallery/Like"

        // Calls the endpoint-string overload of safeApiCall with named arguments; the block adds
        // both ids as query parameters and sets POST on a builder whose URL is already the
        // endpoint.
        val result = safeApiCall<String>(
            endpoint = endpoint,
            request = {
                url {
                    parameters.append("resourceId", resourceId.toString())
                    parameters.append("userId", userId.toString())
                }
                method = HttpMethod.Post
            }
        )
        return result is ApiResult.Success
    }

    // ----------------- Helpers -----------------

    private suspend inline fun <reified T> safeApiCall(
        endpoint: String,
        request: HttpRequestBuilder.() -> Unit
    ): ApiResult<T> = try {
        // The endpoint is set first and the caller's block runs after it, so the block can add
        // parameters to that path or change the method; GET is sent when the block sets no method.
        val builder = HttpRequestBuilder().apply {
            url(endpoint)
            request()
        }
        // client.request(builder) sends the prepared builder as it is.
        val response = client.request(builder)
        println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
        if (response.status.isSuccess()) {
            val body: T = response.body()
            println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
            ApiResult.Success(body)
        } else {
            handleErrorResponse(response).also {
                println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
            }
        }
    } catch (e: ClientRequestException) {
        val handled = e.response
        println("[CyritroAPI] ⚠️ ClientRequestException: status=${handled.status.value}, message=${e.message}")
        handleErrorResponse(handled)
    } catch (e: ServerResponseException) {
        val handled = e.response
        println("[CyritroAPI] ⚠️ ServerResponseException: status=${handled.status.value}, message=${e.message}")
        handleErrorResponse(handled)
    } catch (e: HttpRequestTimeoutException) {
        println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
        ApiResult.Error.TimeoutError
    } catch (e: SerializationException) {
        println("[CyritroAPI] 📦 SerializationException: ${e.message}")
        // Decoding failures keep their own SerializationError kind.
        ApiResult.Error.SerializationError(e)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Catch-all for other exceptions (network, unknown, etc.)
        println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")

        val msg = e.message ?: e.cause?.message ?: ""

        when {
            msg.lowercase().contains("timeout") ->
                ApiResult.Error.TimeoutError

            msg.lowercase().contains("unknownhost") ||
                    msg.lowercase().contains("connect") ||
                    msg.lowercase().contains("network") ||
                    msg.lowercase().contains("unresolved") ->
                ApiResult.Error.NetworkError(e)

            else ->
                ApiResult.Error.UnknownError(e)
        }
    }

    /**
     * لایک کردن یک عضو
     * @return تعداد لایک جدید، -1 اگر سرور آن را نفرستد، یا null در صورت خطا
     */
    suspend fun likeMember(
        likedMemberId: Int,
        memberId: Int
    ): Int? {
        val result: ApiResult<*> = try {
            val response = client.post {
                // Both ids go straight into the query string with no range check.
                url("Member/Like?likedMemberId=$likedMemberId&memberId=$memberId")
                // A JSON Content-Type header is set although the request carries no body.
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                // The reply is decoded as LikeMemberResponse so its like count can be returned.
                val data = response.body<LikeMemberResponse>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // خطا را از روی متن پیام دسته‌بندی می‌کند
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // A like count missing from the reply becomes -1, kept apart from null, which marks a
        // failure; a count of 0 is returned as 0.
        return when (result) {
            is ApiResult.Success -> {
                // اینجا فقط LikeCount را برگردون
                (result.data as LikeMemberResponse).likeCount ?: -1
            }
            else -> null
        }
    }

    //PORTFOLIO

    /**
     * ثبت لایک برای یک پورتفولیو با شناسه مشخص
     *
     * این متد یک فراخوانی POST به endpoint لایک پورتفولیو ارسال می‌کند.
     * اگر پارامتر ورودی نامعتبر باشد یا درخواست با خطایی همراه شود، مقدار `false` برگشت داده می‌شود.
     *
     * @param portfolioId شناسه پورتفولیوی مورد نظر (باید بزرگ‌تر از صفر باشد)
     * @param userId شناسه کاربر لایک‌کننده (باید بزرگ‌تر از صفر باشد)
     * @return true اگر لایک با موفقیت ثبت شود، در غیر این صورت false
     */
    suspend fun likePortfolio(portfolioId: Int, userId: Int): Boolean {
        if (portfolioId <= 0 || userId <= 0) return false

        val result = try {
            val response = client.post("Portfolio/Like") {
                // شناسه‌ها به صورت پارامترهای آدرس ارسال می‌شوند
                url {
                    parameters.append("portfolioId", portfolioId.toString())
                    parameters.append("userId", userId.toString())
                }
            }

            // 👇 لاگ کردن وضعیت پاسخ سرور
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")

            if (response.status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // The error is logged through also and returned as mapped, with no cast.
                handleErrorResponse(response).also {
                    println("[CyritroAPI] ⚠️ HttpError: status=${it.code}, message=${it.message}")
                }
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            // Decoding failures keep their SerializationError kind, though the caller only
            // receives false.
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e // حتماً رد کنیم تا متوقف شدن coroutine کار کنه
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                "timeout" in msg -> ApiResult.Error.TimeoutError
                "unknownhost" in msg || "connect" in msg || "network" in msg || "unresolved" in msg ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        return result is ApiResult.Success
    }

    suspend fun likeProduct(productId: Int, pictureId: Int): Boolean {
        // Positive product and picture ids are required, or false is returned without a request;
        // the like is sent as POST Product/Like with both ids in the query.
        if (productId <= 0 || pictureId <= 0) return false

        val result = try {
            val response = client.post("Product/Like") {
                url {
                    parameters.append("productId", productId.toString())
                    parameters.append("pictureId", pictureId.toString())
                }
            }
            val status = response.status
            println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

            if (status.isSuccess()) {
                val body = response.body<String>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult = response.handleErrorResponse()
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (cre: ClientRequestException) {
            val response = cre.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${cre.message}")
            response.handleErrorResponse()
        } catch (sre: ServerResponseException) {
            val response = sre.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${sre.message}")
            response.handleErrorResponse()
        } catch (te: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${te.message}")
            ApiResult.Error.TimeoutError
        } catch (se: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${se.message}")
            ApiResult.Error.SerializationError(se)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val cause = (e.message ?: e.cause?.message ?: "").lowercase()
            // This local result shadows the outer result only inside the catch block, and its
            // value becomes the value of the whole try expression; the ApiResult type is written
            // with its full package name but is the imported type.
            var result: ir.cyritro.app.network.ApiResult<String> = when {
                "timeout" in cause -> ApiResult.Error.TimeoutError
                "unknownhost" in cause ||
                "connect" in cause ||
                "network" in cause ||
                "unresolved" in cause -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
            result
        }

        return result is ApiResult.Success
    }

    /**
     * ثبت‌نام: POST `CourseRegistration/Register` با بدنهٔ JSON و هدر `Content-Type`.
     * در صورت هر خطا پاسخ پیش‌فرضِ ناموفق برگردانده می‌شود.
     */
    suspend fun registerCourse(
        courseId: Int,
        groupId: Int,
        note: String?
    ): CourseRegisterResponse {
        // The note is trimmed, with null kept as null, and isTemporary is true on every call made
        // from here.
        val body = CourseRegistrationRequest(
            courseId = courseId,
            groupId = groupId,
            note = note?.trim(),
            isTemporary = true
        )
        val result: ApiResult<CourseRegisterResponse> = try {
            val response = client.post("CourseRegistration/Register") {
                // The header is appended through the headers builder, which has the same effect as
                // header() used elsewhere.
                headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(body)
            }
            val status = response.status
            println(
                "[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}"
            )
            when {
                status.isSuccess() -> {
                    val data = response.body<CourseRegisterResponse>()
                    println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                    ApiResult.Success(data)
                }
                else -> {
                    val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                    println("[CyritroAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
                    error
                }
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            // This branch prints the stack trace to standard output instead of the default
            // standard error.
            e.printStackTrace(System.out)
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = e.message ?: e.cause?.message ?: ""
            when {
                msg.lowercase().contains("timeout") -> ApiResult.Error.TimeoutError
                msg.lowercase().contains("unknownhost") ||
                    msg.lowercase().contains("connect") ||
                    msg.lowercase().contains("network") ||
                    msg.lowercase().contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // A success returns the server's reply; everything else becomes an unsuccessful reply with
        // a fixed connection-error message, so a 4xx rejection and a network outage look the same
        // to the caller.
        return when (result) {
            is ApiResult.Success -> result.data
            else -> CourseRegisterResponse(
                success = false,
                message = "خطا در ارتباط با سرور"
            )
        }
    }

    // Edits use PUT on BlogPost/Edit, new posts POST to BlogPost/Add; returns whether the call succeeded.
    suspend fun saveBlogPost(request: SaveBlogPostRequest, isEdit: Boolean): Boolean {
        val endpoint = if (isEdit) "BlogPost/Edit" else "BlogPost/Add"
        val result = try {
            val response = if (isEdit) {
                client.put(endpoint) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            } else {
                client.post(endpoint) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                // A 2xx body is read as text and not examined; success depends on the status and
                // on the read alone.
                val body: String = response.body()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            when {
                "timeout" in message -> ApiResult.Error.TimeoutError
                "unknownhost" in message || "connect" in message ||
                    "network" in message || "unresolved" in message -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        return result is ApiResult.Success
    }

    /**
     * Adds or edits a course with the same nullable request object; a null request is passed to
     * setBody as it is.
     */
    suspend fun saveCourse(
        request: SaveCourseRequest?,
        isEdit: Boolean
    ): Boolean {
        // isEdit picks both the path and, below, the method, so an edit goes to Course/Edit with
        // PUT and an add to Course/Add with POST.
        val endpoint = if (isEdit) "Course/Edit" else "Course/Add"
        val result: ApiResult<String> = try {
            // Editing uses PUT, adding uses POST
            val response: HttpResponse = if (isEdit) {
                client.put(endpoint) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            } else {
                client.post(endpoint) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val bodyString: String = response.body()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(bodyString)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        return result is ApiResult.Success
    }

    suspend fun savePortfolio(request: SavePortfolioRequest, isEdit: Boolean): Boolean {
        // The path follows isEdit, Portfolio/Edit or Portfolio/Add, with PUT for edits and POST
        // for new portfolios.
        val url = if (isEdit) "Portfolio/Edit" else "Portfolio/Add"
        val result: ApiResult<PortfolioMutationResponse> = try {
            val response: HttpResponse = if (isEdit) {
                client.put(url) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            } else {
                client.post(url) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(request)
                }
            }

            val responseStatus = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${responseStatus.value} ${responseStatus.description} | URL: ${response.request.url}")

            if (responseStatus.isSuccess()) {
                // The reply must decode as PortfolioMutationResponse for the call to count, so a
                // 2xx reply in another shape ends as a failure and false; the decoded content
                // itself is not checked.
                val responseBody = response.body<PortfolioMutationResponse>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(responseBody)
            } else {
                val error = response.handleErrorResponse() as ApiResult.Error.HttpError
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            response.handleErrorResponse()
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            response.handleErrorResponse()
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            // Classify the failure by keywords in its message
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        return result is ApiResult.Success
    }

    suspend fun saveProduct(product: SaveProductRequest?, isEditMode: Boolean): Boolean {
        // Edit mode sends PUT to Product/Edit, otherwise POST to Product/Add; the nullable product
        // goes to setBody unchanged.
        val endpoint = if (isEditMode) "Product/Edit" else "Product/Add"

        val apiResult = try {
            val response: HttpResponse = if (isEditMode) {
                client.put(endpoint) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(product)
                }
            } else {
                client.post(endpoint) {
                    header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    setBody(product)
                }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                // The reply must decode as ProductMutationResponse; its fields are not examined,
                // so any decoded reply counts as success whatever it says.
                val body: ProductMutationResponse = response.body()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: ServerResponseException) {
            val response = e.response
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${response.status.value}, message=${e.message}")
            handleErrorResponse(response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        return apiResult is ApiResult.Success
    }

    /**
     * Sends the ratings of a content item to the API.
     *
     * @return true when the server accepted the review.
     */
    suspend fun sendReview(contentId: Int, ratings: List<ContentReviewItemRating>): Boolean {

        // The payload pairs the content id with its ratings; an empty ratings list is still sent,
        // since no check is made.
        val payload = ContentReviewRequest(contentId, ratings)

        val result = try {
            val response = client.post {
                url("MemberReview/SendReview")
                // ContentType.Application.Json is passed as a value rather than a string,
                // producing the same header.
                header(HttpHeaders.ContentType, ContentType.Application.Json)
                setBody(payload)
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body: String = response.body()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response)
                println("[CyritroAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[CyritroAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by the words in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Any Success is true, whatever text the server returned.
        return when (result) {
            is ApiResult.Success -> true
            else -> false
        }
    }

    suspend fun updateProfile(request: UpdateProfileRequest): Boolean {
        // A local tag string prefixes every log line here, giving the same [CyritroAPI] text as
        // the other methods.
        val logTag = "[CyritroAPI]"
        val result: ApiResult<UpdateProfileResponse> = try {
            val response = client.post("MemberInfo/UpdateProfile") {
                header(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                setBody(request)
            }
            val status = response.status
            println("$logTag ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                // The reply must decode as UpdateProfileResponse for success; its content is not
                // examined afterwards.
                val body = response.body<UpdateProfileResponse>()
                println("$logTag ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val errorResult = handleErrorResponse<UpdateProfileResponse>(response) as ApiResult.Error.HttpError
                println("$logTag ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
            }
        } catch (e: ClientRequestException) {
            println("$logTag ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("$logTag ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("$logTag ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("$logTag 📦 SerializationException: ${e.message}")
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("$logTag 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its (or its cause's) message
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") ||
                msg.contains("network") || msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        return result is ApiResult.Success<*>
    }

    /**
     * A fixed table of four codes, matched after trimming and uppercasing, so " nowruz" matches
     * NOWRUZ and returns (true, 15). Any other code, an empty one included, returns (false, 0);
     * applyDiscountCodeOnline consults this before asking the server.
     */
    fun validateDiscountCode(code: String): Pair<Boolean, Int> {
        return when (code.trim().uppercase()) {
            "CYRITRO20" -> true to 20
            "NOWRUZ" -> true to 15
            "VIP50" -> true to 50
            "FASHION30" -> true to 30
            else -> false to 0
        }
    }
}

/**
 * Runs a request, logs the response and maps the parsed body or any failure to an [ApiResult].
 */
suspend inline fun <reified T> HttpClient.executeGet(request: HttpClient.() -> HttpResponse): ApiResult<T> {
    // A public top-level version of the same mapping as the private helpers, as an extension on
    // HttpClient; the request lambda is inline and not crossinline, so it may call suspend
    // functions such as get with the client as receiver.
    return try {
        val response = request()
        val status = response.status
        println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

        if (status.isSuccess()) {
            val body = response.body<T>()
            println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
            ApiResult.Success(body)
        } else {
            // The mapped error is cast to HttpError for the log, as in most methods of the class.
            val errorResult = handleErrorResponse(response) as ApiResult.Error.HttpError
            println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
            errorResult
        }
    } catch (e: ClientRequestException) {
        val response = e.response
        println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${e.message}")
        handleErrorResponse(response)
    } catch (e: ServerResponseException) {
        val response = e.response
        println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${e.message}")
        handleErrorResponse(response)
    } catch (e: HttpRequestTimeoutException) {
        println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
        ApiResult.Error.TimeoutError
    } catch (e: SerializationException) {
        println("[CyritroAPI] 📦 SerializationException: ${e.message}")
        // Decoding failures keep their SerializationError kind.
        ApiResult.Error.SerializationError(e)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Classification follows the class's methods: "timeout" first, then the four network
        // words, otherwise unknown.
        println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
        val message = (e.message ?: e.cause?.message ?: "").lowercase()
        if (message.contains("timeout")) {
            ApiResult.Error.TimeoutError
        } else if (message.contains("unknownhost") || message.contains("connect") || message.contains("network") || message.contains("unresolved")) {
            ApiResult.Error.NetworkError(e)
        } else {
            ApiResult.Error.UnknownError(e)
        }
    }
}

// An error reply read as an extension without naming the body type (response.handleErrorResponse()):
// network's HttpError, whose code and message the members log. With a type named, the package's
// ErrorResponses.kt serves the call.
private suspend fun HttpResponse.handleErrorResponse(): ApiResult.Error.HttpError = handleErrorResponse(this)

// The stored login as the course calls read it.
private val AuthTokenStorage.accessToken: String? get() = getToken()

/**
 * Reads the stored user anew on each access; nothing is cached here.
 */
private val AuthTokenStorage.userData: UserData? get() = getUserData()

/**
 * Paths of the favorite calls (addFavorite, deleteFavorite, getFavorites), relative to the API base.
 */
object ApiEndpoints {
    // Posted by addFavorite with the favorite's id as the Id query parameter.
    const val FAVORITE_ADD = "Favorite/Add"
    // Used by deleteFavorite with a POST rather than a DELETE.
    const val FAVORITE_DELETE = "Favorite/Delete"
    // Read by getFavorites with PageId and PageSize parameters.
    const val FAVORITE_ADMIN_LIST = "Favorite/GetAdminList"
}

/**
 * A post as the REST-style BlogPost calls return it.
 */
typealias BlogPost = BlogPostDto

/**
 * What createBlogPost and updateBlogPost send: the post's text, and its cover image when one was picked.
 */
data class CreateBlogPostForm(
    val title: String,
    val content: String,
    val contentType: String,
    val coverImageBytes: ByteArray? = null,
    val coverImageFileName: String? = null,
)

// Multipart POST and PUT: the parts are the ones the block appends.
private suspend fun HttpClient.postMultipart(url: String, block: FormBuilder.() -> Unit): HttpResponse =
    post(url) { setBody(MultiPartFormDataContent(formData(block))) }

/**
 * Same multipart body as postMultipart but sent with PUT; formData(block) collects exactly the
 * parts the block appends, so a part the block skips is simply absent from the request.
 */
private suspend fun HttpClient.putMultipart(url: String, block: FormBuilder.() -> Unit): HttpResponse =
    put(url) { setBody(MultiPartFormDataContent(formData(block))) }
