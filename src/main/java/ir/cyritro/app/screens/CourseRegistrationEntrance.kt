package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the fade-in and slide-in entrance animations side by side.
 */
suspend fun CoroutineScope.animateEntrance(fade: Animatable<Float, *>, slide: Animatable<Float, *>) {
    // Separate launches run both animations together; this returns before either one finishes.
    launch { fade.animateTo(1f, rnTiming(600)) }
    launch { slide.animateTo(0f, rnTiming(600)) }
}
