/*
 * Turns a list index into an item key by applying key to the element at that index.
 */
package ir.cyritro.app.screens

class MagItemsKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
