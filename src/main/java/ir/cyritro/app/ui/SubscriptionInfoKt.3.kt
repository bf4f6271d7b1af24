package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import ir.cyritro.app.network.get

import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

@Composable
private fun RowScope.subInfoStudentCardAmountRow(subData: JsonElement) {
    // Both texts align by baseline, so the 16sp amount and the 11sp unit sit on one line despite
    // their different sizes.
    AppText(subInfoDigits(subInfoFormatPrice(subData["TotalAmount"])), modifier = Modifier.alignByBaseline(), size = 16.sp, color = SubInfoColors.primary, fontFamily = RNFonts.Yekan_Bakh_ExtraBold)
    AppText("تومان", modifier = Modifier.alignByBaseline(), size = 11.sp, color = SubInfoColors.medium, fontFamily = RNFonts.Yekan_Bakh_Regular)
}

// ─── Student Card Skeleton ───────────────────────────────────────────────────

@Composable
internal fun SubInfoStudentCardSkeleton() {
    Column(
        Modifier
            .fillMaxWidth()
            .rnShadow(4.dp, RoundedCornerShape(20.dp))
            .background(Color.White, RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The placeholder rows follow the card's layout: a round top image, two title lines, a 1dp
        // divider and two body lines of shrinking width.
        SubInfoSkeletonLoader(Modifier.width(70.dp).padding(bottom = 12.dp), 70.dp, 35.dp)
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(0.8f).padding(bottom = 8.dp), 16.dp, 8.dp)
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(0.6f).padding(bottom = 12.dp), 14.dp, 7.dp)
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(1f).padding(bottom = 12.dp), 1.dp)
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(0.9f).padding(bottom = 6.dp), 14.dp, 7.dp)
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(0.7f), 14.dp, 7.dp)
    }
}

// ─── Student Drawer (slides in from the right, flips) ────────────────────────

