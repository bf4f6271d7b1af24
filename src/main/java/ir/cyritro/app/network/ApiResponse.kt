/*
 * Holds an HTTP status and raw body text, parsing the body into a JSON tree on first access and
 * keeping that result for later reads.
 */
package ir.cyritro.app.network

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Generic API response wrapper
 */
class ApiResponse(
    val status: Int,
    val text: String
) {
    val ok: Boolean get() = status in 200..299

    /**
     * Blank or malformed bodies yield null here instead of throwing.
     */
    private val parsed: JsonElement? by lazy {
        if (text.isNotBlank()) {
            try {
                val json = Json { ignoreUnknownKeys = true; isLenient = true }
                json.decodeFromString<JsonElement>(text)
            } catch (_: Exception) {
                null
            }
        } else {
            null
        }
    }

    val json: JsonElement? get() = parsed

    val jsonOrEmpty: JsonElement get() = parsed ?: JsonObject(emptyMap())
}
