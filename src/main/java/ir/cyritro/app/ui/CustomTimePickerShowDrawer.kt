/*
 * Starts sliding the drawer back to 0 and fading it to full opacity, both at once.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns at once; both jobs belong to the receiver scope.
 */
internal fun CoroutineScope.showDrawerAnimations(
    slideAnim: Animatable<Float, AnimationVector1D>,
    opacityAnim: Animatable<Float, AnimationVector1D>,
) {
    launch { slideAnim.animateTo(0f, rnTiming(300)) }
    launch { opacityAnim.animateTo(1f, rnTiming(300)) }
}
