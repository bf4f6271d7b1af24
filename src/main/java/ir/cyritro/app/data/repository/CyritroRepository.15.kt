package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    /** Asks the server to delete an introduction video; returns true only when the call succeeds. */
    suspend fun deleteIntroductionVideo(adId: Int): Boolean {
        // Non-positive ids return false without sending any request.
        if (adId <= 0) return false
        val result: ApiResult<String> = try {
            val response: HttpResponse = client.post("MemberInfo/DeleteIntroductionVideo") {
                // The id travels as a query parameter; the POST has no body.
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
            // Rethrowing keeps coroutine cancellation propagating; this catch must stay above the
            // generic Exception catch, which would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Timeout is tested first, so a message such as "connect timeout" counts as a timeout,
            // not a network error. Root-locale lowercasing keeps the matching independent of the
            // device language, and an empty message matches nothing and becomes UnknownError.
            if ("timeout" in message) {
                ApiResult.Error.TimeoutError
            } else if ("unknownhost" in message || "connect" in message || "network" in message || "unresolved" in message) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // Every error kind, including timeouts and network failures, collapses to false, so the
        // classification above only shapes the log output.
        return result is ApiResult.Success
    }

}
