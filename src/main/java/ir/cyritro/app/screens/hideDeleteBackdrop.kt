/*
 * Suspends while the backdrop value animates to 0 over 250 ms.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun hideDeleteBackdrop(backdrop: Animatable<Float, *>) {
  backdrop.animateTo(0f, tween(250))
}
