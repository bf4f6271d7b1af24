/*
 * Renders the subscription screen's pieces in Compose: a banner for the active plan with an
 * animated remaining-time bar, a confirm dialog, a success sheet, and two plan-card variants. The
 * picker variant keeps its state in MutableState and Animatable objects created in
 * SubscriptionPlanCard and passed into small top-level helpers, which read, write and animate
 * them. The picker flow runs in order: opening copies the committed option into a pending slot and
 * slides a bottom sheet in. Tapping a row changes only the pending slot, and the select button
 * commits it and hands the caller a copy of the plan. Every close first plays the exit animation
 * and only then hides the sheet and clears the pending slot. An object at the end forwards fixed
 * argument lists to these composables through invokeComposable.
 */
package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.invokeComposable
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTiming
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.jsToLocaleString
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.toPersianDigits
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// ── Colors ───────────────────────────────────────────────────
private val SheetWhite = Color(0xFFFFFFFF)
/**
 * Green1 and Green2 are the start and end stops of the buy and select gradients and of the
 * progress bar above 40%; Green1 alone also colours highlighted prices and the success title.
 */
private val Green1 = Color(0xFF10B981)
private val Green2 = Color(0xFF059669)
/**
 * Internal rather than private, so other files in the same module can use it; here it fills the
 * selected picker row and tints unselected option icons.
 */
internal val Purple1 = Color(0xFF667EEA)
private val Purple2 = Color(0xFF764BA2)
/**
 * TitleDark is used for headings and for unselected option labels, Muted for secondary lines such
 * as the expiry text, and FeatureText for the feature list of the picker card.
 */
private val TitleDark = Color(0xFF2C3E50)
private val Muted = Color(0xFF64748B)
private val FeatureText = Color(0xFF475569)

// ─────────────────────────────────────────────────────────────
// BANNER
// ─────────────────────────────────────────────────────────────
@Composable
internal fun ActiveSubscriptionBanner(sub: ActiveSub) {
    // One shape value is shared by the background and the border, so the outline follows the same
    // 16dp corners as the fill.
    val shape = RoundedCornerShape(16.dp)
    // The outer column only adds spacing around the card: 20dp on the absolute left and right,
    // which does not flip with layout direction, and 30dp below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .absolutePadding(
                left = 20.dp,
                right = 20.dp
            )
            .padding(
                bottom = 30.dp
            )
    ) {
        // The card itself uses a white fill at 25% alpha and a 1dp border at 30% alpha, both
        // clipped to the shared shape, with 18dp of padding inside.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color(
                        red = 1.0f,
                        green = 1.0f,
                        blue = 1.0f,
                        alpha = 0.25f
                    ),
                    shape = shape
                )
                .border(
                    width = 1.dp,
                    color = Color(
                        red = 0.21960784f,
                        green = 0.6313726f,
                        blue = 0.4117647f,
                        alpha = 0.3f
                    ),
                    shape = shape
                )
                .padding(
                    all = 18.dp
                )
        ) {
            // The header row places the icon and the text column side by side, centred vertically,
            // with 16dp left below it before the progress bar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = 16.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Positional call in the order name, size, colour; other calls in this file pass
                // the colour through named parameters instead.
                MaterialIcons(
                    "verified",
                    24.dp,
                    Color(0xFF38A169)
                )
                // weight(1f) gives the text column all the width the icon leaves, and the 12dp
                // absolute right padding keeps it clear of the right edge.
                Column(
                    modifier = Modifier
                        .weight(1.0f)
                        .absolutePadding(
                            right = 12.dp
                        )
                ) {
                    // Plan name line, bold at 16sp, 4dp above the expiry line.
                    AppText(
                        text = "پلن فعال: ${sub.subscriptionPlanName}",
                        modifier = Modifier
                            .padding(
                                bottom = 4.dp
                            ),
                        fontSize = 16.sp,
                        color = TitleDark,
                        fontFamily = RNFonts.Yekan_Bakh_Bold
                    )
                    // remainingDays is a Double, so it goes through jsToString before
                    // toPersianDigits; the finish date is already a string and only has its digits
                    // converted.
                    AppText(
                        text = "اعتبار تا: " +
                            toPersianDigits(sub.shamsiFinishDate) +
                            " (" +
                            toPersianDigits(jsToString(sub.remainingDays)) +
                            " روز باقی مانده)",
                        fontSize = 14.sp,
                        color = Muted,
                        fontFamily = RNFonts.Yekan_Bakh_Regular
                    )
                }
            }
            // The bar gets the same ActiveSub, so its colour and length follow the same
            // remainingDays shown in the line above.
            SubscriptionProgressBar(sub)
        }
    }
}


/**
 * A label and value pair for the confirm dialog's preview box, with SpaceBetween pushing the two
 * texts to opposite ends of the row.
 */
@Composable
private fun PlanDetailRow(
    label: String,
    value: String,
    highlight: Boolean,
) {
    // The value is emitted before the label, so whatever layout direction applies, the value takes
    // the first slot and the label the last.
    Row(
        Modifier.fillMaxWidth().padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment     = Alignment.CenterVertically,
    ) {
        // highlight switches the value to 16sp in Green1; the dialog sets it only for the price
        // row.
        AppText(value, fontSize = if (highlight) 16.sp else 14.sp, color = if (highlight) Green1 else Color(0xFF1F2937), fontFamily = RNFonts.Yekan_Bakh_Bold)
        AppText(label, fontSize = 14.sp, color = Color(0xFF6B7280), fontFamily = RNFonts.Yekan_Bakh_Regular)
    }
}

/**
 * A modal for confirming a purchase or a cancellation; the caller owns visibility and gets onClose
 * for backdrop taps, the cancel button and back presses, and onConfirm for the action button.
 */
