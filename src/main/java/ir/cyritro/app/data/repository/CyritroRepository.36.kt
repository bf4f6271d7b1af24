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
import ir.cyritro.app.data.model.MemberDocumentDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    suspend fun getMemberDocuments(memberId: Int): List<MemberDocumentDto> {
        // A non-positive id returns an empty list without sending a request.
        if (memberId <= 0) return emptyList()
        val result: ApiResult<GenericListEnvelope<MemberDocumentDto>> = try {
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
            // Rethrown so coroutine cancellation still propagates. Otherwise the catch-all below
            // would turn it into an error result.
            throw e
        }
        catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to an empty string, and is lowercased.
            // "timeout" is tested first, so a message like "connect timeout" maps to TimeoutError,
            // not NetworkError.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") || msg.contains("connect") ||
                        msg.contains("network")    || msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Every error variant collapses to an empty list, so callers cannot tell a failure from a
        // member with no documents.
        return when (result) {
            is ApiResult.Success -> result.data.data.ifEmpty { emptyList() }
            else -> emptyList()
        }
    }
}
