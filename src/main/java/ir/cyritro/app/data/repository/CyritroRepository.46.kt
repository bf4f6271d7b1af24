package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.ProfileInfoToEditDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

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
            // Thrown non-2xx responses get the same handleErrorResponse mapping as the non-success
            // branch above.
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[CyritroAPI] \ud83d\udce6 SerializationException: ${e.message}")
            // A malformed body is reported as UnknownError, not as an HTTP error.
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being logged and turned
            // into a null result by the generic Exception catch below. This catch must stay ahead
            // of that one.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Timeout is checked before the network keywords, so a message such as "connect
            // timeout" maps to TimeoutError, not NetworkError. A null message with no cause falls
            // through to UnknownError.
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
        // Every error kind collapses to null here, so callers cannot tell a timeout from an HTTP
        // or parse failure.
        return (result as? ApiResult.Success)?.data
    }
}
