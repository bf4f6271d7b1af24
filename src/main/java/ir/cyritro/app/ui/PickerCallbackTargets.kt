/*
 * Gives each press handler of the pickers, the update and menu modals, the permission toast and
 * the subscription info sheet a function of its own. Every one calls the callback it is given once
 * and returns its result, with no state, no checks and no required order.
 */
package ir.cyritro.app.ui

// Bodies of the no-argument press handlers that PickerCallbackLambda merges. Each one forwards the
// press to the handler it captured, such as a sheet's close or confirm function.

// The picker field and its modal.
internal fun pickerInvokeCallback(callback: () -> Unit) = callback()

// The date picker sheet: dismiss, confirm and cancel.
internal fun datePickerOnDismiss(callback: () -> Unit) = callback()
/**
 * Any difference between confirm and cancel lies in the callback the sheet passes; both only call
 * it.
 */
internal fun datePickerOnConfirm(callback: () -> Unit) = callback()
internal fun datePickerOnCancel(callback: () -> Unit) = callback()

// The app update modal: dismiss, update, later, close and back.
internal fun updateModalOnDismiss(callback: () -> Unit) = callback()
/**
 * None of these hides the modal by itself; that is left to the callback.
 */
internal fun updateModalOnUpdate(callback: () -> Unit) = callback()
internal fun updateModalOnLater(callback: () -> Unit) = callback()
internal fun updateModalOnClose(callback: () -> Unit) = callback()
internal fun updateModalOnBack(callback: () -> Unit) = callback()

// The time picker sheet: dismiss, confirm, cancel and close.
internal fun timePickerOnDismiss(callback: () -> Unit) = callback()
internal fun timePickerOnConfirm(callback: () -> Unit) = callback()
internal fun timePickerOnCancel(callback: () -> Unit) = callback()
internal fun timePickerOnClose(callback: () -> Unit) = callback()

// The menu modal: dismiss, close, item press and back.
internal fun menuModalOnDismiss(callback: () -> Unit) = callback()
internal fun menuModalOnClose(callback: () -> Unit) = callback()
/**
 * The item press takes no argument, so the pressed item must already be captured in the callback.
 */
internal fun menuModalOnItemClick(callback: () -> Unit) = callback()
internal fun menuModalOnBack(callback: () -> Unit) = callback()

// The permission toast: dismiss, allow and close.
internal fun permissionToastOnDismiss(callback: () -> Unit) = callback()
internal fun permissionToastOnAllow(callback: () -> Unit) = callback()
internal fun permissionToastOnClose(callback: () -> Unit) = callback()

// The subscription info sheet: dismiss, confirm, renew, close, back and upgrade.
internal fun subscriptionInfoOnDismiss(callback: () -> Unit) = callback()
/**
 * Confirm, renew and upgrade are separate functions with one and the same body.
 */
internal fun subscriptionInfoOnConfirm(callback: () -> Unit) = callback()
internal fun subscriptionInfoOnRenew(callback: () -> Unit) = callback()
internal fun subscriptionInfoOnClose(callback: () -> Unit) = callback()
internal fun subscriptionInfoOnBack(callback: () -> Unit) = callback()
internal fun subscriptionInfoOnUpgrade(callback: () -> Unit) = callback()
