package ir.cyritro.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.theme.CyritroColors

/**
 * Composition local set to `true` once an ancestor has already consumed the
 * bottom navigation-bar inset. [rememberSafeAreaInsets] then reports 0 for
 * the bottom inset so it is not applied a second time.
 */
val LocalBottomInsetConsumed = staticCompositionLocalOf { false }

/**
 * Text with the app's default style (see [rnTextStyle]).
 */
@Composable
fun AppText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 18.sp,
    color: Color = CyritroColors.Dark,
    fontFamily: FontFamily? = null,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign = TextAlign.Right,
    lineHeight: TextUnit = TextUnit.Unspecified,
    decoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // This overload always passes a null fontStyle and unspecified letter spacing, and leaves
    // softWrap at the Text default.
    Text(
        text = text,
        modifier = modifier,
        overflow = overflow,
        maxLines = maxLines,
        inlineContent = inlineContent,
        onTextLayout = onTextLayout,
        style = rnTextStyle(
            fontSize = fontSize,
            color = color,
            fontFamily = fontFamily,
            fontWeight = fontWeight,
            fontStyle = null,
            textAlign = textAlign,
            lineHeight = lineHeight,
            letterSpacing = TextUnit.Unspecified,
            decoration = decoration,
        ),
    )
}

/**
 * Text with the app's default style (see [rnTextStyle]).
 */
@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 18.sp,
    color: Color = CyritroColors.Dark,
    fontFamily: FontFamily? = null,
    fontWeight: FontWeight? = null,
    fontStyle: FontStyle? = null,
    textAlign: TextAlign = TextAlign.Right,
    lineHeight: TextUnit = TextUnit.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    decoration: TextDecoration? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // Unlike the AnnotatedString overload, this one takes no inlineContent.
    Text(
        text = text,
        modifier = modifier,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        style = rnTextStyle(
            fontSize = fontSize,
            color = color,
            fontFamily = fontFamily,
            fontWeight = fontWeight,
            fontStyle = fontStyle,
            textAlign = textAlign,
            lineHeight = lineHeight,
            letterSpacing = letterSpacing,
            decoration = decoration,
        ),
    )
}

/**
 * A [Row] whose children are laid out right-to-left, by forcing
 * [LayoutDirection.Rtl] for its content.
 */
@Composable
fun RowReverse(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.() -> Unit,
) {
    // The forced direction also reaches every descendant of content, so start/end padding and
    // arrangements inside it flip as well.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // Under Rtl, Arrangement.Start packs children against the right edge, and start/end values
        // in modifier are resolved right-to-left.
        Row(
            modifier = modifier,
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment,
            content = content,
        )
    }
}

/**
 * Maps font-family names to the Yekan Bakh variants; unknown or null names
 * fall back to the regular weight.
 */
@Composable
fun rnFont(fontFamilyOrWeight: String?): FontFamily = when (fontFamilyOrWeight) {
    "iran_sans_bold",
    "Yekan_Bakh_Bold" -> RNFonts.Yekan_Bakh_Bold

    "Yekan_Bakh_ExtraBold",
    "iran_sans_black" -> RNFonts.Yekan_Bakh_ExtraBold

    else -> RNFonts.Yekan_Bakh_Regular
}

/**
 * Builds the app's text style. Defaults: fontSize 18, color Dark_0d7,
 * Yekan Bakh regular when no font family is given.
 */
@Composable
fun rnTextStyle(
    fontSize: TextUnit = 18.sp,
    color: Color = CyritroColors.Dark,
    fontFamily: FontFamily? = null,
    fontWeight: FontWeight? = null,
    fontStyle: FontStyle? = null,
    textAlign: TextAlign = TextAlign.Right,
    lineHeight: TextUnit = TextUnit.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    decoration: TextDecoration? = null,
): TextStyle {
    // Only a null family is replaced. A bold fontWeight with no family still uses the regular
    // Yekan Bakh family.
    val resolvedFontFamily = fontFamily ?: RNFonts.Yekan_Bakh_Regular

    // With an explicit line height, glyphs are centered vertically inside it.
    val resolvedLineHeightStyle = if (lineHeight != TextUnit.Unspecified) {
        // Trim.None keeps the added spacing above the first line and below the last. With fontSize
        // 18.sp and lineHeight 24.sp, a single line takes 24.sp with the glyphs centered.
        LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        )
    } else {
        // Null leaves the default line-height handling when no line height is given.
        null
    }

    return TextStyle(
        fontFamily = resolvedFontFamily,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        color = color,
        textAlign = textAlign,
        lineHeight = lineHeight,
        lineHeightStyle = resolvedLineHeightStyle,
        letterSpacing = letterSpacing,
        textDecoration = decoration,
    )
}

