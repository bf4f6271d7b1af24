/*
 * Turns a list index into a content type by applying contentType to the element at that index.
 */
package ir.cyritro.app.screens

class MagItemsContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * An index outside the list's range fails in the list lookup before contentType runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
