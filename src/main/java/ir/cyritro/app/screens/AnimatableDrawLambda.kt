/*
 * Adapts one float animatable into a graphics-layer block: the id fixed at construction picks
 * which screen's layer function gets the animatable and the layer scope on each draw.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AnimatableDrawLambda(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val classId: Int,
) : Function1<GraphicsLayerScope, Unit> {
    /**
     * Ids 0 to 6 map one by one; any other value, negative included, falls to the product details
     * layer.
     */
    override fun invoke(scope: GraphicsLayerScope): Unit = when (classId) {
        0 -> addNewPostIconFadeLayer(animatable, scope)
        1 -> addNewPostIconSlideLayer(animatable, scope)
        2 -> allGalleriesAnimatedLayer(animatable, scope)
        3 -> editContactInfoAnimatedLayer(animatable, scope)
        4 -> editProfileAnimatedLayer(animatable, scope)
        5 -> magDetailesHeaderLayer(animatable, scope)
        6 -> magDetailesContentLayer(animatable, scope)
        else -> productDetailsAnimatedLayer(animatable, scope)
    }
}
