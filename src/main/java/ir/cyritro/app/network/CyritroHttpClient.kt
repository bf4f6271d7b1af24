/*
 * Builds one shared Ktor client, created when the object is first used, that follows redirects,
 * decodes JSON with the lenient settings below, logs to standard output and applies the configured
 * timeout to connecting, whole requests and socket idle time.
 */
package ir.cyritro.app.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpRedirect
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * HTTP client singleton
 */
object CyritroHttpClient {
    val jsonInstance = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
        // Values that don't fit a non-null or enum property fall back to that property's default.
        coerceInputValues = true
    }

    val client = HttpClient {
        // Follow redirects
        install(HttpRedirect) {
            // Redirects are followed for any method, not just GET and HEAD.
            checkHttpMethod = false // Allow redirects for all HTTP methods
        }

        // JSON content negotiation
        install(ContentNegotiation) {
            json(jsonInstance)
        }

        // Logging
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    println("[AppHTTP] $message")
                }
            }
            level = LogLevel.INFO
        }

        // Timeouts
        install(HttpTimeout) {
            requestTimeoutMillis = ApiConfig.TIMEOUT_MILLIS
            connectTimeoutMillis = ApiConfig.TIMEOUT_MILLIS
            socketTimeoutMillis = ApiConfig.TIMEOUT_MILLIS
        }

        defaultRequest {
            // Relative paths, such as the endpoint constants, resolve against this API base.
            url(ApiConfig.BASE_URL)
            header("Accept", "*/*")
        }
    }
}
