/*
 * Turns a billing-support response code into setup state and a result: only 0 sets isSetupDone and
 * reports ok, while any other code clears it and reports that code as an error.
 */
package ir.cyritro.app.billing.myket

fun MyketBillingClient.handleSetupResponse(
    setupResponseCode: Int,
    onFinished: (MyketResult) -> Unit,
    packageName: String,
) {
    if (setupResponseCode == 0) {
        isSetupDone = true
        logDebug("Setup completed successfully. Billing is supported.")
        val successMessage = "اتصال به سرویس مایکت با موفقیت انجام شد"
        onFinished(MyketResult.ok(successMessage))
    } else {
        isSetupDone = false
        logError("Billing not supported for package $packageName, response: $setupResponseCode")
        onFinished(MyketResult.error(setupResponseCode))
    }
}
