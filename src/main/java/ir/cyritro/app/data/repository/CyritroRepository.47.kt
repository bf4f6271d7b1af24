package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.ProvinceDto
import ir.cyritro.app.data.model.ProvinceResponseDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

/**
 * Repository that fetches data from the Cyritro API and maps transport,
 * HTTP and parsing failures to [ApiResult] values.
 */
class CyritroRepository(
    private val client: HttpClient
) {

    /**
     * Get all active provinces from the API.
     */
    suspend fun getProvinces(): List<ProvinceDto> {
        val result = try {
            val response = client.get("Province/GetAllActive")
            val status = response.status
            println(
                "[CyritroAPI] ⬅️ Response: ${status.value} " +
                        "${status.description} | URL: ${response.request.url}"
            )

            // Non-2xx statuses reach this branch when the client doesn't throw on them. With
            // Ktor's expectSuccess enabled, they arrive as the exceptions caught below instead.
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
            // Rethrown so coroutine cancellation propagates instead of being turned into an error
            // result by the generic Exception catch below; it must stay ahead of that catch.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            val msg = e.message ?: e.cause?.message ?: ""
            when {
                // Checked before the network keywords, so a message like "connect timeout" maps to
                // TimeoutError. A null message with no cause message matches nothing and becomes
                // UnknownError.
                msg.lowercase().contains("timeout") ->
                    ApiResult.Error.TimeoutError
                msg.lowercase().contains("unknownhost") || msg.lowercase().contains("connect") ||
                        msg.lowercase().contains("network") || msg.lowercase().contains("unresolved") ->
                    ApiResult.Error.NetworkError(e)
                else ->
                    ApiResult.Error.UnknownError(e)
            }
        }

        // Every error result falls back to the default provinces, so callers get a list rather
        // than the failure.
        return when (result) {
            is ApiResult.Success -> {
                val items = (result.data as ProvinceResponseDto).items
                // A non-empty response whose items are all inactive yields an empty list, not the
                // defaults; only an empty items list falls back.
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
}
