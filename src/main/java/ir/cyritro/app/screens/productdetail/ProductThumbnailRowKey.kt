package ir.cyritro.app.screens.productdetail

/** کلید هر آیتم ردیف تصاویر کوچک، از روی اندیس و خود آیتم. */
internal class ProductThumbnailRowKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    /**
     * An index outside items throws before key is called.
     */
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
