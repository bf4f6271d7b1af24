/*
 * Defines the Material 3 corner scale from 8 dp to 28 dp, which CyritroTheme passes into
 * MaterialTheme, plus separate fixed shapes for individual components.
 */
package ir.cyritro.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * گردی گوشه‌های پوسته
 */
val CyritroShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(20.dp),
    extraLarge = RoundedCornerShape(28.dp)
)

val ButtonShape = RoundedCornerShape(16.dp)
val CardShape = RoundedCornerShape(20.dp)
val ChipShape = RoundedCornerShape(20.dp)
val InputShape = RoundedCornerShape(16.dp)
val OtpBoxShape = RoundedCornerShape(15.dp)
/**
 * Only the top two corners are rounded.
 */
val BottomSheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
