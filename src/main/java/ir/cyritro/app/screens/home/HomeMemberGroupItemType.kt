/*
 * Returns null for every index; the discarded items[index] read still throws on a bad index.
 */
package ir.cyritro.app.screens.home

import kotlinx.serialization.json.JsonElement

class HomeMemberGroupItemType(private val items: List<JsonElement>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
