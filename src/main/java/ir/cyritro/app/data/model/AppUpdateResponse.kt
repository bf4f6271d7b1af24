/*
 * Decodes an app update check reply; missing fields default to false flags and null version and
 * links.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AppUpdateResponse(
    val MobileAppLastVersion: String? = null,
    val MobileAppHasUpdate: Boolean = false,
    val IsMobileAppUpdateRequired: Boolean = false,
    val MobileAppDownloadLink: String? = null,
    val MobileAppCafeBazarPageLink: String? = null
)
