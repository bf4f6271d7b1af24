package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.request
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.PortfolioDetailResponseDto
import ir.cyritro.app.data.model.PortfolioDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    // Fetches portfolio details, turns the response or any failure into an ApiResult, and copies
    // the portfolio with the member's like state and review list.
    suspend fun getPortfolioDetails(portfolioId: Int, memberId: Int?): PortfolioDto? {
        val res: ApiResult<PortfolioDetailResponseDto> = try {
            val response: io.ktor.client.statement.HttpResponse = client.request("Portfolio/Get") {
                url {
                    parameters.append("portfolioId", portfolioId.toString())
                    // A null memberId leaves the parameter out entirely.
                    memberId?.let { parameters.append("memberId", it.toString()) }
                }
                method = HttpMethod.Get
            }
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")

            if (response.status.isSuccess()) {
                // A malformed body throws here and reaches the SerializationException catch.
                val data = response.body<PortfolioDetailResponseDto>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(data)
            } else {
                val errorResult = handleErrorResponse(response)
                println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
                errorResult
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
            e.printStackTrace()
            ApiResult.Error.SerializationError(e)

        } catch (e: CancellationException) {
            // Keep this catch above the Exception catch, which would otherwise swallow
            // cancellation as an error result.
            throw e // Do not consume coroutine cancellation

        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")

            // With no message on the exception or its cause, the empty string matches nothing and
            // yields UnknownError.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()

            when {
                // Timeout is tested first, so a message naming both a timeout and a connection
                // becomes TimeoutError. Matching is on lowercased message text, not on exception
                // type.
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") ||
                        msg.contains("connect") ||
                        msg.contains("network") ||
                        msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)

                else -> ApiResult.Error.UnknownError(e)
            }
        }

        // Every error becomes null, the same as a success whose portfolio is null.
        return when (res) {
            is ApiResult.Success -> {
                val response = res.data
                response.portfolio?.copy(
                    isMemberLiked = response.isMemberLiked,
                    contentReviewItemList = response.contentReviewItemList
                )
            }
            else -> null
        }
    }
}
