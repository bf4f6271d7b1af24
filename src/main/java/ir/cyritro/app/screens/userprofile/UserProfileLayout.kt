/*
 * Lays out the user profile content as one vertical column and holds the helpers it shares. The
 * upChild variants wrap a child's settings in UpParentData, and UpFlow reads them back from each
 * measurable's parentData. In a single pass UpFlow picks constraints, measures and stacks the
 * children top to bottom, then places each at an x offset chosen by its alignment. The rest is
 * shared helpers: colours, a skeleton alpha local, a mirrored easing curve, URI percent-encoding,
 * hex colour parsing, strict JSON true checks and API path building.
 */
package ir.cyritro.app.screens.userprofile

import ir.cyritro.app.network.ApiConfig
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

internal val UpPrimary = Color(0xFF667EEA)
internal val UpPrimaryDark = Color(0xFF764BA2)
internal val UpSecondary = Color(0xFFFF6B6B)
internal val UpTertiary = Color(0xFF4ECDC4)
internal val UpAccent = Color(0xFF45B7D1)
internal val UpSurface = Color.White
internal val UpDark = Color(0xFF2C3E50)
internal val UpMedium = Color(0xFF34495E)
internal val UpSuccess = Color(0xFF2ECC71)
internal val UpWarning = Color(0xFFF39C12)
internal val UpError = Color(0xFFE74C3C)
internal val UpInfo = Color(0xFF3498DB)

/**
 * Readers get 1f unless a provider above them supplies another alpha.
 */
internal val LocalUpSkeletonAlpha = staticCompositionLocalOf { 1f }

internal fun upChild(modifier: Modifier, marginTop: Dp = 0.dp, marginBottom: Dp = 0.dp, align: Int = UP_STRETCH, zIndex: Float = 0f, width: Dp? = null, height: Dp? = null): Modifier = modifier.then(UpParentData(marginTop, marginBottom, align, zIndex, width, height))

// Stacks children vertically, honouring each child's margins, horizontal alignment and optional fixed size.
@Composable
internal fun UpFlow(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    SubcomposeLayout(modifier) { constraints ->
        val width = constraints.maxWidth
        // All of the content is subcomposed under one fixed slot id and measured in this pass.
        val placeables = subcompose(0, content)
        var y = 0
        var contentH = 0
        val measured = placeables.map { measurable ->
            val pd = measurable.parentData as? UpParentData ?: UpParentData(0.dp, 0.dp, UP_STRETCH, 0f, null, null)
            val wPx = pd.width?.roundToPx()
            val hPx = pd.height?.roundToPx()
            // A fixed width and height together give exact constraints. Stretch with no width
            // forces the parent's full width. Anything else leaves each unset side loose. For
            // example, UP_CENTER with only a 40dp height gives any width but exactly 40dp of
            // height.
            val childConstraints = if (wPx != null && hPx != null) {
                Constraints.fixed(wPx, hPx)
            } else if (pd.align == UP_STRETCH && wPx == null) {
                Constraints(minWidth = width.coerceAtLeast(0), maxWidth = width.coerceAtLeast(0), minHeight = hPx ?: 0, maxHeight = hPx ?: Int.MAX_VALUE)
            } else {
                Constraints(minWidth = wPx ?: 0, maxWidth = wPx ?: Int.MAX_VALUE, minHeight = hPx ?: 0, maxHeight = hPx ?: Int.MAX_VALUE)
            }
            val placeable = measurable.measure(childConstraints)
            // Example: y=0, top margin 8px, height 40, bottom margin 4 gives top 8, bottom 48 and
            // next y 52. A negative bottom margin such as -10 leaves y at 38, so the next child
            // overlaps this one, while contentH stays 48.
            val top = y + pd.marginTop.roundToPx()
            val bottom = top + placeable.height
            y = bottom + pd.marginBottom.roundToPx()
            contentH = maxOf(contentH, bottom, y)
            Triple(placeable, pd, top)
        }
        // An unbounded width is reported as 0, and the height is never negative.
        layout(if (width == Constraints.Infinity) 0 else width, if (contentH < 0) 0 else contentH) {
            measured.forEach { (placeable, pd, top) ->
                val x = when (pd.align) { UP_CENTER -> (width - placeable.width) / 2; UP_END -> width - placeable.width; else -> 0 }
                // zIndex orders drawing among siblings regardless of their order in the list.
                placeable.place(x, top, pd.zIndex)
            }
        }
    }
}

internal const val UP_STRETCH = 0
internal const val UP_CENTER = 1
internal const val UP_END = 2

/**
 * Appends "api/MobileApp/" and the path to whatever ApiConfig.serverOr returns.
 */
internal fun upApi(path: String) = ApiConfig.serverOr("https://my.shop.example/") + "api/MobileApp/$path"

