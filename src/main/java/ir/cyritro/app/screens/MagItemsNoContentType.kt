/*
 * One shared content-type function that returns null for every item, whatever its value.
 */
package ir.cyritro.app.screens

object MagItemsNoContentType : Function1<Any?, Void?> {
    override fun invoke(it: Any?): Void? = null
}