@Composable
fun SubscriptionConfirmDialog(
    visible:    Boolean,
    dialogType: String,
    plan:       SubPlan?,
    onClose:    () -> Unit,
    onConfirm:  () -> Unit,
) {
    // Returning before any remember call means the animation state leaves composition while
    // hidden, so each time visible becomes true again fresh Animatables start at 300 and 0 and the
    // entrance replays.
    if (!visible) return

    // Only the exact string "cancel" picks the cancel styling; any other value, including an empty
    // string, gets the purchase variant.
    val isCancel    = dialogType == "cancel"

    // The icon, its tint and background, the confirm colour, the title, the message and the button
    // text are all chosen by this one flag.
    val iconName = if (isCancel) "warning" else "help-outline"

    val iconTint = if (isCancel) Color(0xFFEF4444) else Color(0xFF3B82F6)
    val iconBg   = if (isCancel) Color(0xFFFEE2E2) else Color(0xFFEBF8FF)
    val confirmBg = if (isCancel) Color(0xFFEF4444) else Green1
    val title    = if (isCancel) "لغو اشتراک"  else "تایید خرید اشتراک"
    // With a null plan the cancel message still renders, with an empty title in place of the plan
    // name.
    val message  = if (isCancel)
        "آیا می‌خواهید اشتراک ${plan?.title ?: ""} را لغو کنید؟"
    else
        "آیا می‌خواهید به صفحه پرداخت بروید؟"

    val confirmText = if (isCancel) "بله، لغو کن" else "ادامه خرید"
    // Null when plan is null or has no selected option; in either case the preview box in the
    // content stays hidden.
    val opt         = plan?.selectedOption
    val ins         = rememberSafeAreaInsets()
    // Keep at least 20dp between the sheet and the bottom edge
    val navBarPx    = if (ins.bottom > 20.dp) ins.bottom else 20.dp
    // The raw density factor lets slideY, which is in dp-like units, be turned into pixels inside
    // the content's graphicsLayer.
    val density     = LocalDensity.current.density

    // Starts at 300 and settles at 0; multiplied by density, a device with density 3 starts the
    // card 900px below its resting place.
    val slideY = remember { Animatable(300f) }
    // Goes from 0 to 1 and is used as the card's alpha in the content.
    val backOp = remember { Animatable(0f) }

    // Slide the sheet in and fade the backdrop in together
    LaunchedEffect(Unit) {
        // coroutineScope waits for both children, and both animations start together using
        // animateTo's default spring spec.
        coroutineScope {
            launch { slideY.animateTo(0f) }
            launch { backOp.animateTo(1f) }
        }
    }

    // dismissOnClickOutside is off because the content draws its own full-screen backdrop that
    // handles taps; usePlatformDefaultWidth is off so that backdrop can span the whole window.
    // Back presses still reach onClose through onDismissRequest.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onClose,
        properties       = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // The arguments are positional and the parameter names differ: isCancel lands in
        // isProcessing, density in slideDistance, navBarPx in bottomInset and opt in
        // selectedOption, so any reordering here silently changes the meaning.
        SubscriptionConfirmDialogContent(onClose, slideY, density, backOp, navBarPx, iconBg, title, message, isCancel, plan, opt, iconName, iconTint, onConfirm, confirmBg, confirmText)
    }
}


/**
 * Draws the 70% black backdrop, whose tap calls onDismiss, and a card of at most 350dp centred in
 * it. The card's own empty tap handler absorbs taps on the card so they do not fall through to the
 * backdrop. translationY is slideAnim times slideDistance, so 300 times density 2.5 starts the
 * card 750px down, and alphaAnim fades it in. Because it receives isCancel as isProcessing, the
 * plan preview appears only in the purchase variant.
 */
