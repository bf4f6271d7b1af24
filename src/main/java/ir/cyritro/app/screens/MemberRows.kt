/*
 * Mutable state for a paged list of JSON rows: the page counter, a more-pages flag, loading and
 * error status, filters and busy flags.
 */
package ir.cyritro.app.screens

import kotlinx.serialization.json.JsonElement

internal class MemberRows(
    var items: List<JsonElement> = emptyList(),
    var page: Int = 1,
    var hasMore: Boolean = true,
    var loading: Boolean = false,
    var error: String? = null,
    var filters: Map<String, Any?> = emptyMap(),
    var initialDone: Boolean = false,
    var busy: Boolean = false
)
