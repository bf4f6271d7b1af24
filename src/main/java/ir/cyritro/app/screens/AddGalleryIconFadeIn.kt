/*
 * Animates the icon fade Animatable to 1 with rnTiming(600). animateGalleryIconFade opens a
 * coroutine scope, builds the wrapper and invokes it, then suspends until animateTo finishes or is
 * cancelled.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope

private class AddGalleryIconFadeIn(private val iconFade: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        iconFade.animateTo(1f, rnTiming(600))
    }
}

// Fades the header icon in (see AddGalleryIconFadeIn).
internal suspend fun animateGalleryIconFade(iconFade: Animatable<Float, AnimationVector1D>) {
    kotlinx.coroutines.coroutineScope { AddGalleryIconFadeIn(iconFade)(this) }
}
