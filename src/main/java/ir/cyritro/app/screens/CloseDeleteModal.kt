/*
 * A suspending wrapper that passes the delete backdrop, slide and visibility state directly to
 * closeDelete.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal suspend fun closeDeleteModal(
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDeleteModal: MutableState<Boolean>
) {
    // Backdrop comes before slide here. Both have the same type, so a swapped order would compile
    // silently.
    closeDelete(deleteBackdrop, deleteSlide, showDeleteModal)
}
