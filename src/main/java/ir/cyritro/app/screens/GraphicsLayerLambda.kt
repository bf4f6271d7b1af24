/*
 * Turns an offset animatable, an alpha animatable and the screen density into a graphics-layer
 * block for several screens' entrance animations. The id picks a named per-screen wrapper, and
 * every wrapper calls the same offsetAlphaLayer. So every id sets the same alpha and vertical
 * translation from the animatables' current values.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density

internal class GraphicsLayerLambda(
    private val classId: Int,
    private val offsetAnim: Animatable<Float, AnimationVector1D>,
    private val alphaAnim: Animatable<Float, AnimationVector1D>,
    private val density: Density,
) : Function1<GraphicsLayerScope, Unit> {
    /**
     * Ids 0 to 5 map one by one; any other id uses the subscription purchase layer. Because the
     * wrappers all do the same thing, a wrong id changes nothing visible.
     */
    override fun invoke(graphicsLayerScope: GraphicsLayerScope): Unit = when (classId) {
        0 -> addNewPostOffsetAlphaLayer(offsetAnim, alphaAnim, density, graphicsLayerScope)
        1 -> courseRegistrationHeaderLayer(offsetAnim, alphaAnim, density, graphicsLayerScope)
        2 -> courseRegistrationFormLayer(offsetAnim, alphaAnim, density, graphicsLayerScope)
        3 -> courseStudentsOffsetAlphaLayer(offsetAnim, alphaAnim, density, graphicsLayerScope)
        4 -> editContactInfoHeaderLayer(offsetAnim, alphaAnim, density, graphicsLayerScope)
        5 -> editContactInfoFormLayer(offsetAnim, alphaAnim, density, graphicsLayerScope)
        else -> subscriptionPurchaseOffsetAlphaLayer(offsetAnim, alphaAnim, density, graphicsLayerScope)
    }
}

// The screens' entrance layers: the part fades with the alpha animatable and slides by the offset
// one, which is in dp and drawn in pixels.
private fun offsetAlphaLayer(offset: Animatable<Float, AnimationVector1D>, alpha: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) {
    // The animatables are read inside the layer block, so each animation frame only redraws the
    // layer rather than recomposing the screen.
    scope.alpha = alpha.value
    // The offset is multiplied by the density scale: an offset of 24 at density 2.5 moves the
    // layer down 60 pixels, and a negative offset moves it up.
    scope.translationY = offset.value * density.density
}

/**
 * Each wrapper below forwards its four arguments unchanged, in the order offset, alpha, density,
 * scope; keep that order when adding another.
 */
private fun addNewPostOffsetAlphaLayer(offset: Animatable<Float, AnimationVector1D>, alpha: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) = offsetAlphaLayer(offset, alpha, density, scope)

private fun courseRegistrationHeaderLayer(offset: Animatable<Float, AnimationVector1D>, alpha: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) = offsetAlphaLayer(offset, alpha, density, scope)

private fun courseRegistrationFormLayer(offset: Animatable<Float, AnimationVector1D>, alpha: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) = offsetAlphaLayer(offset, alpha, density, scope)

private fun courseStudentsOffsetAlphaLayer(offset: Animatable<Float, AnimationVector1D>, alpha: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) = offsetAlphaLayer(offset, alpha, density, scope)

private fun editContactInfoHeaderLayer(offset: Animatable<Float, AnimationVector1D>, alpha: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) = offsetAlphaLayer(offset, alpha, density, scope)

private fun editContactInfoFormLayer(offset: Animatable<Float, AnimationVector1D>, alpha: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) = offsetAlphaLayer(offset, alpha, density, scope)

private fun subscriptionPurchaseOffsetAlphaLayer(offset: Animatable<Float, AnimationVector1D>, alpha: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) = offsetAlphaLayer(offset, alpha, density, scope)
