package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsToLocaleString
import ir.cyritro.app.utils.toPersianDigits
import kotlin.math.max

private val SheetWhite = Color(0xFFFFFFFF)
private val Green1 = Color(0xFF10B981)
private val TitleDark = Color(0xFF2C3E50)
private val Muted = Color(0xFF64748B)

@Composable
fun ActiveSubscriptionBanner(sub: ActiveSub) {
    // An unknown plan key falls back to the last plan, so the banner never lacks a plan.
    val plan = SubscriptionPlans.firstOrNull { it.key == sub.planKey } ?: SubscriptionPlans.last()
    // A start date that parses to zero or less is replaced by the current time, which makes the
    // elapsed share 0%.
    val start = parseIsoToMillis(sub.start_date).takeIf { it > 0 } ?: System.currentTimeMillis()
    // Without an end date, the end is the start plus the days of the plan's first option, or the
    // plan's own duration. A day is 86,400,000 ms, so 30 days is 2,592,000,000 ms.
    val end = sub.end_date?.let { parseIsoToMillis(it) }
        ?: (start + (plan.options.firstOrNull()?.id?.let { durationDaysFor(plan.key, it) } ?: plan.durationDays).toLong() * 86_400_000L)
    // The total is at least 1 ms, so an end at or before the start cannot divide by zero.
    val total = max(1L, end - start)
    // Elapsed time is clamped to the span. A start in the future reads as 0%, and an end already
    // passed reads as 100%.
    val elapsed = (System.currentTimeMillis() - start).coerceIn(0L, total)
    // Ten days into a 30-day span gives 33.3.
    val pct = ((elapsed.toFloat() / total.toFloat()) * 100f).coerceIn(0f, 100f)
    // A server-supplied days_left wins. Otherwise, the days left are whole days with the remainder
    // dropped, never below 0. For example, 1.5 days left shows 1.
    val daysLeft = sub.days_left ?: (((end - System.currentTimeMillis()) / 86_400_000L)).toInt().coerceAtLeast(0)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .rnShadow(radius = 8.dp, shape = RoundedCornerShape(18.dp), spotHex = "#1e40ae38")
            .clip(RoundedCornerShape(18.dp))
            .background(
                Brush.linearGradient(
                    listOf(
                        subHex("#1e40af"),
                        subHex("#1d4ed8"),
                        subHex(plan.accentHex)
                    )
                ),
            )
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The crown is drawn after the ring, so it sits on top of the ring at the top-start
        // corner.
        Box {
            Box(modifier = Modifier.size(52.dp), contentAlignment = Alignment.Center) {
                SubCircularProgress(
                    progress = pct / 100f,
                    size = 52.dp,
                    strokeWidth = 4.dp,
                    trackColor = SubMarketHeaderTrack,
                    progressColor = subHex(plan.accentHex),
                )
                // The percent label shares the ring's centered box, so it is drawn inside the
                // ring.
                AppText(
                    text = subFormatPercentFaNearest(pct),
                    fontSize = 9.5.sp,
                    fontWeight = FontWeight.Bold,
                    color = SubMarketHeaderText
                )
            }
            MaterialIcons(
                name = "crown",
                size = 12.dp,
                color = SubStarYellow,
                modifier = Modifier.align(Alignment.TopStart).padding(top = 1.dp)
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(SubMarketHeaderTrack)
                        .border(0.5.dp, SubMarketHeaderBorder, RoundedCornerShape(999.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                ) {
                    AppText("فعال", fontSize = 8.5.sp, fontWeight = FontWeight.Black, color = SubDiscountRed)
                }
                AppText(plan.name, fontSize = 11.5.sp, fontWeight = FontWeight.Black, color = SubMarketHeaderText, maxLines = 1)
            }
            Spacer(modifier = Modifier.height(6.dp))
            // This track row sets no height of its own. Its 4dp height comes from the filled
            // spacer.
            Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(999.dp)).background(SubMarketHeaderTrack)) {
                // Row weights must be positive, so each share has a floor of 1 on the 0–100 scale.
                // At 0% the weights are 1 and 100, so about 1% of the bar is still filled. At 100%
                // the weights are 100 and 1.
                Spacer(modifier = Modifier.weight(max(1f, pct)).height(4.dp).background(subHex(plan.accentHex)))
                Spacer(modifier = Modifier.weight(max(1f, 100f - pct)))
            }
            Spacer(modifier = Modifier.height(4.dp))
            AppText("$daysLeft روز باقی‌مانده", fontSize = 9.5.sp, fontWeight = FontWeight.SemiBold, color = SubMarketTimerText, maxLines = 1)
        }
    }
}

