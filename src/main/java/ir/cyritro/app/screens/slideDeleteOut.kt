/*
 * Suspends while the slide value animates to 300 over 250 ms.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun slideDeleteOut(slide: Animatable<Float, *>) {
  slide.animateTo(300f, tween(250))
}
