package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.productdetail.pdPrimary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

private fun setFlag31(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun getFlag33(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setFlag34(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun getFlag36(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setFlag37(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun getFlag39(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setJsonState(state: MutableState<JsonObject?>, json: JsonObject) {
    state.value = json
}

private fun setFlag40(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun readCounter42(state: MutableIntState): Int {
    // Reading intValue avoids boxing the counter.
    return state.intValue
}

private fun writeCounter43(state: MutableIntState, i: Int) {
    state.intValue = i
}

private fun goBack48(navigation: Navigation) {
    navigation.goBack()
}

private fun goBack50(navigation: Navigation) {
    navigation.goBack()
}

private fun launchFromScope51(scope: CoroutineScope, o: Any?, integer: Int?, state: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>) {
    // Runs in a new coroutine, so this returns at once and productDetailsScreen7 finishes later.
    scope.launch { productDetailsScreen7(o, integer, state, state2, state3) }
}

private fun goBack53(navigation: Navigation) {
    navigation.goBack()
}

// Floating heart: fades, rises, scales and tilts with the animation progress.
private fun animateLayer55(animatable: Animatable<Float, *>, scope: GraphicsLayerScope) {
    val floatValue = animatable.value.toFloat()
    // Opacity follows progress directly: invisible at 0, fully opaque at 1.
    scope.alpha = floatValue
    // Multiplying by density turns 150 into pixels, so at progress 1 the heart sits 150 dp above
    // its start; the minus sign moves it up.
    scope.translationY = scope.density * (-150f) * floatValue
    val heartScale = heartScale(floatValue)
    scope.scaleX = heartScale
    scope.scaleY = heartScale
    // Tilt grows linearly, reaching 15 degrees at progress 1 (7.5 degrees at 0.5).
    scope.rotationZ = floatValue * 15f
}

private fun hideFlag55_10(state: MutableState<Boolean>) {
    setFlag40(state, false)
}

private fun hideToast55_11(state: ToastState) {
    state.toastVisible = false
}

private fun launchFromScope55_2(scope: CoroutineScope, o: Any?, state2: MutableState<*>, integer: Int?, state3: MutableState<*>, state4: MutableState<*>, state5: MutableState<*>) {
    // Same as above: returns before productDetailsScreen11 completes.
    scope.launch { productDetailsScreen11(o, state2, integer, state3, state4, state5) }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PullToRefreshIndicator55_3(state: PullToRefreshState, state2: MutableState<Boolean>, scope: BoxScope) {
    // The indicator is pinned to the top centre of the enclosing box, and its spinning state comes
    // from the boolean state rather than from the pull gesture.
    PullToRefreshDefaults.Indicator(state = state, isRefreshing = productDetailsScreenLambda12(state2), modifier = scope.align(Modifier, Alignment.TopCenter), containerColor = Color.White, color = pdPrimary)
}
