/*
 * Draws linear gradient backgrounds in Compose: the LinearGradient composable wraps a Box whose
 * modifier gains linearGradient, which paints behind the content on every draw pass. Endpoints are
 * fractions resolved against the current size, so the gradient rescales with layout. rgba builds
 * sRGB colors from 0–255 channels.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.drawOutline

/**
 * Box with a linear gradient background. [start] and [end] are fractions of the drawn size,
 * so the default runs from top center to bottom center. [stops] is used only when it has
 * one entry per color.
 */
@Composable
fun LinearGradient(
    colors: List<Color>,
    modifier: Modifier = Modifier,
    start: Offset = Offset(0.5f, 0f),
    end: Offset = Offset(0.5f, 1f),
    stops: List<Float>? = null,
    shape: Shape = RectangleShape,
    content: @Composable BoxScope.() -> Unit = {},
) {
    Box(
        modifier = modifier.linearGradient(colors, start, end, stops, shape),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}

@JvmName("linearGradient_pGV3PM0") // the name Java callers use
fun Modifier.linearGradient(
    colors: List<Color>,
    start: Offset = Offset(0.5f, 0f),
    end: Offset = Offset(0.5f, 1f),
    stops: List<Float>? = null,
    shape: Shape = RectangleShape,
): Modifier = drawBehind {
    // Example: at size 200×100 the default start (0.5, 0) becomes (100, 0) and end (0.5, 1)
    // becomes (100, 100).
    val startPoint = Offset(size.width * start.x, size.height * start.y)
    val endPoint = Offset(size.width * end.x, size.height * end.y)
    val brush = if (stops != null && stops.size == colors.size) {
        // Each stop pairs with the color at the same index; a stops list of a different length
        // falls back to the evenly spaced branch below.
        Brush.linearGradient(
            colorStops = *colors.zip(stops).map { it.second to it.first }.toTypedArray(),
            start = startPoint,
            end = endPoint,
            tileMode = TileMode.Clamp,
        )
    } else {
        Brush.linearGradient(colors = colors, start = startPoint, end = endPoint, tileMode = TileMode.Clamp)
    }
    // Rectangles fill the whole size directly; other shapes draw only their outline, built for the
    // current size and layout direction.
    if (shape == RectangleShape) {
        drawRect(brush = brush)
    } else {
        val outline = shape.createOutline(size, layoutDirection, this)
        drawOutline(outline = outline, brush = brush)
    }
}

/**
 * Each channel divides by 255, so 255 gives 1.0 and 128 about 0.502; alpha is already a fraction.
 */
fun rgba(r: Int, g: Int, b: Int, a: Float = 1f): Color =
    Color(r / 255f, g / 255f, b / 255f, a, ColorSpaces.Srgb)
