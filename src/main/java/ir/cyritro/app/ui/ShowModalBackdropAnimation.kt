/*
 * Fades the modal backdrop in, suspending while its animatable moves to 1 over 300 ms with
 * RNEaseInOut.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun showModalBackdropAnimation(modalBackdropAnim: Animatable<Float, AnimationVector1D>) {
    modalBackdropAnim.animateTo(1f, animationSpec = tween(300, easing = RNEaseInOut))
}
