/*
 * Starts the welcome screen's intro animations as two sibling coroutines in the receiver scope, so
 * both stop when that scope is cancelled. The first runs fade, slide and scale in parallel, waits
 * for all three, then loops sparkle; the second loops floatA on its own from the start.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnSpring
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.playWelcomeIntro(
    sparkle: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    slide: Animatable<Float, AnimationVector1D>,
    scale: Animatable<Float, AnimationVector1D>,
    floatA: Animatable<Float, AnimationVector1D>,
) {
    launch {
        // Run the entrance animations together, then pulse the sparkle forever.
        coroutineScope {
            launch {
                fade.animateTo(
                    targetValue = 1f,
                    animationSpec = rnTiming(1500)
                )
            }

            launch {
                slide.animateTo(
                    targetValue = 0f,
                    animationSpec = rnSpring(50f, 8f)
                )
            }

            launch {
                scale.animateTo(
                    targetValue = 1f,
                    animationSpec = rnSpring(60f, 10f)
                )
            }
        }
        // Runs until the enclosing scope is cancelled; each animateTo suspends until it completes,
        // so sparkle rises and falls in strict turn.
        while (true) {
            sparkle.animateTo(
                targetValue = 1f,
                animationSpec = rnTiming(2000)
            )
            sparkle.animateTo(
                targetValue = 0f,
                animationSpec = rnTiming(2000)
            )
        }
    }
    launch {
        while (true) {
            floatA.animateTo(
                targetValue = 1f,
                animationSpec = rnTiming(4000)
            )
            floatA.animateTo(
                targetValue = 0f,
                animationSpec = rnTiming(4000)
            )
        }
    }
}
