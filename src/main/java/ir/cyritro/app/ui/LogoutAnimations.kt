package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Slide and fade run concurrently as sibling coroutines; this returns without waiting for either.
 */
private suspend fun CoroutineScope.launchLogoutAnimations(
    logoutSlideAnim: Animatable<Float, *>,
    showLogoutModal: MutableState<Boolean>,
    logoutOpacityAnim: Animatable<Float, *>
) {
    launch { slideLogoutModal(logoutSlideAnim, showLogoutModal) }
    launch { fadeLogoutModal(logoutOpacityAnim, showLogoutModal) }
}
