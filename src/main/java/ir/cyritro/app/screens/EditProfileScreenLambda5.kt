package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Box content of the edit profile screen. */
fun editProfileBoxContentBlock(
    ringScale: Animatable<Float, AnimationVector1D>,
    ringSweepProgress: Animatable<Float, AnimationVector1D>,
    contentGlowAlpha: Animatable<Float, AnimationVector1D>,
    ringTubeWidth: Float,
    faceHaloInfiniteTransition: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
    faceHaloScale: () -> Unit,
    faceShadowPulse: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
    screenAlpha: Animatable<Float, AnimationVector1D>,
    screenY: Animatable<Float, AnimationVector1D>,
    scanAnimation: () -> Unit,
    avatarBorderAlpha: MutableState<*>,
    nameAlpha: MutableState<*>,
    psAlpha: MutableState<*>,
): @Composable BoxScope.() -> Unit = {
    editProfileBoxContent(
        ringScale,
        ringSweepProgress,
        contentGlowAlpha,
        ringTubeWidth,
        faceHaloInfiniteTransition,
        faceHaloScale,
        faceShadowPulse,
        screenAlpha,
        screenY,
        scanAnimation,
        avatarBorderAlpha,
        nameAlpha,
        psAlpha,
        this,
    )
}
