/*
 * Returns null for every index, though indexing items first still throws for an out-of-range i.
 */
package ir.cyritro.app.screens

class UpCardRowContentType(
    private val items: List<Any?>,
) : (Int) -> Any?
{
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
