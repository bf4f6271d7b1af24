/*
 * Adapts ratingEasingTransform into a Compose Easing that maps each fraction through it.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Easing

class RatingComponentKtExternalSyntheticLambda26 : Easing {
    override fun transform(fraction: Float): Float {
        return ratingEasingTransform(fraction)
    }
}
