/*
 * Builds the pulsing icon layer for two screens from an offset animatable, an alpha animatable,
 * the density and a pulse state. Id 0 selects the add-new-post version and any other id the
 * add-product one.
 */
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
    override fun invoke(graphicsLayerScope: GraphicsLayerScope): Unit = when (classId) {
        // Arguments bind by position, so the constructor's offset animatable lands in iconSlide
        // and the alpha animatable in iconFade.
        0 -> addNewPostPulseLayer(offsetAnim, alphaAnim, density, pulse, graphicsLayerScope)
        else -> addProductPulseLayer(offsetAnim, alphaAnim, density, pulse, graphicsLayerScope)
    }
}

// The icon layer of AddNewPostScreen: fades with the icon, slides by a dp offset converted to
// pixels, and pulses in scale.
private fun addNewPostPulseLayer(
    iconSlide: Animatable<Float, AnimationVector1D>,
    iconFade: Animatable<Float, AnimationVector1D>,
    density: Density,
    pulseScale: State<Float>,
    layer: GraphicsLayerScope,
) = with(layer) {
    alpha = iconFade.value
    translationY = iconSlide.value * density.density
    // Both axes take the same pulse value, so the icon scales uniformly; 1.1, for example, draws
    // it 10 percent larger about the layer's transform origin.
    scaleX = pulseScale.value
    scaleY = pulseScale.value
}

// The same icon layer of AddProductScreen.
private fun addProductPulseLayer(
    iconSlide: Animatable<Float, AnimationVector1D>,
    iconFade: Animatable<Float, AnimationVector1D>,
    density: Density,
    pulseScale: State<Float>,
    layer: GraphicsLayerScope,
) = with(layer) {
    alpha = iconFade.value
    // This is the same product as in the post layer, written in the other order.
    translationY = density.density * iconSlide.value
    scaleX = pulseScale.value
    scaleY = pulseScale.value
}
