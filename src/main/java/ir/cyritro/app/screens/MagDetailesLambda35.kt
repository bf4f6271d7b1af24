/*
 * Serves as a graphics-layer block: each call hands the captured animatable and density, with the
 * GraphicsLayerScope, to one of three helpers picked by kind.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import kotlin.jvm.functions.Function1

/** Dispatches graphics-layer lambdas by kind. */
class MagDetailesLambda35(private val animatable: Animatable<Float, AnimationVector1D>, private val density: Density, private val kind: Int) : Function1<GraphicsLayerScope, Any?> {
    /**
     * Any kind other than 0 or 1 falls through to magDetailesGraphics2.
     */
    override fun invoke(p1: GraphicsLayerScope): Any? = when (kind) {
        0 -> magDetailesGraphics0(animatable, density, p1)
        1 -> courseGraphics1(animatable, density, p1)
        else -> magDetailesGraphics2(animatable, density, p1)
    }
}
