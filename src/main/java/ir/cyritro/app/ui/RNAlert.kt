/*
 * Keeps one pending alert in global Compose state and renders it as a dialog. Calling
 * RNAlert.alert stores an AlertRequest in current. AlertHost reads that state, draws a
 * right-to-left, light-themed AlertDialog, and clears the state when a button is pressed or a
 * cancelable dialog is dismissed. AlertHost must be placed in the composition for anything to
 * show. Because current holds a single request, a new alert replaces any one not yet answered.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.theme.CyritroTheme

object RNAlert {
    /**
     * Backed by Compose snapshot state, so an AlertHost reading it recomposes whenever a request
     * is set or cleared. The type is Any?, and the host ignores any value that is not an
     * AlertRequest.
     */
    internal var current: Any? by mutableStateOf(null)

    fun alert(
        title: String,
        message: String? = null,
        buttons: List<AlertButton> = listOf(AlertButton("OK")),
        cancelable: Boolean = true
    ) {
        // An empty button list falls back to a single "OK" button
        current = AlertRequest(
            title,
            message,
            buttons.ifEmpty { listOf(AlertButton("OK")) },
            cancelable
        )
    }
}

/** Shows the pending [AlertRequest] from [RNAlert] as a dialog, if there is one. */
@Composable
fun AlertHost() {
    // Nothing is drawn while no request is pending.
    val request = RNAlert.current as? AlertRequest ?: return

    fun dismiss() {
        RNAlert.current = null
    }

    // The dialog is always laid out right-to-left.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // Light colors are used whatever the system theme is.
        CyritroTheme(darkTheme = false) {
            AlertDialog(
                onDismissRequest = {
                    if (request.cancelable) {
                        // State is cleared before the handler runs, so a handler that calls
                        // RNAlert.alert again keeps its new request on screen.
                        dismiss()
                        // A back press or outside tap runs only the first button styled "cancel",
                        // if there is one. A non-cancelable dialog ignores both and stays open.
                        request.buttons.firstOrNull { it.style == "cancel" }?.onPress?.invoke()
                    }
                },
                title = {
                    AppText(
                        request.title,
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 18.sp,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2,
                    )
                },
                text = request.message?.let { message ->
                    {
                        // When message is null the text slot is null, so the dialog has no body.
                        AppText(
                            message,
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 15.sp,
                            color = CyritroColors.medium,
                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                            maxLines = 2,
                            lineHeight = 22.sp,
                        )
                    }
                },
                // Buttons are shown in reverse order.
                confirmButton = {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // For buttons [Cancel, OK], the Row receives OK first and Cancel second.
                        request.buttons.reversed().forEach { button ->
                            TextButton(onClick = { dismiss(); button.onPress?.invoke() }) {
                                // Only the style "destructive" changes the color; every other
                                // style uses the primary color.
                                AppText(
                                    button.text,
                                    fontSize = 15.sp,
                                    color = if (button.style == "destructive") CyritroColors.danger else CyritroColors.primary,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 3,
                                )
                            }
                        }
                    }
                },
                containerColor = Color.White,
            )
        }
    }
}
