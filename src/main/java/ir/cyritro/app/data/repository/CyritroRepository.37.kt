package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.MemberGroupDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.serialization.SerializationException

/**
 * Request failures other than cancellation end in a built-in group list instead of being thrown to
 * the caller.
 */
class CyritroRepository(private val client: HttpClient) {

    /**
     * گروه‌های اعضا
     */
    suspend fun getMemberGroups(
        page: Int,
        pageSize: Int
    ): List<MemberGroupDto> {
        val result: ApiResult<GenericListEnvelope<MemberGroupDto>> = try {
            val response: HttpResponse = client.get("MemberGroup/GetAll?currentPage=&pageSize=")
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // The two response exceptions caught below are only thrown when the client validates
            // status codes, so non-2xx statuses are handled here as well.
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
            // Checks run in order, so a message such as "connect timeout" counts as TimeoutError,
            // not NetworkError.
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // The fallback is used only when the call fails or returns no groups. If every returned
        // group is inactive, the result is an empty list.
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
}
