/*
 * Runs a course registration screen built with Compose. It reads a course id from the route, loads
 * the course JSON into remembered state, lets the user check a discount code, shows the original,
 * discount and payable amounts, and offers a register button. Each piece of state is kept both as
 * a MutableState holder and as a delegated var. The holders are passed into suspend helpers, so
 * network results land in the same state the layout reads and trigger recomposition. The layout
 * shows a spinner while loading, a not-found view with a retry button when there is no course, and
 * otherwise the course content with a fade and slide entrance. The top-level fetchCourse and
 * applyCode wrap one Api request each in a busy flag that is always cleared in finally, and report
 * failures through the toast state.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.isIOS
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.formatPrice
import ir.cyritro.app.utils.safeNumber
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException

/**
 * Screen entry point. It takes no parameters and gets its course id, navigation and signed-in user
 * from the route, the navigation hooks and AuthState. All network work is launched from the
 * composition's coroutine scope or from LaunchedEffect.
 */
@Composable
fun CourseRegistrationScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    // Coroutines launched from this scope are cancelled when the screen leaves composition, so an
    // in-flight fetch or discount check stops with it.
    val coroutineScope = rememberCoroutineScope()
    // A missing id and an id of 0 both become null, and a null id makes the fetch effect, register
    // and the discount helper all return without a request.
    val courseId = route.long("courseId")?.takeIf { it != 0L }
    // Read on every composition; register() uses the value captured in the composition that
    // created the click handler.
    val authUser = AuthState.user

    // Each holder is kept next to its delegated var because the helpers take the MutableState
    // itself, so writes from a helper and writes through the var update the same state.
    val courseState = remember { mutableStateOf<JsonElement?>(null) }
    var course by courseState
    // Starts true so the first frame shows the spinner before the fetch effect has run.
    val loadingState = remember { mutableStateOf(true) }
    var loading by loadingState
    val discountCodeState = remember { mutableStateOf("") }
    var discountCode by discountCodeState
    // An amount subtracted from RegisterAmount when the payable total is computed, so 0.0 means no
    // discount.
    val discountState = remember { mutableStateOf(0.0) }
    var discount by discountState
    val loadingDiscountState = remember { mutableStateOf(false) }
    var loadingDiscount by loadingDiscountState
    // Once true, the code field is disabled, the apply button shows a check mark and ignores taps,
    // and the green confirmation can appear.
    val discountAppliedState = remember { mutableStateOf(false) }
    var discountApplied by discountAppliedState
    // While true, register() returns at once and the bottom button swaps its label for a spinner,
    // so repeated taps send nothing.
    val registeringState = remember { mutableStateOf(false) }
    var registering by registeringState
    // A single ToastData; each new message replaces the previous one whole instead of queuing.
    val toastState = remember { mutableStateOf(ToastData()) }
    var toast by toastState

    // fade starts at 0 (invisible) and slide starts at 50, and the header and card column read
    // both in graphicsLayer; animateEntrance moves them once a course is present.
    val fade = remember { Animatable(0f) }
    val slide = remember { Animatable(50f) }
    // Needed because slide is kept in dp-like units and graphicsLayer translation is in pixels.
    val density = LocalDensity.current
    // Used both for the header's top padding and for the back button's vertical offset.
    val statusBarH = statusBarHeight()

    // Screen-local toast helper that writes through the delegated var; the top-level showToast
    // below does the same through a holder.
    fun showToast(message: String, type: String = "info") {
        toast = ToastData(visible = true, message = message, type = type)
    }

    // Binds loadCourse to this screen's id and state holders so a retry or the initial effect can
    // call it without arguments.
    suspend fun fetchCourse() = loadCourse(courseId, loadingState, courseState, toastState)

    // Binds applyDiscountCode to this screen's holders; the apply button launches it in the
    // composition scope.
    suspend fun applyCode() = applyDiscountCode(courseId, discountCodeState, toastState, courseState, loadingDiscountState, discountState, discountAppliedState)

    // Checks run in order: busy flag, course id, signed-in member, course RegisterActive flag. The
    // first failing check returns before any coroutine starts, and the last two show an error
    // toast.
    fun register() {
        if (registering || courseId == null) return
        val currentUser = authUser
        val memberId = currentUser?.memberId
        // A user object without memberId is treated the same as no user at all.
        if (memberId == null) {
            showToast("لطفا ابتدا وارد حساب کاربری خود شوید", "error")
            return
        }
        // Re-checks the loaded course even though the button is already disabled when
        // RegisterActive is false, so a call from any other path is also refused.
        if (!course.get("RegisterActive").bool) {
            showToast("ثبت\u200cنام در این دوره غیرفعال است", "error")
            return
        }

        println("[AppBilling] ========================================================")
        println("[AppBilling] 🚀 Step 1: User tapped Register button | courseId=$courseId, memberId=$memberId, discountCode=$discountCode")

        // registerCourse sets the registering flag and clears it on every path that stays on this
        // screen, so the button re-enables after a failure or a payment that did not go through.
        coroutineScope.launch {
            try {
                // Receives the navigation and scope as well as the state holders, so it can leave
                // the screen or launch follow-up work itself.
                registerCourse(courseId, memberId, registeringState, discountAppliedState, discountCodeState, toastState, navigation, coroutineScope)
            } catch (err: Exception) {
                // Anything thrown out of registerCourse ends here as a generic error toast instead
                // of escaping the launched coroutine.
                showToast("خطا در تکمیل ثبت\u200cنام", "error")
            }
        }
    }

    // Pops this screen off the navigation stack; used only by the back button.
    fun goHome() {
        navigation.goBack()
    }

    // Keyed on courseId, so it runs on first composition and again, cancelling the earlier run, if
    // the route supplies a different id.
    LaunchedEffect(courseId) {
        if (courseId != null) fetchCourse()
    }

    // Start animation once the course is loaded
    LaunchedEffect(course != null) {
        // The key is a boolean, so the effect restarts only when course flips between null and
        // non-null; replacing one loaded course with another keeps the key true and does not
        // replay the entrance.
        if (course != null) {
            // coroutineScope runs fade and slide in parallel and waits for both.
            kotlinx.coroutines.coroutineScope { animateEntrance(fade, slide) }
        }
    }

    // Local aliases reused by every card background and by the text field's text and cursor.
    val rnCardBg = Color.White
    val rnText = RegDark

    // The root Box stacks the background, the content branch, the back button and the toast in
    // that order; imePadding shrinks it above the keyboard, so the bottom-aligned action bar rises
    // with it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F3FF))
            .imePadding()
    ) {
        MainBackground()

        // Branch order matters: loading is checked first, so a retry shows the spinner even while
        // an older course is still held, and the content branch is reached only with loading false
        // and course non-null.
        when {
            loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(color = RegPrimary)
                        AppText(
                            text = "در حال بارگذاری...",
                            modifier = Modifier.padding(top = 16.dp),
                            fontSize = 16.sp,
                            color = RegMedium,
                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
            // Reached once loading is false with no course, for example after a failed request
            // cleared it.
            course == null -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 40.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    MaterialIcons(name = "error-outline", size = 80.dp, color = RegMedium)
                    AppText(
                        text = "دوره یافت نشد",
                        fontSize = 20.sp,
                        color = RegDark,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 20.dp)
                    )
                    AppText(
                        text = "اطلاعات دوره موجود نیست",
                        fontSize = 16.sp,
                        color = RegMedium,
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                        modifier = Modifier.padding(top = 12.dp)
                    )
                    // Retry launches another fetch in the composition scope; while it runs, the
                    // loading branch replaces this view.
                    Box(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(RegPrimary)
                            .touchableOpacity { coroutineScope.launch { fetchCourse() } }
                            .padding(horizontal = 32.dp, vertical = 12.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        AppText(
                            text = "تلاش مجدد",
                            fontSize = 15.sp,
                            color = Color.White,
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
            else -> {
                // The previous when branch has already excluded null for this composition, so the
                // assertion cannot fail here.
                val currentCourse = course!!
                val original = currentCourse.get("RegisterAmount").safeNumber()
                // Clamped at zero so a discount larger than the price never shows a negative
                // total: original 500000 with discount 600000 gives 0, which labels the total and
                // the button as free.
                val final = maxOf(0.0, original - discount)
                // Drives the bottom button's color, label, enabled state and alpha.
                val active = currentCourse.get("RegisterActive").bool

                // The 120dp bottom padding lets the last card scroll clear of the action bar drawn
                // over the bottom of the screen. The header inside adds the status bar height to
                // 70dp when one is reported, else uses 90dp: a 24dp status bar gives 94dp.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 120.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Header
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = if (statusBarH > 0.dp) 70.dp + statusBarH else 90.dp,
                                start = 20.dp, end = 20.dp
                            )
                            .padding(bottom = 32.dp)
                            .graphicsLayer { alpha = fade.value; translationY = slide.value * density.density },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A 72dp circular gradient badge with a check icon and a primary-colored
                        // shadow, faded and slid in with the rest of the header.
                        LinearGradient(
                            colors = listOf(Color(0xFF7C91EE), Color(0xFF5A67D8)),
                            modifier = Modifier
                                .padding(bottom = 16.dp)
                                .size(72.dp)
                                .rnShadow(elevation = 6.dp, shape = CircleShape, color = RegPrimary),
                            start = Offset(0f, 0f),
                            end = Offset(1f, 1f),
                            shape = CircleShape
                        ) {
                            MaterialIcons(name = "check", size = 40.dp, color = Color.White)
                        }
                        AppText(
                            text = "ثبت\u200cنام در دوره",
                            fontSize = 22.sp,
                            color = RegDark,
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(bottom = 6.dp)
                        )
                        AppText(
                            text = "اطلاعات پرداخت",
                            fontSize = 13.sp,
                            color = RegMedium,
                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                            textAlign = TextAlign.Center
                        )
                    }

                    // Uses the same graphicsLayer transform as the header, so header and cards
                    // fade and slide together from one pair of Animatables.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .graphicsLayer { alpha = fade.value; translationY = slide.value * density.density },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Course Info Card
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp)
                                .rnShadow(elevation = 2.dp, shape = RoundedCornerShape(16.dp))
                                .clip(RoundedCornerShape(16.dp))
                                .background(rnCardBg)
                                .padding(20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Holds only the school icon, as a row of its own above the course
                            // name.
                            RowReverse(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                MaterialIcons(name = "school", size = 20.dp, color = RegPrimary)
                            }
                            // Null and empty names both fall back to a fixed placeholder text.
                            val cName = currentCourse.str("CourseName")
                            AppText(
                                text = if (cName.isNullOrEmpty()) "نام دوره مشخص نشده" else cName.toString(),
                                fontSize = 16.sp,
                                color = RegDark,
                                fontFamily = RNFonts.Yekan_Bakh_Bold,
                                textAlign = TextAlign.Right,
                                lineHeight = 26.sp
                            )
                        }

                        // Discount Section
                        if (currentCourse.get("AllowDiscountCode").bool) {
                            // Shown only when the course's AllowDiscountCode flag is true;
                            // applyCode checks the same flag before sending a request.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 16.dp)
                                    .rnShadow(elevation = 2.dp, shape = RoundedCornerShape(16.dp))
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(rnCardBg)
                                    .padding(20.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                AppText(
                                    text = "کد تخفیف دارید؟ ",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 16.dp),
                                    fontSize = 15.sp,
                                    color = RegDark,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    textAlign = TextAlign.Right
                                )
                                // Tap gate: no check in flight, a non-blank code, and no code
                                // applied yet.
                                val canApplyCode = !loadingDiscount && discountCode.isNotBlank() && !discountApplied
                                // Look gate, which leaves out discountApplied: after a code is
                                // applied the button keeps its amber look and shows a check mark
                                // but ignores taps.
                                val isApplyDisabled = loadingDiscount || discountCode.isBlank()
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Apply button
                                    Box(
                                        modifier = Modifier
                                            .defaultMinSize()
                                            .clip(RoundedCornerShape(12.dp))
                                            .background(if (isApplyDisabled) Color(0xFFD1D5DB) else Color(0xFFF59E0B))
                                            .alpha(if (isApplyDisabled) 0.6f else 1f)
                                            .touchableOpacity(enabled = canApplyCode) { coroutineScope.launch { applyCode() } }
                                            .padding(horizontal = 24.dp, vertical = 13.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // The spinner replaces the label while the check runs, and
                                        // the button stays tappable-disabled through canApplyCode.
                                        if (loadingDiscount) {
                                            CircularProgressIndicator(
                                                modifier = Modifier.size(16.dp),
                                                color = Color.White,
                                                strokeWidth = 2.dp
                                            )
                                        } else {
                                            AppText(
                                                text = if (discountApplied) "✓" else "اعمال",
                                                fontSize = 14.sp,
                                                color = Color.White,
                                                fontFamily = RNFonts.Yekan_Bakh_Bold,
                                                textAlign = TextAlign.Center
                                            )
                                        }
                                    }

                                    // Text input
                                    val inputShape = RoundedCornerShape(12.dp)
                                    // onValueChange upper-cases every edit, so the stored code is
                                    // uppercase even when the keyboard ignores the capitalization
                                    // hint. Entering "ab1" stores "AB1".
                                    BasicTextField(
                                        value = discountCode,
                                        onValueChange = { discountCode = it.uppercase() },
                                        modifier = Modifier.weight(1f),
                                        enabled = !discountApplied,
                                        textStyle = androidx.compose.ui.text.TextStyle(
                                            color = rnText,
                                            fontSize = 14.sp,
                                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                                            textAlign = TextAlign.Right
                                        ),
                                        keyboardOptions = KeyboardOptions(
                                            capitalization = KeyboardCapitalization.Characters
                                        ),
                                        cursorBrush = androidx.compose.ui.graphics.SolidColor(rnText),
                                        singleLine = true,
                                        decorationBox = { innerTextField ->
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .clip(inputShape)
                                                    .background(if (discountApplied) Color(0xFFF0FDF4) else Color(0xFFF9FAFB))
                                                    .border(
                                                        1.dp,
                                                        if (discountApplied) Color(0xFF86EFAC) else Color(0xFFE5E7EB),
                                                        inputShape
                                                    )
                                                    .padding(horizontal = 16.dp, vertical = 13.dp)
                                            ) {
                                                // The placeholder is drawn only while the field is
                                                // empty, underneath the real text field, which is
                                                // drawn after it inside the same Box.
                                                if (discountCode.isEmpty()) {
                                                    AppText(
                                                        text = "کد تخفیف خود را وارد کنید",
                                                        modifier = Modifier.fillMaxWidth(),
                                                        fontSize = 14.sp,
                                                        color = Color(0xFF9CA3AF),
                                                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                                                        textAlign = TextAlign.Right
                                                    )
                                                }
                                                // BasicTextField's decorationBox must call
                                                // innerTextField once, or no editable text is shown.
                                                innerTextField()
                                            }
                                        }
                                    )
                                }

                                // Applied indicator
                                if (discountApplied && discount > 0) {
                                    // Requires both the applied flag and a positive amount, so a
                                    // code the server accepts with a 0 discount shows no green
                                    // banner.
                                    Box(
                                        modifier = Modifier
                                            .padding(top = 12.dp)
                                            .fillMaxWidth()
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(Color(0xFFF0FDF4))
                                            .drawLeftBar()
                                            .padding(12.dp)
                                    ) {
                                        // The amount goes through formatPrice first and
                                        // toPersianDigits second, the same order used for every
                                        // price on this screen.
                                        AppText(
                                            text = "✓ ${formatPrice(discount).toPersianDigits()} تخفیف اعمال شد",
                                            fontSize = 13.sp,
                                            color = Color(0xFF15803D),
                                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                                            textAlign = TextAlign.Right,
                                            modifier = Modifier.fillMaxWidth()
                                        )
                                    }
                                }
                            }
                        }

                        // Price breakdown
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp)
                                .rnShadow(elevation = 2.dp, shape = RoundedCornerShape(16.dp))
                                .clip(RoundedCornerShape(16.dp))
                                .background(rnCardBg),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Full-width horizontal gradient strip carrying the receipt icon at
                            // the top of the price card.
                            LinearGradient(
                                colors = listOf(Color(0xFF667EEA), Color(0xFF764BA2)),
                                modifier = Modifier.fillMaxWidth(),
                                start = Offset(0f, 0f),
                                end = Offset(1f, 0f)
                            ) {
                                MaterialIcons(name = "receipt", size = 22.dp, color = Color.White)
                            }
                            Column(
                                modifier = Modifier.padding(20.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Discount line
                                if (discount > 0) {
                                    // Listed above the original price and only when there is a
                                    // positive discount.
                                    PriceLine(label = "تخفیف:", value = "- " + formatPrice(discount).toPersianDigits(), color = Color(0xFF22C55E))
                                }

                                // A price of zero or below is shown as free instead of a formatted
                                // number.
                                PriceLine(
                                    label = "قیمت دوره:",
                                    value = if (original <= 0) "رایگان" else formatPrice(original).toPersianDigits()
                                )

                                // Separator
                                Box(
                                    modifier = Modifier
                                        .padding(vertical = 12.dp)
                                        .fillMaxWidth()
                                        .height(1.dp)
                                        .background(Color(0xFFF3F4F6))
                                )

                                // Highlighted row for the payable total, which is final after
                                // clamping, not original.
                                RowReverse(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 4.dp)
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(Color(0xFFF0F4FF))
                                        .padding(14.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    AppText(
                                        text = "مبلغ قابل پرداخت:",
                                        fontSize = 14.sp,
                                        color = RegDark,
                                        fontFamily = RNFonts.Yekan_Bakh_Bold
                                    )
                                    // Shows free when final is 0, which covers both a free course
                                    // and a discount that uses up the whole price.
                                    AppText(
                                        text = if (final <= 0) "رایگان" else formatPrice(final).toPersianDigits(),
                                        fontSize = 18.sp,
                                        color = Color(0xFF667EEA),
                                        fontFamily = RNFonts.Yekan_Bakh_Bold
                                    )
                                }
                            }
                        }
                    }
                }

                // Action Button
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.White)
                        .drawBehind {
                            // Draws a 1dp gray line along the bar's top edge, behind its content,
                            // to separate it from the scrolling cards.
                            drawRect(Color(0xFFF3F4F6), size = Size(size.width, 1.dp.toPx()))
                        }
                        .padding(horizontal = 20.dp)
                        .padding(top = 12.dp, bottom = if (isIOS()) 32.dp else 20.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    val buttonShape = RoundedCornerShape(16.dp)
                    // Alpha and the touch handler use the same active-and-not-registering
                    // condition, so the button looks dimmed exactly when taps are ignored.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 50.dp)
                            .alpha(if (active && !registering) 1f else 0.6f)
                            .rnShadow(elevation = 6.dp, shape = buttonShape, color = Color(0xFF2ECC71))
                            .clip(buttonShape)
                            .touchableOpacity(
                                enabled = active && !registering,
                                onClick = { register() },
                                alpha = 0.8f
                            )
                    ) {
                        // Green gradient for an active course and gray for an inactive one; the
                        // registering state changes only the content, not the colors.
                        LinearGradient(
                            colors = if (active) listOf(Color(0xFF2ECC71), Color(0xFF27AE60))
                            else listOf(Color(0xFF95A5A6), Color(0xFF7F8C8D)),
                            modifier = Modifier.fillMaxWidth(),
                            start = Offset(0f, 0f),
                            end = Offset(1f, 0f)
                        ) {
                            // While registering, the spinner takes the place of the icon, label
                            // and price.
                            if (registering) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 16.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(18.dp),
                                        color = Color.White,
                                        strokeWidth = 2.dp
                                    )
                                }
                            } else {
                                RowReverse(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 20.dp, vertical = 16.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The check-circle icon marks a free registration and the
                                    // credit-card icon marks a paid one, both chosen from the
                                    // clamped final.
                                    MaterialIcons(
                                        name = if (final <= 0) "check-circle" else "credit-card",
                                        size = 22.dp,
                                        color = Color.White
                                    )
                                    // An inactive course always shows the disabled label; an
                                    // active one shows the free or pay label depending on final.
                                    AppText(
                                        text = if (active) {
                                            if (final <= 0) "ثبت\u200cنام رایگان" else "ثبت\u200cنام و پرداخت"
                                        } else "ثبت\u200cنام غیرفعال",
                                        fontSize = 16.sp,
                                        color = Color.White,
                                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                                        textAlign = TextAlign.Center
                                    )
                                    // The amount is repeated on the button only when something is
                                    // actually payable.
                                    if (active && final > 0) {
                                        AppText(
                                            text = formatPrice(final).toPersianDigits(),
                                            fontSize = 14.sp,
                                            color = Color.White.copy(alpha = 0.9f),
                                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Back Button
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .absoluteOffset(x = (-20).dp, y = statusBarH + 33.dp)
                .size(44.dp)
                .touchableOpacity(activeOpacity = 0.7f) { goHome() }
                .rnShadow(elevation = 5.dp, shape = CircleShape)
                .background(Color.White.copy(alpha = 0.95f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The enclosing Box is pinned with AbsoluteAlignment.TopRight and absoluteOffset,
            // which ignore layout direction, so it stays 20dp from the physical right edge and
            // statusBarH + 33dp from the top; zIndex keeps it above the scrolling content.
            MaterialIcons(name = "arrow-forward", size = 24.dp, color = Color(0xFF6366F1))
        }

        // Toast
        Toast(
            visible = toast.visible,
            message = toast.message,
            type = toast.type,
            onHide = { toast = toast.copy(visible = false) }
        )
    }
}

/**
 * One label and value pair in the price card; the value color defaults to RegDark and is
 * overridden to green for the discount line.
 */
@Composable
private fun PriceLine(label: String, value: String, color: Color = RegDark) {
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Label first and value second; SpaceBetween pushes them to opposite ends of the
        // full-width row.
        AppText(text = label, fontSize = 14.sp, color = RegMedium, fontFamily = RNFonts.Yekan_Bakh_Regular)
        AppText(text = value, fontSize = 14.sp, color = color, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

// Green accent bar along the left edge
private fun Modifier.drawLeftBar(): Modifier = drawBehind {
    // Draws a 3dp bar at x = 0 for the full height, behind the content. The preceding clip in the
    // modifier chain rounds the bar's corners with the banner.
    drawRect(Color(0xFF22C55E), size = Size(3.dp.toPx(), size.height))
}

/**
 * Private colors used only on this screen; RegPrimary also colors the spinner, the retry button
 * and the badge shadow.
 */
private val RegPrimary = Color(0xFF667EEA)
private val RegDark = Color(0xFF2C3E50)

/**
 * Unlike RegPrimary and RegDark, this color is declared without private, so it is visible outside
 * this file.
 */
val RegMedium = Color(0xFF34495E)

/** Loads the course shown on the registration screen into [course]; see loadCourse. */
internal suspend fun fetchCourse(
    courseId: Long?,
    loading: MutableState<Boolean>,
    course: MutableState<JsonElement?>,
    toast: MutableState<ToastData>
) {
    // A null id returns before touching the loading flag, so the flag keeps whatever value it had.
    if (courseId == null) return
    // Set before the request so the screen's when block shows the spinner for the whole request.
    loading.value = true
    try {
        val response = Api.get("Course/Get", mapOf("courseId" to courseId))
        // A non-OK response is turned into an exception, so it takes the same error path as a
        // thrown network failure.
        if (!response.ok) throw IllegalStateException("HTTP error! status: ${response.status}")
        // A response without a Course key is also treated as an error; only a found element is
        // stored.
        val courseData = response.json.get("Course")
            ?: throw IllegalStateException("Invalid data structure")
        course.value = courseData
    } catch (err: CancellationException) {
        // Cancellation is rethrown so that leaving the screen does not show an error toast or
        // clear the course; finally still resets the loading flag.
        throw err
    } catch (err: Exception) {
        // Every other failure, whether HTTP status, missing key or thrown error, gets the same
        // generic error toast.
        showToast(toast, "خطا در دریافت اطلاعات دوره", "error")
        // Clearing the course sends the screen to the not-found view with its retry button.
        course.value = null
    } finally {
        // Runs on success, failure and cancellation, so the spinner never stays on after a
        // finished request.
        loading.value = false
    }
}

/**
 * Checks [discountCode] for the course and, when the server accepts it, holds its amount in
 * [discountAmount]; see applyDiscountCode.
 */
internal suspend fun applyCode(
    courseId: Long?,
    discountCode: MutableState<String>,
    toast: MutableState<ToastData>,
    course: MutableState<JsonElement?>,
    checkingCode: MutableState<Boolean>,
    discountAmount: MutableState<Double>,
    codeApplied: MutableState<Boolean>
) {
    // Checks run in order: course id, non-blank code, then the course's AllowDiscountCode flag;
    // the last two show an error toast and return before any request.
    if (courseId == null) return
    if (discountCode.value.isBlank()) {
        showToast(toast, "لطفا کد تخفیف را وارد کنید", "error")
        return
    }
    if (!course.value.get("AllowDiscountCode").bool) {
        showToast(toast, "این دوره امکان استفاده از کد تخفیف را ندارد", "error")
        return
    }

    // Raised only after the checks pass, so a rejected input never flashes the spinner.
    checkingCode.value = true
    try {
        // Sends the code as it is stored, already upper-cased by the field's onValueChange.
        val response = Api.get(
            "CourseRegistration/ApplyDiscountCode",
            mapOf("courseId" to courseId, "code" to discountCode.value)
        )
        if (response.ok) {
            // The amount is read with safeNumber and stored as it comes back; the screen clamps
            // the payable total at zero later.
            val amount = response.json.get("Discount").safeNumber()
            discountAmount.value = amount
            codeApplied.value = true
            showToast(toast, "کد تخفیف با موفقیت اعمال شد", "success")
        } else {
            // Prefers the server's Message text and falls back to a fixed invalid-code text when
            // none is present.
            val msg = response.json.str("Message") ?: "کد تخفیف معتبر نیست"
            showToast(toast, msg, "error")
            // A rejected code resets both the amount and the applied flag, so an earlier discount
            // does not linger.
            discountAmount.value = 0.0
            codeApplied.value = false
        }
    } catch (_: Exception) {
        // A thrown error resets the same two values as a rejection, but with a generic error
        // toast.
        showToast(toast, "خطا در اعمال کد تخفیف", "error")
        discountAmount.value = 0.0
        codeApplied.value = false
    } finally {
        // Always cleared, so the apply button's spinner stops after success, rejection or error.
        checkingCode.value = false
    }
}

/**
 * Replaces the whole ToastData, making the toast visible with the new message and type and
 * dropping any earlier one.
 */
private fun showToast(toast: MutableState<ToastData>, message: String, type: String = "info") {
    toast.value = ToastData(visible = true, message = message, type = type)
}
