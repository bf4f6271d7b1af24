/*
 * Suspends while tweening the logout opacity over 140 ms toward a target chosen from the show
 * flag.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

suspend fun modalLogoutOpacity(logoutOpacityAnim: Animatable<Float, AnimationVector1D>, showLogoutModalState: MutableState<Boolean>) {
    // The flag is read once, so a later change to it needs another call.
    val target = if (showLogoutModalState.value) 1f else 0f
    logoutOpacityAnim.animateTo(
        target,
        tween(140, easing = modalTimingEasing)
    )
}
