package ir.cyritro.app.ui

import androidx.compose.ui.graphics.Color

/**
 * Holder for the four picker colors, including selected-icon background.
 */
class PickerThemeColors(
    val primary: Color,
    val primaryDark: Color,
    val iconBackground: Color,
    val selectedIconBackground: Color
)
