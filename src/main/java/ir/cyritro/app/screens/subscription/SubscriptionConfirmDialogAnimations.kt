package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import ir.cyritro.app.ui.rnSpring
import ir.cyritro.app.ui.rnTiming
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Springs the dialog into place and fades it in at the same time.
fun animateSlideAndFade(
    coroutineScope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>
) {
    // Both launches run concurrently and return at once; the slide settles at 0 while the fade
    // reaches 1.
    coroutineScope.launch { slide.animateTo(0.0f, rnSpring(100.0f, 8.0f)) }
    coroutineScope.launch { fade.animateTo(1.0f, rnTiming(200)) }
}