@Composable
private fun SubscriptionConfirmDialogContent(
    onDismiss: () -> Unit,
    slideAnim: Animatable<Float, AnimationVector1D>,
    slideDistance: Float,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    bottomInset: Dp,
    iconBackground: Color,
    title: String,
    message: String,
    isProcessing: Boolean,
    plan: SubPlan?,
    selectedOption: SubOption?,
    iconName: String,
    iconColor: Color,
    onConfirm: () -> Unit,
    confirmColor: Color,
    confirmText: String
) {
    // ── Dark Backdrop ─────────
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.7f))
            .touchableOpacity(
                activeOpacity = 1f,
                onClick = { onDismiss() }
            )
            .absolutePadding(left = 30.dp, right = 30.dp),
        contentAlignment = Alignment.Center
    ) {
        // Dialog Card
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .widthIn(max = 350.dp)
                .graphicsLayer {
                    // Slide and fade in
                    translationY = slideAnim.value * slideDistance
                    alpha = alphaAnim.value
                }
                .padding(bottom = bottomInset)
                .rnShadow(
                    elevation = 15.dp,
                    shape = RoundedCornerShape(20.dp),
                    color = Color.Black.copy(alpha = 0.25f)
                )
                .background(SheetWhite, RoundedCornerShape(20.dp))
                .touchableOpacity(activeOpacity = 1f, onClick = {})
                .padding(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Icon container
            Box(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .size(80.dp)
                    .background(iconBackground, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The icon is 48dp inside an 80dp circle, leaving 16dp of the tinted background
                // visible around it.
                MaterialIcons(
                    name = iconName,
                    size = 48.dp,
                    color = iconColor
                )
            }

            // Title centred across the full card width, bold 20sp, 12dp above the message.
            AppText(
                text = title,
                fontSize = 20.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color(0xFF1F2937),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(bottom = 12.dp)
            )

            // A 24sp line height keeps wrapped lines of the longer message evenly spaced.
            AppText(
                text = message,
                fontSize = 16.sp,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                color = Color(0xFF6B7280),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(bottom = 20.dp)
            )

            // ── Plan/Option Details Preview ───
            if (!isProcessing && plan != null && selectedOption != null) {
                // The preview box is drawn only when plan and option are both present and the
                // dialog is not the cancel variant.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(bottom = 20.dp)
                        .background(Color(0xFFF9FAFB), RoundedCornerShape(12.dp))
                        .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(12.dp))
                        .padding(16.dp)
                ) {
                    // The rows show the plan title, the option's duration and the option's price,
                    // and only the price is highlighted.
                    PlanDetailRow("پلن:", plan.title, false)
                    PlanDetailRow("مدت:", selectedOption.duration, false)
                    // subGroupedPrice turns zero or negative prices into the free text rather than
                    // a currency amount.
                    PlanDetailRow("قیمت:", subGroupedPrice(selectedOption.price), true)
                }
            }

            // ── Action Buttons ────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel Button
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .touchableOpacity(
                            onClick = { onDismiss() }
                        )
                        .background(Color(0xFFF3F4F6), RoundedCornerShape(12.dp))
                        .border(1.dp, Color(0xFFD1D5DB), RoundedCornerShape(12.dp))
                        .absolutePadding(top = 14.dp, bottom = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Both buttons have weight(1f), so they share the row equally around the 12dp
                    // gap.
                    AppText(
                        text = "انصراف",
                        fontSize = 16.sp,
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        color = Color(0xFF374151),
                        textAlign = TextAlign.Center
                    )
                }

                // Confirm Button
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .touchableOpacity(
                            onClick = { onConfirm() }
                        )
                        .background(confirmColor, RoundedCornerShape(12.dp))
                        .absolutePadding(top = 14.dp, bottom = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The confirm text is white on confirmColor, which is red for cancel and
                    // Green1 for purchase.
                    AppText(
                        text = confirmText,
                        fontSize = 16.sp,
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

// ── Plan Card ──────────────────────────────────────────────────────────────────



// Runs the picker's hide animations, then clears the picker state once both have finished.
private fun subscriptionPlanCardClosePicker(
    scope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    showPicker: MutableState<Boolean>,
    tempSelected: MutableState<SubOption?>,
) {
    // The animations run on the caller's scope, so this returns at once and the state changes
    // happen later, once the animations have ended.
    scope.launch {
        // coroutineScope suspends until both child launches finish, so the slower 220ms slide sets
        // the moment the picker closes.
        coroutineScope {
            // The fade takes 180ms and the slide 220ms, so the sheet is already invisible for the
            // last 40ms of its slide down.
            launch { fade.animateTo(0f, tween(180)) }
            launch { slide.animateTo(1f, tween(220, easing = FastOutSlowInEasing)) }
        }
        // Hiding only after both animations means the Dialog stays in composition long enough to
        // show the exit; hiding first would drop it at once.
        showPicker.value = false
        // Clearing the pending option makes the next open start from the committed choice again,
        // which openPlanCardPicker copies in.
        tempSelected.value = null
    }
}

/**
 * Returns the committed option; openPlanCardPicker uses it to seed the pending slot when the
 * picker opens.
 */
private fun subscriptionPlanCardSelected(state: MutableState<SubOption?>): SubOption? {
    val selected = state.value
    return selected
}

/**
 * Header content for the picker card, called inside a RowReverse: a 56dp icon circle with a 2dp
 * accent ring, then a title column that takes the remaining width.
 */
@Composable
private fun RowScope.subscriptionPlanCardIconAndTitle(
    iconBackground: Color,
    accentColor: Color,
    plan: SubPlan,
) {
    // The 16dp absolute left padding sits on the circle's left side, whichever side of the row it
    // ends up on.
    Box(
        modifier = Modifier
            .absolutePadding(left = 16.dp)
            .size(56.dp)
            .background(iconBackground, CircleShape)
            .border(2.dp, accentColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // This overload takes a tint parameter, while the banner and dialogs pass color.
        MaterialIcons(
            name = plan.icon,
            tint = accentColor,
            size = 32.dp,
        )
    }
    // weight(1f) stretches the column over the rest of the row, so long titles wrap instead of
    // pushing the icon out.
    Column(modifier = Modifier.weight(1f)) {
        AppText(
            text = plan.title,
            fontSize = 22.sp,
            color = TitleDark,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        // The active badge appears only for the plan flagged isActive; inactive plans get just the
        // title.
        if (plan.isActive) {
            // align(Alignment.Start) lets the badge hug its text instead of stretching across the
            // column.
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
                // A single 12sp label, so the padding set above fixes the badge size around it.
                AppText(text = "فعال", fontSize = 12.sp, color = Color(0xFF38A169))
            }
        }
    }
}

/**
 * One feature row of the picker card: a 24dp circle with a check mark, then the text taking the
 * remaining width.
 */
@Composable
private fun RowScope.subscriptionPlanCardFeature(text: String) {
    // The 12dp absolute left padding spaces the circle from whatever sits to its left.
    Box(
        modifier = Modifier
            .absolutePadding(left = 12.dp)
            .size(24.dp)
            .background(subHex("#38a16920"), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The check mark is 14dp inside the 24dp circle.
        MaterialIcons(name = "check", tint = Color(0xFF38A169), size = 14.dp)
    }
    // weight(1f) lets long feature text wrap beside the fixed-size circle.
    AppText(
        text = text,
        fontSize = 15.sp,
        color = FeatureText,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
        modifier = Modifier.weight(1f),
    )
}

/**
 * Forwards to openPlanCardPicker with the arguments reordered: this function takes showPicker
 * before tempSelected, and the callee expects the pending slot before the flag.
 */
private fun subscriptionPlanCardOnOpenClick(
    plan: SubPlan,
    function: (String, String) -> Unit,
    scope: CoroutineScope,
    state: MutableState<SubOption?>,
    showPicker: MutableState<Boolean>,
    tempSelected: MutableState<SubOption?>,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
) {
    // state is the committed selection and tempSelected the pending one, matching the callee's
    // selectedOption and pendingOption.
    openPlanCardPicker(plan, function, scope, state, tempSelected, showPicker, slide, fade)
}

/**
 * The picker's dismiss path for back presses and backdrop taps; it plays the same close as the
 * close button.
 */
private fun subscriptionPlanCardOnDismiss(
    scope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    showPicker: MutableState<Boolean>,
    tempSelected: MutableState<SubOption?>,
) {
    subscriptionPlanCardClosePicker(scope, slide, fade, showPicker, tempSelected)
}


/**
 * The bar's colour reflects the remaining percentage, and its length animates toward the remaining
 * fraction over 1500ms whenever the subscription's plan id or day counts change.
 */
@Composable
private fun SubscriptionProgressBar(sub: ActiveSub) {
    // Remaining share of the subscription in percent; a zero total counts as full
    val percent = if (sub.totalDays == 0.0) Double.POSITIVE_INFINITY else sub.remainingDays / sub.totalDays * 100.0

    // Thresholds are inclusive: 15% is red, 30% amber, 50% green, and a zero total, which gives
    // infinity, is green too.
    val colors = if (percent <= 20.0) {
        listOf(Color(0xFFEF4444), Color(0xFFDC2626))
    } else if (percent <= 40.0) {
        listOf(Color(0xFFF59E0B), Color(0xFFD97706))
    } else {
        listOf(Green1, Green2)
    }

    // NaN and negative values clamp to an empty bar, 100% or more, infinity included, to a full
    // one; 15 of 30 days gives 50 and a target of 0.5.
    val target = if (percent.isNaN() || percent < 0.0) {
        0f
    } else if (percent >= 100.0) {
        1f
    } else {
        (percent / 100.0).toFloat()
    }

    // Remembered with a start of 0, so the first showing grows from empty and later key changes
    // animate from the current width.
    val anim = remember { Animatable(0f) }

    // Keyed on the id and both day counts, so a new plan or new figures restart the animation
    // toward the new target.
    LaunchedEffect(sub.subscriptionPlanId, sub.remainingDays, sub.totalDays) {
        anim.animateTo(target, rnTiming(1500))
    }

    // A 4dp radius on an 8dp-tall track rounds both bar ends into half circles.
    val shape = RoundedCornerShape(4.dp)

    // The 8dp top padding separates the bar from the header row above it.
    Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        // The track is 8dp high and clipped to the shape, with a white fill at 30% alpha and a
        // white border at 20% alpha.
        Box(
            Modifier.fillMaxWidth().padding(bottom = 12.dp).height(8.dp).clip(shape)
                .background(Color(1f, 1f, 1f, 0.3f, ColorSpaces.Srgb))
                .border(1.dp, Color(1f, 1f, 1f, 0.2f, ColorSpaces.Srgb), shape)
        ) {
            // The fill is pinned to the absolute right edge, so it grows leftward; coerceIn keeps
            // the width fraction within 0 to 1 whatever value the animation passes through.
            Box(
                Modifier.fillMaxHeight().fillMaxWidth(anim.value.coerceIn(0f, 1f))
                    .align(AbsoluteAlignment.CenterRight).clip(shape)
            ) {
                // The gradient fills the clipped fill box, so a shorter bar shows its colours over
                // a shorter width.
                LinearGradient(colors, Modifier.fillMaxSize(), Offset(0f, 0f), Offset(1f, 0f))
            }
        }
    }
}

/**
 * A bottom sheet confirming that a purchase or a cancellation went through; like the confirm
 * dialog it returns early when hidden, so each showing replays its entrance.
 */
@Composable
fun SubscriptionSuccessDialog(show: Boolean, type: String, plan: SubPlan?, onDismiss: () -> Unit) {
    // Returning before remember drops the three Animatables while hidden, so a later show starts
    // them again from their initial values.
    if (!show) return
    // As in the confirm dialog, only the exact string "cancel" picks the cancel texts.
    val isCancel = type == "cancel"

    // Both title strings are fixed Unicode-escaped texts chosen by isCancel.
    val title = if (isCancel) "\u0644\u063a\u0648 \u0634\u062f" else "\u0645\u0648\u0641\u0642"
    // A null plan leaves the plan name empty inside the description.
    val planName = plan?.title ?: ""
    // The plan name is interpolated into whichever of the two fixed descriptions isCancel selects.
    val description = if (isCancel) "\u0627\u0634\u062a\u0631\u0627\u06a9 $planName \u0644\u063a\u0648 \u0634\u062f." else "\u067e\u0644\u0646 $planName \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f."

    // The sheet's starting offset in dp-like units, turned into pixels with density in the offset
    // modifier.
    val screenHeight = 300f
    // One 250ms duration is shared by the fade, the scale and the slide, so all three finish
    // together.
    val animDuration = 250
    // The minimum bottom padding of the sheet, in dp.
    val modalPaddingBottom = 20f

    val insets = rememberSafeAreaInsets()
    // Takes the larger of the bottom inset and 20dp; with a 34dp inset the sheet keeps 34dp of
    // bottom padding.
    val paddingBottom = if (insets.bottom > modalPaddingBottom.dp) insets.bottom else modalPaddingBottom.dp
    val density = LocalDensity.current.density

    // Starts 300 units down and slides to 0.
    val slide = remember { Animatable(screenHeight) }
    // Fades both the overlay and the sheet.
    val fade = remember { Animatable(0f) }
    // Scales only the title, from 0 to full size.
    val scale = remember { Animatable(0f) }

    // All three animations launch together inside coroutineScope and run in parallel.
    LaunchedEffect(Unit) {
        coroutineScope {
            launch { fade.animateTo(1f, rnTiming(animDuration)) }
            launch { scale.animateTo(1f, rnTiming(animDuration)) }
            launch { slide.animateTo(0f, rnTiming(animDuration)) }
        }
    }

    // Default DialogProperties keep the platform's dismiss handling, and onDismiss is also
    // attached to the overlay's click.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties()) {

    // Stacks the overlay and the sheet, with the sheet aligned to the bottom centre.
    Box(Modifier.fillMaxSize()) {

    // overlay
    Box(Modifier.fillMaxSize().graphicsLayer { alpha = fade.value }.background(Color(0f, 0f, 0f, 0.5f, ColorSpaces.Srgb)).clickable(onClick = onDismiss))

    // sheet
    Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().offset { IntOffset(0, (slide.value * density).roundToInt()) }.graphicsLayer { alpha = fade.value }
        .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)).background(Color(1f, 1f, 1f, 0.35f, ColorSpaces.Srgb)).border(1.dp, Color(1f, 1f, 1f, 0.4f, ColorSpaces.Srgb), RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)).padding(start = 16.dp, top = 28.dp, end = 16.dp, bottom = paddingBottom),
        horizontalAlignment = Alignment.CenterHorizontally) {

        // The title is the only element scaled by the scale animation, so it grows from nothing
        // while the sheet slides up; at slide 300 and density 2.5 the sheet starts 750px down.
        BasicText(title, Modifier.graphicsLayer { scaleX = scale.value; scaleY = scale.value }.padding(bottom = 6.dp), TextStyle(color = Green1, textAlign = TextAlign.Center))

        // The description gets only centred alignment, with no colour or font set here.
        BasicText(description, style = TextStyle(textAlign = TextAlign.Center))
        // Adds 8dp beneath the description on top of the sheet's bottom padding.
        Spacer(Modifier.height(8.dp))
    }
    }
    }
}


