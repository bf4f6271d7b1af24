/*
 * Opens external links for store pages, arbitrary URLs and app updates, and shows simple error or
 * success alerts. Every open goes through openOrThrow, which turns a false from openUrl into an
 * exception. Each public open method catches that exception and returns a LinkResult with success
 * false and a fixed message. openUpdateLink falls back to openAppStore when no link is given or
 * the chosen link cannot be opened.
 */
package ir.cyritro.app.services

import ir.cyritro.app.platform.canOpenUrl
import ir.cyritro.app.platform.isIOS
import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.ui.AlertButton
import ir.cyritro.app.ui.RNAlert

/**
 * Opens store, custom and update URLs.
 */
object LinkHandlerService {
    const val APP_PACKAGE_NAME = AppInfo.packageName

    private fun openOrThrow(url: String) {
        if (!openUrl(url)) error("Unable to open URL: $url")
    }

    fun openAppStore(): LinkResult = try {
        if (isIOS()) {
            val iosUrl = "itms-apps://itunes.apple.com/app/idYOUR_APP_ID"
            if (canOpenUrl(iosUrl)) { openOrThrow(iosUrl); LinkResult(true) }
            else { openOrThrow("https://apps.apple.com/app/idYOUR_APP_ID"); LinkResult(true) }
        } else {
            // On Android the order is the Bazaar scheme, then the market scheme, then the Play web
            // page. The web page is opened without a canOpenUrl check, so only a failed open
            // reaches the catch.
            val bazaar = "bazaar://details?id=$APP_PACKAGE_NAME"
            if (canOpenUrl(bazaar)) { openOrThrow(bazaar); LinkResult(true) }
            else {
                val playStore = "market://details?id=$APP_PACKAGE_NAME"
                if (canOpenUrl(playStore)) { openOrThrow(playStore); LinkResult(true) }
                else { openOrThrow("https://play.google.com/store/apps/details?id=$APP_PACKAGE_NAME"); LinkResult(true) }
            }
        }
    } catch (e: Exception) {
        LinkResult(false, "خطا در باز کردن فروشگاه اپ")
    }

    fun openCustomUrl(url: String): LinkResult = try {
        if (canOpenUrl(url)) { openOrThrow(url); LinkResult(true) }
        else LinkResult(false, "امکان باز کردن لینک وجود ندارد")
    } catch (e: Exception) {
        LinkResult(false, "خطا در باز کردن لینک")
    }

    fun openUpdateLink(updateLink: String?, cafebazaarLink: String?): LinkResult = try {
        val link = when {
            // An empty string counts as absent: an updateLink of "" with cafebazaarLink set opens
            // the Bazaar link, and if both are null or empty the method returns openAppStore
            // directly.
            !updateLink.isNullOrEmpty() -> updateLink
            !cafebazaarLink.isNullOrEmpty() -> cafebazaarLink
            else -> return openAppStore()
        }
        if (canOpenUrl(link)) { openOrThrow(link); LinkResult(true) } else openAppStore()
    } catch (e: Exception) {
        LinkResult(false, "خطا در باز کردن لینک بروزرسانی")
    }

    fun showErrorAlert(message: String) {
        RNAlert.alert("خطا", message, listOf(AlertButton("باشه", "default")))
    }

    fun showSuccessAlert(message: String) {
        RNAlert.alert("موفقیت", message, listOf(AlertButton("باشه", "default")))
    }
}
