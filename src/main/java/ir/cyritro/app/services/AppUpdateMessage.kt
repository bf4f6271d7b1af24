/*
 * Title and body text for the update prompt that getUpdateMessage builds.
 */
package ir.cyritro.app.services

data class AppUpdateMessage(
    val title: String,
    val message: String,
    val type: String, // "required", "optional"
)