/**
 * A plan card with a translucent pill background, a popular badge and a "Buy Now" button; pressing
 * the button reports onAction(plan, true) and opens a small options dialog whose OK calls
 * onSelect(plan).
 */
@Composable
fun SubscriptionPlanCard(plan: SubPlan, onSelect: (SubPlan) -> Unit, onAction: (SubPlan, Boolean) -> Unit) {
    // Set to null when the dialog opens, true on OK and false on Cancel.
    val resolvedAction = remember { mutableStateOf<Boolean?>(null) }
    // Controls whether the options Dialog is composed at all.
    val showSheet = remember { mutableStateOf(false) }
    // Reset to null when the dialog opens and after every close.
    val sheetState = remember { mutableStateOf<String?>(null) }

    // The click handlers launch their animations on this scope, which is tied to the card's
    // composition.
    val scope = rememberCoroutineScope()
    // The dialog's vertical offset in dp-like units: 300 hidden, 0 in place, turned into pixels at
    // the translationY below.
    val heightAnim = remember { Animatable(300f) }
    // The dialog's alpha, 0 while hidden.
    val alphaAnim = remember { Animatable(0f) }
    val pillShape = RoundedCornerShape(24.dp)
    // plan.color goes through subHex, which turns the string into a Color.
    val pColor = subHex(plan.color)
    // Two characters are appended to the colour string before parsing; with "#10B981" subHex
    // receives "#10B98120".
    val pBgColor = subHex(plan.color + "20")

    // Clipping to the 24dp pill shape trims the layers, the badge and the content to the rounded
    // outline.
    Box(modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp).clip(pillShape)) {
        // matchParentSize sizes the layer to the card's content without adding to it, so the
        // background layers follow whatever height the content takes.
        Box(modifier = Modifier.matchParentSize().background(Color(1f, 1f, 1f, 0.01f), pillShape))
        // A white fill at 5% alpha and a 1.5dp border in the plan's colour.
        Box(
            modifier = Modifier.matchParentSize()
                .background(Color(1f, 1f, 1f, 0.05f), pillShape)
                .border(1.5.dp, pColor, pillShape)
        )

        // The badge appears only for plans flagged isPopular.
        if (plan.isPopular) {
            // Pinned to the absolute top-left with zIndex 10, so it draws over the content column
            // that follows it.
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopLeft)
                    .padding(start = 16.dp, top = 16.dp)
                    .zIndex(10f)
                    .clip(RoundedCornerShape(20.dp))
                    .background(subHex(plan.badgeBackgroundColor), RectangleShape)
                    .absolutePadding(left = 12.dp, top = 6.dp, right = 12.dp, bottom = 6.dp)
            ) {
                // A null badgeText shows an empty badge rather than failing.
                AppText(
                    text = plan.badgeText ?: "",
                    modifier = Modifier.absolutePadding(right = 6.dp),
                    fontSize = 12.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold
                )
            }
        }

        // The content column is padded 24dp on every side inside the pill.
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header row: a tinted square with a dot, then the title in the plan's colour.
            RowReverse(
                modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 36dp square with 14dp corners in the tinted colour, holding a 10dp dot in the
                // full colour.
                Box(
                    modifier = Modifier.size(36.dp).clip(RoundedCornerShape(14.dp)).background(pBgColor),
                    contentAlignment = Alignment.Center
                ) {
                    Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(pColor))
                }

                // 12dp between the icon square and the title.
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) lets the title take the rest of the header width.
                AppText(
                    text = plan.title,
                    modifier = Modifier.weight(1f),
                    fontSize = 18.sp,
                    color = pColor,
                    fontFamily = RNFonts.Yekan_Bakh_Bold
                )
            }

            // Features are listed with 28dp above and below the block.
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 28.dp, bottom = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each feature gets a row with a white 10dp dot and bold white text.
                plan.features.forEach { feature ->
                    RowReverse(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 12dp end padding spaces the dot from the text.
                        Box(modifier = Modifier.padding(end = 12.dp).size(10.dp).clip(CircleShape).background(Color.White))
                        AppText(
                            text = feature,
                            modifier = Modifier.weight(1f),
                            fontSize = 14.sp,
                            color = Color.White,
                            fontFamily = RNFonts.Yekan_Bakh_Bold
                        )
                    }
                }
            }

            // Active plans get no button, so their card cannot open the options dialog.
            if (!plan.isActive) {
                // The handler resets both state slots, reports onAction(plan, true), shows the
                // dialog, and only then starts the entrance.
                val btnModifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .touchableOpacity(
                        onClick = {
                            resolvedAction.value = null
                            sheetState.value = null
                            onAction(plan, true)
                            showSheet.value = true
                            // Slide the dialog in and fade it up
                            scope.launch {
                                // Inside one coroutine the two animations run one after the other:
                                // 600ms of slide, then 600ms of fade, 1.2 seconds in all.
                                heightAnim.animateTo(0f, tween(600, easing = FastOutSlowInEasing))
                                // The fade starts only when the slide has finished.
                                alphaAnim.animateTo(1f, tween(600))
                            }
                        }
                    )

                // The button is the clipped, touchable Box, and the gradient draws inside it.
                Box(modifier = btnModifier) {
                    // The gradient runs diagonally from Offset(0f, 0f) to Offset(1f, 1f) with the
                    // same 16dp corners as the clip.
                    LinearGradient(
                        colors = listOf(Green1, Green2),
                        modifier = Modifier.fillMaxWidth(),
                        start = Offset(0f, 0f),
                        end = Offset(1f, 1f),
                        shape = RoundedCornerShape(16.dp)
                    ) {
                        // 16dp of vertical padding sets the button's height around the label.
                        AppText(
                            text = "Buy Now",
                            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                            fontSize = 18.sp,
                            color = Color.White,
                            fontFamily = RNFonts.Yekan_Bakh_Bold
                        )
                    }
                }
            }
        }
    }

    // The Dialog is composed only while showSheet is true, so setting it false removes the dialog
    // from composition.
    if (showSheet.value) {
        // The density turns the dp-like offset in heightAnim into pixels for translationY.
        val density = LocalDensity.current.density
        // 85% of the second value of windowSize(); a value of 400 gives a 340dp dialog.
        val dialogWidth = windowSize().second.value * 0.85f
        // Every close path here plays 400ms of slide and then 400ms of fade before hiding, so the
        // content stays visible during the exit.
        Dialog(
            onDismissRequest = {
                scope.launch {
                    heightAnim.animateTo(300f, tween(400, easing = FastOutSlowInEasing))
                    alphaAnim.animateTo(0f, tween(400))
                    showSheet.value = false
                    sheetState.value = null
                }
            },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // The dialog box is a fixed dp width, offset and faded by the two animations, with a
            // white fill at 10% alpha.
            Box(
                modifier = Modifier
                    .width(dialogWidth.dp)
                    .graphicsLayer {
                        // heightAnim 300 at density 3 places the box 900px below its resting
                        // position.
                        translationY = heightAnim.value * density
                        alpha = alphaAnim.value
                    }
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White.copy(alpha = 0.1f))
                    .padding(20.dp)
            ) {
                // A title line followed by the two action texts.
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The heading sits 16dp above the actions.
                    AppText(
                        text = "Subscription Options",
                        modifier = Modifier.padding(bottom = 16.dp),
                        fontSize = 18.sp,
                        color = Color.White,
                        fontFamily = RNFonts.Yekan_Bakh_Bold
                    )

                    // OK and Cancel each take half of the row, with 16dp between them.
                    RowReverse(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // OK records true and calls onSelect(plan) at once, before the exit
                        // animation starts.
                        AppText(
                            text = "OK",
                            modifier = Modifier.weight(1f).touchableOpacity(
                                onClick = {
                                    resolvedAction.value = true
                                    onSelect(plan)
                                    scope.launch {
                                        // Same exit as the dismiss handler: slide down, then fade,
                                        // then hide and reset sheetState.
                                        heightAnim.animateTo(300f, tween(400, easing = FastOutSlowInEasing))
                                        alphaAnim.animateTo(0f, tween(400))
                                        showSheet.value = false
                                        sheetState.value = null
                                    }
                                }
                            ),
                            fontSize = 14.sp,
                            color = Color.White,
                            fontFamily = RNFonts.Yekan_Bakh_Bold
                        )

                        // 16dp between the two actions.
                        Spacer(modifier = Modifier.width(16.dp))

                        // Cancel records false and calls nothing back; it only plays the exit.
                        AppText(
                            text = "Cancel",
                            modifier = Modifier.weight(1f).touchableOpacity(
                                onClick = {
                                    resolvedAction.value = false
                                    scope.launch {
                                        // Identical exit sequence to OK and to the dismiss
                                        // handler.
                                        heightAnim.animateTo(300f, tween(400, easing = FastOutSlowInEasing))
                                        alphaAnim.animateTo(0f, tween(400))
                                        showSheet.value = false
                                        sheetState.value = null
                                    }
                                }
                            ),
                            fontSize = 14.sp,
                            color = Color.White.copy(alpha = 0.7f),
                            fontFamily = RNFonts.Yekan_Bakh_Bold
                        )
                    }
                }
            }
        }
    }
}

