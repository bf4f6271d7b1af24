/*
 * Produces a lazy list item's key by passing its index and element to key.
 */
package ir.cyritro.app.screens

internal class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
