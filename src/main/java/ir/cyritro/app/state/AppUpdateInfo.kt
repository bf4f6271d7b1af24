/*
 * Holds version numbers as Doubles, update flags, optional download links and display text for an
 * app update.
 */
package ir.cyritro.app.state

data class AppUpdateInfo(
    val currentVersion: Double,
    val latestVersion: Double?,
    val hasUpdate: Boolean,
    val isUpdateRequired: Boolean,
    val downloadLink: String?,
    val cafeBazarLink: String?,
    val title: String,
    val message: String,
    val type: String
)