/**
 * One row of the duration picker, nesting PlanCardCheckIcon and then PlanCardOptionContent, with
 * 16dp padding on every side.
 */
@Composable
private fun BoxScope.PlanCardRow(
    option: SubOption,
    selected: Boolean,
) {
    // SpaceBetween spreads the nested content across the full row width.
    RowReverse(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .absolutePadding(left = 16.dp, top = 16.dp, right = 16.dp, bottom = 16.dp),
    ) {
        // Forwards selected and option unchanged to the next level.
        PlanCardCheckIcon(selected, option)
    }
}

/**
 * Lays out the option content with weight(1f) and, only when selected, a trailing white check
 * mark.
 */
@Composable
private fun RowScope.PlanCardCheckIcon(
    selected: Boolean,
    option: SubOption,
) {
    // weight(1f) leaves just enough room at the end of the row for the check mark.
    RowReverse(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.weight(1f),
    ) {
        PlanCardOptionContent(option, selected)
    }
    // The check appears only for the option matching the pending choice.
    if (selected) {
        MaterialIcons(name = "check", size = 18.dp, color = Color.White)
    }
}

/**
 * The option's icon circle, then its label and price; every colour switches on selected to suit
 * the Purple1 fill of a selected row.
 */
@Composable
private fun RowScope.PlanCardOptionContent(
    option: SubOption,
    selected: Boolean,
) {
    // A 40dp circle with a white background at 20% alpha when selected, and otherwise a fixed
    // colour at 10% alpha.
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
        // The icon is white on a selected row and Purple1 otherwise.
        MaterialIcons(
            name = option.icon,
            size = 20.dp,
            color = if (selected) Color.White else Purple1,
        )
    }
    // weight(1f) gives the label and price column the rest of the row.
    Column(modifier = Modifier.weight(1f)) {
        // Label in white when selected, TitleDark otherwise.
        AppText(
            text = option.label,
            fontSize = 16.sp,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            color = if (selected) Color.White else TitleDark,
            modifier = Modifier.padding(bottom = 4.dp),
        )
        // The price line uses subGroupedPrice, so zero or less shows the free text.
        AppText(
            text = subGroupedPrice(option.price),
            fontSize = 14.sp,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            color = if (selected) Color(1f, 1f, 1f, 0.8f) else Color(0xFF9CA3AF),
        )
    }
}





