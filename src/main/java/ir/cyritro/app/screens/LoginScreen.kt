/*
 * Renders the mobile-number login form on an animated backdrop, with a floating hero icon over the
 * card. It checks the number on every edit and again on submit, then asks AuthService to send a
 * one-time code. On success it shows a toast and, one second later, navigates to the OTP screen
 * with the number. The entrance animations, the endless pulse and spin, and the toast state are
 * all owned here and passed down as lambdas or values.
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppButton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.AppTextInput
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Screen
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.screens.auth.AuthBackdrop
import ir.cyritro.app.screens.auth.AuthGlassCard
import ir.cyritro.app.screens.auth.AuthHeroIcon
import ir.cyritro.app.screens.auth.AuthShadowTitle
import ir.cyritro.app.screens.auth.authMobileError
import ir.cyritro.app.screens.auth.authRnTiming
import ir.cyritro.app.screens.auth.AuthRnTimingEasing as authRnTimingEasing
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun LoginScreen() {
    val navigation = useNavigation()
    // This scope is tied to this composable, so coroutines launched on it are cancelled when the
    // screen leaves composition, including the delayed navigation below.
    val coroutineScope = rememberCoroutineScope()
    
    // These four states are remembered across recompositions; mobileError is null while the number
    // passes authMobileError, and toast starts from the default ToastData.
    var mobileNumber by remember { mutableStateOf("") }
    var mobileError by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf(ToastData()) }

    // Animations
    val iconFade = remember { Animatable(0f) }
    // The icon starts 50 units above its resting place and fades in while sliding to 0; the form
    // starts 40 units below and slides up.
    val iconSlide = remember { Animatable(-50f) }
    val formFade = remember { Animatable(0f) }
    val formSlide = remember { Animatable(40f) }

    // Keyed on Unit, so the entrance sequence runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // coroutineScope suspends until both children finish, so the icon's fade and slide run
        // together for 800 ms before the form stage starts.
        coroutineScope {
            launch {
                iconFade.animateTo(1f, authRnTiming(800))
            }
            launch {
                iconSlide.animateTo(0f, authRnTiming(800))
            }
        }
        // The form's fade and slide run together for 900 ms, only after the icon stage has
        // returned, giving about 1700 ms in total.
        coroutineScope {
            launch {
                formFade.animateTo(1f, authRnTiming(900))
            }
            launch {
                formSlide.animateTo(0f, authRnTiming(900))
            }
        }
    }

    // The scale goes from 1 to 1.08 in 2500 ms and then back again, so one full pulse takes 5000
    // ms.
    val pulseScale by rememberInfiniteTransition(label = "loginPulse").animateFloat(
        initialValue = 1f,
        targetValue = 1.08f,
        animationSpec = infiniteRepeatable(
            animation = tween(2500, easing = authRnTimingEasing),
            repeatMode = RepeatMode.Reverse
        ), label = "loginPulse"
    )

    // Restart mode jumps from 360 back to 0, so the ring turns one full circle every 10 seconds in
    // the same direction.
    val pulseRotate by rememberInfiniteTransition(label = "loginSpin").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(10000, easing = authRnTimingEasing),
            repeatMode = RepeatMode.Restart
        ), label = "loginSpin"
    )

    // The outer Box stacks its children, so the Toast declared after the backdrop is drawn on top
    // of the whole form.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        AuthBackdrop {
            Screen(modifier = Modifier.padding(10.dp)) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The card and the hero icon share this Box so the icon can be aligned and
                    // offset relative to the card's top edge.
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The fade and slide are passed as lambdas, not values, so this composable
                        // never reads the animated state itself; the values are read only when the
                        // card calls them.
                        AuthGlassCard(
                            { formFade.value },
                            { formSlide.value },
                            Modifier.fillMaxWidth(1f),
                            6.dp,
                            Color.White
                        ) {
                            AuthShadowTitle("ورود به حساب کاربری", 50.dp, 20.dp)

                            AppText(
                                text = "شماره موبایل خود را وارد کنید تا کد تایید برای شما ارسال شود",
                                fontSize = 16.sp,
                                color = CyritroColors.medium,
                                fontFamily = RNFonts.yekan_Bakh_Regular,
                                lineHeight = (16f * 1.5f).sp,
                                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                                modifier = Modifier
                                    .fillMaxWidth(1f)
                                    .padding(bottom = 30.dp)
                            )

                            // Every keystroke re-runs validation, so the error text updates live;
                            // the input is capped at 11 characters.
                            AppTextInput(
                                value = mobileNumber,
                                onValueChange = {
                                    mobileNumber = it
                                    mobileError = authMobileError(it)
                                },
                                icon = "phone-android",
                                placeholder = "شماره موبایل",
                                keyboardType = KeyboardType.Phone,
                                maxChars = 11,
                                onSubmit = {
                                    mobileError = authMobileError(mobileNumber)
                                }
                            )

                            // The error line exists only while mobileError is non-null, so the
                            // layout below moves when it appears or clears.
                            mobileError?.let { error ->
                                AppText(
                                    text = error,
                                    fontSize = 14.sp,
                                    color = CyritroColors.danger,
                                    fontFamily = RNFonts.yekan_Bakh_Regular,
                                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                                    modifier = Modifier.fillMaxWidth(1f).padding(top = 5.dp)
                                )
                            }

                            // The button is disabled while loading, and onPress also checks
                            // isLoading, so a second press cannot start a parallel request.
                            AppButton(
                                text = if (isLoading) "در حال ارسال..." else "ارسال کد تایید",
                                onPress = {
                                    val currentError = authMobileError(mobileNumber)
                                    mobileError = currentError
                                    if (currentError == null && !isLoading) {
                                        // isLoading is set before launching, so the label and
                                        // disabled state change on the next recomposition, before
                                        // the request returns.
                                        isLoading = true
                                        // The number is captured before the request so later edits don't affect it
                                        val number = mobileNumber
                                        coroutineScope.launch {
                                            try {
                                                // The request runs on the composition scope, so
                                                // leaving the screen cancels it.
                                                val result = AuthService.sendOTP(number)
                                                // A null message becomes an empty string, so the
                                                // toast is still shown, with no text.
                                                val message = result.message ?: ""
                                                if (result.success) {
                                                    toast = ToastData(visible = true, message = message, type = "success")
                                                    // Navigation runs in its own child coroutine, so the
                                                    // 1000 ms wait lets the success toast be seen
                                                    // without holding up the finally block.
                                                    coroutineScope.launch {
                                                        delay(1000)
                                                        navigation.navigate("OTP", mapOf("mobileNumber" to number))
                                                    }
                                                } else {
                                                    // On failure the user stays on this screen with the
                                                    // form intact and can press again once loading
                                                    // clears.
                                                    toast = ToastData(visible = true, message = message, type = "error")
                                                }
                                            } finally {
                                                // The finally block clears the flag on success,
                                                // failure or an exception from sendOTP. On success
                                                // this happens straight away, before the one-second
                                                // wait ends.
                                                isLoading = false
                                            }
                                        }
                                    }
                                },
                                disabled = isLoading,
                                modifier = Modifier.padding(top = 2.dp)
                            )

                            // The prompt and the sign-up link sit centred on one line, 20 dp below
                            // the button.
                            RowReverse(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier.fillMaxWidth(1f).padding(top = 20.dp),
                                horizontalArrangement = Arrangement.Center
                            ) {
                                AppText(
                                    text = "حساب کاربری ندارید؟ ",
                                    fontSize = 16.sp,
                                    fontFamily = RNFonts.yekan_Bakh_Regular
                                )
                                // Tapping this text goes to the Signup route with no arguments; no
                                // mobile number is carried over.
                                AppText(
                                    text = "ثبت نام کنید",
                                    fontSize = 16.sp,
                                    color = CyritroColors.primary,
                                    modifier = androidx.compose.ui.Modifier
                                        .touchableOpacity(
                                            onPress = { navigation.navigate("Signup") }
                                        )
                                )
                            }
                        }

                        // Floating Icon
                        AuthHeroIcon(
                            icon = "phone-android",
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .absoluteOffset(y = (-60).dp) // top: -60
                                .zIndex(1000f),
                            alpha = { iconFade.value },
                            translateY = { iconSlide.value },
                            scale = { pulseScale },
                            ringRotation = { pulseRotate }
                        )
                    }
                }
            }
        }

        // onHide swaps in a hidden toast with an empty message and type info, so the next result
        // sets a fresh ToastData instead of editing an old one.
        Toast(
            visible = toast.visible,
            message = toast.message,
            type = toast.type,
            onHide = { toast = ToastData(false, "", "info") }
        )
    }
}
