package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import ir.cyritro.app.ui.RNTimingEasing

suspend fun formFadeIn(formFade: Animatable<Float, AnimationVector1D>) {
    // Suspends about 700 ms until formFade reaches 1f; cancellation stops it midway.
    formFade.animateTo(1f, animationSpec = tween(700, easing = RNTimingEasing))
}
