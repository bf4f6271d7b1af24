/*
 * Represents one stack entry: a screen name, params held in Compose state, and a key from a
 * counter shared by all routes. The getters read params leniently, converting numbers, strings and
 * JSON, and return null for missing or unconvertible values.
 */
package ir.cyritro.app.navigation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ir.cyritro.app.network.getInt
import ir.cyritro.app.network.getLong
import ir.cyritro.app.network.getStr
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class Route(val name: String, params: Map<String, Any?> = emptyMap(), val key: Long = nextKey()) {
    var params: Map<String, Any?> by mutableStateOf(params)

    fun str(k: String): String? = when (val v = params[k]) {
        null -> null
        is JsonElement -> v.getStr()
        else -> v.toString()
    }

    /**
     * Doubles truncate toward zero (2.9 gives 2), strings are trimmed first (" 42 " gives 42), and
     * Longs beyond Int range wrap.
     */
    fun int(k: String): Int? = when (val v = params[k]) {
        null -> null
        is Int -> v
        is Long -> v.toInt()
        is Double -> v.toInt()
        is String -> v.trim().toIntOrNull()
        is JsonElement -> v.getInt()
        else -> null
    }

    fun long(k: String): Long? = when (val v = params[k]) {
        null -> null
        is Int -> v.toLong()
        is Long -> v
        is Double -> v.toLong()
        is String -> v.trim().toLongOrNull()
        is JsonElement -> v.getLong()
        else -> null
    }

    /**
     * Any string other than true gives false, not null, and numbers give null.
     */
    fun bool(k: String): Boolean? = when (val v = params[k]) {
        null -> null
        is Boolean -> v
        is String -> v.equals("true", ignoreCase = true)
        else -> null
    }

    fun json(k: String): JsonElement? = params[k] as? JsonElement

    /**
     * The cast to erased T is unchecked, so a wrong T fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> callback(k: String): T? = params[k] as? T

    companion object {
        private var counter = 0L
        fun nextKey(): Long = ++counter

        /**
         * The product form opened in edit mode on [product], the same route NavigateToEditAction
         * pushes by name.
         */
        fun EditProduct(product: JsonObject): Route =
            Route("AddProduct", mapOf("isEdit" to true, "productData" to product))
    }
}
