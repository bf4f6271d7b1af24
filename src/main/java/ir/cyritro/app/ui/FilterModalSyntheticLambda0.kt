/*
 * Packs a no-argument callback that runs one of five modal close, dismiss or confirm actions,
 * picked by an integer, each fed the same scope, callback and two animatables. Callers build an
 * instance with the right number and pass it wherever a () -> Any? is expected; invoking it runs
 * the chosen action.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import ir.cyritro.app.screens.productdetail.productDetailsCloseAction
import ir.cyritro.app.screens.productdetail.productDetailsConfirmAction
import ir.cyritro.app.screens.productdetail.productDetailsDismissAction
import kotlinx.coroutines.CoroutineScope

class FilterModalSyntheticLambda0(
    private val scope: CoroutineScope,
    private val function: () -> Any?,
    private val slideAnim: Animatable<Float, AnimationVector1D>,
    private val opacityAnim: Animatable<Float, AnimationVector1D>,
    private val classId: Int
) : () -> Any? {
    // classId picks which lambda body this instance stands for
    override fun invoke() = when (classId) {
        0 -> filterModalCloseAction(scope, function, slideAnim, opacityAnim)
        1 -> productDetailsCloseAction(scope, function, slideAnim, opacityAnim)
        2 -> productDetailsDismissAction(scope, function, slideAnim, opacityAnim)
        // After this, any classId other than 0 to 3, negatives included, falls through to
        // filterModalDismissAction rather than failing.
        3 -> productDetailsConfirmAction(scope, function, slideAnim, opacityAnim)
        else -> filterModalDismissAction(scope, function, slideAnim, opacityAnim)
    }
}
