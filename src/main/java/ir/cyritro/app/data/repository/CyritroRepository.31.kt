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
import ir.cyritro.app.data.model.HomePageSlideDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    // Requests the slide list, maps failures to API results and returns only the
    // active slides; falls back to a single default slide when nothing usable arrives.
    suspend fun getHomePageSlides(): List<HomePageSlideDto> {
        val path = "HomePageSlide/GetAll"
        val result: ApiResult<GenericListEnvelope<HomePageSlideDto>> = try {
            val response: HttpResponse = client.get(path)
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<GenericListEnvelope<HomePageSlideDto>>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // A non-HttpError result here throws ClassCastException, which the generic catch
                // below classifies by message.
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
            // Cancellation must be rethrown so coroutine cancellation propagates instead of
            // becoming an error result, and this catch must stay above the generic Exception
            // catch.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            when {
                // Timeout is tested first, so a message such as "connect timeout" counts as
                // TimeoutError, not NetworkError.
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        if (result is ApiResult.Success) {
            val data = (result as ApiResult.Success<GenericListEnvelope<HomePageSlideDto>>).data.data
            if (data.isNotEmpty()) {
                // If every slide is inactive, this returns an empty list rather than the default
                // slide.
                return data.filter { it.active }
            }
        }

        // Every error result and an empty slide list end up here.
        return listOf(
            HomePageSlideDto(1, "فاریمُد؛ نخستین پلتفرم تخصصی طراحان فشن و دوخت", null)
        )
    }

}
