/*
 * Chains two modal transitions in one coroutine: it closes the action modal, waits a fixed gap,
 * then opens the delete modal. Each step suspends, so they run strictly in order.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun closeActionThenOpenDelete(
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
    showActionModal: MutableState<Boolean>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    showDeleteModal: MutableState<Boolean>
) {
    closeAction(actionBackdrop, actionSlide, showActionModal)
    // The 300 ms pause comes after closeAction returns and before openDelete starts.
    delay(300)
    openDelete(deleteSlide, deleteBackdrop, showDeleteModal)
}
