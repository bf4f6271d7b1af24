/*
 * Holds four edge insets as Dp values, one per side.
 */
package ir.cyritro.app.ui

import androidx.compose.ui.unit.Dp

data class SafeAreaInsets(val top: Dp, val bottom: Dp, val left: Dp, val right: Dp)
