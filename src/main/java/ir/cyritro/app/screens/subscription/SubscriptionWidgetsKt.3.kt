@file:JvmName("SubscriptionWidgetsKt")

package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Composable
private fun BoxScope.PlanCardRow(
    option: SubOption,
    selected: Boolean,
) {
    RowReverse(
        alignItems = Alignment.CenterVertically,
        justifyContent = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .absolutePadding(left = 16.dp, top = 16.dp, right = 16.dp, bottom = 16.dp),
    ) {
        PlanCardCheckIcon(selected, option)
    }
}

@Composable
private fun RowScope.PlanCardCheckIcon(
    selected: Boolean,
    option: SubOption,
) {
    // Weight 1f makes the content take the free width. Under SpaceBetween, the check icon then
    // sits at the far end of the row.
    RowReverse(
        alignItems = Alignment.CenterVertically,
        modifier = Modifier.weight(1f),
    ) {
        PlanCardOptionContent(option, selected)
    }
    // The check icon is drawn only for the selected card, so unselected cards have content but no
    // trailing icon.
    if (selected) {
        MaterialIcons(name = "check", size = 18.dp, color = Color.White)
    }
}

@Composable
private fun RowScope.PlanCardOptionContent(
    option: SubOption,
    selected: Boolean,
) {
    Box(
        modifier = Modifier
            .absolutePadding(left = 12.dp)
            .size(40.dp)
            .background(
                if (selected) Color(1f, 1f, 1f, 0.2f) else Color(0.4f, 0.49411764705882355f, 0.9176470588235294f, 0.1f),
                CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons(
            name = option.icon,
            size = 20.dp,
            color = if (selected) Color.White else Purple1,
        )
    }
    Column(modifier = Modifier.weight(1f)) {
        AppText(
            text = option.label,
            fontSize = 16.sp,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textColor = if (selected) Color.White else TitleDark,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        AppText(
            text = subGroupedPrice(option.price),
            fontSize = 14.sp,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textColor = if (selected) Color(1f, 1f, 1f, 0.8f) else Color(0xFF9CA3AF),
        )
    }
}

private val Green1 = Color(0xFF10B981)

private val Green2 = Color(0xFF059669)

internal val Purple1 = Color(0xFF667EEA)

private val TitleDark = Color(0xFF2C3E50)

private fun DrawScope.drawPlanCardTopLine() {
    drawRect(
        color = Color(0xFFF0F0F0),
        topLeft = Offset.Zero,
        size = Size(size.width, 1.dp.toPx()),
    )
}

private fun DrawScope.drawPlanCardBottomLine() {
    drawRect(
        color = Color(0xFFF0F0F0),
        topLeft = Offset.Zero,
        size = Size(size.width, 1.dp.toPx()),
    )
}

@Composable
private fun RowScope.PlanCardChooser(
    scope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    onSelect: (SubPlan) -> Unit,
    plan: SubPlan,
    pickerOpen: MutableState<Boolean>,
    pendingOption: MutableState<SubOption?>,
    selectedOption: MutableState<SubOption?>,
) {
    // This narrower button only closes the picker and never commits, so it acts as the cancel
    // action.
    RowReverse(
        justifyContent = Arrangement.Center,
        alignItems = Alignment.CenterVertically,
        modifier = Modifier
            .weight(1f)
            .touchableOpacity(
                activeOpacity = 0.8f,
                onPress = {
                    planCardCloseLambda(scope, slide, fade, pickerOpen, pendingOption)
                },
            )
            .background(Color(0xFFF8FAFC), RoundedCornerShape(12.dp))
            .border(1.dp, Color(0xFFE2E8F0), RoundedCornerShape(12.dp))
            .absolutePadding(top = 14.dp, bottom = 14.dp),
    ) {
        MaterialIcons(name = "credit-card", size = 14.dp, color = Purple1)
    }
    // At weight 2f against 1f, the confirm button takes two thirds of the row. The clip keeps the
    // gradient inside the 12dp corners.
    Box(
        modifier = Modifier
            .weight(2f)
            .clip(RoundedCornerShape(12.dp))
            .touchableOpacity(
                enabled = chosenEnabled(readPlanCardOption(pendingOption)),
                activeOpacity = 0.8f,
                onPress = {
                    planCardSelectLambda(onSelect, plan, pendingOption, selectedOption, scope, slide, fade, pickerOpen)
                },
            ),
    ) {
        LinearGradient(
            colors =
                if (readPlanCardOption(pendingOption) != null) {
                    listOf(Green1, Green2)
                } else {
                    listOf(Color(0xFF9CA3AF), Color(0xFF6B7280))
                },
            modifier = Modifier.fillMaxWidth(),
            start = Offset.Zero,
            end = Offset(1f, 1f),
            shape = RoundedCornerShape(12.dp),
        ) {
            RowReverse(justifyContent = Arrangement.Center, alignItems = Alignment.CenterVertically) {
                AppText(
                    text = "انتخاب",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textColor = Color.White,
                )
            }
        }
    }
}

/**
 * The pending state is passed as the chosen state, the same as in the select path.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun planCardCloseLambda(
    scope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    pickerOpen: MutableState<Boolean>,
    chosen: MutableState<SubOption?>,
) {
    closePlanCardPicker(scope, slide, fade, pickerOpen, chosen)
}

// Commits the pending option (if any) to the plan, then closes the picker either way.
@Suppress("NOTHING_TO_INLINE")
private inline fun planCardSelectLambda(
    onSelect: (SubPlan) -> Unit,
    plan: SubPlan,
    pendingOption: MutableState<SubOption?>,
    selectedOption: MutableState<SubOption?>,
    scope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    pickerOpen: MutableState<Boolean>,
) {
    // The picked option is stored and reported only when one is pending. With nothing pending, the
    // picker just closes and selectedOption keeps its old value.
    pendingOption.value?.let { option ->
        selectedOption.value = option
        // The callback gets a copy of the plan with the option set, and the plan passed in is left
        // unchanged.
        onSelect(plan.copy(selectedSubscriptionOption = option))
    }
    // The pending state is handed over as the close helper's chosen state. Selected and pending
    // stay separate, so cancelling never touches the committed choice.
    closePlanCardPicker(scope, slide, fade, pickerOpen, pendingOption)
}

@Suppress("NOTHING_TO_INLINE")
private inline fun setPlanCardOption(
    chosen: MutableState<SubOption?>,
    option: SubOption,
) {
    chosen.value = option
}

@Suppress("NOTHING_TO_INLINE")
private inline fun readPlanCardFlag(flag: MutableState<Boolean>): Boolean = flag.value

@Suppress("NOTHING_TO_INLINE")
private inline fun writePlanCardFlag(
    flag: MutableState<Boolean>,
    value: Boolean,
) {
    flag.value = value
}

@Suppress("NOTHING_TO_INLINE")
private inline fun readPlanCardOption(chosen: MutableState<SubOption?>): SubOption? = chosen.value

@Suppress("NOTHING_TO_INLINE")
private inline fun writePlanCardOption(
    chosen: MutableState<SubOption?>,
    option: SubOption?,
) {
    chosen.value = option
}

@Suppress("NOTHING_TO_INLINE")
private suspend inline fun planCardPickerAnimation(
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
) {
    coroutineScope {
        // The two launches run at the same time, and coroutineScope returns only after both
        // finish. The slide settles at 0 with a bounce, and the fade reaches full opacity with no
        // bounce.
        launch { slide.animateTo(0f, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMediumLow)) }
        launch { fade.animateTo(1f, spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMedium)) }
    }
}

// Copies the current choice into the pending state, shows the picker and animates it in.
@Suppress("NOTHING_TO_INLINE")
private inline fun openPlanCardPicker(
    plan: SubPlan,
    onMessage: (String, String) -> Unit,
    scope: CoroutineScope,
    selectedOption: MutableState<SubOption?>,
    pendingOption: MutableState<SubOption?>,
    pickerOpen: MutableState<Boolean>,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
) {
    // With no options the picker stays closed and an "error" message is sent instead. Neither the
    // pending state nor the flag is touched.
    if (plan.subscriptionOptions.isEmpty()) {
        onMessage("هیچ گزینه اشتراکی برای این پلن موجود نیست", "error")
        return
    }
    writePlanCardOption(pendingOption, planCardOptionState(selectedOption))
    writePlanCardFlag(pickerOpen, true)
    // The animation is launched rather than awaited, so this returns as soon as the state writes
    // are done.
    scope.launch { planCardPickerAnimation(slide, fade) }
}
