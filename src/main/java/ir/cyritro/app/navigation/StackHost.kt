package ir.cyritro.app.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ir.cyritro.app.platform.isIOS
import kotlinx.coroutines.launch

/**
 * The card stack for one pane. Every displayed card is composed in a [Box] on top of the
 * cards below it, and cards slide in on push and out on pop.
 *
 * On iOS, a drag that starts at the leading screen edge and moves away from it pops one
 * card. Other platforms get no back-swipe.
 */
@Composable
fun StackHost(
    stack: List<Route>,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    /** Whether the back-swipe is allowed while the given route is on top. */
    gestureEnabled: (Route) -> Boolean = { it.name !in gestureDisabledRoutes },
    content: @Composable (Route) -> Unit,
) {
    val alignment = Alignment.TopStart
    // Enter animates the new card's slide 0→1 on top of the previous cards;
    // exit animates the card's slide 1→0 and removes it when settled.
    val displayed = remember { mutableStateListOf<StackEntry>().apply { stack.forEach { add(StackEntry(it, Animatable(1f))) } } }

    // When none of the displayed cards is still on the stack, replace them at once,
    // without animation, before the next frame.
    SideEffect {
        // An empty stack keeps the last displayed cards rather than clearing the host.
        if (stack.isEmpty()) return@SideEffect
        val targetKeys = stack.map { it.key }
        val currentKeys = displayed.map { it.route.key }
        if (currentKeys == targetKeys) return@SideEffect
        // This runs after composition, so the LaunchedEffect below then finds nothing added or
        // removed.
        if (currentKeys.isEmpty() || currentKeys.none { it in targetKeys }) {
            displayed.clear()
            stack.forEach { displayed.add(StackEntry(it, Animatable(1f))) }
        }
    }

    // Keyed on the key sequence, so a new list with the same keys in the same order does not
    // re-run this effect. Re-running it cancels the animations launched by the previous run.
    androidx.compose.runtime.LaunchedEffect(stack.map { it.key }) {
        val addedTargets = stack.filter { route -> displayed.none { it.route.key == route.key } }
        val removedCandidates = displayed.filter { entry -> stack.none { it.key == entry.route.key } }

        // When every displayed card is replaced, switch at once instead of entering/exiting
        // layer by layer; normal push/pop paths below are animated.
        if (addedTargets.isNotEmpty() && removedCandidates.isNotEmpty() && removedCandidates.size == displayed.size) {
            displayed.clear()
            addedTargets.forEach { displayed.add(StackEntry(it, Animatable(1f))) }
        } else {
            displayed.filter { e -> e.progress.value < 1f && stack.any { it.key == e.route.key } }.forEach { e ->
                launch { e.progress.animateTo(1f, tween(180)) }
            }
            addedTargets.forEach { route ->
                val startProgress = if (displayed.isEmpty()) 1f else 0f
                val entry = StackEntry(route, Animatable(startProgress))
                displayed.add(entry)
                if (startProgress < 1f) launch { entry.progress.animateTo(1f, tween(180)) }
            }
            // Exits run in parallel. Each card leaves `displayed` only after reaching 0f, so it
            // stays drawn on top while it slides away.
            removedCandidates.forEach { entry ->
                launch { entry.progress.animateTo(0f, tween(180)); displayed.remove(entry) }
            }
        }
    }
 
    // Back-swipe geometry, in px. `edgePx` = how close to the leading screen edge the drag
    // must start to count. `triggerPx` = drag distance that commits the pop.
    val density = androidx.compose.ui.platform.LocalDensity.current
    val edgePx = with(density) { 28.dp.toPx() }
    val triggerPx = with(density) { 90.dp.toPx() }
    // This is the top of the target stack, not of `displayed`, so focus and gesture rules switch
    // to the new top while the old card is still exiting.
    val topRoute = stack.lastOrNull()
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
 
    // The back-swipe is only on iOS, only with more than one card, and only when the
    // top card allows it.
    val backGestureActive = isIOS() && stack.size > 1 && topRoute != null && gestureEnabled(topRoute)
 
    // Cards beneath a settled card are measured but not placed; while an enter/exit
    // animation is running (`progress<1f`) every card stays placed.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .then(if (backGestureActive) {
                // Restarting on a new top card or direction resets `tracking` and `traveled`.
                Modifier.pointerInput(topRoute?.key, rtl) {
                    val width = size.width
                    var tracking = false
                    var traveled = 0f
                    // At density 2, the drag must start within 56px of the leading edge and travel
                    // more than 180px toward the trailing edge. In RTL, `traveled` must be below
                    // -180px.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            // The drag must start at the leading edge for this layout direction.
                            tracking = if (rtl) offset.x >= width - edgePx else offset.x <= edgePx
                            traveled = 0f
                        },
                        onDragEnd = {
                            if (tracking && (if (rtl) traveled < -triggerPx else traveled > triggerPx)) onBack()
                        },
                        onDragCancel = { tracking = false },
                    ) { _, dragAmount ->
                        if (tracking) traveled += dragAmount
                    }
                }
            } else Modifier),
        contentAlignment = alignment,
    ) {
        // List order is z-order: later cards are drawn on top.
        displayed.forEachIndexed { idx, entry ->
            key(entry.route.key) {
                // Reading `progress.value` in composition recomposes this check on every animation
                // frame.
                val inactive = displayed.drop(idx + 1).any { it.progress.value >= 1f }
                // Progress 0 shifts the card one full width toward the trailing side, and 0.5
                // shifts it by half.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .then(
                            if (inactive) { Modifier.layout { measurable, constraints ->
                                val placeable = measurable.measure(constraints)
                                // Nothing is placed, so the card keeps its composition state but
                                // is neither drawn nor hit-tested.
                                layout(placeable.width, placeable.height) {}
                            } } else Modifier
                        )
                        .graphicsLayer { translationX = size.width * (1f - entry.progress.value) * (if (rtl) -1f else 1f) }
                        .background(CardBackground),
                    contentAlignment = alignment,
                ) {
                    // Only the top card keeps the focus it inherits.
                    val focused = LocalIsFocused.current
                    CompositionLocalProvider(
                        LocalRoute provides entry.route,
                        LocalIsFocused provides (focused && topRoute != null && entry.route.key == topRoute.key),
                    ) { content(entry.route) }
                }
            }
        }
    }
}

private val CardBackground = Color(0xFFF2F2F2)
