/*
 * A one-argument function object holding one captured value; depending on classId it hands that
 * value and the argument to a graphics-layer helper, a placement helper or a shader-drawing
 * helper.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable

// classId selects which captured lambda body runs.
class ImageUploadKtExternalSyntheticLambda12(
    private val classId: Int,
    private val value: Any
) : (Any) -> Any? {
    override fun invoke(p1: Any): Any? {
        // Any classId other than 0 or 1 takes the shader branch, and a value or argument of the
        // wrong type throws ClassCastException at its cast.
        return when (classId) {
            0 -> applyStateGraphicsLayer(this.value as State<*>, p1 as GraphicsLayerScope)
            1 -> placeDatePickerContent(this.value as Placeable, p1 as Placeable.PlacementScope)
            else -> drawShaderBackground(this.value as ShaderBrush, p1 as DrawScope)
        }
    }
}
