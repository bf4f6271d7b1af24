/*
 * Runs two animations at the same time, backdrop to 1 and slide back to 0, each over 300 ms, and
 * returns without waiting for them.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun openDelete(
  scope: CoroutineScope,
  backdrop: Animatable<Float, *>,
  slide: Animatable<Float, *>
) {
  scope.launch { showDeleteBackdrop(backdrop) }
  scope.launch { hideDeleteSlide(slide) }
}
