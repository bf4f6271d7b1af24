package ir.cyritro.app.screens.products

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

// Shrinks the page button briefly, restores its size, then runs the press callback.
internal suspend fun animatePageButtonPress(
    scale: Animatable<Float, AnimationVector1D>,
    onPress: () -> Any?
) {
    // animateTo suspends until finished, so onPress fires only after 100 + 150 = 250 ms.
    scale.animateTo(0.8f, tween(100))
    scale.animateTo(1.0f, tween(150))
    onPress()
}