/**
 * Fills a 1dp-high strip across the full drawing width starting at the top-left origin.
 */
private fun DrawScope.drawPlanCardTopLine() {
    drawRect(
        color = Color(0xFFF0F0F0),
        topLeft = Offset.Zero,
        size = Size(size.width, 1.dp.toPx()),
    )
}

/**
 * Fills a 1dp-high strip across the full width, also anchored at Offset.Zero.
 */
private fun DrawScope.drawPlanCardBottomLine() {
    drawRect(
        color = Color(0xFFF0F0F0),
        topLeft = Offset.Zero,
        size = Size(size.width, 1.dp.toPx()),
    )
}

/**
 * The picker's action row: a close button with weight 1 and a select button with weight 2, so
 * select is twice as wide. Close discards the pending option and keeps the committed one; select
 * commits the pending option if there is one, and both paths play the close animation.
 */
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
    // The close button only runs planCardCloseLambda, so selectedOption keeps its value.
    RowReverse(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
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
        // The close button shows just a 14dp credit-card icon in Purple1.
        MaterialIcons(name = "credit-card", size = 14.dp, color = Purple1)
    }
    // The select button is enabled only while a pending option exists, and its gradient turns
    // green at the same moment.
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
        // The gradient colour reads the same pending slot as the enabled flag, so a disabled
        // button always shows grey.
        LinearGradient(
            colors =
                if (readPlanCardOption(pendingOption) != null) {
                    // Green gradient when an option is pending.
                    listOf(Green1, Green2)
                } else {
                    // Grey gradient when nothing is pending.
                    listOf(Color(0xFF9CA3AF), Color(0xFF6B7280))
                },
            modifier = Modifier.fillMaxWidth(),
            start = Offset.Zero,
            end = Offset(1f, 1f),
            shape = RoundedCornerShape(12.dp),
        ) {
            // The label is centred in the gradient.
            RowReverse(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                // A single bold label at 16sp with weight W600.
                AppText(
                    text = "انتخاب",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    color = Color.White,
                )
            }
        }
    }
}

/**
 * Inline wrapper that runs the shared close; chosen is cleared once the animation ends.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun planCardCloseLambda(
    scope: CoroutineScope,
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
    pickerOpen: MutableState<Boolean>,
    chosen: MutableState<SubOption?>,
) {
    subscriptionPlanCardClosePicker(scope, slide, fade, pickerOpen, chosen)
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
    // Nothing is committed or reported when no option is pending, but the picker still closes.
    pendingOption.value?.let { option ->
        selectedOption.value = option
        // Storing the option in selectedOption makes it the seed for the next opening, and
        // onSelect receives plan.copy with that option set.
        onSelect(plan.copy(selectedOption = option))
    }
    // The close clears pendingOption only after the animation, and selectedOption has already been
    // set above, so the commit survives.
    subscriptionPlanCardClosePicker(scope, slide, fade, pickerOpen, pendingOption)
}

/**
 * Writes the pending choice; a row's onPress calls this, and the tap does not commit anything.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun setPlanCardOption(
    chosen: MutableState<SubOption?>,
    option: SubOption,
) {
    chosen.value = option
}

/**
 * Reading .value during composition subscribes the caller to changes, so the picker Dialog
 * recomposes when the flag flips.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun readPlanCardFlag(flag: MutableState<Boolean>): Boolean = flag.value

/**
 * Writes the flag; setting true composes the picker Dialog on the next recomposition.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun writePlanCardFlag(
    flag: MutableState<Boolean>,
    value: Boolean,
) {
    flag.value = value
}

/**
 * Read during composition by the row selection check and by the select button, so both update when
 * the pending option changes.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun readPlanCardOption(chosen: MutableState<SubOption?>): SubOption? = chosen.value

/**
 * Accepts null, which openPlanCardPicker writes when nothing has been committed yet.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun writePlanCardOption(
    chosen: MutableState<SubOption?>,
    option: SubOption?,
) {
    chosen.value = option
}

/**
 * Entrance for the picker: the slide springs to 0 with medium bounce and low-medium stiffness
 * while the fade springs to 1 with no bounce; the suspend call returns when both have settled.
 */
