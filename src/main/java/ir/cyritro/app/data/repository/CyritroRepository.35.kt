package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.MemberDocumentTypeDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    // member document type
    suspend fun getMemberDocumentTypes(): List<MemberDocumentTypeDto> {
        val res: ApiResult<GenericListEnvelope<MemberDocumentTypeDto>> = try {
            val response = client.get("MemberDocumentType/GetAll") {
                url { }
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            // Non-2xx statuses are mapped here when Ktor returns them. The catch blocks below
            // cover the case where response validation throws instead.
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
            // Rethrow cancellation so the calling coroutine stops instead of being turned into an
            // empty list. This catch must stay ahead of the catch-all for Exception.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Timeout is tested first, so a message holding both "connect" and "timeout" becomes
            // TimeoutError. A null message and null cause leave an empty string, which falls
            // through to UnknownError.
            when {
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Every error path yields an empty list, so callers cannot tell a failure from a server
        // with no document types.
        return when (res) {
            is ApiResult.Success -> if (res.data.data.isNotEmpty()) res.data.data else emptyList()
            else -> emptyList()
        }
    }

}
