/*
 * Suspends while the given Animatable animates up to 1 with rnTiming(600).
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable

/**
 * Task: fade-in animation.
 */
class FadeInTask(private val fadeAnim: Animatable<Float, *>) {
    suspend operator fun invoke() {
        fadeAnim.animateTo(1f, rnTiming(600))
    }
}
