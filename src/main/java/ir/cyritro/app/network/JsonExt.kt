/*
 * Reads and builds kotlinx.serialization JSON trees without failing on shape or type mismatches.
 * Indexing by key or position gives null for a wrong container, a missing entry or a JSON null,
 * and the typed accessors then coerce whatever primitive they find, so chains such as
 * a["x"][0].int("y") never throw. jsonOf and its copy helpers turn Kotlin values into JsonObject
 * instances, and the last block repeats the same reads under other call spellings, each delegating
 * straight to the accessors above.
 */
package ir.cyritro.app.network

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/** Shared lenient JSON configuration. */
val rnJson = Json {
    // Unknown keys are skipped, loosely formatted input is accepted, and defaults are written out;
    // nulls or unknown enum values for fields that have defaults fall back to those defaults.
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
    coerceInputValues = true
}

// === JSON DSL ===========================================================
// Lenient accessors: numbers may arrive as strings, booleans as numbers or strings,
// and every numeric read coerces.

operator fun JsonElement?.get(key: String): JsonElement? = (this as? JsonObject)?.get(key)?.takeIf { it !is JsonNull }

/**
 * Out-of-range indexes, non-array receivers and JSON null entries all give null; like the keyed
 * get, this never returns JsonNull, so callers only need a plain null check.
 */
operator fun JsonElement?.get(index: Int): JsonElement? = (this as? JsonArray)?.getOrNull(index)?.takeIf { it !is JsonNull }

/**
 * JsonNull is itself a JsonPrimitive, so it is excluded explicitly; numbers and booleans come back
 * as their text, e.g. 3 gives "3", while objects and arrays give null.
 */
val JsonElement?.str: String? get() = (this as? JsonPrimitive)?.let { if (it is JsonNull) null else it.content }

val JsonElement?.int: Int?
    get() {
        val p = this as? JsonPrimitive ?: return null
        // Tries an integral read, then a fractional one truncated toward zero, then a trimmed
        // string, so 7, 7.9 and " 7 " all give 7; Long values outside the Int range wrap, since
        // toInt keeps only the low 32 bits.
        return p.longOrNull?.toInt() ?: p.doubleOrNull?.toInt() ?: p.contentOrNull?.trim()?.toIntOrNull()
    }

val JsonElement?.long: Long?
    get() {
        val p = this as? JsonPrimitive ?: return null
        return p.longOrNull ?: p.doubleOrNull?.toLong() ?: p.contentOrNull?.trim()?.toLongOrNull()
    }

val JsonElement?.double: Double?
    get() {
        val p = this as? JsonPrimitive ?: return null
        return p.doubleOrNull ?: p.contentOrNull?.trim()?.toDoubleOrNull()
    }

/** Truthy coercion: booleans, non-zero numbers, and non-empty strings other than "false". */
val JsonElement?.bool: Boolean
    get() {
        val p = this as? JsonPrimitive ?: return false
        // Without this check JsonNull, whose content is the text null, would count as a non-empty
        // string and read as true.
        if (p is JsonNull) return false
        p.booleanOrNull?.let { return it }
        // Numbers are truncated before the zero test, so 0.5 gives false and 2 gives true; a
        // string like "no" is neither boolean nor numeric and is non-empty, so it reads as true.
        return (p.longOrNull ?: p.doubleOrNull?.toLong())?.let { it != 0L }
            ?: (p.content.isNotEmpty() && !p.content.equals("false", ignoreCase = true))
    }

val JsonElement?.list: List<JsonElement> get() = (this as? JsonArray)?.toList() ?: emptyList()

/**
 * Keyed forms go through get, so a missing key or JSON null gives null, false or an empty list
 * instead of throwing.
 */
fun JsonElement?.str(key: String): String? = this[key].str
fun JsonElement?.int(key: String): Int? = this[key].int
fun JsonElement?.long(key: String): Long? = this[key].long
fun JsonElement?.double(key: String): Double? = this[key].double
fun JsonElement?.bool(key: String): Boolean = this[key].bool
fun JsonElement?.list(key: String): List<JsonElement> = this[key].list

fun JsonElement?.isNullish(): Boolean = this == null || this is JsonNull

fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = buildJsonObject {
    for ((k, v) in pairs) {
        // Floats are widened to Double, lists become arrays one level deep with nested lists and
        // other items stored as their toString text, and any other value is stored as its toString
        // string; a repeated key keeps the last value.
        when (v) {
            null -> put(k, JsonNull)
            is JsonElement -> put(k, v)
            is String -> put(k, v)
            is Boolean -> put(k, v)
            is Int -> put(k, v)
            is Long -> put(k, v)
            is Double -> put(k, v)
            is Float -> put(k, v.toDouble())
            is List<*> -> put(k, buildJsonArray {
                v.forEach { item ->
                    when (item) {
                        null -> add(JsonNull)
                        is JsonElement -> add(item)
                        is String -> add(JsonPrimitive(item))
                        is Boolean -> add(JsonPrimitive(item))
                        is Int -> add(JsonPrimitive(item))
                        is Long -> add(JsonPrimitive(item))
                        is Double -> add(JsonPrimitive(item))
                        else -> add(JsonPrimitive(item.toString()))
                    }
                }
            })
            else -> put(k, v.toString())
        }
    }
}

/** Copy-merge: base object with `pairs` set/overridden. */
fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(this + jsonOf(*pairs))

/** Copy without the given keys. */
fun JsonObject.without(vararg keys: String): JsonObject = JsonObject(filterKeys { it !in keys })

// === Call forms =========================================================
// The same accessors in the other spellings the app calls them by: getX() for the properties,
// int_/long_/double_ for the keyed reads, and plain functions that take the element first.
// JVM names are set where a spelling would clash with the accessors above.

@JvmName("getStrOf")
fun JsonElement?.getStr(): String? = str

@JvmName("getIntOf")
fun JsonElement?.getInt(): Int? = int

@JvmName("getLongOf")
fun JsonElement?.getLong(): Long? = long

@JvmName("getDoubleOf")
fun JsonElement?.getDouble(): Double? = double

@JvmName("getBoolOf")
fun JsonElement?.getBool(): Boolean = bool

@JvmName("getListOf")
fun JsonElement?.getList(): List<JsonElement> = list

@JvmName("getDoubleFrom")
fun getDouble(element: JsonElement?): Double? = element.double

@JvmName("getBoolFrom")
fun getBool(element: JsonElement?): Boolean = element.bool

@JvmName("getListFrom")
fun getList(element: JsonElement?): List<JsonElement> = element.list

fun JsonElement?.int_(key: String): Int? = int(key)
fun JsonElement?.long_(key: String): Long? = long(key)
fun JsonElement?.double_(key: String): Double? = double(key)

@JvmName("getAt")
fun get(element: JsonElement?, key: String): JsonElement? = element[key]

@JvmName("strAt")
fun str(element: JsonElement?, key: String): String? = element.str(key)

@JvmName("intAt")
fun int(element: JsonElement?, key: String): Int? = element.int(key)

@JvmName("boolAt")
fun bool(element: JsonElement?, key: String): Boolean = element.bool(key)

@JvmName("listAt")
fun list(element: JsonElement?, key: String): List<JsonElement> = element.list(key)

@JvmName("int_At")
fun int_(element: JsonElement?, key: String): Int? = element.int(key)

@JvmName("long_At")
fun long_(element: JsonElement?, key: String): Long? = element.long(key)

@JvmName("double_At")
fun double_(element: JsonElement?, key: String): Double? = element.double(key)