@Composable
private fun SubscriptionProgressBar(sub: ActiveSub) {
    val plan = SubscriptionPlans.firstOrNull { it.key == sub.planKey } ?: SubscriptionPlans.last()
    val start = parseIsoToMillis(sub.start_date).takeIf { it > 0 } ?: System.currentTimeMillis()
    val duration = plan.options.firstOrNull()?.id?.let { durationDaysFor(plan.key, it) } ?: plan.durationDays
    // This uses the same end rule as the banner. Both should stay in step, or the two views will
    // show different days and progress for one subscription.
    val end = sub.end_date?.let { parseIsoToMillis(it) } ?: (start + duration.toLong() * 86_400_000L)
    val total = max(1L, end - start).toFloat()
    // The elapsed time is clamped in milliseconds before it becomes a float, so the fraction stays
    // within 0..1.
    val elapsed = (System.currentTimeMillis() - start).coerceIn(0L, total.toLong()).toFloat()
    val fraction = (elapsed / total).coerceIn(0f, 1f)
    // The server's days_left takes precedence over the computed value here too.
    val daysLeft = sub.days_left ?: (((end - System.currentTimeMillis()) / 86_400_000L)).toInt().coerceAtLeast(0)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(SubSurface2)
            .border(1.dp, SubBorderRgba, RoundedCornerShape(14.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                MaterialIcons(name = "clock", size = 14.dp, color = SubMuted)
                AppText(" زمان باقی‌مانده", fontSize = 10.5.sp, fontWeight = FontWeight.SemiBold, color = SubMuted)
            }
            AppText("$daysLeft روز", fontSize = 11.5.sp, fontWeight = FontWeight.Black, color = subHex(plan.accentHex))
        }
        Spacer(modifier = Modifier.height(7.dp))
        Row(modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(999.dp)).background(SubProgressTrack)) {
            // Row weights must be positive, so each share has a floor of 0.001 on the 0–1 scale.
            // An empty or full bar still gives both spacers a sliver of width.
            Spacer(modifier = Modifier.weight(max(0.001f, fraction)).fillMaxWidth().height(6.dp).background(Brush.horizontalGradient(listOf(subHex(plan.accentHex), subHex(plan.accentHex).copy(alpha = 0.75f)))))
            Spacer(modifier = Modifier.weight(max(0.001f, 1f - fraction)).height(6.dp))
        }
    }
}

@Composable
private fun PlanDetailRow(label: String, value: String, highlight: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(label, fontSize = 14.sp, color = SubMuted, fontWeight = FontWeight.Medium)
        AppText(value, fontSize = 14.sp, color = if (highlight) Green1 else SubMarketTitle, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun SubscriptionSuccessDialog(
    visible: Boolean,
    planName: String,
    after: SubPlan?,
    onDismiss: () -> Unit
) {
    // Returning before the remember calls drops the animation state while the dialog is hidden.
    // Each time it is shown again, it starts from 0 opacity, a 24dp offset and half scale.
    if (!visible) return
    val opacity = remember { Animatable(0f) }
    val translateY = remember { Animatable(24f) }
    val scale = remember { Animatable(0.5f) }
    // translateY is animated in dp and converted to pixels for the graphics layer
    val density = LocalDensity.current.density
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val title = "اشتراک شما فعال شد"
    // The name from the new plan is used when present. Otherwise, the name passed in is used.
    val message = "برنامه «${after?.name ?: planName}» با موفقیت فعال گردید. از این پس به تمامی مزایای کاربران ویژه دسترسی دارید."
    // Each animateTo suspends until it finishes, so the steps run one after another. The fade runs
    // first, then the 240ms slide, then the spring scale on the icon.
    LaunchedEffect(visible) {
        opacity.animateTo(1f, animationSpec = tween(240))
        translateY.animateTo(0f, animationSpec = tween(240))
        scale.animateTo(
            1f,
            animationSpec = spring(dampingRatio = 0.55f, stiffness = Spring.StiffnessMedium)
        )
    }
    // A tap anywhere on the dimmed backdrop dismisses the dialog. An activeOpacity of 1 keeps the
    // backdrop from fading when pressed.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = .7f))
            .touchableOpacity(activeOpacity = 1f, onPress = { onDismiss() })
            .padding(horizontal = 30.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 350.dp)
                .graphicsLayer {
                    translationY = translateY.value * density
                    alpha = opacity.value
                }
                .padding(bottom = bottomInset)
                .rnShadow(
                    radius = 15.dp,
                    shape = RoundedCornerShape(20.dp),
                    color = Color.Black.copy(alpha = 0.25f)
                )
                .background(SheetWhite, RoundedCornerShape(20.dp))
                .padding(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spring scale applies only to the icon circle, not to the whole card.
            Box(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .graphicsLayer { scaleX = scale.value; scaleY = scale.value }
                    .size(80.dp)
                    .background(subHex("#38a16920"), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons(name = "check-circle", size = 48.dp, color = Color(0xFF38A169))
            }
            AppText(title, fontSize = 20.sp, color = Color(0xFF1F2937), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp))
            AppText(
                text = message,
                fontSize = 16.sp,
                color = Color(0xFF6B7280),
                modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
                lineHeight = 24.sp,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Center
            )
            // The button and the backdrop share the same dismiss action.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .touchableOpacity(onPress = { onDismiss() })
                    .background(Green1, RoundedCornerShape(12.dp))
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                AppText("باشه", fontSize = 18.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
            }
        }
    }
}

@Composable
private fun SummaryLine(label: String, value: String) {
    RowReverse(
        Modifier.fillMaxWidth().padding(bottom = 12.dp),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically
    ) {
        AppText(label, fontSize = 14.sp, color = Muted, fontFamily = RNFonts.Yekan_Bakh_Regular)
        AppText(value, fontSize = 14.sp, color = TitleDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

// Price in Toman with Persian digits; zero or less reads as free.
fun subGroupedPrice(price: Double): String {
    // NaN is not less than or equal to zero, so it is passed on to formatting instead of reading
    // as free.
    if (price <= 0.0) {
        return "رایگان"
    }
    return toPersianDigits(jsToLocaleString(price)) + " تومان"
}

/**
 * Any non-null option counts as chosen.
 */
private fun chosenEnabled(option: SubOption?): Boolean = option != null
