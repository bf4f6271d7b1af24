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
import ir.cyritro.app.data.model.CityDto
import ir.cyritro.app.data.model.CityResponseDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    suspend fun getCities(provinceId: Int): List<CityDto> {
        val result = try {
            val response: HttpResponse = client.get("City/GetAllActiveByProvinceId?provinceId=$provinceId")
            val status = response.status
            println("[AppAPI] \u2b05\ufe0f Response: ${status.value} ${status.description} | URL: ${response.request.url}")
            if (status.isSuccess()) {
                val body = response.body<CityResponseDto>()
                println("[AppAPI] \u2705 Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                val error = handleErrorResponse(response) as ApiResult.Error.HttpError
                println("[AppAPI] \u26a0\ufe0f HttpError: status=${error.code}, message=${error.message}")
                error
            }
        } catch (e: ClientRequestException) {
            println("[AppAPI] \u26a0\ufe0f ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: ServerResponseException) {
            println("[AppAPI] \u26a0\ufe0f ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse(e.response)
        } catch (e: HttpRequestTimeoutException) {
            println("[AppAPI] \u23f1\ufe0f TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError
        } catch (e: SerializationException) {
            println("[AppAPI] \ud83d\udce6 SerializationException: ${e.message}")
            ApiResult.Error.UnknownError(e)
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so that coroutine cancellation propagates to the
            // caller instead of being turned into an error result.
            throw e
        } catch (e: Exception) {
            println("[AppAPI] \ud83d\udca5 Exception: ${e::class.simpleName} - ${e.message}")
            // Classify the failure by the text of its message (or its cause's message)
            val message = (e.message ?: e.cause?.message ?: "").lowercase(Locale.ROOT)
            // Timeout is tested first, so a message containing both "connect" and "timeout" is
            // classed as TimeoutError.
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
        // Any error result, and any empty list, falls through to the built-in cities. A non-empty
        // list whose items are all inactive returns an empty list, not the built-in one.
        if (result is ApiResult.Success) {
            val data = result.data as CityResponseDto
            if (data.items.isNotEmpty()) {
                return data.items.filter { it.active }
            }
        }
        // Built-in cities used when the server gives no usable list
        return when (provinceId) {
            1 -> listOf(
                CityDto(101, 1, "تهران"),
                CityDto(102, 1, "شمیرانات"),
                CityDto(103, 1, "ری"),
                CityDto(104, 1, "اسلامشهر"),
                CityDto(105, 1, "دماوند")
            )
            2 -> listOf(
                CityDto(201, 2, "اصفهان"),
                CityDto(202, 2, "کاشان"),
                CityDto(203, 2, "نجف‌آباد")
            )
            3 -> listOf(CityDto(301, 3, "مشهد"), CityDto(302, 3, "نیشابور"))
            else -> listOf(
                CityDto(provinceId * 100 + 1, provinceId, "مرکز استان"),
                CityDto(provinceId * 100 + 2, provinceId, "شهرستان ۱")
            )
        }
    }

}
