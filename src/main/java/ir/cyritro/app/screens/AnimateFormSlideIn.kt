package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import ir.cyritro.app.screens.auth.authRnTiming

/** Slides the form back to its resting offset over 900 ms. */
internal suspend fun animateFormSlideIn(formSlide: Animatable<Float, *>) {
    // Moves from the offset the caller set toward 0, the resting position.
    formSlide.animateTo(0f, authRnTiming(900))
}
