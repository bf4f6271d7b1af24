package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable

/**
 * Task: slide animation back to its rest offset.
 */
class SlideTask(private val slideAnim: Animatable<Float, *>) {
    suspend operator fun invoke() {
        // Suspends until the offset reaches 0f or the coroutine is cancelled.
        slideAnim.animateTo(0f, rnTiming(600))
    }
}
