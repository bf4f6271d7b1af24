/*
 * Suspends while animating the given fade value up to 1 over 600 milliseconds with SpTiming
 * easing.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun subscriptionPurchaseFadeIn(fade: Animatable<Float, AnimationVector1D>) {
    fade.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 600, easing = SpTiming))
}
