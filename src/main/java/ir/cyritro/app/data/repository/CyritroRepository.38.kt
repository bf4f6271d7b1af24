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
import ir.cyritro.app.data.model.CyritroMemberDto
import ir.cyritro.app.data.model.MemberProfileEnvelope
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    // The current member's id is only sent when it is a positive value.
    suspend fun getMemberProfile(memberId: Int, currentMemberId: Int? = null): CyritroMemberDto? {
        // For example, memberId 7 with currentMemberId 0 requests Member/Get?memberId=7.
        val url = if (currentMemberId != null && currentMemberId > 0) {
            "Member/Get?currentMemberId=$currentMemberId&memberId=$memberId"
        } else {
            "Member/Get?memberId=$memberId"
        }

        // Every non-success result becomes null, so callers cannot tell a failed request from a
        // missing profile.
        return when (val result = safeGet<MemberProfileEnvelope>(url)) {
            is ApiResult.Success -> result.data?.data
            else -> null
        }
    }

    suspend private inline fun <reified T : Any> safeGet(url: String): ApiResult<T?> {
        return try {
            val response: HttpResponse = client.get(url)
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                // A body that does not match T throws SerializationException, which is caught
                // below.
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
            ApiResult.Error.SerializationError(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to an empty string, so the keyword checks
            // below always have a string to search.
            val message = e.message ?: e.cause?.message.orEmpty()
            val lower = message.lowercase()
            when {
                // Checked before the network keywords, so a message containing both "timeout" and
                // "connect" maps to TimeoutError.
                lower.contains("timeout") -> ApiResult.Error.TimeoutError
                lower.contains("unknownhost") ||
                lower.contains("connect") ||
                lower.contains("network") ||
                lower.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
    }

}
