/*
 * Runs the one-time-code step of sign-in for the mobile number passed in the route: the user types
 * a 5-character code, it is checked locally, sent to AuthService, and on success the returned user
 * data is decoded, stored through AuthState and the navigation is reset to MainTabs. A 120-second
 * countdown, advanced by an effect keyed on its own value, keeps the resend link hidden until it
 * reaches zero. Entrance animations run the icon first and then the form, while two endless
 * transitions drive the hero icon's pulse and ring spin. All of this lives in remembered Compose
 * state that the handlers write and the layout reads, and isLoading keeps verify and resend from
 * running at the same time.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.useIsFocused
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.rnJson
import ir.cyritro.app.platform.PlatformBackHandler
import ir.cyritro.app.screens.auth.AuthBackdrop
import ir.cyritro.app.screens.auth.AuthGlassCard
import ir.cyritro.app.screens.auth.AuthHeroIcon
import ir.cyritro.app.screens.auth.AuthRnTimingEasing
import ir.cyritro.app.screens.auth.AuthShadowTitle
import ir.cyritro.app.screens.auth.authOtpLengthError
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppButton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.OTPInput
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Screen
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun OTPScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    // A missing route parameter becomes an empty string, which is still shown in the prompt and
    // passed unchanged to both service calls.
    val mobileNumber = route.str("mobileNumber").orEmpty()
    val scope = rememberCoroutineScope()
    val isFocused = useIsFocused()

    var code by remember { mutableStateOf("") }
    var codeError by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf(ToastData()) }
    // Seconds left before a resend is allowed; it starts at 120, so resend is locked for two
    // minutes on entry, and a successful resend sets it back to 120.
    var countdown by remember { mutableStateOf(120) }
    val iconFade = remember { Animatable(0f) }
    // The slide values are vertical offsets animated to 0: the icon starts 50 units above its
    // place and the form 40 below.
    val iconSlide = remember { Animatable(-50f) }
    val formFade = remember { Animatable(0f) }
    val formSlide = remember { Animatable(40f) }

    // Used by both the system back handler and the back row; it navigates to MainTabs with a
    // screen argument, unlike a successful login, which resets to MainTabs.
    fun goAppHome() {
        navigation.navigate("MainTabs", mapOf("screen" to "خانه"))
    }

    // Replacing the whole ToastData triggers recomposition of Toast with the new visibility,
    // message and type.
    fun showToast(message: String, type: String = "info") {
        toast = ToastData(true, message, type)
    }

    fun hideToast() {
        toast = ToastData(false, "", "info")
    }

    // Back presses are intercepted only while this screen has focus.
    PlatformBackHandler(isFocused) { goAppHome() }

    // The icon animates in first, the form follows once it has finished
    LaunchedEffect(Unit) {
        // coroutineScope waits for both child animations, so the form block starts only after the
        // 600 ms icon animation; with its 200 ms delay the form is fully in at about 600 + 200 +
        // 800 = 1600 ms.
        coroutineScope {
            launch { iconFade.animateTo(1f, tween(600)) }
            launch { iconSlide.animateTo(0f, tween(600, easing = AuthRnTimingEasing)) }
        }
        coroutineScope {
            launch { formFade.animateTo(1f, tween(800, delayMillis = 200)) }
            launch { formSlide.animateTo(0f, tween(800, delayMillis = 200, easing = AuthRnTimingEasing)) }
        }
    }

    // Each tick changes the key, which restarts this effect for the next second
    LaunchedEffect(countdown) {
        // Decrementing changes the effect key, so a new run waits the next second; when the key
        // becomes 0 the run does nothing and the ticking stops, e.g. 120 reaches 0 after 120 runs.
        if (countdown > 0) {
            delay(1000)
            countdown--
        }
    }

    val pulse = rememberInfiniteTransition(label = "otpPulse")
    // Scale swings between 1 and 1.08 over 2.5 s and reverses, while the ring rotates 0 to 360
    // degrees every 10 s and restarts.
    val pulseScale by pulse.animateFloat(1f, 1.08f, infiniteRepeatable(tween(2500, easing = AuthRnTimingEasing), RepeatMode.Reverse), "otpPulse")
    val spin = rememberInfiniteTransition(label = "otpSpin")
    val spinRotation by spin.animateFloat(0f, 360f, infiniteRepeatable(tween(10000, easing = AuthRnTimingEasing), RepeatMode.Restart), "otpSpin")

    fun handleVerifyOTP() {
        // Validation runs and its message is stored before the loading check, so pressing the
        // button always refreshes the error text; a non-null error blocks the request.
        val error = authOtpLengthError(code)
        codeError = error
        if (error != null || isLoading) return
        isLoading = true
        // The code is copied so that edits made while the request is in flight do not change what
        // is sent.
        val enteredCode = code
        scope.launch {
            try {
                val result = AuthService.verifyOTP(mobileNumber, enteredCode)
                if (!result.success) {
                    showToast(result.message ?: "کد تایید اشتباه است", "error")
                    return@launch
                }
                // Missing data and a failed decode both yield null, which leads to the
                // connection-error toast instead of an exception.
                val user = result.data?.let { runCatching { rnJson.decodeFromJsonElement(UserData.serializer(), it) }.getOrNull() }
                if (user == null) {
                    showToast("خطا در اتصال به سرور", "error")
                    return@launch
                }
                // The user is recorded in AuthState before the navigation reset to MainTabs.
                AuthState.login(user)
                showToast(result.message ?: "ورود موفقیت\u200cآمیز", "success")
                navigation.reset("MainTabs")
            } catch (e: CancellationException) {
                // Rethrowing cancellation stops a coroutine cancelled with this screen's scope
                // from showing an error toast; finally still clears isLoading.
                throw e
            } catch (e: Exception) {
                showToast("خطا در اتصال به سرور", "error")
            } finally {
                isLoading = false
            }
        }
    }

    fun handleResendOTP() {
        // Resend works only when the countdown is exactly 0 and no request is running, matching
        // when the link is shown.
        if (countdown != 0 || isLoading) return
        isLoading = true
        scope.launch {
            try {
                val result = AuthService.sendOTP(mobileNumber)
                if (result.success) {
                    // Setting 120 changes the countdown effect's key, so the ticking starts again.
                    countdown = 120
                    showToast(result.message ?: "", "success")
                } else {
                    showToast(result.message ?: "", "error")
                }
            } finally {
                // isLoading is cleared whether sendOTP succeeds, fails or throws.
                isLoading = false
            }
        }
    }

    Box(Modifier.fillMaxSize()) {
        AuthBackdrop {
            Screen(Modifier.padding(10.dp)) {
                Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(Modifier.fillMaxWidth()) {
                        // Fade and slide are passed as lambdas, so the card reads the animated
                        // values when needed rather than taking fixed numbers.
                        AuthGlassCard({ formFade.value }, { formSlide.value }, Modifier.fillMaxWidth(), 6.dp, Color.White) {
                            AuthShadowTitle("کد تائید یکبار مصرف", 50.dp, 20.dp)
                            AppText("کد تایید ۵ رقمی به شماره $mobileNumber ارسال شد", modifier = Modifier.fillMaxWidth().padding(bottom = 30.dp), fontSize = 16.sp, color = CyritroColors.medium, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, lineHeight = 24.sp)
                            Column(Modifier.fillMaxWidth().padding(bottom = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                // The error is recomputed on every edit, so the message disappears
                                // as soon as the code becomes valid.
                                OTPInput(value = code, onValueChange = { code = it; codeError = authOtpLengthError(it) })
                                codeError?.let { AppText(it, modifier = Modifier.fillMaxWidth().padding(top = 10.dp), fontSize = 14.sp, color = CyritroColors.danger, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center) }
                            }
                            // The button stays disabled unless exactly 5 characters are entered,
                            // while handleVerifyOTP validates independently of this.
                            AppButton(if (isLoading) "در حال بررسی..." else "تایید", onPress = { handleVerifyOTP() }, modifier = Modifier.padding(top = 12.dp), disabled = isLoading || code.length != 5)
                            Box(Modifier.fillMaxWidth().padding(top = 20.dp), contentAlignment = Alignment.Center) {
                                if (countdown > 0) {
                                    AppText("ارسال مجدد کد در ${formatOtpCountdown(countdown)}", fontSize = 14.sp, color = CyritroColors.medium, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
                                } else {
                                    // While a resend is in flight the link is not touchable, drawn
                                    // in the medium color and not underlined.
                                    AppText("ارسال مجدد کد تایید", modifier = Modifier.touchableOpacity(!isLoading) { handleResendOTP() }, fontSize = 16.sp, color = if (isLoading) CyritroColors.medium else CyritroColors.primary, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, decoration = if (isLoading) null else TextDecoration.Underline)
                                }
                            }
                            RowReverse(Modifier.fillMaxWidth().padding(top = 30.dp).touchableOpacity { goAppHome() }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) { AppText("بازگشت") }
                        }
                        // The icon is anchored at the top center of the card area, lifted 60 dp so
                        // it overlaps the card edge, and its high zIndex draws it above the card.
                        AuthHeroIcon(
                            "security",
                            Modifier.align(Alignment.TopCenter).absoluteOffset(y = (-60).dp).zIndex(1000f),
                            alpha = { iconFade.value },
                            translateY = { iconSlide.value },
                            scale = { pulseScale },
                            ringRotation = { spinRotation },
                        )
                    }
                }
            }
        }
        // Dismissing the toast resets it to hidden with an empty message.
        Toast(toast.visible, toast.message, toast.type) { hideToast() }
    }
}

/**
 * Formats seconds as minutes and zero-padded seconds, e.g. 125 gives "2:05" and 9 gives "0:09".
 */
private fun formatOtpCountdown(seconds: Int): String =
    "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"
