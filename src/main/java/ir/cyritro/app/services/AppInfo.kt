/*
 * Holds the app's identity constants: the version read from the platform, the API base URL and
 * update-check path, and app and web links for three stores.
 */
package ir.cyritro.app.services

import ir.cyritro.app.platform.getAppVersionName

object AppInfo {
    val version: String get() = getAppVersionName()
    /**
     * Keeps only the first two dot-separated parts, so "3.7.12" becomes 3.7. A string that does
     * not parse as a number gives 1.0.
     */
    val versionNumber: Double get() = version.split(".").take(2).joinToString(".").toDoubleOrNull() ?: 1.0
    const val name = "cyritro"
    const val packageName = "ir.cyritro.app"

    const val owner = "sample-owner"
    const val slug = "cyritro-2"

    object ApiConfig {
        const val baseUrl = "https://my.api.example/api/MobileApp/"
        const val updateCheck = "AppRun/NotifyAppRun"
    }

    object Stores {
        object GooglePlay {
            const val app = "market://details?id=ir.cyritro.app"
            const val web = "https://play.google.com/store/apps/details?id=ir.cyritro.app"
        }

        object CafeBazar {
            const val app = "bazaar://details?id=ir.cyritro.app"
            const val web = "https://cafebazaar.ir/app/ir.cyritro.app"
        }

        object Myket {
            const val app = "myket://details?id=ir.cyritro.app"
            const val web = "https://myket.ir/app/ir.cyritro.app"
        }
    }
}
