package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.ui.pressable
import ir.cyritro.app.utils.jsTruthy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Post-actions and delete-confirmation overlays of the magazine detail screen, its refresh
// routine and a few small state helpers.
@Composable
private fun MagPostOverlay(
    animatable: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    animatable1: Animatable<Float, AnimationVector1D>,
    density: Density,
    navigation: Navigation,
    state: MutableState<Boolean>,
    state1: MutableState<Boolean>,
    state2: MutableState<Any?>,
    state3: MutableState<Boolean>,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // Scrim whose opacity follows the first animatable; a tap on it closes the actions the
        // same way as the sheet's own close.
        Box(modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = animatable.value }
            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
            .pressable { closeActions(scope, animatable, animatable1, state) })

        MagPostActionsSheet(
            modifier = Modifier.graphicsLayer {
                // Slides the sheet by open progress: at 0 it sits 300 dp below its resting place
                // (600 px at density 2), at 1 it is at rest. Scaling by density keeps that travel
                // the same on every screen.
                translationY = ((1f - animatable1.value) * 300f) * density.density
            },
            isOpen = isSheetOpen(state1),
            onEdit = {
                closeActions(scope, animatable, animatable1, state)
                scope.launch {
                    // The close is started first; runAfterClose then runs in its own coroutine on
                    // the same scope.
                    runAfterClose(navigation, state2)
                }
            },
            onDelete = {
                handleDeletePost(scope, animatable, animatable1, state, state3)
            },
            onClose = { closeActions(scope, animatable, animatable1, state) },
        )
    }
}

// Closes the delete sheet unless a deletion is in progress.
private fun closeDeleteIfIdle(
    state: MutableState<Boolean>,
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    state1: MutableState<Boolean>,
) {
    if (!isSheetOpen(state)) {
        closeDelete(scope, animatable, animatable1, state1)
    }
}

@Composable
private fun MagDeleteOverlay(
    animatable: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    animatable1: Animatable<Float, AnimationVector1D>,
    density: Density,
    state: ToastState,
    navigation: Navigation,
    state1: MutableState<Boolean>,
    state2: MutableState<Boolean>,
    state3: MutableState<Boolean>,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Box(modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = animatable.value }
            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
            .pressable {
                // Same guard as closeDeleteIfIdle: a scrim tap does nothing while
                // isSheetOpen(state1) is true.
                if (!isSheetOpen(state1)) {
                    closeDelete(scope, animatable, animatable1, state2)
                }
            })

        MagDeleteSheet(
            modifier = Modifier.graphicsLayer {
                // Same slide as the actions sheet: 300 dp down at progress 0, no offset at 1.
                translationY = ((1f - animatable1.value) * 300f) * density.density
            },
            isOpen = isSheetOpen(state1),
            onClose = { closeDelete(scope, animatable, animatable1, state2) },
            onDelete = {
                confirmDeletePost(scope, state3, animatable, animatable1, state2, state, navigation, state1)
            },
        )
    }
}

private fun hideToast(state: ToastState) {
    state.setToastVisible(false)
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun currentText(state: MutableState<String?>): String? = state.value

private fun setText(state: MutableState<String?>, value: String?) {
    state.value = value
}

private fun onRefresh(
    scope: CoroutineScope,
    blogId: Any?,
    isRefreshing: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    isError: MutableState<Boolean>,
    blogPost: MutableState<Any?>,
) {
    scope.launch {
        setRefreshing(isRefreshing, true)
        // A blogId that is not jsTruthy skips the fetch, yet the refreshing flag is still raised
        // and lowered.
        if (blogId.jsTruthy()) {
            fetchBlogPost(isLoading, isError, blogPost, blogId)
        }
        // Cleared only after fetchBlogPost returns, so the flag spans the whole fetch.
        setRefreshing(isRefreshing, false)
    }
}

private fun openActions(state: MutableState<Boolean>) {
    setActionsOpen(state, true)
}
