/*
 * Maps a list index to a key by passing the index and its item to key.
 */
package ir.cyritro.app.screens

class AllPortfolioItemKey(
    @JvmField val key: Function2<Int, Any?, Any?>,
    @JvmField val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }
}
