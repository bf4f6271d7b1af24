package ir.cyritro.app.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import ir.cyritro.app.storage.AuthTokenStorage
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Thin generic HTTP client over Ktor with generic verbs ([get]/[post]/[put]/[delete]/[upload]).
 *
 *  - A relative path has a leading `/` and then an `api/MobileApp/` prefix stripped;
 *    absolute `http://`/`https://` URLs pass through unchanged.
 *  - Auth (`auth = true`) adds a Bearer token when one is stored.
 *  - Every call returns the raw status and body as [ApiResponse]; a server error is a
 *    returned response (any status), only a failed attempt throws [ApiNetworkException].
 *  - [CancellationException] is re-thrown, never mapped to a network error.
 */
object Api {

    /**
     * Created on first use, which only happens for a request with auth = true.
     */
    private val storage: AuthTokenStorage by lazy { AuthTokenStorage() }

    /** Lenient JSON: ignores unknown keys and accepts lenient input. */
    private val lenientJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /** The shared HttpClient owned by [CyritroHttpClient]. */
    internal val client: HttpClient
        get() = CyritroHttpClient.client

    /**
     * Shared request setup for the verbs: URL normalization, query params, the Accept
     * header, Bearer-if-token and the optional per-request timeout.
     */
    private fun prepare(
        builder: HttpRequestBuilder,
        path: String,
        query: Map<String, Any?>,
        auth: Boolean,
        timeoutMs: Long?,
    ) {
        // Absolute http(s) passthrough; otherwise strip a leading "/" and then an
        // "api/MobileApp/" prefix.
        val cleaned = if (path.startsWith("http://") || path.startsWith("https://")) {
            path
        } else {
            // The slash is stripped before the prefix, so "/api/MobileApp/users" and
            // "api/MobileApp/users" both become "users". Only one leading slash goes, so "//x"
            // becomes "/x".
            path.removePrefix("/").removePrefix("api/MobileApp/")
        }
        builder.url(cleaned)
        // Query params: null values are skipped, the rest are sent as their string form.
        query.forEach { (name, value) -> if (value != null) builder.url.parameters.append(name, value.toString()) }
        builder.header(HttpHeaders.Accept, "*/*")
        // Bearer-only; absent token ⇒ omit.
        if (auth) {
            val token = storage.getToken()
            // An empty stored token is treated the same as no token, so no Authorization header is
            // sent.
            if (!token.isNullOrEmpty()) builder.header(HttpHeaders.Authorization, "Bearer $token")
        }
        // Scope a timeout capability to this request (request + socket).
        if (timeoutMs != null) {
            builder.timeout {
                requestTimeoutMillis = timeoutMs
                socketTimeoutMillis = timeoutMs
            }
        }
    }

    /** Run [call]; map a returned response to [ApiResponse] and a thrown transport
     *  failure to [ApiNetworkException]. Never converts a non-2xx into a throw. */
    private suspend fun wrap(call: suspend () -> HttpResponse): ApiResponse {
        try {
            val response = call()
            // A body read that fails falls back to an empty body; the status still comes back.
            val body = try {
                response.bodyAsText()
            } catch (e: Exception) {
                ""
            }
            // The status is returned even when the body could not be read, so callers must not
            // take an empty body as a successful read.
            return ApiResponse(response.status.value, body)
        } catch (ce: CancellationException) {
            // NOT a network failure — re-throw so the caller's coroutine cancels cleanly.
            throw ce
        } catch (e: Exception) {
            // A timeout gets its own message; everything else is a generic network failure.
            val msg = (e.message ?: "").lowercase()
            // Timeouts are recognised only by their message text, lowercased first, so "Request
            // timeout has expired" and "Read timed out" both match. Any other failure gets the
            // generic message.
            if ("timeout" in msg || "timed out" in msg) {
                throw ApiNetworkException("Request timeout", e)
            }
            throw ApiNetworkException("Network request failed", e)
        }
    }

    suspend fun get(path: String, query: Map<String, Any?> = emptyMap(), auth: Boolean = false, timeoutMs: Long? = null): ApiResponse =
        wrap {
            val builder = HttpRequestBuilder()
            // prepare runs inside wrap, so an exception thrown while building the request, such as
            // a token read, also surfaces as ApiNetworkException.
            prepare(builder, path, query, auth, timeoutMs)
            builder.method = HttpMethod.Get
            client.request(builder)
        }

    /** POST [body] (raw JSON) or no body when null. */
    suspend fun post(path: String, body: JsonElement? = null, query: Map<String, Any?> = emptyMap(), auth: Boolean = false, timeoutMs: Long? = null): ApiResponse =
        wrap {
            val builder = HttpRequestBuilder()
            prepare(builder, path, query, auth, timeoutMs)
            if (body != null) {
                // JSON content type, body sent as its string form.
                builder.contentType(ContentType.Application.Json)
                // A JsonElement's toString is its JSON text, sent as a plain string with the JSON
                // content type set above.
                builder.setBody(body.toString())
            }
            builder.method = HttpMethod.Post
            client.request(builder)
        }

    suspend fun put(path: String, body: JsonElement? = null, query: Map<String, Any?> = emptyMap(), auth: Boolean = false, timeoutMs: Long? = null): ApiResponse =
        wrap {
            val builder = HttpRequestBuilder()
            prepare(builder, path, query, auth, timeoutMs)
            if (body != null) {
                builder.contentType(ContentType.Application.Json)
                builder.setBody(body.toString())
            }
            builder.method = HttpMethod.Put
            client.request(builder)
        }

    suspend fun delete(path: String, query: Map<String, Any?> = emptyMap(), auth: Boolean = false, timeoutMs: Long? = null): ApiResponse =
        wrap {
            val builder = HttpRequestBuilder()
            prepare(builder, path, query, auth, timeoutMs)
            builder.method = HttpMethod.Delete
            client.request(builder)
        }

    /**
     * Multipart upload: text [fields] first, then each file as a byte part with its
     * `Content-Type` and a `filename="…"` `Content-Disposition`. Sent as PUT when
     * [method] is "PUT" (any case), otherwise as POST.
     */
    suspend fun upload(
        path: String,
        files: List<ApiFilePart>,
        fields: Map<String, String> = emptyMap(),
        query: Map<String, Any?> = emptyMap(),
        auth: Boolean = false,
        method: String = "POST",
        timeoutMs: Long? = 120_000,
    ): ApiResponse = wrap {
        // Building the multipart body is also inside wrap, so a failure here is reported as a
        // network failure.
        val multipart = MultiPartFormDataContent(
            formData {
                // Text form fields first.
                fields.forEach { (name, value) -> append(name, value) }
                files.forEach { part ->
                    append(
                        key = part.fieldName,
                        value = part.bytes,
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, part.mimeType)
                            append(HttpHeaders.ContentDisposition, "filename=\"${part.fileName}\"")
                        },
                    )
                }
            },
        )
        val builder = HttpRequestBuilder()
        // Upload defaults to 120_000 ms (two minutes) for both request and socket timeouts. Pass
        // null to keep the client's own limits.
        prepare(builder, path, query, auth, timeoutMs)
        builder.setBody(multipart)
        // Any value other than "PUT", such as "PATCH" or "", is sent as POST.
        builder.method = if (method.equals("PUT", ignoreCase = true)) HttpMethod.Put else HttpMethod.Post
        client.request(builder)
    }

}
