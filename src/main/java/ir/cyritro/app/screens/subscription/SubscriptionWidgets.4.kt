package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// ── Plan Card ──────────────────────────────────────────────────────────────────

private val TitleDark = Color(0xFF2C3E50)

private val FeatureText = Color(0xFF475569)

// Runs the picker's hide animations, then clears the picker state once both have finished.
private fun subscriptionPlanCardClosePicker(
    scope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    showPicker: MutableState<Boolean>,
    tempSelected: MutableState<SubOption?>,
) {
    scope.launch {
        // coroutineScope suspends until both child launches finish, so the fade and slide run side
        // by side. Clearing the picker state directly in the outer launch would remove the picker
        // before its hide animation plays.
        coroutineScope {
            launch { fade.animateTo(0f, tween(180)) }
            // The 220 ms slide outlasts the 180 ms fade, so the state is cleared about 220 ms
            // after closing starts.
            launch { slide.animateTo(1f, tween(220, easing = FastOutSlowInEasing)) }
        }
        // The picker is hidden first, and tempSelected is reset only after that. The next opening
        // therefore starts with no pending choice.
        showPicker.value = false
        tempSelected.value = null
    }
}

private fun subscriptionPlanCardSelected(state: MutableState<SubOption?>): SubOption? {
    val selected = state.value
    return selected
}

@Composable
private fun RowScope.subscriptionPlanCardIconAndTitle(
    iconBackground: Color,
    accentColor: Color,
    plan: SubPlan,
) {
    // absolutePadding ignores layout direction, so this 16 dp gap stays on the physical left even
    // under a right-to-left layout.
    Box(
        modifier = Modifier
            .absolutePadding(left = 16.dp)
            .size(56.dp)
            .background(iconBackground, CircleShape)
            .border(2.dp, accentColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons(
            name = plan.icon,
            tint = accentColor,
            size = 32.dp,
        )
    }
    // Weight 1f gives the title column all the row width left over after the 56 dp icon.
    Column(modifier = Modifier.weight(1f)) {
        AppText(
            text = plan.title,
            fontSize = 22.sp,
            color = TitleDark,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        if (plan.isActive) {
            RowReverse(
                modifier = Modifier
                    .align(Alignment.Start)
                    .background(
                        Color(red = 0.21960784f, green = 0.6313726f, blue = 0.4117647f, alpha = 0.1f),
                        RoundedCornerShape(12.dp),
                    )
                    .absolutePadding(8.dp, 4.dp, 8.dp, 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppText(text = "فعال", fontSize = 12.sp, color = Color(0xFF38A169))
            }
        }
    }
}

@Composable
private fun RowScope.subscriptionPlanCardFeature(text: String) {
    Box(
        modifier = Modifier
            .absolutePadding(left = 12.dp)
            .size(24.dp)
            .background(subHex("#38a16920"), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons(name = "check", tint = Color(0xFF38A169), size = 14.dp)
    }
    // The feature text takes the row width left after the 24 dp check circle, so long lines wrap
    // instead of pushing it out.
    AppText(
        text = text,
        fontSize = 15.sp,
        color = FeatureText,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
        modifier = Modifier.weight(1f),
    )
}

private fun subscriptionPlanCardOnOpenClick(
    plan: SubPlan,
    function: Function2<Any?, Any?, Any?>,
    scope: CoroutineScope,
    state: MutableState<*>,
    showPicker: MutableState<Boolean>,
    tempSelected: MutableState<SubOption?>,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
) {
    subscriptionPlanCardOpenPicker(plan, function, scope, state, showPicker, tempSelected, slide, fade)
}

private fun subscriptionPlanCardOnDismiss(
    scope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    showPicker: MutableState<Boolean>,
    tempSelected: MutableState<SubOption?>,
) {
    subscriptionPlanCardClosePicker(scope, slide, fade, showPicker, tempSelected)
}
