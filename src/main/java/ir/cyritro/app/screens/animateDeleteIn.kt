/*
 * Starts the delete fade and slide in as sibling coroutines in the receiver scope and returns
 * without waiting for them.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.animateDeleteIn(
    deleteFade: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>
) {
    // Launching each animation separately lets both run at the same time rather than one after the
    // other.
    launch { animateDeleteFade(deleteFade) }
    launch { animateDeleteSlide(deleteSlide) }
}