@Composable
private fun SubInfoStudentDrawer(
    visible: Boolean,
    studentCard: JsonElement?,
    onClose: () -> Unit,
    onBuyService: (ServiceInfo?) -> Unit
) {
    val (_, screenH) = windowSize()
    val screenHDp = screenH.value
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // The drawer starts pushed toward the end by the screen-height value, so the first opening
    // slides in from outside its resting place rather than appearing in place.
    val translateX = remember { Animatable(screenHDp) }
    val rotateY = remember { Animatable(0f) }
    // True means the next flip turns to 180° (back face). It starts true because the drawer opens
    // on the front face at 0°.
    var isBack by remember { mutableStateOf(true) }

    // Turns the card over and toggles which face is shown once the turn ends
    fun handleFlip() {
        scope.launch {
            // The target is read before the turn and isBack flips only after it. A second tap
            // mid-turn starts a new animateTo, which cancels the running one, so the cancelled
            // coroutine never reaches the toggle and isBack changes once per completed turn.
            val target = if (isBack) 180f else 0f
            rotateY.animateTo(target, rnTiming(600))
            isBack = !isBack
        }
    }

    LaunchedEffect(visible) {
        if (visible) {
            // Every opening resets to the front face, even if the drawer was closed while showing
            // the back.
            isBack = true
            rotateY.snapTo(0f)
            translateX.animateTo(0f, rnSpring(50f, 9f))
        } else {
            // This brings translateX back off-screen, so the next opening slides in from the same
            // place.
            translateX.animateTo(screenHDp, rnTiming(300))
        }
    }

    // The remembered animation state and the effect above are set up before these early returns,
    // so they persist while nothing is drawn.
    if (studentCard == null) return

    if (!visible) return

    // Turning off the platform width lets the dimmed backdrop cover the whole window.
    Dialog(
        onDismissRequest = { onClose() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Tapping the dimmed area closes the drawer. The drawer below has an empty click handler
        // that takes its own taps, so touches inside it never reach this one.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0x80000000))
                .clickable(
                    indication = null,
                    interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
                ) { onClose() }
        ) {
            // Bottom handle
            Box(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 4.dp, start = 8.dp, end = 8.dp)
            ) {
                // This handle sits on the backdrop, not inside the drawer. Its own click takes the
                // tap, so flipping does not also close the drawer.
                Box(
                    Modifier
                        .width(75.dp)
                        .height(30.dp)
                        .align(Alignment.Center)
                        .clip(RoundedCornerShape(bottomStart = 30.dp, bottomEnd = 30.dp))
                        .background(SubInfoColors.primary)
                        .clickable {
                            // This flips between the two faces without closing the drawer.
                            handleFlip()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    AppText("تنظیمات", size = 11.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Medium)
                }
            }

            // Drawer content (3D flip)
            Box(
                Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.86f)
                    .align(Alignment.CenterEnd)
                    .graphicsLayer {
                        this.translationX = translateX.value
                        // cameraDistance is in pixels, so scaling by density keeps the perspective
                        // alike across screens. For example, at density 2.75 this is 12 × 2.75 =
                        // 33.
                        cameraDistance = 12f * density.density
                        this.rotationY = rotateY.value
                    }
                    .rnShadow(10.dp, RoundedCornerShape(topStart = 25.dp, bottomStart = 25.dp))
                    .clickable(
                        indication = null,
                        interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
                    ) {}
            ) {
                // The faces swap at 90°, where the card is edge-on and has no visible width, so
                // the switch is not seen.
                if (rotateY.value <= 90f) {
                    // Front face
                    Box(
                        Modifier
                            .fillMaxSize()
                            .graphicsLayer { alpha = if (rotateY.value > 90f) 0f else 1f }
                            .clip(RoundedCornerShape(topStart = 25.dp, bottomStart = 25.dp))
                    ) {
                        // Background gradient
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.linearGradient(
                                        colors = listOf(
                                            Color(0xFFF1940A),
                                            Color(0xFFFFFFFF),
                                            Color(0xFF0D7BF1)
                                        )
                                    )
                                )
                        )
                        // This scrolls so content taller than the drawer stays reachable on short
                        // screens.
                        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                            // Back row
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(end = 15.dp, top = 35.dp, bottom = 10.dp, start = 15.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 25.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    IconButton(onClick = onClose) {
                                        Text("→", fontSize = 22.sp, color = SubInfoColors.dark)
                                    }
                                    Spacer(Modifier.width(8.dp))
                                    AppText("تنظیمات", size = 16.sp, color = SubInfoColors.dark, fontFamily = RNFonts.Yekan_Bakh_Bold)
                                }
                            }
                            AppImage(
                                "${HUB_INFO.imagesUrl}/sub-info/notification.png",
                                Modifier.size(120.dp),
                                contentScale = ContentScale.Contain
                            )
                            AppText(
                                "تنظیم خودکار جزوات",
                                Modifier.padding(top = 15.dp),
                                size = 20.sp,
                                color = SubInfoColors.primary,
                                fontFamily = RNFonts.Yekan_Bakh_Bold
                            )
                        }
                    }
                } else {
                    // Back face (rotated 180)
                    Box(
                        Modifier
                            .fillMaxSize()
                            .graphicsLayer { rotationY = 180f }
                            .clip(RoundedCornerShape(topStart = 25.dp, bottomStart = 25.dp))
                    ) {
                        // The enclosing box is turned a further 180°, so once the drawer passes
                        // 90° the back content reads the right way round instead of mirrored.
                        Box(Modifier.fillMaxSize().background(Color.White))
                        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 25.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                IconButton(onClick = onClose) {
                                    Text("→", fontSize = 22.sp, color = SubInfoColors.dark)
                                }
                                Spacer(Modifier.width(8.dp))
                                AppText("تنظیمات", size = 16.sp, color = SubInfoColors.dark, fontFamily = RNFonts.Yekan_Bakh_Bold)
                            }
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .rnShadow(4.dp, RoundedCornerShape(20.dp))
                                    .background(Color.White, RoundedCornerShape(20.dp))
                                    .padding(16.dp),
                                verticalArrangement = Arrangement.Top
                            ) {
                                AppText("تنظیم خودکار جزوات", size = 12.sp, color = SubInfoColors.dark, fontFamily = RNFonts.Yekan_Bakh_SemiBold)
                                Spacer(Modifier.height(15.dp))
                                AppText(
                                    "با فعالسازی تنظیم خودکار جزوات، کلیه دروس شما با ثبت نام در کلاسهای ویدئویی به صورت خودکار به بخش جزوات نمودار درسی اضافه گشته و از آن ها می توانید در آینده استفاده نمایید.",
                                    size = 11.sp, color = SubInfoColors.medium, fontFamily = RNFonts.Yekan_Bakh_Medium,
                                    textAlign = TextAlign.Justify, lineHeight = 24.sp
                                )
                            }
                        }
                        // Back handle
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 4.dp, start = 8.dp, end = 8.dp)
                        ) {
                            Box(
                                Modifier
                                    .width(75.dp)
                                    .height(30.dp)
                                    .align(Alignment.Center)
                                    .clip(RoundedCornerShape(bottomStart = 30.dp, bottomEnd = 30.dp))
                                    .background(SubInfoColors.primary)
                                    .clickable {
                                        // This is the same flip as the front handle, so the card
                                        // can be turned back from either face.
                                        handleFlip()
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                AppText("تنظیمات", size = 11.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Medium)
                            }
                        }
                    }
                }
            }
        }
    }
}