/**
 * Shadows are not drawn; the modifier is returned unchanged.
 */
@JvmName("rnShadow_bgxUv_o") // the name Java callers use
fun Modifier.rnShadow(
    elevation: Dp,
    shape: Shape = RectangleShape,
    color: Color = Color.Black,
): Modifier = this

/**
 * Current height of the on-screen keyboard (IME inset) in dp.
 */
@Composable
fun keyboardHeight(): Dp {
    val imeInsets = WindowInsets.ime
    val density = LocalDensity.current
    // The inset is read in pixels and converted to dp. It is 0 while the keyboard is hidden.
    return with(density) { imeInsets.getBottom(this).toDp() }
}

/**
 * Height of the status bar in dp.
 */
@Composable
fun statusBarHeight(): Dp {
    val density = LocalDensity.current
    return with(density) { WindowInsets.statusBars.getTop(this).toDp() }
}

/**
 * Status-bar top inset and navigation-bar bottom/left/right insets; the
 * bottom one is 0 when [LocalBottomInsetConsumed] is set.
 */
@Composable
fun rememberSafeAreaInsets(): SafeAreaInsets {
    // Left and right insets depend on layout direction, so they follow any direction forced by an
    // ancestor such as RowReverse.
    val layoutDirection = LocalLayoutDirection.current
    val statusBars = WindowInsets.statusBars
    val statusDensity = LocalDensity.current
    val navigationBars = WindowInsets.navigationBars
    val density = LocalDensity.current
    // Only the bottom inset is zeroed when consumed; left and right are still reported.
    val bottomConsumed = LocalBottomInsetConsumed.current
    // Values are passed in top, bottom, left, right order.
    return SafeAreaInsets(
        with(statusDensity) { statusBars.getTop(this).toDp() },
        if (bottomConsumed) 0.dp else with(density) { navigationBars.getBottom(this).toDp() },
        with(density) { navigationBars.getLeft(this, layoutDirection).toDp() },
        with(density) { navigationBars.getRight(this, layoutDirection).toDp() },
    )
}

/**
 * Window container size as (width, height) in dp.
 */
@Composable
fun windowSize(): Pair<Dp, Dp> {
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // containerSize is in pixels, so both sides are converted with the current density.
    val width = with(density) { windowInfo.containerSize.width.toDp() }
    val height = with(density) { windowInfo.containerSize.height.toDp() }
    return Pair(width, height)
}

/**
 * Clickable without indication.
 */
fun Modifier.pressable(enabled: Boolean = true, onPress: () -> Unit): Modifier = composed {
    // Remembered so the same interaction source is kept across recompositions of this modifier.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = onPress,
    )
}

/**
 * Clickable without indication that dims the content to [activeOpacity]
 * while pressed.
 */
fun Modifier.touchableOpacity(
    enabled: Boolean = true,
    activeOpacity: Float = 0.2f,
    onLongPress: (() -> Unit)? = null,
    onPress: () -> Unit,
): Modifier = composed {
    // One remembered source per modifier instance feeds both the pressed-state reader and the
    // click handler, so the alpha follows presses on this element only and survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The layer wraps the clickable, so the alpha covers the whole element. With the default 0.2,
    // a pressed element draws at 20% opacity.
    graphicsLayer {
        // The pressed state is read inside the layer block, so a press change re-runs only this
        // layer rather than recomposing. Dimming applies only while enabled, so a disabled element
        // always stays at full opacity.
        alpha = if (isPressed && enabled) activeOpacity else 1f
    }.combinedClickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onLongClick = onLongPress,
        onClick = onPress,
    )
}

/**
 * [AppText] as compiled code calls it, from Kotlin bodies and from Java alike: every parameter in
 * order, the inline-class ones (textAlign, lineHeight, letterSpacing, overflow) as their raw values,
 * then the composer, the two changed words and the mask of the parameters left at their defaults.
 */
