/*
 * Decides when to ask AppUpdateService about a newer version, whether to show the update dialog,
 * and which link to open when the user acts on it. Compose state fields carry the result to the
 * UI, while the last check time and the dismissed version and its time are kept as strings in
 * Settings. Startup, activation and the scheduled loop pass through shouldCheckForUpdate and then
 * checkForUpdate, which fills updateInfo when shouldShowUpdateModal agrees. The handle methods
 * then read or clear updateInfo, and handleLater records a dismissal that hides the dialog for
 * that version until CHECK_INTERVAL passes.
 */
package ir.cyritro.app.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import ir.cyritro.app.platform.AppBuildConfig
import ir.cyritro.app.platform.AppDistribution
import ir.cyritro.app.platform.canOpenUrl
import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.platform.rnNowMillis
import ir.cyritro.app.services.AppUpdateCheckResult
import ir.cyritro.app.services.AppUpdateService
import ir.cyritro.app.ui.AlertButton
import ir.cyritro.app.ui.RNAlert
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.delay

/**
 * App update check state. Dismissal and check intervals are measured with [rnNowMillis].
 */
object AppUpdateState {
    /**
     * Timestamps are stored as decimal strings and read back with toLongOrNull(10) to compare with
     * rnNowMillis.
     */
    private const val LAST_UPDATE_CHECK_KEY = "lastUpdateCheck"
    private const val DISMISSED_VERSION_KEY = "dismissedUpdateVersion"
    private const val DISMISSED_VERSION_TIMESTAMP_KEY = "dismissedUpdateVersionTimestamp"
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; this is both the minimum gap between gated checks and how
     * long a dismissal lasts.
     */
    private const val CHECK_INTERVAL = 30 * 60 * 1000L

    private val settings: Settings by lazy { Settings() }

    /**
     * Only checkForUpdate sets this, and handleLater and handleClose clear it; the download
     * handlers read its links.
     */
    var updateInfo by mutableStateOf<AppUpdateInfo?>(null)

    var showUpdateModal by mutableStateOf(false)

    /**
     * While true, further calls to checkForUpdate return at once, so requests never overlap.
     */
    var isCheckingUpdate by mutableStateOf(false)

    var isHomeScreen by mutableStateOf(false)

    fun setHomeScreenStatus(status: Boolean) {
        isHomeScreen = status
    }

    private fun shouldCheckForUpdate(): Boolean {
        return try {
            // No stored time means no check has completed yet, so one is due.
            val lastCheck = (settings as SharedPreferencesSettings).getStringOrNull(LAST_UPDATE_CHECK_KEY)
            if (lastCheck.isNullOrEmpty()) {
                true
            } else {
                // A stored value that doesn't parse returns false. The comparison is strict: last
                // check at 1,000,000 and now 2,900,000 gives 1,900,000 > 1,800,000, so true; a gap
                // of exactly 1,800,000 gives false.
                val check = lastCheck.trim().toLongOrNull(10) ?: return false
                (rnNowMillis() - check).let { diff ->
                    diff > CHECK_INTERVAL
                }
            }
        } catch (_: Exception) {
            // If reading the setting throws, a check is made.
            true
        }
    }

