package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.ProductCategoryDto
import ir.cyritro.app.data.model.ProductCategoryResponseDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    suspend fun getProductCategories(): List<ProductCategoryDto> {
        val result: ApiResult<ProductCategoryResponseDto> = try {
            val response: HttpResponse = client.get {
                // Only the first page of up to 50 active categories is requested. Any more are
                // never fetched.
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
            // Rethrown so coroutine cancellation reaches the caller. It must come before the
            // generic Exception catch, which would otherwise swallow it and return fallback
            // categories.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by keywords in its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                // Timeout is tested first, so a message containing both "timeout" and "connect"
                // counts as TimeoutError.
                message.contains("timeout") -> ApiResult.Error.TimeoutError
                message.contains("unknownhost") ||
                    message.contains("connect") ||
                    message.contains("network") ||
                    message.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }

        return when {
            // The fallback is used only when the call fails or returns no categories. If every
            // returned category is inactive, the filter yields an empty list rather than the
            // built-in one.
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

}
