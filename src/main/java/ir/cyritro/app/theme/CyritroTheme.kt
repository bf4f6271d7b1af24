/*
 * Wraps content in a Material 3 theme built from a fixed light color scheme, CyritroShapes and
 * cyritroTypography, inside a layout direction that defaults to right-to-left.
 */
package ir.cyritro.app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Only a light scheme exists: the background uses the palette's light color and surfaces use
 * white, with dark text on both.
 */
private val CyritroColorScheme = lightColorScheme(
    primary = CyritroColors.primary,
    onPrimary = CyritroColors.white,
    primaryContainer = CyritroColors.primaryLight,
    onPrimaryContainer = CyritroColors.primaryDark,
    secondary = CyritroColors.secondary,
    onSecondary = CyritroColors.white,
    background = CyritroColors.light,
    onBackground = CyritroColors.dark,
    surface = CyritroColors.white,
    onSurface = CyritroColors.dark,
    error = CyritroColors.danger,
    onError = CyritroColors.white,
)

@Composable
fun CyritroTheme(
    darkTheme: Boolean = (LocalConfiguration.current.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
        android.content.res.Configuration.UI_MODE_NIGHT_YES,
    rtl: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Passing false for rtl switches the whole subtree to left-to-right; because the provider
    // wraps MaterialTheme, every component inside follows that direction.
    val layoutDirection = if (rtl) LayoutDirection.Rtl else LayoutDirection.Ltr
    CompositionLocalProvider(
        LocalLayoutDirection provides layoutDirection,
    ) {
        MaterialTheme(
            colorScheme = CyritroColorScheme,
            shapes = CyritroShapes,
            typography = cyritroTypography,
            content = content,
        )
    }
}
