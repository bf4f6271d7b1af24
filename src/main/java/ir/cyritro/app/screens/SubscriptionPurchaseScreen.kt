/*
 * Builds the payment page for one plan option and runs its discount and purchase steps. The plan
 * and option come from the route parameters. Missing ones fall back to id 0, empty text and price
 * 0.0, and an id of 0 keeps the purchase button disabled. The flags, the code, the discount amount
 * and the toast are remembered holders. The holders themselves go to applyDiscount and
 * runSubscriptionPurchase, so those coroutines write their results straight into the screen's
 * state. finalPrice is recomputed on every recomposition from the price and the current discount,
 * so the summary and the purchase always use the same figure.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.double
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppButton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.AppTextInput
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Toast
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Payment page of one plan option (route params "plan" and "selectedOption", as
 * handleSubscriptionAction passes them): the summary, an optional discount code, then the purchase
 * through runSubscriptionPurchase (free plan, Myket billing or the web gateway).
 */
@Composable
fun SubscriptionPurchaseScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val scope = rememberCoroutineScope()
    // `as?` yields null when a parameter is absent or of another type, and the reads below then
    // take their defaults.
    val plan = route.params["plan"] as? JsonElement
    val option = route.params["selectedOption"] as? JsonElement

    val planId = plan.get("id").int ?: 0
    val planTitle = plan.get("title").str.orEmpty()
    val optionValue = option.get("value").str.orEmpty()
    val optionLabel = option.get("label").str.orEmpty()
    val price = option.get("price").double ?: 0.0

    // Starts with a ToastState rather than null, so showToast has a state to act on; a null value
    // would draw no toast and drop messages.
    val toast = remember { mutableStateOf<ToastState?>(ToastState()) }
    val isPurchasing = remember { mutableStateOf(false) }
    val isCheckingCode = remember { mutableStateOf(false) }
    val discountCode = remember { mutableStateOf("") }
    val discountAmount = remember { mutableDoubleStateOf(0.0) }
    val codeApplied = remember { mutableStateOf(false) }
    // fade starts at 0 (invisible) and slide at 40, which the graphics layer turns into a 40dp
    // downward offset until the entrance animations move them.
    val fade = remember { Animatable(0f) }
    val slide = remember { Animatable(40f) }

    // The discount never takes the price below zero; a zero price is a free plan.
    val finalPrice = (price - discountAmount.doubleValue).coerceAtLeast(0.0)

    // Keyed on Unit, so the entrance runs once while the screen stays composed; the two child
    // launches run the fade and the slide at the same time.
    LaunchedEffect(Unit) {
        launch { subscriptionPurchaseFadeIn(fade) }
        launch { subscriptionPurchaseSlide(slide) }
    }

    // Returns early when the code is blank or a check is already running, so a double tap cannot
    // start two checks even before the button's disabled state recomposes.
    fun handleApplyCode() {
        if (discountCode.value.isBlank() || isCheckingCode.value) return
        scope.launch {
            applyDiscount(optionValue, planId, isCheckingCode, discountCode, discountAmount, codeApplied, toast)
        }
    }

    // The isPurchasing guard blocks a second purchase while one is in flight; a missing user or a
    // memberId of 0 only shows the not-logged-in error toast.
    fun handlePurchase() {
        if (isPurchasing.value) return
        val memberId = AuthState.user?.memberId
        if (memberId == null || memberId == 0) {
            showToast(toast, "کاربر وارد نشده است", "error")
            return
        }
        scope.launch {
            // finalPrice is read at tap time, so a discount applied before the tap is part of the
            // amount sent.
            runSubscriptionPurchase(optionValue, memberId, planId, finalPrice, isPurchasing, codeApplied, discountCode, toast, navigation, scope)
        }
    }

    // The toast is the Box's last child, so it draws over the scrolling column.
    Box(Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp)
                .graphicsLayer {
                    alpha = fade.value
                    translationY = slide.value * density
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText("خرید اشتراک", modifier = Modifier.fillMaxWidth().padding(top = 30.dp, bottom = 20.dp), fontSize = 22.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_ExtraBold, textAlign = TextAlign.Center)

            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White)) {
                // The header content is a shared composable lambda, so it is the same instance on
                // every recomposition.
                Box(Modifier.fillMaxWidth().background(CyritroColors.primary), content = ComposableSingletonsSubscriptionPurchaseScreenKt.paymentSummaryHeader)
                Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    PurchaseSummaryRow("پلن انتخابی:", planTitle)
                    PurchaseSummaryRow("مدت اشتراک:", optionLabel)
                    PurchaseSummaryRow("قیمت:", purchasePrice(price))
                    // The discount row appears only after a code is applied, while the payable row
                    // always shows the clamped finalPrice.
                    if (codeApplied.value) PurchaseSummaryRow("تخفیف:", purchasePrice(discountAmount.doubleValue))
                    PurchaseSummaryRow("مبلغ قابل پرداخت:", purchasePrice(finalPrice))
                }
            }

            Column(Modifier.fillMaxWidth().padding(top = 20.dp)) {
                AppTextInput(
                    value = discountCode.value,
                    onValueChange = {
                        // A changed code must be applied again.
                        discountCode.value = it
                        if (codeApplied.value) {
                            // With a 20,000 discount applied, typing one more character returns
                            // the payable amount to the full price until the code is applied
                            // again.
                            codeApplied.value = false
                            discountAmount.doubleValue = 0.0
                        }
                    },
                    icon = "local-offer",
                    placeholder = "کد تخفیف",
                    enabled = !isCheckingCode.value && !isPurchasing.value,
                )
                // This button is disabled while a check runs, when the code is blank and during a
                // purchase, which matches the guard in handleApplyCode.
                AppButton(
                    if (isCheckingCode.value) "در حال بررسی..." else "اعمال کد تخفیف",
                    onPress = { handleApplyCode() },
                    disabled = isCheckingCode.value || discountCode.value.isBlank() || isPurchasing.value,
                )
            }

            // planId is 0 only when the plan parameter or its id is missing, so purchasing needs a
            // real plan.
            AppButton(
                if (isPurchasing.value) "در حال انتقال..." else "ثبت اطلاعات و انتقال به پرداخت",
                onPress = { handlePurchase() },
                modifier = Modifier.padding(top = 20.dp),
                disabled = isPurchasing.value || planId == 0,
            )
            // Leaving is blocked during a purchase, so the coroutine never writes to a screen the
            // user has left through this button.
            AppButton("انصراف", onPress = { navigation.goBack() }, backgroundColor = Color(0xFF94A3B8), disabled = isPurchasing.value)
        }
        // A null toast state draws nothing; dismissing calls hideToast on the same state that
        // showToast filled.
        toast.value?.let { state ->
            Toast(state.toastVisible, state.toastMessage, state.toastType) { state.hideToast() }
        }
    }
}

/**
 * A label and value pair for the summary card, placed at opposite ends by SpaceBetween inside the
 * RowReverse.
 */
@Composable
private fun PurchaseSummaryRow(label: String, value: String) {
    RowReverse(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        AppText(label, fontSize = 14.sp, color = Color(0xFF64748B), fontFamily = RNFonts.Yekan_Bakh_Regular)
        AppText(value, fontSize = 14.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

// Whole tomans with thousands separators, as the plan cards show prices.
private fun purchasePrice(amount: Double): String =
    "${Regex("\\B(?=(\\d{3})+(?!\\d))").replace(amount.toLong().toString(), ",")} تومان"
