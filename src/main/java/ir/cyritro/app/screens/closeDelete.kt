/*
 * Runs two animations at the same time, backdrop to 0 and slide to 300, each over 250 ms, and
 * returns without waiting for them.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun closeDelete(
  scope: CoroutineScope,
  backdrop: Animatable<Float, *>,
  slide: Animatable<Float, *>
) {
  scope.launch { hideDeleteBackdrop(backdrop) }
  scope.launch { slideDeleteOut(slide) }
}
