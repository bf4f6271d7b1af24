package ir.cyritro.app.ui

class StudentGridContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    // Items carry no content type; the lookup only checks the index.
    override fun invoke(i: Int): Any? {
        items[i]
        // Returning null gives all student cards one shared content type.
        return null
    }
}
