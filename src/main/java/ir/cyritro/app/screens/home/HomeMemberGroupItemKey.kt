/*
 * Builds an item key by handing key both the index and items[index]; a bad index throws.
 */
package ir.cyritro.app.screens.home

import kotlinx.serialization.json.JsonElement

class HomeMemberGroupItemKey(private val key: Function2<Int, JsonElement, Any>, private val items: List<JsonElement>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
