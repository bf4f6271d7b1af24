/*
 * Update status parsed from the server reply, alongside the app's own two-part version.
 */
package ir.cyritro.app.services

data class AppUpdateData(
    val currentVersion: Double,
    val latestVersion: Double?,
    val hasUpdate: Boolean,
    val isUpdateRequired: Boolean,
    val downloadLink: String?,
    val cafeBazarLink: String?,
)
