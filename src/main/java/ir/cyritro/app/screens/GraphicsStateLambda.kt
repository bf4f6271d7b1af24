package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density

internal class GraphicsStateLambda(
    private val offsetAnim: Animatable<Float, AnimationVector1D>,
    private val alphaAnim: Animatable<Float, AnimationVector1D>,
    private val density: Density,
    private val pulse: State<Float>,
    private val classId: Int,
) : Function1<GraphicsLayerScope, Unit> {
    /**
     * Only classId 0 selects the add-new-post pulse layer. Every other value gets the add-product
     * layer.
     */
    override fun invoke(graphicsLayerScope: GraphicsLayerScope): Unit = when (classId) {
        0 -> addNewPostPulseLayer(offsetAnim, alphaAnim, density, pulse, graphicsLayerScope)
        else -> addProductPulseLayer(offsetAnim, alphaAnim, density, pulse, graphicsLayerScope)
    }
}