    private fun shouldShowUpdateModal(apiResponse: AppUpdateCheckResult): Boolean {
        val data = apiResponse.data
        // Only a successful response that reports an update can open the dialog.
        if (!apiResponse.success || data == null || !data.hasUpdate) {
            return false
        }
        // A required update ignores any earlier dismissal.
        if (data.isUpdateRequired) {
            return true
        }
        return try {
            val dismissedVersionStr = (settings as SharedPreferencesSettings).getStringOrNull(DISMISSED_VERSION_KEY)
            val dismissedVersion = dismissedVersionStr?.trim()?.toDoubleOrNull()
            val dismissedTimestampStr = (settings as SharedPreferencesSettings).getStringOrNull(DISMISSED_VERSION_TIMESTAMP_KEY)

            // Shown unless the user dismissed a version at least as new as the latest. Dismissed
            // 2.0 with latest 2.1 gives true; dismissed 2.1 with latest 2.1 goes on to the
            // timestamp test.
            if (dismissedVersion == null || data.latestVersion == null ||
                !(dismissedVersion >= data.latestVersion)) {
                true
            } else {
                if (dismissedTimestampStr.isNullOrEmpty()) {
                    true
                } else {
                    // Here the test is >=, so a dismissal at 1,000,000 with now at 2,800,000 (a
                    // gap of exactly 1,800,000) shows the dialog again.
                    val timestamp = dismissedTimestampStr.trim().toLongOrNull(10) ?: return true
                    (rnNowMillis() - timestamp).let { timeDiff ->
                        timeDiff >= CHECK_INTERVAL
                    }
                }
            }
        } catch (_: Exception) {
            true
        }
    }

    // Whole numbers are written without a fractional part, as JavaScript does.
    private fun jsNumberToString(value: Double): String {
        // 2.0 becomes "2", but 2.5 keeps "2.5" because toLong truncates it to 2 and 2.0 != 2.5.
        val asLong = value.toLong()
        return if (value == asLong.toDouble() && abs(value) < 1e15) asLong.toString() else value.toString()
    }

    suspend fun checkForUpdate() {
        val memberId = AuthState.user?.memberId
        // No request is made without a nonzero member id or while a check is running.
        if (memberId == null || memberId == 0 || isCheckingUpdate) {
            return
        }

        try {
            isCheckingUpdate = true
            val apiResponse = AppUpdateService.checkForUpdate(memberId)

            // shouldShowUpdateModal checks success again and applies the dismissal rules.
            if (apiResponse.success && shouldShowUpdateModal(apiResponse)) {
                val data = apiResponse.data
                val uiMessage = AppUpdateService.getUpdateMessage(apiResponse)

                // Both the version data and the message from getUpdateMessage must be present, or
                // the dialog stays hidden.
                if (data != null && uiMessage != null) {
                    updateInfo = AppUpdateInfo(
                        currentVersion = data.currentVersion,
                        latestVersion = data.latestVersion,
                        hasUpdate = data.hasUpdate,
                        isUpdateRequired = data.isUpdateRequired,
                        downloadLink = data.downloadLink,
                        cafeBazarLink = data.cafeBazarLink,
                        title = uiMessage.title,
                        message = uiMessage.message,
                        type = uiMessage.type
                    )
                    showUpdateModal = true
                }
            }

            // The time is saved after any response that didn't throw, even when no dialog is
            // shown, so the interval restarts. A thrown error skips this write, so the next
            // trigger tries again.
            val now = rnNowMillis().toString()
            (settings as SharedPreferencesSettings).putString(LAST_UPDATE_CHECK_KEY, now)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops; other errors are dropped.
            throw e
        } catch (_: Exception) {
        } finally {
            // Cleared in finally so a failure never blocks later checks.
            isCheckingUpdate = false
        }
    }