@Suppress("NOTHING_TO_INLINE")
private suspend inline fun planCardPickerAnimation(
    slide: Animatable<Float, AnimationVector1D>,
    fade: Animatable<Float, AnimationVector1D>,
) {
    coroutineScope {
        // A bouncy spring can overshoot 0, so slide briefly turns negative and the sheet rises
        // slightly above its resting place before settling.
        launch { slide.animateTo(0f, spring(Spring.DampingRatioMediumBouncy, Spring.StiffnessMediumLow)) }
        // A no-bounce spring keeps the fade from overshooting 1.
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
    // A plan with no options reports an "error"-typed message through onMessage and leaves every
    // state unchanged, so no picker opens.
    if (plan.subscriptionOptions.isEmpty()) {
        onMessage("هیچ گزینه اشتراکی برای این پلن موجود نیست", "error")
        return
    }
    // The pending slot starts as the committed choice; with nothing committed it becomes null and
    // the select button starts disabled.
    writePlanCardOption(pendingOption, subscriptionPlanCardSelected(selectedOption))
    // Raising the flag composes the Dialog, with slide still at 1, fully below, and fade at 0.
    writePlanCardFlag(pickerOpen, true)
    // The entrance runs on the caller's scope; slide begins from its current value, 1 after a
    // completed close.
    scope.launch { planCardPickerAnimation(slide, fade) }
}

/**
 * A label and value row with SpaceBetween, the label in Muted regular text and the value in bold
 * TitleDark.
 */
@Composable
private fun SummaryLine(label: String, value: String) {
    // Arrangement and alignment are passed positionally after the modifier.
    RowReverse(
        Modifier.fillMaxWidth().padding(bottom = 12.dp),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically
    ) {
        // Label first, in regular weight.
        AppText(label, fontSize = 14.sp, color = Muted, fontFamily = RNFonts.Yekan_Bakh_Regular)
        // Value second, in bold.
        AppText(value, fontSize = 14.sp, color = TitleDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

// Price in Toman with Persian digits; zero or less reads as free.
fun subGroupedPrice(price: Double): String {
    // Zero and negative prices both return the fixed free text and skip formatting entirely.
    if (price <= 0.0) {
        return "رایگان"
    }
    // The number is formatted by jsToLocaleString, its digits are converted by toPersianDigits,
    // and the currency word is appended after a space.
    return toPersianDigits(jsToLocaleString(price)) + " تومان"
}

/**
 * Only a pending option enables the select button; null disables it.
 */
private fun chosenEnabled(option: SubOption?): Boolean = option != null

// ── Plan Card (with the duration picker) ───────────────────────────────────────

/**
 * The card SubscriptionScreen lists: the plan's icon and title, its features and a "انتخاب پلن"
 * button that opens the duration picker. Confirming an option there hands onClick a copy of the
 * plan with that option set; a plan without options reports through showToast instead. Active
 * plans get no button.
 */
@Composable
@JvmName("SubscriptionPlanCardWithPicker")
fun SubscriptionPlanCard(plan: SubPlan, onClick: (SubPlan) -> Unit, showToast: (String, String) -> Unit) {
    // The picker helpers launch their animations on this scope.
    val scope = rememberCoroutineScope()
    // Whether the picker Dialog is composed.
    val showPicker = remember { mutableStateOf(false) }
    // The pending choice while the picker is open; it is cleared after every close.
    val tempSelected = remember { mutableStateOf<SubOption?>(null) }
    // The committed choice, kept across closes and copied into the pending slot on each opening.
    val selectedOption = remember { mutableStateOf<SubOption?>(null) }
    // The picker slides as a fraction of its own height: 1 is hidden below, 0 is in place.
    val slide = remember { Animatable(1f) }
    // Alpha for both the backdrop and the sheet, 0 while hidden.
    val fade = remember { Animatable(0f) }
    // The plan colour tints the icon ring and icon.
    val accent = subHex(plan.color)
    // The same 20dp shape serves the background and the border.
    val cardShape = RoundedCornerShape(20.dp)

    // The 1dp border uses a fixed colour for the active plan and a light neutral colour for every
    // other plan.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SheetWhite, cardShape)
            .border(1.dp, if (plan.isActive) Color(0xFF38A169) else Color(0xFFE2E8F0), cardShape)
            .padding(20.dp)
    ) {
        // The header row holds the icon circle and the title column from
        // subscriptionPlanCardIconAndTitle.
        RowReverse(
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon background uses the plan colour string with "20" appended, as in the other
            // card.
            subscriptionPlanCardIconAndTitle(subHex(plan.color + "20"), accent, plan)
        }
        // One row per feature, 10dp apart.
        plan.features.forEach { feature ->
            RowReverse(
                modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                subscriptionPlanCardFeature(feature)
            }
        }
        // No button for the active plan, so it cannot open the picker.
        if (!plan.isActive) {
            // The press goes through subscriptionPlanCardOnOpenClick, which either opens the
            // picker or reports through showToast when the plan has no options.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .touchableOpacity(
                        activeOpacity = 0.8f,
                        onPress = {
                            subscriptionPlanCardOnOpenClick(
                                plan, showToast, scope, selectedOption, showPicker, tempSelected, slide, fade,
                            )
                        },
                    ),
            ) {
                // The gradient's content is a shared composable lambda held on
                // ComposableSingletonsSubscriptionWidgets.
                LinearGradient(
                    colors = listOf(Green1, Green2),
                    modifier = Modifier.fillMaxWidth(),
                    start = Offset.Zero,
                    end = Offset(1f, 1f),
                    shape = RoundedCornerShape(16.dp),
                    content = ComposableSingletonsSubscriptionWidgets.selectPlanButton,
                )
            }
        }
    }

    // The Dialog is composed only while the flag is true; the close helpers clear it after their
    // animation.
    if (readPlanCardFlag(showPicker)) {
        // onDismissRequest and the backdrop tap both run the animated close, which discards the
        // pending choice.
        Dialog(
            onDismissRequest = { subscriptionPlanCardOnDismiss(scope, slide, fade, showPicker, tempSelected) },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // A full-screen 50% black backdrop faded by fade, with the sheet aligned to its bottom
            // centre.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = fade.value }
                    .background(Color.Black.copy(alpha = 0.5f))
                    .touchableOpacity(
                        activeOpacity = 1f,
                        onPress = { subscriptionPlanCardOnDismiss(scope, slide, fade, showPicker, tempSelected) },
                    ),
                contentAlignment = Alignment.BottomCenter,
            ) {
                // The sheet spans the full width with 24dp top corners.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .graphicsLayer {
                            // The offset is slide times the sheet's own measured height: at 1 a
                            // 400px-tall sheet sits 400px down, fully below its rest position, and
                            // at 0 it is in place.
                            translationY = slide.value * size.height
                            // The sheet and the backdrop share the same fade value.
                            alpha = fade.value
                        }
                        .background(SheetWhite, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                        // Taps on the sheet itself must not reach the backdrop's dismiss.
                        .touchableOpacity(activeOpacity = 1f, onPress = {})
                        .padding(20.dp)
                ) {
                    // The heading row's content is another shared composable lambda on
                    // ComposableSingletonsSubscriptionWidgets.
                    RowReverse(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                        horizontalArrangement = Arrangement.Center,
                        content = ComposableSingletonsSubscriptionWidgets.durationTitle,
                    )
                    // A row is selected when its option equals the pending one, compared with ==.
                    plan.subscriptionOptions.forEach { option ->
                        val selected = readPlanCardOption(tempSelected) == option
                        // The same 12dp shape is used for the clip, the background and the border.
                        val optionShape = RoundedCornerShape(12.dp)
                        // Selected rows fill and outline in Purple1; tapping a row only sets the
                        // pending option.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 10.dp)
                                .clip(optionShape)
                                .background(if (selected) Purple1 else Color(0xFFF8FAFC), optionShape)
                                .border(1.dp, if (selected) Purple1 else Color(0xFFE2E8F0), optionShape)
                                .touchableOpacity(
                                    activeOpacity = 0.8f,
                                    onPress = { setPlanCardOption(tempSelected, option) },
                                ),
                        ) {
                            // PlanCardRow is called in this Box's scope and draws the icon, label,
                            // price and check.
                            PlanCardRow(option, selected)
                        }
                    }
                    // The chooser's two buttons sit 12dp apart.
                    RowReverse(
                        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // PlanCardChooser receives onClick as its onSelect, so committing an
                        // option calls onClick with the updated copy of the plan.
                        PlanCardChooser(scope, slide, fade, onClick, plan, showPicker, tempSelected, selectedOption)
                    }
                }
            }
        }
    }
}

