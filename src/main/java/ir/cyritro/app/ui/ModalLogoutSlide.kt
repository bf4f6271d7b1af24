/*
 * Suspends while springing the logout slide value toward a target chosen from the show flag when
 * called.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

suspend fun modalLogoutSlide(logoutSlideAnim: Animatable<Float, AnimationVector1D>, showLogoutModalState: MutableState<Boolean>) {
    // A shown modal targets 0f and a hidden one targets 300f.
    val target = if (showLogoutModalState.value) 0f else 300f
    logoutSlideAnim.animateTo(
        target,
        spring(dampingRatio = 0.8696f, stiffness = 250f)
    )
}
