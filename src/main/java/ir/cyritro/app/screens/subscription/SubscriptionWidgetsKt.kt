package ir.cyritro.app.screens.subscription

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import kotlinx.coroutines.launch

private val Green1 = Color(0xFF10B981)
private val Green2 = Color(0xFF059669)

@Composable
fun SubscriptionPlanCard(plan: SubPlan, onSelect: (SubPlan) -> Unit, onAction: (SubPlan, Boolean) -> Unit) {
    val resolvedAction = remember { mutableStateOf<Boolean?>(null) }
    val showSheet = remember { mutableStateOf(false) }
    val sheetState = remember { mutableStateOf<String?>(null) }

    val scope = rememberCoroutineScope()
    // Vertical offset in dp, not pixels. 300 keeps the dialog pushed down until the open animation
    // brings it to 0, and every close animation returns it to 300.
    val heightAnim = remember { Animatable(300f) }
    val alphaAnim = remember { Animatable(0f) }
    val pillShape = RoundedCornerShape(24.dp)
    val pColor = subHex(plan.color)
    // Two extra hex digits are appended to the plan colour string for a tinted background. This
    // relies on plan.color being in a form that subHex still accepts with two trailing digits.
    val pBgColor = subHex(plan.color + "20")

    Box(modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp).clip(pillShape)) {
        Box(modifier = Modifier.matchParentSize().background(Color(1f, 1f, 1f, 0.01f), pillShape))
        Box(
            modifier = Modifier.matchParentSize()
                .background(Color(1f, 1f, 1f, 0.05f), pillShape)
                .border(1.5.dp, pColor, pillShape)
        )

        // The badge is drawn only for popular plans, above the card content by zIndex. A null
        // badgeText shows as an empty label.
        if (plan.isPopular()) {
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopLeft)
                    .padding(start = 16.dp, top = 16.dp)
                    .zIndex(10f)
                    .clip(RoundedCornerShape(20.dp))
                    .background(subHex(plan.badgeBackgroundColor), RectangleShape)
                    .absolutePadding(left = 12.dp, top = 6.dp, right = 12.dp, bottom = 6.dp)
            ) {
                AppText(
                    text = plan.badgeText ?: "",
                    modifier = Modifier.absolutePadding(right = 6.dp),
                    fontSize = 12.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold
                )
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RowReverse(
                modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(36.dp).clip(RoundedCornerShape(14.dp)).background(pBgColor),
                    contentAlignment = Alignment.Center
                ) {
                    Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(pColor))
                }

                Spacer(modifier = Modifier.width(12.dp))
                AppText(
                    text = plan.localizedName(),
                    modifier = Modifier.weight(1f),
                    fontSize = 18.sp,
                    color = pColor,
                    fontFamily = RNFonts.Yekan_Bakh_Bold
                )
            }

            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 28.dp, bottom = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                plan.features.forEach { feature ->
                    RowReverse(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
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

            // Active plans get no purchase button, so neither onAction nor the sheet can be
            // reached from their card.
            if (!plan.isActive()) {
                // The click resets resolvedAction and sheetState before onAction runs and before
                // the sheet is shown, so a reopened sheet never carries the previous choice.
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
                                // Both steps run in one coroutine, so the fade starts only after
                                // the slide ends: 600 + 600 = 1200 ms to fully open.
                                heightAnim.animateTo(0f, tween(600, easing = FastOutSlowInEasing))
                                alphaAnim.animateTo(1f, tween(600))
                            }
                        }
                    )

                Box(modifier = btnModifier) {
                    LinearGradient(
                        colors = listOf(Green1, Green2),
                        modifier = Modifier.fillMaxWidth(),
                        start = Offset(0f, 0f),
                        end = Offset(1f, 1f),
                        shape = RoundedCornerShape(16.dp)
                    ) {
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

    // The dialog exists only while showSheet is true. Both the open and close coroutines share
    // heightAnim and alphaAnim, so a new animation on either replaces whatever is still running.
    if (showSheet.value) {
        val density = LocalDensity.current.density
        // The dialog is 85% of windowSize().second, e.g. 400 gives 340 dp. This only takes effect
        // because usePlatformDefaultWidth is false below; otherwise the platform's default dialog
        // width would override the explicit width.
        val dialogWidth = windowSize().second.value * 0.85f
        Dialog(
            onDismissRequest = {
                scope.launch {
                    // showSheet is cleared only after both exit animations finish (400 + 400 ms),
                    // so the dialog stays composed while it slides and fades out. Clearing it
                    // first would remove the dialog with no exit animation. This path leaves
                    // resolvedAction unchanged, unlike OK and Cancel.
                    heightAnim.animateTo(300f, tween(400, easing = FastOutSlowInEasing))
                    alphaAnim.animateTo(0f, tween(400))
                    showSheet.value = false
                    sheetState.value = null
                }
            },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier
                    .width(dialogWidth.dp)
                    .graphicsLayer {
                        // graphicsLayer translation is in pixels, so the dp offset is scaled by
                        // density. For example, 300 dp at density 2.75 gives 825 px.
                        translationY = heightAnim.value * density
                        alpha = alphaAnim.value
                    }
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White.copy(alpha = 0.1f))
                    .padding(20.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    AppText(
                        text = "Subscription Options",
                        modifier = Modifier.padding(bottom = 16.dp),
                        fontSize = 18.sp,
                        color = Color.White,
                        fontFamily = RNFonts.Yekan_Bakh_Bold
                    )

                    RowReverse(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onSelect fires at once, before the close animation starts, so the caller
                        // sees the selection while the sheet is still visible. Cancel never calls
                        // onSelect.
                        AppText(
                            text = "OK",
                            modifier = Modifier.weight(1f).touchableOpacity(
                                onClick = {
                                    resolvedAction.value = true
                                    onSelect(plan)
                                    scope.launch {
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

                        Spacer(modifier = Modifier.width(16.dp))

                        AppText(
                            text = "Cancel",
                            modifier = Modifier.weight(1f).touchableOpacity(
                                onClick = {
                                    resolvedAction.value = false
                                    scope.launch {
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
