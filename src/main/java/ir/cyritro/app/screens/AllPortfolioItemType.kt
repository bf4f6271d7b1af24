package ir.cyritro.app.screens

class AllPortfolioItemType(
    @JvmField val items: List<*>
) : Function1<Int, Any?> {
    /**
     * Reading the entry still throws when the index is out of range.
     */
    override fun invoke(index: Int): Any? {
        // آیتم خوانده می‌شود ولی نوع محتوا همیشه null است.
        val entry = items[index]
        return null
    }
}