    suspend fun checkForUpdateOnStartup() {
        try {
            // The saved timestamp keeps repeated launches from calling the service more than once
            // per CHECK_INTERVAL.
            if (!shouldCheckForUpdate()) {
                return
            }

            checkForUpdate()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
    }

    suspend fun checkForUpdateOnAppActivation() {
        try {
            // Same gate as at startup, so frequent reactivation doesn't repeat requests.
            if (!shouldCheckForUpdate()) {
                return
            }
            checkForUpdate()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
    }

    /**
     * Checks once if the interval has passed, then checks again every [CHECK_INTERVAL] forever.
     */
    suspend fun runScheduledChecks() {
        try {
            if (shouldCheckForUpdate()) {
                checkForUpdate()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }

        // After each delay this calls checkForUpdate without the interval gate. The loop ends only
        // when the coroutine is cancelled, which delay raises as CancellationException.
        while (true) {
            delay(CHECK_INTERVAL)
            checkForUpdate()
        }
    }

    fun handleLater() {
        try {
            val latestVersion = updateInfo?.latestVersion
            // A missing or zero version saves nothing, so the next check can show the dialog
            // again.
            if (latestVersion != null && latestVersion != 0.0) {
                (settings as SharedPreferencesSettings).putString(
                    DISMISSED_VERSION_KEY,
                    jsNumberToString(latestVersion),
                )
                val now = rnNowMillis().toString()
                (settings as SharedPreferencesSettings).putString(DISMISSED_VERSION_TIMESTAMP_KEY, now)
            }
            showUpdateModal = false
            // The state is cleared here and in the catch, so the dialog closes even if saving
            // fails.
            updateInfo = null
        } catch (_: Exception) {
            showUpdateModal = false
            updateInfo = null
        }
    }

    fun handleCafeBazarDownload() {
        try {
            val info = AppBuildConfig.INSTANCE.activeDistribution
            // Chooses a market deep link to try first and a web URL to fall back on, based on the
            // build's distribution. For store builds, a non-empty cafeBazarLink replaces the
            // default deep link only in the CAFE_BAZAAR branch; the WEBSITE branch uses
            // downloadLink for both.
            val (marketUrl, directUrl) = when (info) {
                AppDistribution.MYKET -> "myket://details?id=ir.cyritro.app" to
                    "https://myket.ir/app/ir.cyritro.app"
                AppDistribution.CAFE_BAZAAR ->
                    (updateInfo?.cafeBazarLink?.takeIf { it.isNotEmpty() } ?: "bazaar://details?id=ir.cyritro.app") to
                        "https://cafebazaar.ir/app/ir.cyritro.app"
                AppDistribution.WEBSITE ->
                    (updateInfo?.downloadLink?.takeIf { it.isNotEmpty() } ?: "https://app-download.example") to
                        (updateInfo?.downloadLink?.takeIf { it.isNotEmpty() } ?: "https://app-download.example")
            }
            // If no app handles the market link, the web URL is opened; a false result from
            // openUrl becomes an exception so the alert runs.
            if (canOpenUrl(marketUrl)) {
                val launched = openUrl(marketUrl)
                if (!launched) {
                    throw IllegalStateException("openURL failed")
                }
            } else {
                val launched2 = openUrl(directUrl)
                if (!launched2) {
                    throw IllegalStateException("openURL fallback failed")
                }
            }
            // The dialog closes only after a launch, and updateInfo is kept.
            showUpdateModal = false
        } catch (e: Exception) {
            RNAlert.alert("\u062e\u0637\u0627", "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u0644\u06cc\u0646\u06a9 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc", listOf(AlertButton("\u0628\u0627\u0634\u0647", "default")))
        }
    }

    fun handleDirectDownload() {
        val downloadLink = updateInfo?.downloadLink

        // A missing or empty link shows an alert without trying to open anything.
        if (downloadLink.isNullOrEmpty()) {
            RNAlert.alert("\u062e\u0637\u0627", "\u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f \u0645\u0633\u062a\u0642\u06cc\u0645 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a", listOf(AlertButton("\u0628\u0627\u0634\u0647", "default")))
            return
        }

        try {
            if (canOpenUrl(downloadLink)) {
                val launched = openUrl(downloadLink)
                if (!launched) {
                    throw IllegalStateException("openURL failed")
                }
                showUpdateModal = false
            } else {
                RNAlert.alert("\u062e\u0637\u0627", "\u0627\u0645\u06a9\u0627\u0646 \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", listOf(AlertButton("\u0628\u0627\u0634\u0647", "default")))
            }
        } catch (_: Exception) {
            RNAlert.alert("\u062e\u0637\u0627", "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f", listOf(AlertButton("\u0628\u0627\u0634\u0647", "default")))
        }
    }

    /**
     * Unlike handleLater, this saves no dismissal, so the next check that finds an update shows
     * the dialog again.
     */
    fun handleClose() {
        showUpdateModal = false
        updateInfo = null
    }
}
