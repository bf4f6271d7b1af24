/*
 * Suspends while the fade animatable runs to 1 over a 600 ms RNTimingEasing tween.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import ir.cyritro.app.ui.RNTimingEasing

internal suspend fun animateIconFadeIn(iconFade: Animatable<Float, *>) {
    iconFade.animateTo(1f, animationSpec = tween(durationMillis = 600, easing = RNTimingEasing))
}
