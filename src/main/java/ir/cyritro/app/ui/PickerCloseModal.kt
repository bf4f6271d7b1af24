/*
 * Closing the modal launches two parallel coroutines in the receiver scope: one slides the sheet
 * to offset 300 and the other fades its opacity to 0, both over 250 ms.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.closeModalAnimations(
  modalSlideAnim: Animatable<Float, AnimationVector1D>,
  modalOpacityAnim: Animatable<Float, AnimationVector1D>,
) {
  launch { modalSlideAnim.animateTo(300f, tween(250, easing = modalTimingEasing)) }
  launch { modalOpacityAnim.animateTo(0f, tween(250, easing = modalTimingEasing)) }
}