@JvmName("AppText_WQWaV6U")
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun AppText_WQWaV6U(
    text: String,
    modifier: Modifier?,
    fontSize: TextUnit,
    color: Color,
    fontFamily: FontFamily?,
    fontWeight: FontWeight?,
    fontStyle: FontStyle?,
    textAlign: Int,
    lineHeight: Long,
    letterSpacing: Long,
    decoration: TextDecoration?,
    maxLines: Int,
    overflow: Int,
    softWrap: Boolean,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) {
    // Bit i of the mask set means parameter i was not passed and takes AppText's default.
    fun passed(index: Int) = default and (1 shl index) == 0
    invokeComposable(composer) {
        AppText(
            text = text,
            modifier = if (passed(1) && modifier != null) modifier else Modifier,
            fontSize = if (passed(2)) fontSize else 18.sp,
            color = if (passed(3)) color else CyritroColors.Dark,
            fontFamily = if (passed(4)) fontFamily else null,
            fontWeight = if (passed(5)) fontWeight else null,
            fontStyle = if (passed(6)) fontStyle else null,
            textAlign = if (passed(7)) TextAlign(textAlign) else TextAlign.Right,
            lineHeight = if (passed(8)) TextUnit(lineHeight) else TextUnit.Unspecified,
            letterSpacing = if (passed(9)) TextUnit(letterSpacing) else TextUnit.Unspecified,
            decoration = if (passed(10)) decoration else null,
            maxLines = if (passed(11)) maxLines else Int.MAX_VALUE,
            overflow = if (passed(12)) TextOverflow(overflow) else TextOverflow.Clip,
            softWrap = if (passed(13)) softWrap else true,
            onTextLayout = if (passed(14) && onTextLayout != null) onTextLayout else { _ -> },
        )
    }
}

/**
 * [RowReverse] as compiled code calls it, with the compiled row body as [content], the composer
 * passed by hand and the mask of the parameters left at their defaults.
 */
@JvmName("RowReverseCompiled")
@Suppress("UNCHECKED_CAST")
fun RowReverse(
    modifier: Modifier?,
    horizontalArrangement: Arrangement.Horizontal?,
    verticalAlignment: Alignment.Vertical?,
    content: Function3<*, *, *, *>,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    fun passed(index: Int) = default and (1 shl index) == 0
    val rowContent = content as @Composable RowScope.() -> Unit
    invokeComposable(composer) {
        RowReverse(
            modifier = if (passed(0) && modifier != null) modifier else Modifier,
            horizontalArrangement = if (passed(1) && horizontalArrangement != null) horizontalArrangement else Arrangement.Start,
            verticalAlignment = if (passed(2) && verticalAlignment != null) verticalAlignment else Alignment.Top,
            content = rowContent,
        )
    }
}

/**
 * [rnShadow] for callers that give the elevation as a plain number of dp and name the colour
 * shadowColor. Like the other form it draws nothing.
 */
fun Modifier.rnShadow(
    elevation: Float,
    shape: Shape = RectangleShape,
    shadowColor: Color = Color.Black,
): Modifier = rnShadow(elevation.dp, shape, shadowColor)

/**
 * [pressable] for callers that name the handler onClick.
 */
fun Modifier.pressable(onClick: () -> Unit, enabled: Boolean = true): Modifier =
    pressable(enabled, onClick)

/**
 * [touchableOpacity] for callers that name the handler onClick and the pressed opacity
 * activeOpacity, alpha or opacity.
 */
fun Modifier.touchableOpacity(
    onClick: () -> Unit,
    enabled: Boolean = true,
    activeOpacity: Float = 0.2f,
    alpha: Float = activeOpacity,
    opacity: Float = alpha,
): Modifier = touchableOpacity(enabled = enabled, activeOpacity = opacity, onPress = onClick)

/**
 * [AppText_WQWaV6U] with the colour packed in a Long, as the compiled colour getters of
 * CyritroColors return it.
 */
@JvmName("AppText_WQWaV6U_packedColor")
fun AppText_WQWaV6U(
    text: String,
    modifier: Modifier?,
    fontSize: TextUnit,
    color: Long,
    fontFamily: FontFamily?,
    fontWeight: FontWeight?,
    fontStyle: FontStyle?,
    textAlign: Int,
    lineHeight: Long,
    letterSpacing: Long,
    decoration: TextDecoration?,
    maxLines: Int,
    overflow: Int,
    softWrap: Boolean,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    default: Int,
) = AppText_WQWaV6U(
    text, modifier, fontSize, Color(color.toULong()), fontFamily, fontWeight, fontStyle, textAlign, lineHeight,
    letterSpacing, decoration, maxLines, overflow, softWrap, onTextLayout, composer, changed, changed1, default,
)
