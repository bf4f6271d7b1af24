package ir.cyritro.app.screens.subscription

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.R
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.launch

private val SheetWhite = Color(0xFFFFFFFF)
private val Purple1 = Color(0xFF667EEA)
private val Purple2 = Color(0xFF764BA2)
@Composable
private fun SubscriptionPlanCard(
    plan: SubPlan,
    selectedSubPlanId: Int?,
    onBack: () -> Unit,
    onPayment: (SubPlan, SubOption) -> Unit,
) {
    val cs = LocalAppColors.current
    val alpha = remember { Animatable(0f) }
    val offsetY = remember { Animatable(500f) }
    // The slide (450 ms) and the fade (300 ms) run at the same time in sibling coroutines, so the
    // fade finishes first.
    LaunchedEffect(Unit) {
        launch { offsetY.animateTo(0f, tween(450, easing = FastOutSlowInEasing)) }
        launch { alpha.animateTo(1f, tween(300)) }
    }
    var closing by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    fun closeAnimated() {
        // The closing flag lets back, Cancel and repeated taps start the exit only once, so onBack
        // is not called twice.
        if (closing) return; closing = true
        scope.launch {
            launch { offsetY.animateTo(500f, tween(350, easing = FastOutSlowInEasing)) }
            launch { alpha.animateTo(0f, tween(280)) }
            onBack()
        }
    }
    BackHandler { closeAnimated() }
    val screenHeight = 1000f
    // The sheet height is 90% of the screen height in dp, e.g. 800 dp gives a 720 dp sheet.
    val sheetHeight = (LocalConfiguration.current.screenHeightDp * 0.9f).dp

    // Preselects the first option. With an empty option list this is null, so the summary stays
    // hidden and the pay button is disabled.
    var selected by remember { mutableStateOf<SubOption?>(plan.subscriptionOptions.getOrNull(0)) }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(0.6f)), contentAlignment = Alignment.BottomCenter) {
        Column(
            modifier = Modifier.fillMaxWidth().height(sheetHeight)
                .graphicsLayer { translationY = offsetY.value * screenHeight; this.alpha = alpha.value }
                .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)).background(SheetWhite)
        ) {
            // Header with a 1dp divider drawn along its bottom edge
            Column(modifier = Modifier.fillMaxWidth().drawBehind { val stroke = 1.dp.toPx(); drawRect(Color(0xFFF0F0F0), topLeft = Offset(0f, size.height - stroke), size = Size(size.width, stroke)) }.padding(top = 12.dp, bottom = 20.dp).absolutePadding(left = 20.dp, right = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(modifier = Modifier.padding(bottom = 15.dp).size(40.dp, 4.dp).background(Color(0xFFD1D5DB), RoundedCornerShape(2.dp)))
                RowReverse(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) { Spacer(Modifier.width(36.dp)) }
            }
            // weight(1f) makes the option list take the height left between the header and the
            // button row, and only that area scrolls.
            Column(modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()).absolutePadding(left = 20.dp, right = 20.dp).padding(top = 8.dp, bottom = 20.dp)) {
                plan.subscriptionOptions.forEach { option ->
                    val isSel = selected?.value == option.value
                    Box(modifier = Modifier.fillMaxWidth().absolutePadding(top = 3.dp, bottom = 3.dp).clip(RoundedCornerShape(16.dp)).touchableOpacity(activeOpacity = 0.7f) { selected = option }) {
                        LinearGradient(
                            if (isSel) listOf(Purple1, Purple2) else listOf(Color(0xFFF8FAFC), Color(0xFFF8FAFC)),
                            Modifier.fillMaxWidth(),
                            Offset(0f, 0f),
                            Offset(1f, 1f),
                            shape = RoundedCornerShape(14.dp),
                        ) {
                            Box(
                                modifier = Modifier.fillMaxWidth()
                                    .border(1.dp, if (isSel) Purple2 else Color(0xFFECECF0), RoundedCornerShape(14.dp))
                                    .absolutePadding(left = 16.dp, right = 16.dp, top = 16.dp, bottom = 16.dp)
                            ) {
                                RowReverse(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                                    // The description appears only on the selected option, and a
                                    // null description is treated as empty and not shown.
                                    Column(modifier = Modifier.weight(1f)) { Text(option.duration, style = AppFont.manrope500Medium(15f.sp), color = if (isSel) Color.White else Color(0xFF1C1C1E)); if (isSel) { Spacer(Modifier.height(3.dp)); val description = option.description ?: ""; if (description.isNotEmpty()) Text(description, style = AppFont.openSans400Regular(11f.sp), color = Color.White.copy(alpha = 0.85f)) } }
                                    Text(subGroupedPrice(option.price), style = AppFont.interBold(16f.sp), color = if (isSel) Color.White else Color(0xFF1C1C1E))
                                }
                            }
                        }
                    }
                }
                selected?.let { option ->
                    Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 20.dp).drawBehind { drawRect(Color(0xFFF5F5F7), topLeft = Offset(0f, -1.dp.toPx()), size = Size(size.width, 1.dp.toPx())) }.absolutePadding(top = 20.dp, bottom = 20.dp)) {
                        Column(
                            modifier = Modifier.fillMaxWidth().background(Color(0xFFF8FAFC), RoundedCornerShape(12.dp))
                                .border(1.dp, Color(0xFFE2E8F0), RoundedCornerShape(12.dp)).padding(16.dp)
                        ) {
                            SummaryLine("پلن انتخابی:", plan.title)
                            SummaryLine("مدت اشتراک:", option.duration)
                            SummaryLine("قیمت:", subGroupedPrice(option.price))
                        }
                    }
                }
            }
            // The same 1 dp rule is drawn just above the button row's top edge.
            RowReverse(modifier = Modifier.fillMaxWidth().drawBehind { drawRect(Color(0xFFF5F5F7), topLeft = Offset(0f, -1.dp.toPx()), size = Size(size.width, 1.dp.toPx())) }.absolutePadding(left = 20.dp, right = 20.dp, top = 20.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The button is disabled while nothing is selected. The let still guards the call,
                // so onPayment only ever gets a non-null option.
                RowReverse(modifier = Modifier.weight(1f).height(50.dp).then(ThemeColors.gradientButton()).clip(RoundedCornerShape(16.dp)).touchableOpacity(disabled = selected == null, activeOpacity = 0.85f) { selected?.let { onPayment(plan, it) } },
                    horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    Icon(painterResource(R.drawable.icon_otp), null, tint = Color.White, modifier = Modifier.align(Alignment.CenterVertically))
                    Spacer(Modifier.width(8.dp)); Text("ثبت اطلاعات و انتقال به پرداخت", style = AppFont.iranyekanBold(13f.sp), color = Color.White, modifier = Modifier.align(Alignment.CenterVertically))
                }
                Box(modifier = Modifier.weight(1f).height(50.dp).border(1.5.dp, cs.scheme.primary, RoundedCornerShape(16.dp))
                    .touchableOpacity { closeAnimated() }, contentAlignment = Alignment.Center) { Text("انصراف", style = AppFont.iranyekanMedium(14f.sp), color = cs.scheme.primary) }
            }
        }
    }
}

// ─────────────────────────────────────────────
//  Summary Line
// ─────────────────────────────────────────────
@Composable
private fun SummaryLine(label: String, value: String) {
    // Each summary row has a fixed height of 31 dp, with a 1 dp rule along its bottom edge.
    RowReverse(modifier = Modifier.fillMaxWidth().height(31.dp).drawBehind { drawRect(Color(0xFFE6E6EB), topLeft = Offset(0f, size.height - 1.dp.toPx()), size = Size(size.width, 1.dp.toPx())) },
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(label, style = AppFont.iranyekanMedium(12.5f.sp), color = Color(0xFF707080))
        Text(value, style = AppFont.openSans600SemiBold(12.5f.sp), color = Color(0xFF17171F))
    }
}
/**
 * Drops any fraction with toLong (truncating toward zero), then puts a comma before each full
 * group of three digits that isn't at the start: 1250000.9 gives "1,250,000 تومان" and 999.0 gives
 * "999 تومان".
 */
fun subGroupedPrice(n: Double): String = "${Regex("\\B=?(?=(\\d{3})+(?!\\d))").replace(n.toLong().toString(), ",")} تومان"
