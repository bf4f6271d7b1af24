/*
 * Builds a lazy-list key by passing the index and its item to key.
 */
package ir.cyritro.app.screens

class UpCardRowItemsKey(
    private val key: Function2<Int, Any?, Any>,
    private val items: List<Any?>,
) : (Int) -> Any
{
    override fun invoke(i: Int): Any = key(i, items[i])
}
