/*
 * Binds the action sheet's callbacks, its coroutine scope and both Animatables, so one no-argument
 * call can run either the dismiss or the confirm handler.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

/**
 * Action sheet handler; [classId] picks which of the two handlers runs.
 */
class ProductDetailsPartsLambda32(
  val onDismiss: () -> Unit,
  val scope: CoroutineScope,
  val onAction: () -> Unit,
  val backdrop: Animatable<Float, AnimationVector1D>,
  val slide: Animatable<Float, AnimationVector1D>,
  val classId: Int,
) : Function0<Any?> {
  override fun invoke(): Any? = when (classId) {
    // Both handlers get identical arguments: classId 0 dismisses, and any other value confirms.
    0 -> dismissActionSheet(onDismiss, scope, onAction, backdrop, slide)
    else -> confirmActionSheet(onDismiss, scope, onAction, backdrop, slide)
  }
}
