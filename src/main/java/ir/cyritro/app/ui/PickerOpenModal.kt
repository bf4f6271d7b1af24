/*
 * Opening the modal launches three parallel coroutines in the receiver scope. The backdrop fades
 * in over 200 ms with the default easing, while the sheet slides to offset 0 and fades to full
 * opacity over 300 ms.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.openModalAnimations(
  backdropAnim: Animatable<Float, AnimationVector1D>,
  modalSlideAnim: Animatable<Float, AnimationVector1D>,
  modalOpacityAnim: Animatable<Float, AnimationVector1D>,
) {
  launch { backdropAnim.animateTo(1f, tween(200)) }
  launch { modalSlideAnim.animateTo(0f, tween(300, easing = modalTimingEasing)) }
  launch { modalOpacityAnim.animateTo(1f, tween(300, easing = modalTimingEasing)) }
}
