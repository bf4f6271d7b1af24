package ir.cyritro.app.ui

import androidx.compose.ui.graphics.Color

/**
 * The icon is held as a plain String.
 */
internal class RegistrationBadgeInfo(
    val text: String,
    val color: Color,
    val icon: String
)
