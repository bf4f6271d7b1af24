/*
 * Feeds two Float Animatables into a graphics layer block. invoke hands them, in stored order,
 * together with the GraphicsLayerScope, to datePickerGraphicsLayer for classId 0. Any other id
 * goes to appUpdateGraphicsLayer.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda2(
    private val target: Animatable<Float, AnimationVector1D>,
    private val item: Animatable<Float, AnimationVector1D>,
    private val classId: Int
) : (GraphicsLayerScope) -> Any {
    override fun invoke(p1: GraphicsLayerScope): Any {
        when (classId) {
            0 -> return datePickerGraphicsLayer(
            target,
            item,
            p1
        )
            else -> return appUpdateGraphicsLayer(
            target,
            item,
            p1
        )
        }
    }
}
