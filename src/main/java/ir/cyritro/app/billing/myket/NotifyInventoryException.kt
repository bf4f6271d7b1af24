/*
 * Reports an inventory exception as error -1001 with its message and no inventory.
 */
package ir.cyritro.app.billing.myket

fun notifyInventoryException(
    onFinished: (MyketResult, MyketInventory?) -> Unit,
    e: Exception
) {
    onFinished(MyketResult.error(-1001, e.message), null)
}
