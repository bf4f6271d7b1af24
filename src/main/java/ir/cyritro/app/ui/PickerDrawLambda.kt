/*
 * Stores a size, a color value and a kind. When invoked with a DrawScope, it passes all three to
 * one of five draw functions and returns that function's result.
 */
package ir.cyritro.app.ui

import androidx.compose.ui.graphics.drawscope.DrawScope
import ir.cyritro.app.screens.magdetailes.drawMagDetailDecoration

// Merged lambda; [kind] selects which lambda body runs.
class PickerDrawLambda(
    @JvmField val size: Float,
    @JvmField val color: Long,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Parameters arrive as color then size but land in the same fields. The two parameter orders
     * remain distinct overloads because Long and Float differ.
     */
    constructor(color: Long, size: Float, kind: Int) : this(size, color, kind)

    /**
     * Kinds 0 to 3 are explicit; every other value, including negatives, draws with
     * drawPickerOverlay.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val drawScope = p1 as DrawScope
                return drawPickerIndicator(size, color, drawScope)
            }
            1 -> {
                val drawScope = p1 as DrawScope
                return drawMagDetailDecoration(size, color, drawScope)
            }
            2 -> {
                val drawScope = p1 as DrawScope
                return drawDatePickerIndicator(size, color, drawScope)
            }
            3 -> {
                val drawScope = p1 as DrawScope
                return drawDatePickerOverlay(size, color, drawScope)
            }
            else -> {
                val drawScope = p1 as DrawScope
                return drawPickerOverlay(size, color, drawScope)
            }
        }
    }
}
