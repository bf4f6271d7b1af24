/*
 * Outcome of one update check. Success carries data, and failure carries an error text.
 */
package ir.cyritro.app.services

data class AppUpdateCheckResult(
    val success: Boolean,
    val data: AppUpdateData? = null,
    val error: String? = null
)
