package ir.cyritro.app.ui

import androidx.compose.ui.graphics.Color

/**
 * This class is private to this file, and the icon is held as a plain String.
 */
private class RegistrationBadgeInfo(
    val text: String,
    val color: Color,
    val icon: String
)
