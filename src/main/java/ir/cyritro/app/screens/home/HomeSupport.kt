/*
 * Shared helpers for the home screen: JSON field readers that fall back to 0, composables for
 * section headers, horizontal card rows, empty and error blocks, and list, paging, press-animation
 * and layout utilities. A section header shows a skeleton while loading, the see-all link once
 * loaded, and nothing on the right after an error. HomeErrorBlock pairs its message with
 * HomeRetryButton so the caller's retry lambda can reload the section. Slide helpers read
 * ClickTrigger and an id field, and homeTryNavigate sends any failed navigation action to the
 * error target of the given route.
 */
package ir.cyritro.app.screens.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.getInt
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.touchableOpacity

import kotlinx.serialization.json.JsonElement

/**
 * A missing or non-integer value becomes 0, so callers never have to handle null.
 */
internal fun homeInt(element: JsonElement, key: String): Int = element.get(key).getInt() ?: 0

// Reads the id from [first] when that field is truthy, otherwise from [fallback].
internal fun homeIdOr(element: JsonElement, first: String, fallback: String): Int {
    // Both fields are read before choosing. Once the first field is truthy, its own getInt result
    // is used even when that is null, which gives 0; the fallback is not tried again.
    val primary = element.get(first)
    val secondary = element.get(fallback)
    return (if (primary.getBool()) primary else secondary).getInt() ?: 0
}

/**
 * SpaceBetween pushes the accent-and-label group and the trailing element to opposite ends of the
 * full-width row.
 */
@Composable
internal fun HomeSectionHeader(label: String, accent: Color, loading: Boolean, error: Boolean, onClick: () -> Unit) {
    RowReverse(
        modifier = Modifier
            .padding(top = 15.dp, bottom = 8.dp)
            .absolutePadding(left = 16.dp, right = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(12.dp).background(accent))
            AppText(label, fontSize = 20.sp, modifier = Modifier.absolutePadding(right = 10.dp), fontFamily = RNFonts.yekan_Bakh_Bold)
        }
        // error takes priority: when it is set, neither the skeleton nor the link is shown,
        // even while loading.
        if (!error) {
            // The skeleton is sized 80 by 30 dp, standing in for the link until loading ends.
            if (loading) HomeSkeleton(Modifier.size(80.dp, 30.dp), cornerRadius = 15.dp)
            else Row(modifier = Modifier.touchableOpacity(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
                AppText("مشاهده همه", color = CyritroColors.primary, fontSize = 14.sp, fontFamily = RNFonts.yekan_Bakh_Bold, textAlign = TextAlign.Right)
                MaterialIcons("chevron-left", size = 18.dp, color = CyritroColors.primary, modifier = Modifier.absolutePadding(right = 4.dp))
            }
        }
    }
}

/**
 * contentPadding adds horizontalPadding only before the first and after the last item, while
 * spacing goes between items; both default to 10 dp.
 */
@Composable
internal fun HomeCardRow(
    modifier: Modifier = Modifier,
    spacing: androidx.compose.ui.unit.Dp = 10.dp,
    horizontalPadding: androidx.compose.ui.unit.Dp = 10.dp,
    content: androidx.compose.foundation.lazy.LazyListScope.() -> Unit,
) = LazyRow(
    modifier = modifier.fillMaxWidth(),
    contentPadding = PaddingValues(start = horizontalPadding, end = horizontalPadding),
    horizontalArrangement = Arrangement.spacedBy(spacing, Alignment.Start),
    content = content,
)

/**
 * heightIn(min = minHeight) keeps the block at least that tall, so the centered icon and message
 * sit in the middle of a section that would otherwise collapse.
 */
@Composable
internal fun HomeEmptyBlock(icon: String, message: String, minHeight: androidx.compose.ui.unit.Dp) {
    Column(
        Modifier.absolutePadding(top = 20.dp, bottom = 20.dp).fillMaxWidth().heightIn(min = minHeight),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons(icon, size = 48.dp, color = Color(0xFF9E9E9E))
        AppText(message, color = Color(0xFF9E9E9E), fontSize = 16.sp, fontFamily = RNFonts.yekan_Bakh_Bold, modifier = Modifier.padding(top = 12.dp), textAlign = TextAlign.Center)
    }
}

/**
 * Uses a fixed 120 dp minimum height and a smaller message font than HomeEmptyBlock, and adds a
 * retry button below the text.
 */
