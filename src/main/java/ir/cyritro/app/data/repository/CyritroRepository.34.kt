package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.FavoriteDto
import ir.cyritro.app.data.model.GenericListEnvelope
import ir.cyritro.app.data.model.PortfolioDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import ir.cyritro.app.network.mapSuccess
import ir.cyritro.app.network.safeApiCall
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository {

    private val client: HttpClient = KtorClient

    /**
     * Returns Any: a filtered List<PortfolioDto> when the call succeeds with items, otherwise
     * whatever getPortfolios(page = 1, pageSize = 10) returns, including after any error.
     */
    suspend fun getLastPortfolios(): Any {
        val result: ApiResult<GenericListEnvelope<PortfolioDto>> = try {
            val response = client.get("Portfolio/GetAllLast")
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<GenericListEnvelope<PortfolioDto>>()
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
            // Rethrown before the generic Exception catch so coroutine cancellation propagates
            // instead of turning into an error result.
            throw e
        } catch (e: Exception) {
            println("[CyritroAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to empty, which matches no keyword and
            // becomes UnknownError; ROOT locale keeps lowercasing independent of the device
            // language.
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Classify the failure by keywords in its message
            if (message.contains("timeout")) {
                // Checked before the network keywords, so "connect timeout has expired" yields
                // TimeoutError, not NetworkError.
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost")
                || message.contains("connect")
                || message.contains("network")
                || message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // پیش‌فرض: فقط آیتم‌های فعال
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            // Only the non-empty check triggers the fallback, so if every item is inactive an
            // empty list is returned here.
            return result.data.data.filter { it.active }
        }
        // اگر GetLast خالی بود، از لیست کامل صفحه اول استفاده کن
        return getPortfolios(page = 1, pageSize = 10)
    }

    suspend fun addFavorite(id: Int): ApiResult<Unit> {
        return safeApiCall {
            client.post(ApiEndpoints.FAVORITE_ADD) {
                // Id goes in the query string; the POST has no body.
                parameter("Id", id)
            }
        }.mapSuccess { }
    }

    suspend fun deleteFavorite(id: Int): ApiResult<Unit> {
        return safeApiCall {
            client.post(ApiEndpoints.FAVORITE_DELETE) {
                parameter("Id", id)
            }
        }.mapSuccess { }
    }

    suspend fun getFavorites(
        page: Int = 1,
        pageSize: Int = 10
    ): ApiResult<GenericListEnvelope<FavoriteDto>> {
        return safeApiCall {
            client.get(ApiEndpoints.FAVORITE_ADMIN_LIST) {
                parameter("PageId", page)
                parameter("PageSize", pageSize)
            }.body<GenericListEnvelope<FavoriteDto>>()
        }
    }
}
