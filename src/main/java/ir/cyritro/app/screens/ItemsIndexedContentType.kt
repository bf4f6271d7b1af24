package ir.cyritro.app.screens

internal class ItemsIndexedContentType(private val items: List<*>) : (Int) -> Any? {
    /**
     * This indexes the same list as ItemsIndexedKey, so both throw alike on an out-of-range index.
     */
    override fun invoke(index: Int): Any? {
        // Every row shares the null content type; the lookup only validates the index
        items[index]
        return null
    }
}
