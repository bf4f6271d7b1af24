package ir.cyritro.app.screens.coursestudents

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope

// Turns the card to the other side, then swaps which side counts as visible.
internal fun studentDrawerFlipAnimation(
  flip: Animatable<Float, AnimationVector1D>,
  showFront: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
  flip.animateTo(if (showFront.value) 180f else 0f, rnTiming(600))
  showFront.value = !showFront.value
}
