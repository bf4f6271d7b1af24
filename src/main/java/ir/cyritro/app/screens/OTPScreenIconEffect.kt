package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs the icon fade and slide animations in parallel. */
internal fun CoroutineScope.otpScreenIconEffect(
    iconFade: Animatable<Float, *>,
    iconSlide: Animatable<Float, *>,
) {
    // Separate launches let fade and slide run together; this returns without waiting for either.
    launch { animateIconFadeIn(iconFade) }
    launch { animateIconSlideOut(iconSlide) }
}
