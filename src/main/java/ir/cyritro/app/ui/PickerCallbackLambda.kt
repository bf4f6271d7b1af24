/*
 * Wraps one no-argument callback so that a single class can serve as many different zero-argument
 * handlers for pickers, modals, toasts and subscription screens. The caller fixes kind and
 * callback at construction. invoke hands callback to the handler chosen by kind and returns
 * whatever that handler returns. Nothing changes after construction, so an instance dispatches the
 * same way on each call.
 */
@file:Suppress("UNCHECKED_CAST")

package ir.cyritro.app.ui

// Merged lambda; [kind] selects which lambda body runs.
class PickerCallbackLambda(
    @JvmField val kind: Int,
    @JvmField val callback: Function0<*>
) : Function0<Any?> {

    /**
     * Kinds 0 through 24 each pick one handler. Any other value, negative or 25 and above, falls
     * through to subscriptionInfoOnUpgrade, so a mistyped kind runs that handler instead of
     * failing.
     */
    override fun invoke(): Any? {
        // The cast changes only the static type: callback is already a Function0 of arity zero, so
        // the cast does not throw here.
        val function = callback as () -> Unit
        when (kind) {
            0 -> {
                return pickerInvokeCallback(function)
            }
            1 -> {
                return datePickerOnDismiss(function)
            }
            2 -> {
                return datePickerOnConfirm(function)
            }
            3 -> {
                return datePickerOnCancel(function)
            }
            4 -> {
                return updateModalOnDismiss(function)
            }
            5 -> {
                return updateModalOnUpdate(function)
            }
            6 -> {
                return updateModalOnLater(function)
            }
            7 -> {
                return updateModalOnClose(function)
            }
            8 -> {
                return updateModalOnBack(function)
            }
            9 -> {
                return timePickerOnDismiss(function)
            }
            10 -> {
                return timePickerOnConfirm(function)
            }
            11 -> {
                return timePickerOnCancel(function)
            }
            12 -> {
                return timePickerOnClose(function)
            }
            13 -> {
                return menuModalOnDismiss(function)
            }
            14 -> {
                return menuModalOnClose(function)
            }
            15 -> {
                return menuModalOnItemClick(function)
            }
            16 -> {
                return menuModalOnBack(function)
            }
            17 -> {
                return permissionToastOnDismiss(function)
            }
            18 -> {
                return permissionToastOnAllow(function)
            }
            19 -> {
                return permissionToastOnClose(function)
            }
            20 -> {
                return subscriptionInfoOnDismiss(function)
            }
            21 -> {
                return subscriptionInfoOnConfirm(function)
            }
            22 -> {
                return subscriptionInfoOnRenew(function)
            }
            23 -> {
                return subscriptionInfoOnClose(function)
            }
            24 -> {
                return subscriptionInfoOnBack(function)
            }
            else -> {
                return subscriptionInfoOnUpgrade(function)
            }
        }
    }
}
