/*
 * Returns fetchActive's result for the current user's member id, or for null when there is no
 * user.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.screens.subscription.ActiveSub
import ir.cyritro.app.state.AuthState

suspend fun fetchActiveSubForUser(): ActiveSub? {
    val mid = AuthState.user?.memberId
    return fetchActive(mid)
}
