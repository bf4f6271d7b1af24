/*
 * A suspending function object that, when invoked, drives the iconFade animatable to 1.0 with
 * authRnTiming(800) and returns only once that animation ends or is cancelled.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.screens.auth.authRnTiming
import kotlinx.coroutines.CoroutineScope

// Fades the OTP screen icon in to full opacity.
internal class FadeInIcon(
    private val iconFade: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        iconFade.animateTo(1.0f, authRnTiming(800))
    }
}
