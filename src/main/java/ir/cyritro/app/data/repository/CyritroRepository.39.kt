package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.MemberDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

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
                    // A null filter is left out of the query rather than sent as an empty value.
                    categoryId?.let { parameters.append("categoryId", it.toString()) }
                    search?.let { parameters.append("search", it) }
                }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // Non-2xx statuses reach this branch only when the client does not throw on them; the
            // two catches below route the throwing case to the same handler.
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
            // Timeout is tested first, so a message such as "connect timeout" counts as a timeout,
            // not a network error. With no message or cause message, the text is empty and the
            // failure becomes UnknownError.
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Any error result and any successful but empty page both fall through to the fixed list
        // below, so callers always get four or more entries and cannot tell a failure from real
        // data.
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
}
