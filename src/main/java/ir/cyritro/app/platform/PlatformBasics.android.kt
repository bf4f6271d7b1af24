/*
 * Android answers to platform questions: the OS check, opening and probing URLs through
 * ACTION_VIEW intents, and the app's version name from the package manager.
 */
package ir.cyritro.app.platform

import android.content.Intent
import android.net.Uri

/**
 * This build runs only on Android.
 */
fun isIOS(): Boolean = false

/**
 * Opens the URL in whatever app handles it. Returns false when no app takes it; from outside an
 * activity the app context starts it as a new task.
 */
fun openUrl(url: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    return try {
        val activity = AndroidAppContext.currentActivity
        // From the app context an activity start needs FLAG_ACTIVITY_NEW_TASK; the current
        // activity does not.
        if (activity != null) activity.startActivity(intent)
        else AndroidAppContext.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: Exception) {
        // A URL no app handles throws ActivityNotFoundException, and it ends here as false, like
        // any other start failure.
        false
    }
}

/**
 * Whether some installed app handles the URL, without opening it.
 */
fun canOpenUrl(url: String): Boolean =
    Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(AndroidAppContext.appContext.packageManager) != null

/**
 * The versionName of this package, or "" when it has none.
 */
fun getAppVersionName(): String {
    val context = AndroidAppContext.appContext
    // Looks up this app's own package, so the lookup is expected to find it.
    return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
