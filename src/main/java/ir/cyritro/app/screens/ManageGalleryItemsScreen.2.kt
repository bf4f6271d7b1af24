package ir.cyritro.app.screens

import androidx.compose.ui.graphics.Color

/**
 * ARGB value; the leading FF byte makes it fully opaque.
 */
private val ManagePrimary = Color(0xFF667EEA)

private val ManageError = Color(0xFFE74C3C)

private val ManageGreen = Color(0xFF4CAF50)
