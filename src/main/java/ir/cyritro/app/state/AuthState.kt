/*
 * Holds the signed-in user, a loading flag and an authenticated flag as Compose state, so any UI
 * that reads them recomposes when they change. checkAuthStatus restores a session from
 * AuthService, while login and logout set or clear one. After a restore or a login, two background
 * jobs on appScope fill in the subscription plan and the avatar. Those jobs and updateUser each
 * build a new user from the current one, copying over the fields the others set. Intro completion
 * is read and written straight through AuthTokenStorage.
 */
package ir.cyritro.app.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ir.cyritro.app.data.model.SubscriptionPlanSummary
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getStr
import ir.cyritro.app.network.rnJson
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.services.SubscriptionService
import ir.cyritro.app.storage.AuthTokenStorage
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

object AuthState {
    var user by mutableStateOf<UserData?>(null)
    /**
     * Starts true so the UI can wait for the first checkAuthStatus; the finally block there clears
     * it on every path.
     */
    var isLoading by mutableStateOf(true)
    var isAuthenticated by mutableStateOf(false)

    /**
     * Call form of [isAuthenticated], as the start reads it.
     */
    @JvmName("isAuthenticatedNow")
    fun isAuthenticated(): Boolean = isAuthenticated

    private val storage by lazy { AuthTokenStorage() }

    val isIntroCompleted: Boolean
        get() = storage.isIntroCompleted()

    fun checkAuthStatus() {
        try {
            isLoading = true
            if (AuthService.isLoggedIn()) {
                val userData = AuthService.getUserData()
                if (userData != null) {
                    user = userData
                    isAuthenticated = true
                    // Both jobs run without being awaited and are wrapped in runCatching, so a
                    // failed plan or avatar fetch never undoes the sign-in just made.
                    appScope.launch { runCatching { updateSubscriptionInfo(userData) } }
                    appScope.launch { runCatching { fetchUserAvatar(userData) } }
                } else {
                    // A session with no stored user data is treated as broken: stored data is
                    // cleared and the user is signed out.
                    AuthService.logout()
                    user = null
                    isAuthenticated = false
                }
            } else {
                user = null
                isAuthenticated = false
            }
        } catch (e: Exception) {
            user = null
            isAuthenticated = false
        } finally {
            isLoading = false
        }
    }

    fun resetIntro() {
        storage.setIntroCompleted(false)
    }

    fun completeIntro() {
        storage.setIntroCompleted(true)
    }

    suspend fun login(data: UserData) {
        AuthService.saveUserData(data)
        user = data
        isAuthenticated = true
        appScope.launch { runCatching { updateSubscriptionInfo(data) } }
        appScope.launch { runCatching { fetchUserAvatar(data) } }
    }

    fun logout() {
        AuthService.logout()
        user = null
        isAuthenticated = false
    }

    fun updateUser(update: (UserData) -> UserData) {
        AuthService.updateUserData(update)
        // AuthService receives the update even when no user is in memory; the in-memory copy then
        // keeps current's avatar and plan, so the update function cannot change those two fields
        // here.
        val current = user ?: return
        val updated = update(current)
        user = updated.copy(
            avatarImageURL = current.avatarImageURL,
            activeSubscriptionPlan = current.activeSubscriptionPlan
        )
    }

    suspend fun fetchUserAvatar(existingUser: UserData? = null): String? {
        val targetUser = existingUser ?: user ?: return null
        val memberId = targetUser.memberId ?: return null
        return try {
            val response = Api.get("MemberInfo/GetProfileInfoToEdit", mapOf("memberId" to memberId))
            val avatarUrl = response.json.get("AvatarImageURL").getStr()
            if (avatarUrl.isNullOrEmpty()) return null
            // Copies the latest user rather than targetUser, so a plan set in the meantime by
            // updateSubscriptionInfo is kept.
            user = (user ?: targetUser).copy(avatarImageURL = avatarUrl)
            avatarUrl
        } catch (e: Exception) {
            null
        }
    }

    suspend fun refreshSubscription(): Boolean {
        val current = user ?: return false
        // A memberId of 0 counts as missing; false means no refresh was attempted.
        if (current.memberId == null || current.memberId == 0) return false
        updateSubscriptionInfo(current)
        return true
    }

    suspend fun updateSubscriptionInfo(existingUser: UserData? = null) {
        try {
            val target = existingUser ?: user ?: return
            // Without a memberId no plan can be fetched, but the target is still stored and marked
            // as signed in.
            if (target.memberId == null || target.memberId == 0) {
                user = target
                isAuthenticated = true
                return
            }

            // If 10000 ms pass, the null result becomes an exception, which the catch below
            // handles like any other failure.
            val response = withTimeoutOrNull(10000L) {
                SubscriptionService.getActiveSubscriptionPlan(target.memberId)
            } ?: throw Exception("Subscription API timeout")

            // A failed call, empty data or data that fails to decode all end as a null plan rather
            // than an error.
            val planData = if (response.success && response.data != null) {
                try {
                    rnJson.decodeFromJsonElement(SubscriptionPlanSummary.serializer(), response.data)
                } catch (e: Exception) {
                    null
                }
            } else null

            user = target.copy(
                avatarImageURL = user?.avatarImageURL ?: target.avatarImageURL,
                activeSubscriptionPlan = planData
            )
            isAuthenticated = true
        } catch (e: Exception) {
            // Keep the passed-in user signed in, just without a subscription plan
            if (existingUser != null) {
                // With no argument passed, a failure leaves user and isAuthenticated unchanged.
                user = existingUser.copy(activeSubscriptionPlan = null)
                isAuthenticated = true
            }
        }
    }
}
