/*
 * Holds the signup screen's mount animations and its group loading step. Each animation helper
 * launches two child coroutines in the receiver scope, so one element's fade and slide run
 * together, and returns without waiting for them. Group loading passes the caller's loading, error
 * and groups states unchanged to loadGroups.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.auth.authRnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Mount animations: fades the icon in and slides it into place in parallel.
 */
internal suspend fun CoroutineScope.signupIconAnimations(
    iconFade: Animatable<Float, AnimationVector1D>,
    iconSlide: Animatable<Float, AnimationVector1D>,
) {
    launch { iconFade.animateTo(1f, authRnTiming(600)) }
    launch { iconSlide.animateTo(0f, authRnTiming(600)) }
}

/**
 * Same pattern as the icon animations, applied to the form: fade to 1 and slide to 0, both given
 * 700 instead of 600.
 */
internal suspend fun CoroutineScope.signupFormAnimations(
    formFade: Animatable<Float, AnimationVector1D>,
    formSlide: Animatable<Float, AnimationVector1D>,
) {
    launch { formFade.animateTo(1f, authRnTiming(700)) }
    launch { formSlide.animateTo(0f, authRnTiming(700)) }
}

internal suspend fun signupLoadGroups(
    loading: MutableState<Boolean>,
    error: MutableState<Boolean>,
    groups: MutableState<List<NotificationGroupDto>>,
) {
    loadGroups(loading, error, groups)
}
