/*
 * Builds the grid key for an index by passing the index and the item there to key.
 */
package ir.cyritro.app.ui

class StudentGridKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
