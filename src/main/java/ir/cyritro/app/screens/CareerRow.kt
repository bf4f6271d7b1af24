package ir.cyritro.app.screens

import androidx.compose.ui.graphics.Color

/**
 * File-private; as a data class it compares rows by value and supports copy().
 */
private data class CareerRow(
    val icon: String,
    val title: String,
    val description: String,
    val color: Color,
    val gradient: List<Color>,
)
