/*
 * A suspending wrapper that passes the action slide, backdrop and visibility state directly to
 * openAction.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal suspend fun openActionModal(
    actionSlide: Animatable<Float, AnimationVector1D>,
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    showActionModal: MutableState<Boolean>
) {
    // Slide comes before backdrop here, the reverse of closeActionModal's order. Both have the
    // same type, so a mix-up would still compile.
    openAction(actionSlide, actionBackdrop, showActionModal)
}
