package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import ir.cyritro.app.ui.rnSpring
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts the fade, slide and scale animations and the looping pulse
fun CoroutineScope.launchEventsAnimations(
    fade: Animatable<Float, *>,
    slide: Animatable<Float, *>,
    scale: Animatable<Float, *>,
    pulse: Animatable<Float, *>,
) {
    // Fade in: 1200ms timing
    launch { fade.animateTo(1f, rnTiming(1200)) }
    // Slide to 0 over 1000ms
    launch { slide.animateTo(0f, rnTiming(1000)) }
    // Scale spring: rnSpring(100, 8)
    launch { scale.animateTo(1f, rnSpring(100f, 8f)) }
    // Pulse: 1.05 → 1 loop, 1500ms each
    launch {
        // Never ends by itself; it stops only when the scope is cancelled, as animateTo then
        // throws. One full cycle takes 3000ms.
        while (true) {
            // animateTo suspends until it finishes, so grow and shrink run in turn.
            pulse.animateTo(1.05f, rnTiming(1500))
            pulse.animateTo(1f,    rnTiming(1500))
        }
    }
}
