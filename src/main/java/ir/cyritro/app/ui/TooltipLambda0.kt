/*
 * Bundles a tooltip's four animation values, density, shape, state and text into one
 * Function2<Composer, Int, Unit> object that can stand for three composable bodies; each call
 * forwards all eight captured values, then the composer and the Int, to one tooltip content
 * function.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

// Shared lambda class; [size] selects which captured body runs.
class TooltipLambda0(
    private val alpha: Animatable<*, *>,
    private val scale: Animatable<*, *>,
    private val offsetX: Animatable<*, *>,
    private val offsetY: Animatable<*, *>,
    private val density: Density,
    private val shape: RoundedCornerShape,
    private val state: MutableState<*>,
    private val text: String,
    private val size: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * Only 0 and 1 are matched explicitly, so any other size, for example 2 or -1, falls through to
   * tooltipTextContent.
   */
  override operator fun invoke(p0: Composer, p1: Int): Unit = when (size) {
    0 -> tooltipPopupContent(alpha, scale, offsetX, offsetY, density, shape, state, text, p0, p1)
    1 -> tooltipBubbleContent(alpha, scale, offsetX, offsetY, density, shape, state, text, p0, p1)
    else -> tooltipTextContent(alpha, scale, offsetX, offsetY, density, shape, state, text, p0, p1)
  }
}
