package ir.cyritro.app.ui

class SkeletonGridContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    // Items carry no content type; the lookup only checks the index.
    override fun invoke(i: Int): Any? {
        items[i]
        // Null puts every cell in one shared content type for composition reuse.
        return null
    }
}
