/*
 * Opens and closes the time picker's drawer, draws its footer buttons, and applies the animated
 * opacity and slide to the scrim and sheet. Opening and closing share the slide and opacity
 * Animatables and the showPicker flag. Opening raises the flag before it animates, and closing
 * leaves clearing it to hideDrawerAnimations. The layer blocks read the Animatables' current
 * values whenever the layer updates.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Bodies that the time picker's merged lambda classes call.

/**
 * Opens the drawer. When it was not showing yet, the sheet starts below the screen and transparent;
 * otherwise it slides back from where it is.
 */
internal fun customTimePickerAnimation0(
    scope: CoroutineScope,
    slideAnim: Animatable<Float, AnimationVector1D>,
    screenHeight: Float,
    opacityAnim: Animatable<Float, AnimationVector1D>,
    showPicker: MutableState<Boolean>,
) {
    // Read before the write below, so only a drawer that was hidden is reset. One still shown, for
    // instance in the middle of closing, animates back from its current offset and opacity.
    val wasVisible = showPicker.value
    showPicker.value = true
    scope.launch {
        if (!wasVisible) {
            // snapTo stops any animation running on the Animatable and jumps without animating, so
            // the sheet starts fully off screen.
            slideAnim.snapTo(screenHeight)
            opacityAnim.snapTo(0f)
        }
        showDrawerAnimations(slideAnim, opacityAnim)
    }
}

/** Closes the drawer; showPicker turns false once the slide and the fade have both finished. */
internal fun customTimePickerAnimation1(
    scope: CoroutineScope,
    slideAnim: Animatable<Float, AnimationVector1D>,
    screenHeight: Float,
    opacityAnim: Animatable<Float, AnimationVector1D>,
    showPicker: MutableState<Boolean>,
) {
    scope.launch {
        // There is no snap here, so a close started while the drawer is still opening continues
        // from its current offset and opacity.
        hideDrawerAnimations(slideAnim, screenHeight, opacityAnim, showPicker)
    }
}

/**
 * The sheet's footer: cancel with the close icon, and confirm with the check icon on two thirds of
 * the width.
 */
@Suppress("UNCHECKED_CAST")
internal fun timePickerButtonsRow(
    onCancel: () -> Any?,
    onConfirm: () -> Any?,
    scope: RowScope,
    composer: Composer,
    changed: Int,
) {
    // Both content lambdas capture nothing and come from the shared singletons; the casts restore
    // the receiver types that RowReverse and LinearGradient expect.
    val cancelRow = ComposableSingletonsCustomTimePickerKt.`getLambda$_302672799$shared`() as @Composable RowScope.() -> Unit
    val confirmBox = ComposableSingletonsCustomTimePickerKt.`getLambda$_974567172$shared`() as @Composable BoxScope.() -> Unit
    invokeComposable(composer) {
        with(scope) {
            val shape = RoundedCornerShape(12.dp)
            // Background and border come before the press handler and the padding, so the 14dp
            // padding lies inside the outlined area and the whole button takes the press.
            RowReverse(
                modifier = Modifier
                    .weight(1f)
                    .background(Color(0xFFF8FAFC), shape)
                    .border(1.dp, Color(0xFFE2E8F0), shape)
                    .touchableOpacity(activeOpacity = 0.8f) { onCancel() }
                    .padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = cancelRow,
            )
            // Weights 1 and 2 split the row's width: in a 300dp row, cancel gets 100dp and confirm
            // gets 200dp.
            Box(
                modifier = Modifier
                    .weight(2f)
                    .touchableOpacity(activeOpacity = 0.8f) { onConfirm() }
            ) {
                LinearGradient(
                    colors = listOf(Color(0xFF667EEA), Color(0xFF764BA2)),
                    modifier = Modifier.fillMaxWidth(),
                    start = Offset(0f, 0f),
                    end = Offset(1f, 1f),
                    shape = shape,
                    content = confirmBox,
                )
            }
        }
    }
}

/**
 * The time picker's graphics-layer blocks under their compiled names. Kotlin cannot name the file
 * facade CustomTimePickerKt, so callers import this object under that name.
 */
internal object CustomTimePickerR8Lambdas {
    // The scrim fades with the opacity animation.
    fun `$r8$lambda$jRgjXDT_jJri2cbEvysAVhg3NiU`(opacity: Animatable<*, *>?, scope: GraphicsLayerScope?) {
        // The Animatable's value is written straight to alpha, so 0.5f gives a half-transparent
        // scrim; a null argument throws.
        scope!!.alpha = opacity!!.value as Float
    }

    // The sheet's slide offset is in dp, so the layer's density turns it into pixels.
    fun `$r8$lambda$X3VengGEpKMg93PyPTDKq4n7eK8`(translateY: Animatable<*, *>?, scope: GraphicsLayerScope?) {
        // Positive values move the sheet down; a value of 100 at density 2.75 moves it 275 pixels.
        scope!!.translationY = scope.density * (translateY!!.value as Float)
    }
}
