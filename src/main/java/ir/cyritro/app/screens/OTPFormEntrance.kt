package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs the form fade-in and slide-in animations in parallel. */
internal fun CoroutineScope.otpFormEntrance(
    formFade: Animatable<Float, *>,
    formSlide: Animatable<Float, *>,
) {
    // Each animation gets its own coroutine, so neither waits; cancelling the scope stops both.
    launch { animateFormFadeIn(formFade) }
    launch { animateFormSlideIn(formSlide) }
}
