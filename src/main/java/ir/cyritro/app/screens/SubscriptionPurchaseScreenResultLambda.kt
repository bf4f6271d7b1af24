/*
 * Callback for an in-app purchase result. It keeps the plan id, dialog and toast state, navigation
 * and scope from creation, and passes them with each result to PurchaseResultHandler.handleResult,
 * returning that call's value.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.platform.InAppPurchaseResult
import kotlinx.coroutines.CoroutineScope

class SubscriptionPurchaseScreenResultLambda(
    private val planId: Int,
    private val dialogState: MutableState<Any?>,
    private val toastState: MutableState<Any?>,
    private val navigation: Navigation,
    private val scope: CoroutineScope
) : (InAppPurchaseResult) -> Any? {
    override fun invoke(result: InAppPurchaseResult): Any? {
        return PurchaseResultHandler.handleResult(scope, dialogState, planId, navigation, toastState, result)
    }
}
