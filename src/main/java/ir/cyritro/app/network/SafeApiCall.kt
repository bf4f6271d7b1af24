/*
 * Runs a suspending Ktor request and turns its outcome into an ApiResult instead of letting it
 * throw. A 2xx response is deserialized into T. Any other status, whether returned or raised as a
 * Ktor exception, goes to handleErrorResponse, which reads the body for a message and per-field
 * errors. Remaining exceptions are sorted into timeout, network or unknown errors by type and
 * message text, while coroutine cancellation is rethrown.
 */
package ir.cyritro.app.network

import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import java.util.concurrent.CancellationException

/**
 * Being public, inline and reified on T, it can call handleErrorResponse only because that
 * function is marked PublishedApi.
 */
suspend inline fun <reified T> safeApiCall(crossinline call: suspend () -> HttpResponse): ApiResult<T> {
    return try {
        val response = call()
        val status = response.status
        println("[ExampleAPI] ⬅️ Response: ${status.value} ${status.description} | URL: ${response.request.url}")
        if (status.isSuccess()) {
            ApiResult.Success(response.body<T>())
        } else {
            val error = handleErrorResponse(response)
            println("[ExampleAPI] ⚠️ HttpError: status=${error.code}, message=${error.message}")
            error
        }
    } catch (e: ClientRequestException) { // 4xx
        // Ktor throws these only when the client validates responses; the non-2xx branch above
        // covers clients that do not.
        println("[ExampleAPI] ⚠️ ClientRequestException: status=${e.response.status.value}, message=${e.message}")
        handleErrorResponse(e.response)
    } catch (e: ServerResponseException) { // 5xx
        println("[ExampleAPI] ⚠️ ServerResponseException: status=${e.response.status.value}, message=${e.message}")
        handleErrorResponse(e.response)
    } catch (e: HttpRequestTimeoutException) {
        println("[ExampleAPI] ⏱️ TimeoutException: ${e.message}")
        ApiResult.Error.TimeoutError
    } catch (e: SerializationException) {
        println("[ExampleAPI] 📦 SerializationException: ${e.message}")
        e.printStackTrace()
        ApiResult.Error.UnknownError(e)
    } catch (e: CancellationException) {
        // This catch must stay ahead of the catch-all Exception branch, or a cancelled coroutine
        // would be reported as an error result instead of cancelling.
        throw e
    } catch (e: Exception) {
        println("[ExampleAPI] 💥 Exception: ${e::class.simpleName} - ${e.message}")
        val msg = (e.message ?: e.cause?.message ?: "").lowercase()
        when {
            // Checked in order, so "Connect timeout" becomes TimeoutError, while "Connection
            // refused" matches connect and becomes NetworkError.
            msg.contains("timeout") -> ApiResult.Error.TimeoutError
            msg.contains("unknownhost") || msg.contains("connect") ||
                msg.contains("network") || msg.contains("unresolved") -> ApiResult.Error.NetworkError(e)
            else -> ApiResult.Error.UnknownError(e)
        }
    }
}

/**
 * Parses an error body (errors / Message / message / error / title) into an HttpError.
 */
@PublishedApi
internal suspend fun handleErrorResponse(response: HttpResponse): ApiResult.Error.HttpError {
    val statusCode = response.status.value
    // A body that cannot be read is treated like an empty one, giving an HttpError with only the
    // status code.
    val rawText = try {
        response.bodyAsText()
    } catch (e: Exception) {
        ""
    }
    println("[ExampleAPI] 📥 Raw Response Body (Code $statusCode): $rawText")

    if (rawText.isBlank()) return ApiResult.Error.HttpError(statusCode, null, null)

    val json = try {
        Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<JsonElement>(rawText)
    } catch (e: Exception) {
        return ApiResult.Error.HttpError(statusCode, null, null)
    }

    // Only JSON object bodies are parsed for a message.
    if (json !is JsonObject) return ApiResult.Error.HttpError(statusCode, null, null)

    var errorMessage: String? = null
    var errorFields: Map<String, List<String>>? = null

    try {
        val errorsElement = json["errors"]
        if (errorsElement is JsonObject) {
            // Only array values are kept, e.g. {"email":["taken"],"x":"y"} gives {email=[taken]};
            // an object inside an array makes jsonPrimitive throw, which ends in the catch below.
            errorFields = errorsElement.entries.mapNotNull { (key, value) ->
                when (value) {
                    is JsonArray -> key to value.mapNotNull { it.jsonPrimitive.let { p -> if (p is JsonNull) null else p.content } }
                    else -> null
                }
            }.toMap()
        }
    } catch (_: Exception) {
        // A malformed "errors" object discards the whole body.
        return ApiResult.Error.HttpError(statusCode, null, null)
    }

    try {
        // The first message of the first listed field wins, in body order; if every list is empty
        // this stays null and the top-level keys are tried.
        errorMessage = errorFields?.values?.flatten()?.firstOrNull()
    } catch (_: Exception) {
        return ApiResult.Error.HttpError(statusCode, null, errorFields)
    }

    if (errorMessage == null) {
        try {
            // json is a JsonObject here, so the Map member get is used instead of the extension
            // and JsonNull is not filtered out; a null Message therefore stops the fallback chain
            // and leaves the message null.
            errorMessage =
                (json["Message"] ?: json["message"] ?: json["error"] ?: json["title"])
                    .let { (it as? JsonPrimitive)?.let { p -> if (p is JsonNull) null else p.content } }
        } catch (_: Exception) {
        }
    }

    return ApiResult.Error.HttpError(statusCode, errorMessage, errorFields)
}
