/*
 * Gives each grid index a key by passing the index and its item to key.
 */
package ir.cyritro.app.ui

class SkeletonGridKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
