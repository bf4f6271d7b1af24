/*
 * Starts the logout modal's slide and opacity animations together, each in its own coroutine and
 * each given the same modal visibility state.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.launchLogoutAnimations(
    logoutSlideAnim: Animatable<Float, AnimationVector1D>,
    showLogoutModal: MutableState<Boolean>,
    logoutOpacityAnim: Animatable<Float, AnimationVector1D>
) {
    // launch returns immediately, so both animations run concurrently instead of one after the
    // other.
    launch { modalLogoutSlide(logoutSlideAnim, showLogoutModal) }
    launch { modalLogoutOpacity(logoutOpacityAnim, showLogoutModal) }
}
