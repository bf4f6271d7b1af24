/*
 * When canShow is false, run raises an RNAlert with a fixed title and message whose only button
 * calls goHome with the navigation; when canShow is true, run does nothing.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.ui.AlertButton
import ir.cyritro.app.ui.RNAlert

class PermissionAlert(private val canShow: Boolean, private val navigation: Navigation) {
    suspend fun run() {
        if (!canShow) {
            RNAlert.alert(
                "دسترسی محدود",
                "نمایش و ویرایش اطلاعات تماس در پلن اشتراک شما فعال نیست. برای استفاده از این امکان، پلن خود را ارتقا دهید.",
                listOf(AlertButton("بازگشت", "cancel", onPress = { goHome(navigation) })),
                false
            )
        }
    }
}
