package ir.cyritro.app.data.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import ir.cyritro.app.data.model.ProductDetailResponseDto
import ir.cyritro.app.data.model.ProductDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(
    private val client: HttpClient
) {

    // Loads one product and merges the member's like state and review items into it.
    suspend fun getProductDetails(
        productId: Int,
        variantId: Int?,
    ): ProductDto? {
        val result: ApiResult<ProductDetailResponseDto> = try {
            val response = client.get("Product/Get") {
                url {
                    parameters.append("productId", productId.toString())
                    // A null variantId leaves the parameter out of the query.
                    if (variantId != null) {
                        parameters.append("variantId", variantId.toString())
                    }
                }
            }
            println("[CyritroAPI] ⬅️ Response: ${response.status.value} ${response.status.description} | URL: ${response.request.url}")
            if (response.status.isSuccess()) {
                val body = response.body<ProductDetailResponseDto>()
                println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
                ApiResult.Success(body)
            } else {
                // Non-success responses are expected to map to HttpError; if the cast fails, the
                // ClassCastException lands in the generic catch below as UnknownError.
                val res = handleErrorResponse<ProductDetailResponseDto>(response) as ApiResult.Error.HttpError
                println("[CyritroAPI] ⚠️ HttpError: status=${res.code}, message=${res.message}")
                res
            }

        } catch (e: ClientRequestException) {
            println("[CyritroAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<ProductDetailResponseDto>(e.response)
        } catch (e: ServerResponseException) {
            println("[CyritroAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
            handleErrorResponse<ProductDetailResponseDto>(e.response)

        } catch (e: HttpRequestTimeoutException) {
            println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
            ApiResult.Error.TimeoutError

        } catch (e: SerializationException) {
            println("[CyritroAPI] 📦 SerializationException: ${e.message}")
            ApiResult.Error.DataParsingError(e)

        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; this catch must stay above the
            // generic Exception catch, which would otherwise turn cancellation into an error
            // result.
            throw e

        } catch (e: Exception) {
            println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
            // Falls back to the cause's message, then to empty, which matches no keyword and
            // yields UnknownError.
            val msg = (e.message ?: e.cause?.message ?: "").lowercase()
            when {
                // Checked first, so a message containing both "timeout" and "connect" becomes
                // TimeoutError.
                msg.contains("timeout") -> ApiResult.Error.TimeoutError
                msg.contains("unknownhost") ||
                        msg.contains("connect") ||
                        msg.contains("network") ||
                        msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
                else -> ApiResult.Error.UnknownError(e)
            }
        }
        // Any error, or a response without a product, yields null; the like flag and review list
        // come from the response's top level.
        return when (result) {
            is ApiResult.Success -> result.data.product?.copy(
                isLiked = result.data.isMemberLiked,
                contentReviewItemList = result.data.contentReviewItemList,
            )

            else -> null
        }
    }

}
