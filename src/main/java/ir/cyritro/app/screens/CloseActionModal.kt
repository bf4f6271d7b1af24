/*
 * A suspending wrapper that passes the action backdrop, slide and visibility state straight to
 * closeAction and adds no logic of its own.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal suspend fun closeActionModal(
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
    showActionModal: MutableState<Boolean>
) {
    // Both animatables have the same type, so a swapped argument order would still compile.
    closeAction(actionBackdrop, actionSlide, showActionModal)
}
