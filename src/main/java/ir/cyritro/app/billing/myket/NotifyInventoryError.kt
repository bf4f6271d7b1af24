/*
 * Reports a failed inventory fetch with its response code and no inventory.
 */
package ir.cyritro.app.billing.myket

fun notifyInventoryError(
    onFinished: (MyketResult, MyketInventory?) -> Unit,
    response: Int
) {
    onFinished(MyketResult.error(response, "خطا در دریافت خریدهای کاربر"), null)
}
