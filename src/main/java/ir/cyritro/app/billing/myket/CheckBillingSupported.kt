/*
 * Asks the bound billing service whether in-app billing is supported for this app's package, then
 * passes the response code, or any caught exception, to the matching reporter.
 */
package ir.cyritro.app.billing.myket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyketBillingClient.checkBillingSupported(
    onFinished: (MyketResult) -> Unit
) {
    try {
        val packageName = appContext.packageName

        // بدون اتصال به سرویس، کد 6 به عنوان پاسخ در نظر گرفته می‌شود
        val has = billingService
            ?.isBillingSupported(3, packageName, "inapp")
            ?: 6

        // Switching to Main means isSetupDone is updated and onFinished runs on the main thread,
        // whatever dispatcher the caller used.
        withContext(Dispatchers.Main) {
            handleSetupResponse(has, onFinished, packageName)
        }
    } catch (e: Exception) {
        logError("Remote exception during isBillingSupported check", e)
        withContext(Dispatchers.Main) {
            reportRemoteError(onFinished, e)
        }
    }
}
