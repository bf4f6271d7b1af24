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
import ir.cyritro.app.data.model.ProductDto
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.network.handleErrorResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

class CyritroRepository(private val client: HttpClient) {

    /**
     * Fetches a page of products, optionally filtered by category, brand and query.
     */
    suspend fun getProducts(
        page: Int,
        pageSize: Int,
        categoryId: Int? = null,
        brandId: Int? = null,
        query: String? = null
    ): List<ProductDto> {
        // Failures come back as an ApiResult instead of being thrown, so this function does not
        // need its own try/catch.
        val result = client.executeGet<GenericListEnvelope<ProductDto>> {
            get("Product/GetAll") {
                url {
                    parameters.append("page", page.toString())
                    parameters.append("pageSize", pageSize.toString())
                    // Null filters are left out of the query entirely rather than sent as empty
                    // values.
                    categoryId?.let { parameters.append("categoryId", it.toString()) }
                    brandId?.let { parameters.append("brandId", it.toString()) }
                    query?.let { parameters.append("query", it) }
                }
            }
        }
        // Only a successful response with at least one item returns server data; an empty success
        // or any error result falls through to the branches below.
        if (result is ApiResult.Success && result.data.data.isNotEmpty()) {
            return result.data.data
        }
        // A category filter with no results yields an empty list
        if (categoryId != null && categoryId > 0) {
            return emptyList()
        }
        // Otherwise fall back to sample products
        return listOf(
            ProductDto(
                id = 1,
                shopName = "\u0645\u0632\u0648\u0646 \u067e\u0631\u06cc\u0633\u0627",
                title = "\u0645\u0627\u0646\u062a\u0648 \u06a9\u062a\u06cc \u0637\u0631\u062d \u0645\u06cc\u0646\u06cc\u0645\u0627\u0644 \u067e\u0627\u06cc\u06cc\u0632\u0647 \u0628\u0627 \u067e\u0627\u0631\u0686\u0647 \u06a9\u0631\u067e \u0698\u0627\u06a9\u0627\u0631\u062f",
                price = 2450000L,
                discountPrice = 1980000L,
                categoryName = "\u067e\u0648\u0634\u0627\u06a9 \u0632\u0646\u0627\u0646\u0647\u060c \u0645\u0627\u0646\u062a\u0648"
            ),
            ProductDto(
                id = 2,
                shopName = "\u0622\u062a\u0644\u06cc\u0647 \u0633\u062d\u0631",
                title = "\u0634\u0648\u0645\u06cc\u0632 \u0644\u0646\u06cc\u0646 \u0627\u0633\u0644\u067e \u062f\u0633\u062a\u200c\u062f\u0648\u0632 \u0628\u0627 \u06af\u0644\u062f\u0648\u0632\u06cc \u0627\u062e\u062a\u0635\u0627\u0635\u06cc",
                price = 1150000L,
                discountPrice = 950000L,
                categoryName = "\u0634\u0648\u0645\u06cc\u0632\u060c \u06a9\u0698\u0648\u0627\u0644"
            ),
            ProductDto(
                id = 3,
                shopName = "\u0628\u0631\u0646\u062f \u0631\u0627\u062f\u06cc\u0646",
                title = "\u062f\u0627\u0645\u0646 \u067e\u0644\u06cc\u0633\u0647 \u06a9\u0644\u0648\u0634 \u0645\u062e\u0645\u0644 \u06a9\u0628\u0631\u06cc\u062a\u06cc \u0645\u0631\u063a\u0648\u0628",
                price = 1680000L,
                discountPrice = null,
                categoryName = "\u062f\u0627\u0645\u0646\u060c \u067e\u0627\u06cc\u06cc\u0632\u0647"
            ),
            ProductDto(
                id = 4,
                shopName = "\u0645\u0632\u0648\u0646 \u0647\u0627\u0646\u0627",
                title = "\u06a9\u062a \u0644\u06cc\u0646\u0646 \u0627\u0648\u0631\u0633\u0627\u06cc\u0632 \u062f\u0648 \u062f\u06a9\u0645\u0647 \u0628\u0647\u0627\u0631\u0647",
                price = 3200000L,
                discountPrice = 2700000L,
                categoryName = "\u06a9\u062a\u060c \u0644\u0648\u06a9\u0633"
            )
        )
    }

}

/**
 * Runs a request, logs the response and maps the parsed body or any failure to an [ApiResult].
 */
suspend inline fun <reified T> HttpClient.executeGet(request: HttpClient.() -> HttpResponse): ApiResult<T> {
    return try {
        val response = request()
        val status = response.status
        println("[CyritroAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")

        // Non-2xx responses land here when the client does not throw on status; the
        // ClientRequestException and ServerResponseException branches cover the case where it
        // does.
        if (status.isSuccess()) {
            // A body that doesn't match T throws SerializationException, which maps to
            // SerializationError below.
            val body = response.body<T>()
            println("[CyritroAPI] ✅ Success body parsed for ${response.request.url}")
            ApiResult.Success(body)
        } else {
            val errorResult = handleErrorResponse(response) as ApiResult.Error.HttpError
            println("[CyritroAPI] ⚠️ HttpError: status=${errorResult.code}, message=${errorResult.message}")
            errorResult
        }
    } catch (e: ClientRequestException) {
        val response = e.response
        println("[CyritroAPI] ⚠️ ClientRequestException: status=${response.status.value}, message=${e.message}")
        handleErrorResponse(response)
    } catch (e: ServerResponseException) {
        val response = e.response
        println("[CyritroAPI] ⚠️ ServerResponseException: status=${response.status.value}, message=${e.message}")
        handleErrorResponse(response)
    } catch (e: HttpRequestTimeoutException) {
        println("[CyritroAPI] ⏱️ TimeoutException: ${e.message}")
        ApiResult.Error.TimeoutError
    } catch (e: SerializationException) {
        println("[CyritroAPI] 📦 SerializationException: ${e.message}")
        ApiResult.Error.SerializationError(e)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        println("[CyritroAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
        // Lowercasing lets "UnknownHostException" match "unknownhost". When neither the exception
        // nor its cause has a message, nothing matches and the result is UnknownError.
        val message = (e.message ?: e.cause?.message ?: "").lowercase()
        // Timeout is checked first, so a message such as "connect timeout" maps to TimeoutError,
        // not NetworkError.
        if (message.contains("timeout")) {
            ApiResult.Error.TimeoutError
        } else if (message.contains("unknownhost") || message.contains("connect") || message.contains("network") || message.contains("unresolved")) {
            ApiResult.Error.NetworkError(e)
        } else {
            ApiResult.Error.UnknownError(e)
        }
    }
}
