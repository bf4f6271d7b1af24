/*
 * Returns null as the content type for every in-range thumbnail index.
 */
package ir.cyritro.app.screens.productdetail

internal class ProductThumbnailRowContentType(
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
