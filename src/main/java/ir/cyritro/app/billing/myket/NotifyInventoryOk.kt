/*
 * Reports a successful inventory refresh with a fixed message, passing the inventory through even
 * when null.
 */
package ir.cyritro.app.billing.myket

fun notifyInventoryOk(
    onFinished: (MyketResult, MyketInventory?) -> Unit,
    inventory: MyketInventory?
) {
    onFinished(MyketResult.ok("اطلاعات خرید با موفقیت به‌روزرسانی شد"), inventory)
}
