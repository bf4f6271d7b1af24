/*
 * Packs the coroutine scope, both modal animatables and three pieces of mutable state into a
 * no-argument callback that hides or shows the rating modal. classId 0 hides it and any other
 * value shows it. Both paths receive the same six captured values in the same order.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function0

class RatingComponentKtExternalSyntheticLambda1(
    val scope: CoroutineScope,
    val modalBackdropAnim: Animatable<Float, AnimationVector1D>,
    val modalSlideAnim: Animatable<Float, AnimationVector1D>,
    val modalState: MutableState<*>,
    val ratingState: MutableState<*>,
    val optionState: MutableState<*>,
    // Selects which lambda body this instance runs.
    val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (this.classId) {
            0 -> return hideRatingModal(this.scope, this.modalBackdropAnim, this.modalSlideAnim, this.modalState, this.ratingState, this.optionState)
            else -> return showRatingModal(this.scope, this.modalBackdropAnim, this.modalSlideAnim, this.modalState, this.ratingState, this.optionState)
        }
    }
}
