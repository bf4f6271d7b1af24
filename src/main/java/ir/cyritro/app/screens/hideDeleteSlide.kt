/*
 * Suspends while the slide value animates back to 0 over 300 ms.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun hideDeleteSlide(slide: Animatable<Float, *>) {
  slide.animateTo(0f, tween(300))
}
