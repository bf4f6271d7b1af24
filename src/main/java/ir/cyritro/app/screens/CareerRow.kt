package ir.cyritro.app.screens

import androidx.compose.ui.graphics.Color

/**
 * Shared by CareerScreen.kt; as a data class it compares rows by value and supports copy().
 */
internal data class CareerRow(
    val icon: String,
    val title: String,
    val description: String,
    val color: Color,
    val gradient: List<Color>,
)
