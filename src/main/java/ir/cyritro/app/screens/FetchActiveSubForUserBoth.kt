/*
 * Does the same lookup as fetchActiveSubForUser: fetchActive with the current user's member id, or
 * null.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.screens.subscription.ActiveSub
import ir.cyritro.app.state.AuthState

suspend fun fetchActiveSubForUserBoth(): ActiveSub? {
    val mid = AuthState.user?.memberId
    return fetchActive(mid)
}
