/*
 * Runs the app's update check against the server and turns the reply into what the UI shows.
 * checkForUpdate sends the member id, the two-part version number and the build's download source.
 * It folds every outcome except cancellation into an AppUpdateCheckResult instead of throwing.
 * getUpdateMessage and shouldShowUpdateModal only read that result: the first picks the prompt
 * text and the second decides whether to show it. Both return null or false for a missing or
 * failed result.
 */
package ir.cyritro.app.services

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.double_
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.AppBuildConfig

import java.util.concurrent.CancellationException

object AppUpdateService {
    val currentAppVersion: Double
        get() = AppInfo.versionNumber

    suspend fun checkForUpdate(memberId: Int): AppUpdateCheckResult {
        return try {
            val params = mapOf(
                "memberId" to memberId,
                "mobileAppVersion" to currentAppVersion,
                "downloadSource" to AppBuildConfig.INSTANCE.downloadSource,
            )

            // The request gives up after 30 seconds.
            val response = Api.get(AppInfo.ApiConfig.updateCheck, params, timeoutMs = 30_000L)

            if (!response.ok) {
                // Prefers a non-empty "message" field, then a non-empty "error" field. Otherwise
                // it falls back to a server-error text that includes the HTTP status.
                val message =
                    response.json.str("message")?.takeIf { it.isNotEmpty() }
                        ?: response.json.str("error")?.takeIf { it.isNotEmpty() }
                        ?: "خطای سرور: ${response.status}"

                return AppUpdateCheckResult(
                    success = false,
                    error = message
                )
            }

            // An OK status with an empty or whitespace body still counts as a failure, before any
            // fields are read.
            if (response.text.isBlank()) {
                return AppUpdateCheckResult(
                    success = false,
                    error = "Invalid response format"
                )
            }

            val json = response.json

            // currentVersion is the same two-part number that was sent as mobileAppVersion.
            val updateData = AppUpdateData(
                currentVersion = AppInfo.versionNumber,
                latestVersion = json.double_("MobileAppLastVersion"),
                hasUpdate = json.bool("MobileAppHasUpdate"),
                isUpdateRequired = json.bool("IsMobileAppUpdateRequired"),
                downloadLink = json.str("MobileAppDownloadLink"),
                cafeBazarLink = json.str("MobileAppCafeBazarPageLink"),
            )

            AppUpdateCheckResult(
                success = true,
                data = updateData
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // failed check.
            throw e
        } catch (_: ApiNetworkException) {
            // Network failures get a fixed text asking the user to check their connection.
            AppUpdateCheckResult(
                success = false,
                error = "خطا در ارتباط با سرور. لطفاً اتصال اینترنت خود را بررسی کنید."
            )
        } catch (e: Exception) {
            AppUpdateCheckResult(
                success = false,
                error = e.message.orEmpty().ifEmpty { "خطا در بررسی بروزرسانی" }
            )
        }
    }

    fun getUpdateMessage(result: AppUpdateCheckResult?): AppUpdateMessage? {
        if (result == null || !result.success || result.data == null) {
            return null
        }

        val data = result.data

        // The text depends only on isUpdateRequired, and hasUpdate is not read here. A required
        // update gets the "required" type, and every other successful result gets the "optional"
        // one.
        return when {
            data.isUpdateRequired -> AppUpdateMessage(
                title = "بروزرسانی اجباری",
                message = "نسخه جدیدی از فریمد منتشر شده است. برای ادامه استفاده از برنامه، باید آن را بروزرسانی کنید.",
                type = "required"
            )
            else -> AppUpdateMessage(
                title = "نیازمند بروزرسانی",
                message = "نسخه جدیدی از فریمد منتشر شده است. آیا می‌خواهید اکنون بروزرسانی کنید؟",
                type = "optional"
            )
        }
    }

    fun shouldShowUpdateModal(result: AppUpdateCheckResult?): Boolean {
        return when {
            result == null || !result.success -> false
            result.data == null -> false
            // A required update shows the modal even if hasUpdate is false. For example,
            // required=true and hasUpdate=false gives true, while required=false and
            // hasUpdate=false gives false.
            result.data.isUpdateRequired -> true
            result.data.hasUpdate && !result.data.isUpdateRequired -> true
            else -> false
        }
    }
}