@Composable
internal fun HomeErrorBlock(message: String, retry: () -> Unit) {
    Column(
        Modifier.absolutePadding(top = 20.dp, bottom = 20.dp).fillMaxWidth().heightIn(min = 120.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons("error", size = 48.dp, color = Color(0xFF9E9E9E))
        AppText(message, color = Color(0xFF9E9E9E), fontSize = 14.sp, fontFamily = RNFonts.yekan_Bakh_Bold, modifier = Modifier.padding(top = 12.dp), textAlign = TextAlign.Center)
        HomeRetryButton(retry)
    }
}

@Composable
internal fun HomeRetryButton(onRetry: () -> Unit) {
    // Modifier order matters here: the top padding is applied outside touchableOpacity, so that
    // gap is not tappable, while the background is drawn before the inner padding, so the colored
    // rounded area includes it.
    RowReverse(
        Modifier
            .padding(top = 12.dp)
            .touchableOpacity(onClick = onRetry)
            .background(CyritroColors.primary, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MaterialIcons("refresh", size = 16.dp, color = Color.White, modifier = Modifier.padding(start = 6.dp))
        AppText("تلاش مجدد", color = Color.White, fontSize = 12.sp, fontFamily = RNFonts.yekan_Bakh_Bold)
    }
}

/**
 * Example: items [a, b, c, d, e], size 2, rtl true gives the reversed view [e, d, c, b, a] and
 * then [[e, d], [c, b], [a]]; only the last chunk can be shorter than size.
 */
internal fun homeChunks(items: List<JsonElement>, size: Int, rtl: Boolean): List<List<JsonElement>> {
    val ordered = if (rtl) items.asReversed() else items
    // Returning early means an empty list never reaches chunked, which would throw for a size of 0
    // or less.
    if (ordered.isEmpty()) return emptyList()
    return ordered.chunked(size)
}

// Scales the element down while pressed and dims it when enabled.
internal fun Modifier.homeSpringPress(enabled: Boolean = true, pressedAlpha: Float = 0.8f, pressedScale: Float = 0.95f, onPress: () -> Unit): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val scale = remember { Animatable(1f) }
    // Keying on pressed restarts the effect on each press change, cancelling any running
    // animation; a damping ratio of 0.5 lets the spring overshoot before settling.
    LaunchedEffect(pressed) { scale.animateTo(if (pressed) pressedScale else 1f, spring(dampingRatio = 0.5f, stiffness = 100f)) }
    graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
        // Scale follows pressed whatever enabled is, but alpha only dims when both are true;
        // indication = null removes the default ripple, so these layer changes are the only press
        // feedback.
        alpha = if (pressed && enabled) pressedAlpha else 1f
    }.clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onPress)
}

// Pulls the content up by [top] and shrinks the reported height by the same amount.
internal fun Modifier.homeNegativeMarginTop(top: androidx.compose.ui.unit.Dp): Modifier = layout { measurable, constraints ->
    val offset = top.roundToPx()
    val placeable = measurable.measure(constraints)
    // Example: top of 8 dp at density 2 gives an offset of 16 px, so a 100 px child reports 84 px
    // and is drawn 16 px higher; the floor at 0 stops an offset larger than the child from
    // producing a negative height.
    val height = (placeable.height - offset).coerceAtLeast(0)
    layout(placeable.width, height) { placeable.place(0, -offset) }
}

/**
 * Ceiling division: count 25 with pageSize 10 gives (25 + 9) / 10 = 3 pages; a non-positive count
 * or page size yields 0.
 */
internal fun homePageCount(count: Int, pageSize: Int): Int = if (count <= 0 || pageSize <= 0) 0 else ((count + pageSize - 1) / pageSize)

internal fun slideClickTrigger(slide: JsonElement): Int = slide.get("ClickTrigger").getInt() ?: 0

internal fun slideEntityId(slide: JsonElement): Int = homeIdOr(slide, "EntityId", "ShowOrder")

/**
 * A missing trigger reads as 0, so the slide counts as not clickable; only values 1 through 5
 * inclusive pass.
 */
internal fun isHomeSlideClickable(slide: JsonElement): Boolean = slideClickTrigger(slide) in 1..5

internal fun homeTryNavigate(navigate: (String, String) -> Unit, route: String, action: () -> Unit) {
    try {
        action()
    } catch (_: Exception) {
        // Only Exception subclasses are caught; the same route is passed back with "error" as the
        // second argument.
        navigate(route, "error")
    }
}
