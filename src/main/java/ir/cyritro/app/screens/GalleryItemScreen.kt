package ir.cyritro.app.screens

import androidx.compose.ui.graphics.Color

/**
 * ARGB literal; the leading FF makes the colour fully opaque.
 */
private val GalleryPrimary = Color(0xFF667EEA)
private val GallerySecondary = Color(0xFFFF6B6B)
private val GalleryInfo = Color(0xFF3498DB)
private val GalleryGold = Color(0xFFFFD700)
/**
 * Internal, unlike the others, so other files in this module can use it.
 */
internal val GallerySuccess = Color(0xFF2ECC71)
private val GalleryError = Color(0xFFE74C3C)
