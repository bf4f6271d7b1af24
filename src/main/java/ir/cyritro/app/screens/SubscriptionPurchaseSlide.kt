/*
 * Suspends while animating the given slide value to 0 over 600 milliseconds, using the same easing
 * as the fade-in.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun subscriptionPurchaseSlide(slide: Animatable<Float, AnimationVector1D>) {
    slide.animateTo(targetValue = 0f, animationSpec = tween(durationMillis = 600, easing = SpTiming))
}
