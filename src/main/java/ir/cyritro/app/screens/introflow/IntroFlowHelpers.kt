/*
 * Shared Compose helpers for the intro flow: a text composable styled through rnTextStyle, a
 * graphics-layer modifier driven by lambdas, and a text shadow builder. The modifier and the
 * shadow builder treat their offsets as dp and multiply them by the screen density to get pixels.
 */
package ir.cyritro.app.screens.introflow

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.ui.rnTextStyle

// ---- IntroText: Text styled through rnTextStyle ----------------------------------------------

// When centerContent is true, sizes are taken as sp; otherwise they are dp converted to sp.
@Composable
fun IntroText(
    s: String,
    sizeUnit: Float,
    color: Color,
    fontFamily: FontFamily,
    modifier: Modifier = Modifier,
    align: TextAlign = TextAlign.Right,
    lh: Float? = null,
    shadow: Shadow? = null,
    centerContent: Boolean = true,
) {
    val density = LocalDensity.current
    // With centerContent false, the dp-to-sp conversion fixes the rendered size: 16 at density 2
    // and font scale 1.5 gives about 10.7 sp, which still draws 32 px.
    val sp = if (centerContent) sizeUnit.sp else with(density) { sizeUnit.dp.toSp() }
    // A null lh leaves the line height unspecified.
    val lineHeight = lh?.let { if (centerContent) it.sp else with(density) { it.dp.toSp() } } ?: TextUnit.Unspecified
    val baseStyle = rnTextStyle(
        fontSize = sp, color = color, fontFamily = fontFamily, textAlign = align,
        lineHeight = lineHeight,
    )
    Text(
        text = s,
        modifier = modifier,
        style = if (shadow != null) baseStyle.copy(shadow = shadow) else baseStyle,
    )
}

// ---- introLayer: Modifier.graphicsLayer for alpha/scale/rotate/translate ----------------------

fun Modifier.introLayer(
    opacity: () -> Float = { 1f },
    scale: () -> Float = { 1f },
    rotateZ: () -> Float = { 0f },
    translateX: () -> Float = { 0f },
    translateY: () -> Float = { 0f },
): Modifier = graphicsLayer {
    // The lambdas are read inside the layer block, so state they read updates the layer without
    // recomposing.
    alpha = opacity()
    val s = scale()
    scaleX = s
    scaleY = s
    rotationZ = rotateZ()
    // Example: translateX 10 at density 2.75 moves the content 27.5 px.
    translationX = translateX() * density
    translationY = translateY() * density
}

// ---- text shadow builder ---------------------------------------------------------------------

@Composable
fun introTextShadow(color: Color, offsetX: Float, offsetY: Float, blurRadius: Float): Shadow {
    // The blur radius is scaled by density along with both offsets.
    val density = LocalDensity.current.density
    return Shadow(color, Offset(offsetX * density, offsetY * density), blurRadius * density)
}