/**
 * The widgets' lambda bodies under their compiled names. Kotlin cannot name this file's facade
 * SubscriptionWidgetsKt, so the merged lambda classes import this object under that name.
 */
@Suppress("UNCHECKED_CAST", "FunctionName", "UNUSED_PARAMETER")
internal object SubscriptionWidgetsR8Lambdas {
    // Recompose scopes of ActiveSubscriptionBanner and its progress bar.
    fun `$r8$lambda$w3wiyrfk13sIbaXLpW8ImUj8zPw`(sub: ActiveSub, changed: Int, composer: Composer?, force: Int) =
        invokeComposable(composer!!) { ActiveSubscriptionBanner(sub) }

    /**
     * Draws the progress bar alone for the given ActiveSub; like its neighbours it force-unwraps
     * composer with !!, so a null composer throws, and it ignores changed and force.
     */
    fun `$r8$lambda$hYVj05VtJJVZr1ucel86d_T8cdg`(sub: ActiveSub, changed: Int, composer: Composer?, force: Int) =
        invokeComposable(composer!!) { SubscriptionProgressBar(sub) }

    // The picker's cancel and dismiss handlers: both run the close animation.
    fun `$r8$lambda$1VNrFlwD7tOSPrsws8R6lX_Lrlc`(
        showPicker: MutableState<*>, scope: CoroutineScope, slide: Animatable<*, *>, fade: Animatable<*, *>,
        tempSelected: MutableState<*>,
    ) = subscriptionPlanCardClosePicker(
        scope, slide as Animatable<Float, AnimationVector1D>, fade as Animatable<Float, AnimationVector1D>,
        showPicker as MutableState<Boolean>, tempSelected as MutableState<SubOption?>,
    )

    /**
     * Delegates to the previous handler, so dismiss and cancel play the same close and clear the
     * same state.
     */
    fun `$r8$lambda$WOdehAr5caEif8GiHYJoZ7i5P6w`(
        showPicker: MutableState<*>, scope: CoroutineScope, slide: Animatable<*, *>, fade: Animatable<*, *>,
        tempSelected: MutableState<*>,
    ) = `$r8$lambda$1VNrFlwD7tOSPrsws8R6lX_Lrlc`(showPicker, scope, slide, fade, tempSelected)

    // An option row of the picker and its two parts.
    fun `$r8$lambda$VSCjlZZDQknx9besUI622okmtKs`(
        selected: Boolean, option: SubOption, scope: BoxScope?, composer: Composer?, changed: Int?,
    ) = invokeComposable(composer!!) { with(scope!!) { PlanCardRow(option, selected) } }

    /**
     * Supplies the RowScope receiver with with(scope!!) so the extension composable can run; a
     * null scope throws.
     */
    fun `$r8$lambda$HJNeZkB9gTSlqZvo1BVg86scMH4`(
        selected: Boolean, option: SubOption, scope: RowScope?, composer: Composer?, changed: Int?,
    ) = invokeComposable(composer!!) { with(scope!!) { PlanCardCheckIcon(selected, option) } }

    /**
     * Same pattern for the option content, with option and selected swapped into the callee's
     * parameter order.
     */
    fun `$r8$lambda$Ef0rcqDiUip_A6BPFvSXPNCzx3I`(
        selected: Boolean, option: SubOption, scope: RowScope?, composer: Composer?, changed: Int?,
    ) = invokeComposable(composer!!) { with(scope!!) { PlanCardOptionContent(option, selected) } }

    // Recompose scopes of SubscriptionConfirmDialog (hidden and shown).
    fun `$r8$lambda$CwhQA_q3NI7OBzD8DudBw09AvaU`(
        visible: Boolean, dialogType: String, plan: SubPlan, onClose: Function0<*>, onConfirm: Function0<*>,
        changed: Int, composer: Composer?, force: Int,
    ) = invokeComposable(composer!!) {
        // The Function0 arguments are cast unchecked to () -> Unit before the call; plan is typed
        // non-null here although the dialog itself accepts null.
        SubscriptionConfirmDialog(visible, dialogType, plan, onClose as () -> Unit, onConfirm as () -> Unit)
    }

    /**
     * Delegates unchanged to the previous forwarder, so both entries render the same dialog.
     */
    fun `$r8$lambda$Lx910l_UXUUwkxlJnSE1lG7queA`(
        visible: Boolean, dialogType: String, plan: SubPlan, onClose: Function0<*>, onConfirm: Function0<*>,
        changed: Int, composer: Composer?, force: Int,
    ) = `$r8$lambda$CwhQA_q3NI7OBzD8DudBw09AvaU`(visible, dialogType, plan, onClose, onConfirm, changed, composer, force)

    // Recompose scopes of SubscriptionSuccessDialog (hidden and shown).
    fun `$r8$lambda$mGwEZstlBmySn6KHs3I0J6UY9AY`(
        show: Boolean, type: String, plan: SubPlan, onDismiss: Function0<*>, changed: Int, composer: Composer?,
        force: Int,
    ) = invokeComposable(composer!!) { SubscriptionSuccessDialog(show, type, plan, onDismiss as () -> Unit) }

    /**
     * Delegates unchanged to the previous forwarder, so both entries render the same success
     * sheet.
     */
    fun `$r8$lambda$mkcQCv8P8CEPPredWbbQtUrX4FY`(
        show: Boolean, type: String, plan: SubPlan, onDismiss: Function0<*>, changed: Int, composer: Composer?,
        force: Int,
    ) = `$r8$lambda$mGwEZstlBmySn6KHs3I0J6UY9AY`(show, type, plan, onDismiss, changed, composer, force)
}