/**
 * The result is true only when the element is a JSON primitive whose content is exactly true.
 * Null, JsonNull, objects, arrays and other text give false.
 */
internal fun isStrictTrue(el: JsonElement?): Boolean = when {
    el == null -> false
    else -> (el as? JsonPrimitive)?.booleanOrNull == true
}

// Ease-in curve mirrored around the midpoint to give a symmetric ease-in-out.
internal val UpTimingEasing: Easing = CubicBezierEasing(0.42f, 0f, 1f, 1f).let { easing ->
    Easing { fraction ->
        if (fraction < 0.5f) easing.transform(2f * fraction) / 2f
        else 1f - easing.transform(2f * (1f - fraction)) / 2f
    }
}

/**
 * The loop steps by code point, so a surrogate pair is encoded as one four-byte UTF-8 sequence
 * rather than two broken halves.
 */
internal fun upEncodeURIComponent(input: String): String {
    val sb = StringBuilder()
    var i = 0
    while (i < input.length) {
        val cp = input.codePointAt(i)
        val char = String(Character.toChars(cp))
        i += Character.charCount(cp)
        // Listed characters pass through unchanged. Any other character becomes its UTF-8 bytes as
        // uppercase two-digit hex, so a space gives %20 and é gives %C3%A9.
        if ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.!~*'()".contains(char)) sb.append(char)
        else char.toByteArray(Charsets.UTF_8).forEach { byte -> sb.append('%').append((byte.toInt() and 0xFF).toString(16).uppercase().padStart(2, '0')) }
    }
    return sb.toString()
}

// Parses RGB, RRGGBB or RRGGBBAA, with an optional leading '#'.
internal fun upHex(hex: String?): Color {
    if (hex == null) return Color.Transparent
    val h = hex.trim().removePrefix("#")
    return try {
        when (h.length) {
            // Each digit is doubled, so "f80" gives components ff, 88 and 00 with full alpha.
            3 -> Color(h.take(1).repeat(2).toInt(16), h.drop(1).take(1).repeat(2).toInt(16), h.drop(2).take(1).repeat(2).toInt(16), 255)
            6 -> Color(h.take(2).toInt(16), h.drop(2).take(2).toInt(16), h.drop(4).take(2).toInt(16), 255)
            // Alpha comes last here, so the order is RRGGBBAA, not ARGB.
            8 -> Color(h.take(2).toInt(16), h.drop(2).take(2).toInt(16), h.drop(4).take(2).toInt(16), h.drop(6).take(2).toInt(16))
            else -> Color.Transparent
        }
    } catch (e: NumberFormatException) {
        // Non-hex digits end up here, as do other lengths above, and yield a transparent colour
        // instead of an exception.
        Color.Transparent
    }
}

/**
 * The two strings are joined before parsing, so a six-digit base plus "80" becomes RRGGBBAA. A
 * three-digit base plus two digits has five, which gives transparent.
 */
internal fun upHex(base: String, alphaHex: String) = upHex(base + alphaHex)

// The lower-case names the widgets and the like animations read.
@get:JvmName("upSurfaceLower")
internal val upSurface: Color get() = UpSurface
/**
 * Without the JvmName, this getter and the capitalised property's getter would share one JVM name
 * and clash.
 */
@get:JvmName("upDarkLower")
internal val upDark: Color get() = UpDark
@get:JvmName("upSuccessLower")
internal val upSuccess: Color get() = UpSuccess
@get:JvmName("upTimingEasingLower")
internal val upTimingEasing: Easing get() = UpTimingEasing

/**
 * [upChild] as the skeletons and widgets chain it, in dp: [light] is the top margin, [mid] the
 * bottom margin, [heavy] the drawing order and [height] a fixed height. A [widthFraction] of 1 (the
 * only one used) is UpFlow's default stretch to the full width.
 */
@Suppress("UNUSED_PARAMETER")
internal fun Modifier.upChild(light: Dp = 0.dp, mid: Dp = 0.dp, heavy: Float = 0f, widthFraction: Float? = null, height: Dp? = null): Modifier =
    upChild(this, marginTop = light, marginBottom = mid, zIndex = heavy, height = height)

/**
 * [upChild] as the screen chains it, with the margins as plain dp numbers: [topY] and [bottomY]
 * the top and bottom margins, then the alignment, the drawing order ([scale]) and a fixed size.
 */
internal fun Modifier.upChild(topY: Float, bottomY: Float = 0f, align: Int = UP_STRETCH, scale: Float = 0f, boxWidth: Dp? = null, boxHeight: Dp? = null): Modifier =
    upChild(this, topY.dp, bottomY.dp, align, scale, boxWidth, boxHeight)
