/*
 * Persists the session token, a JSON-encoded UserData, a logged-in flag and an intro-completed
 * flag in a Settings store. saveUserData sends a non-empty token through saveToken before writing
 * the JSON. isLoggedIn requires both the flag and a non-empty stored token, so a flag left true
 * without a token still reads as logged out. clear removes the token and user data and sets the
 * flag to false, but leaves the intro flag as it is.
 */
package ir.cyritro.app.storage

import com.russhwolf.settings.Settings
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.CyritroHttpClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * نگهداری توکن سشن، اطلاعات کاربر، وضعیت ورود و وضعیت intro در Settings.
 */
class AuthTokenStorage(
    private val settings: Settings = Settings()
) {
    companion object {
        private const val KEY_TOKEN = "userToken"
        private const val KEY_USER_DATA = "userData"
        private const val KEY_IS_LOGGED_IN = "isLoggedIn"
        private const val KEY_INTRO_COMPLETED = "introCompleted"
    }

    fun saveToken(token: String) {
        settings.putString(KEY_TOKEN, token)
        settings.putBoolean(KEY_IS_LOGGED_IN, true)
    }

    fun saveUserData(data: UserData) {
        val tk = data.token
        // A null or empty token leaves any previously saved token in place.
        if (!tk.isNullOrEmpty()) {
            saveToken(tk)
        }
        settings.putString(KEY_USER_DATA, CyritroHttpClient.jsonInstance.encodeToString(data))
        settings.putBoolean(KEY_IS_LOGGED_IN, true)
    }

    fun getToken(): String? = settings.getStringOrNull(KEY_TOKEN)

    fun getUserData(): UserData? {
        val raw = settings.getStringOrNull(KEY_USER_DATA) ?: return null
        return try {
            CyritroHttpClient.jsonInstance.decodeFromString<UserData>(raw)
        } catch (e: Exception) {
            null
        }
    }

    fun isIntroCompleted(): Boolean = settings.getBoolean(KEY_INTRO_COMPLETED, false)

    fun setIntroCompleted(completed: Boolean = true) {
        settings.putBoolean(KEY_INTRO_COMPLETED, completed)
    }

    /** فقط وقتی وارد شده است که پرچم ورود فعال و توکن خالی نباشد */
    fun isLoggedIn(): Boolean {
        val logged = settings.getBoolean(KEY_IS_LOGGED_IN, false)
        val token = getToken()
        return logged && !token.isNullOrEmpty()
    }

    fun clear() {
        settings.remove(KEY_TOKEN)
        settings.remove(KEY_USER_DATA)
        settings.putBoolean(KEY_IS_LOGGED_IN, false)
    }
}
