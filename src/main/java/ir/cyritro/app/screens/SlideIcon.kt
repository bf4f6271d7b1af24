package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.screens.auth.authRnTiming
import kotlinx.coroutines.CoroutineScope

// Slides the OTP screen icon back to its resting offset.
internal class SlideIcon(
    private val iconSlide: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 0.0f is the resting offset. It uses the same 800 timing as FadeInIcon, and the call
        // suspends until the animation ends or is cancelled.
        iconSlide.animateTo(0.0f, authRnTiming(800))
    }
}
