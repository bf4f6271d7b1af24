package ir.cyritro.app.screens

import kotlinx.serialization.json.JsonObject

/**
 * Один элемент ленты: ключ строки и, если есть, пост.
 */
internal data class MagFeedRow(
    val key: String, val post: JsonObject?
)
