/*
 * Wraps five graphics-layer blocks for the menu and subscription modals as one Function1. Each
 * instance keeps an Animatable and a Density, and invoke casts its argument to GraphicsLayerScope
 * and passes all three to the block that classId selects.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density

class MenuModalLambda13 : Function1<Any?, Any?> {
    val animatable: Animatable<*, *>
    val density: Density
    val classId: Int

    constructor(animatable: Animatable<*, *>, density: Density, classId: Int) : super() {
        this.classId = classId
        this.animatable = animatable
        this.density = density
    }

    override fun invoke(scope: Any?): Any? {
        val args = scope as GraphicsLayerScope
        // Ids 0 to 3 pick a named block, and any other value, negatives included, falls through to
        // subscriptionFadeLayer.
        return when (classId) {
            0 -> menuModalSlideLayer(animatable, density, args)
            1 -> menuModalFadeLayer(animatable, density, args)
            2 -> ratingLayer(animatable, density, args)
            3 -> subscriptionSlideLayer(animatable, density, args)
            else -> subscriptionFadeLayer(animatable, density, args)
        }
    }
}
