package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.delete
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class CyritroRepository {

    private val client: HttpClient = HttpClient(OkHttp) {
        // افزودن هدر LanguageCode به همه درخواست‌ها
        defaultRequest {
            // Read on every request, so a locale change applies to the next call, e.g. "FA"
            // becomes "fa".
            val languageCode = Locale.getDefault().language.lowercase(Locale.ROOT)
            header("LanguageCode", languageCode)
        }

        // نصب ContentNegotiation برای JSON
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                isLenient = true
                encodeDefaults = true
                coerceInputValues = true
            })
        }

        // نصب HttpTimeout برای تنظیم timeout
        install(HttpTimeout) {
            // The whole call is capped at 30 s, while connecting and each socket wait are capped
            // at 15 s separately.
            requestTimeoutMillis = 30_000
            connectTimeoutMillis = 15_000
            socketTimeoutMillis = 15_000
        }
    }

    suspend fun deleteGallery(
        galleryId: Int
    ): Boolean {
        val result: ApiResult<*> = try {
            val response = client.delete {
                url("ImageGallery/Delete?imageGalleryId=$galleryId")
            }
            val status = response.status
            println("[CyritroAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                // The body is kept as raw text; it is never decoded into a model.
                val body = response.body<String>()
                println("[CyritroAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // If handleErrorResponse returns another error kind, this cast throws
                // ClassCastException, which the generic Exception branch below catches.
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
            // Classify the failure by the text of its message
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Timeout is tested before "connect", so a message like "connect timeout" is classed
            // as a timeout, not a network error.
            if (message.contains("timeout")) {
                ApiResult.Error.TimeoutError
            } else if (message.contains("unknownhost") ||
                message.contains("connect") ||
                message.contains("network") ||
                message.contains("unresolved")
            ) {
                ApiResult.Error.NetworkError(e)
            } else {
                ApiResult.Error.UnknownError(e)
            }
        }
        // Only a 2xx response yields true. Timeouts, HTTP errors, network and parse failures all
        // collapse to false, so callers cannot tell them apart.
        return result is ApiResult.Success<*>
    }

}
