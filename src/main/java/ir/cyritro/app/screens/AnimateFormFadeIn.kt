package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import ir.cyritro.app.screens.auth.authRnTiming

/** Fades the form in to full opacity over 900 ms. */
internal suspend fun animateFormFadeIn(formFade: Animatable<Float, *>) {
    // Same 900 ms as animateFormSlideIn, so fade and slide finish together.
    formFade.animateTo(1f, authRnTiming(900))
}
