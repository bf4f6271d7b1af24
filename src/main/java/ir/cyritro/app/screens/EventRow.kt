/*
 * Immutable data holder pairing an icon, title and description with a display color.
 */
package ir.cyritro.app.screens

import androidx.compose.ui.graphics.Color

data class EventRow(
    val icon: String,
    val title: String,
    val description: String,
    val color: Color
)
