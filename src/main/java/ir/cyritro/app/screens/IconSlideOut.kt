/*
 * Suspends while the slide animatable runs back to 0 over a 600 ms RNTimingEasing tween.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import ir.cyritro.app.ui.RNTimingEasing

internal suspend fun animateIconSlideOut(iconSlide: Animatable<Float, *>) {
    iconSlide.animateTo(0f, animationSpec = tween(durationMillis = 600, easing = RNTimingEasing))
}
