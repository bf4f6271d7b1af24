/*
 * Turns taps on the product pagination buttons into page changes. Each press function picks a
 * target page from its arguments and hands it to pressPage. If the button is enabled, pressPage
 * launches a coroutine in the given scope: it records the target in the shared state, runs the
 * press animation on scale, then clears the state and calls onPageChange with the target.
 * animatedPress follows the same flow for a button with no page and runs onPress instead.
 * Callbacks and state arrive as raw Function and MutableState types and are cast back to their
 * real types inside.
 */
package ir.cyritro.app.screens.products

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.coroutines.launch

// ── Press handlers of the pagination buttons ────────────────────────────────
// A press on an enabled button shrinks it and restores its size (animatePageButtonPress), then
// reports the page. While it runs, state holds the page being animated.

// Animated press of a button that runs onPress when the animation ends.
@Suppress("UNCHECKED_CAST")
internal fun animatedPress(enabled: Boolean, scope: CoroutineScope, scale: Animatable<*, *>, onPress: Function0<*>) {
    // A disabled press launches nothing, so neither the animation nor onPress runs.
    if (!enabled) return
    scope.launch { animatePageButtonPress(scale as Animatable<Float, AnimationVector1D>, onPress as () -> Any?) }
}

/**
 * Every page press goes through here, and target is used as given, so each caller must keep it in
 * range.
 */
@Suppress("UNCHECKED_CAST")
private fun pressPage(
    target: Int,
    enabled: Boolean,
    onPageChange: Function1<*, *>,
    scope: CoroutineScope,
    scale: Animatable<*, *>,
    state: MutableState<*>,
) {
    // A disabled press leaves state untouched as well as skipping the animation.
    if (!enabled) return
    val animating = state as MutableState<Int?>
    scope.launch {
        // Set before the animation starts, so for its whole length state names the page being
        // pressed.
        animating.value = target
        animatePageButtonPress(scale as Animatable<Float, AnimationVector1D>) {
            // Cleared before onPageChange runs, so the state is already null when the new page is
            // reported.
            animating.value = null
            (onPageChange as (Int) -> Any?).invoke(target)
        }
    }
}

/**
 * Targets page 1.
 */
internal fun pressFirstPage(page: Int, enabled: Boolean, onPageChange: Function1<*, *>, scope: CoroutineScope, scale: Animatable<*, *>, state: MutableState<*>) =
    pressPage(1, enabled, onPageChange, scope, scale, state)

/**
 * Targets page - 1, so from page 3 this is 2.
 */
internal fun pressPreviousPage(page: Int, enabled: Boolean, onPageChange: Function1<*, *>, scope: CoroutineScope, scale: Animatable<*, *>, state: MutableState<*>) =
    pressPage(page - 1, enabled, onPageChange, scope, scale, state)

internal fun pressPageNumber(page: Int, enabled: Boolean, onPageChange: Function1<*, *>, scope: CoroutineScope, scale: Animatable<*, *>, state: MutableState<*>) =
    pressPage(page, enabled, onPageChange, scope, scale, state)

// The first page of the shown window.
internal fun pressLeadingPage(page: Int, enabled: Boolean, onPageChange: Function1<*, *>, scope: CoroutineScope, scale: Animatable<*, *>, state: MutableState<*>) =
    pressPage(page, enabled, onPageChange, scope, scale, state)

/**
 * Capped at pageCount, so on page 5 of 5 it targets 5 again.
 */
internal fun pressNextPage(currentPage: Int, pageCount: Int, enabled: Boolean, onPageChange: Function1<*, *>, scope: CoroutineScope, scale: Animatable<*, *>, state: MutableState<*>) =
    pressPage(minOf(currentPage + 1, pageCount), enabled, onPageChange, scope, scale, state)

/**
 * Targets pageCount itself, so with 12 pages it reports 12.
 */
internal fun pressLastPage(currentPage: Int, pageCount: Int, enabled: Boolean, onPageChange: Function1<*, *>, scope: CoroutineScope, scale: Animatable<*, *>, state: MutableState<*>) =
    pressPage(pageCount, enabled, onPageChange, scope, scale, state)

// The last page, shown after the ellipsis at the end of the window.
internal fun pressTrailingPage(currentPage: Int, pageCount: Int, enabled: Boolean, onPageChange: Function1<*, *>, scope: CoroutineScope, scale: Animatable<*, *>, state: MutableState<*>) =
    pressPage(pageCount, enabled, onPageChange, scope, scale, state)

/**
 * Clamps currentPage into 1..pageCount, so 0 becomes 1 and 9 of 7 becomes 7; coerceIn throws if
 * pageCount is below 1.
 */
internal fun pressPageInRange(currentPage: Int, pageCount: Int, enabled: Boolean, onPageChange: Function1<*, *>, scope: CoroutineScope, scale: Animatable<*, *>, state: MutableState<*>) =
    pressPage(currentPage.coerceIn(1, pageCount), enabled, onPageChange, scope, scale, state)

// A product card tap: the card's element goes to onClick.
internal fun openProduct(onClick: (JsonElement) -> Unit, element: JsonElement) {
    // Forwards the element unchanged, with no animation or state, unlike the page presses.
    onClick(element)
}
