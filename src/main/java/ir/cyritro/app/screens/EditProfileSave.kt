/*
 * Saves the edited profile form and reports the outcome with alerts, while isLoading marks the
 * save as in progress. If the mobile number differs from initialMobile, the save waits for the
 * user to confirm in a dialog. Confirming runs the update in a coroutine on scope, logs out, and
 * then opens the Login screen once the success alert is dismissed. Otherwise the update runs
 * directly, a success alert is shown and goHome is called.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AlertButton
import ir.cyritro.app.ui.RNAlert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun saveProfile(
    goHome: () -> Unit,
    isLoading: MutableState<Boolean>,
    formData: MutableState<FormData>,
    initialMobile: MutableState<String>,
    scope: CoroutineScope,
    navigation: Navigation
) {
    try {
        isLoading.value = true
        // A changed mobile number means the session must be discarded, so this path asks for
        // confirmation before performUpdate is called.
        if (formData.value.mobile != initialMobile.value) {
            RNAlert.alert(
                title = "تغییر شماره موبایل",
                message = "با تغییر شماره موبایل، باید مجدداً وارد شوید. آیا ادامه می‌دهید؟",
                buttons = listOf(
                    AlertButton(
                        text = "لغو",
                        onPress = { isLoading.value = false },
                        style = "cancel"
                    ),
                    AlertButton(
                        text = "ادامه",
                        onPress = {
                            scope.launch {
                                // This block runs in its own coroutine, so the outer catch and
                                // finally cannot see its failures, and it needs its own try.
                                try {
                                    formData.performUpdate(initialMobile)
                                    // Logout is reached only when performUpdate did not throw, so
                                    // a failed update keeps the user signed in.
                                    AuthState.logout()
                                    RNAlert.alert(
                                        title = "موفق",
                                        message = "لطفاً مجدداً وارد شوید",
                                        buttons = listOf(
                                            AlertButton(
                                                text = "باشه",
                                                onPress = {
                                                    navigation.navigate("Login")
                                                }
                                            )
                                        )
                                    )
                                } catch (e: Exception) {
                                    // A failed update is reported to the user here.
                                    RNAlert.alert(
                                        title = "خطا",
                                        message = "خطا در ذخیره اطلاعات"
                                    )
                                }
                            }
                        }
                    )
                )
            )
            // Returning here still runs the finally block, which sets isLoading back to false.
            return
        }
        // If performUpdate throws, the success alert and goHome are skipped and the catch below
        // shows the error alert.
        formData.performUpdate(initialMobile)
        RNAlert.alert(
            title = "موفق",
            message = "اطلاعات با موفقیت ذخیره شد"
        )
        goHome()
    } catch (e: Exception) {
        RNAlert.alert(
            title = "خطا",
            message = "خطا در ذخیره اطلاعات"
        )
    } finally {
        isLoading.value = false
    }
}
