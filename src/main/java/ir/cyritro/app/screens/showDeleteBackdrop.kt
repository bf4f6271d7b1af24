/*
 * Suspends while the backdrop value animates up to 1 over 300 ms.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun showDeleteBackdrop(backdrop: Animatable<Float, *>) {
  backdrop.animateTo(1f, tween(300))
}
