/*
 * Runs the two-step sign-up flow on one screen: the form step collects names, mobile and member
 * groups, and the code step takes the five-digit code. Which step is shown depends only on
 * signupToken. Null shows SignupFormCard; a token, set only after SignupFirstStep succeeds and the
 * first code SMS is accepted, shows the code input. All three requests share isLoading as a guard
 * and report through one toast state. A successful verification, or a mobile the server marks as
 * already registered, resets to Login.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.navigation.useIsFocused
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.PlatformBackHandler
import ir.cyritro.app.screens.auth.AuthBackdrop
import ir.cyritro.app.screens.auth.AuthGlassCard
import ir.cyritro.app.screens.auth.AuthHeroIcon
import ir.cyritro.app.screens.auth.AuthShadowTitle
import ir.cyritro.app.screens.auth.authMobileError
import ir.cyritro.app.screens.auth.authOtpLengthError
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppButton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.AppTextInput
import ir.cyritro.app.ui.OTPInput
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Screen
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One member group the new member can join; the chips show its name.
 */
internal data class NotificationGroupDto(
    val memberGroupId: Int,
    val groupName: String,
)

/**
 * Loads the member groups for the chips. Any failure leaves an empty list and sets the error flag,
 * which shows the retry button.
 */
internal suspend fun loadGroups(
    loading: MutableState<Boolean>,
    error: MutableState<Boolean>,
    groups: MutableState<List<NotificationGroupDto>>,
) {
    /**
     * The flags are reset before the request, so a retry clears an earlier error and shows the
     * loading text instead of the retry button.
     */
    loading.value = true
    error.value = false
    try {
        val response = Api.get("MemberGroup/GetMemberGroups")
        // A non-OK status is turned into an exception so it takes the same path as a network
        // failure.
        if (!response.ok) throw IllegalStateException("HTTP error! status: ${response.status}")
        groups.value = response.json.list.map {
            // Missing fields do not drop a group: a missing id becomes 0 and a missing name an
            // empty string, so an entry with only a name yields group 0.
            NotificationGroupDto(it.get("MemberGroupId").int ?: 0, it.get("GroupName").str.orEmpty())
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch so a cancelled load is not shown as an
        // error; finally still clears loading.
        throw e
    } catch (e: Exception) {
        // Any earlier list is dropped, so stale groups never sit next to the retry button.
        groups.value = emptyList()
        error.value = true
    } finally {
        loading.value = false
    }
}

/**
 * Sign-up in two steps on one screen: name, mobile and groups first (SignupFirstStep gives a
 * signup token and sends the code), then the five-digit code (ValidateSignupOTP). A mobile that is
 * already registered is sent to Login.
 */
@Composable
fun SignupScreen() {
    val navigation = useNavigation()
    val scope = rememberCoroutineScope()
    val isFocused = useIsFocused()

    // The form fields are kept when the step changes, so the code step can show the mobile and
    // going back finds the form still filled.
    var draft by remember { mutableStateOf(SignupDraft("", "", "", emptyList())) }
    var mobileError by remember { mutableStateOf<String?>(null) }
    // Null means the form step; a value means the code was sent and the code step is shown.
    var signupToken by remember { mutableStateOf<String?>(null) }
    var code by remember { mutableStateOf("") }
    var codeError by remember { mutableStateOf<String?>(null) }
    // Seconds left before a resend is allowed; at 0 the resend link replaces the timer text.
    var countdown by remember { mutableStateOf(0) }
    // One flag covers submit, verify and resend. Each handler returns early while it is set, and
    // each clears it in finally.
    var isLoading by remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf(ToastData()) }
    val groupsLoading = remember { mutableStateOf(true) }
    val groupsError = remember { mutableStateOf(false) }
    val groups = remember { mutableStateOf<List<NotificationGroupDto>>(emptyList()) }
    // A remembered holder for the countdown coroutine, so a new timer can cancel the previous one
    // across recompositions.
    val resendJob = remember { SignupResendJob() }
    // The starting values handed to the entry animations: the icon is invisible and offset -50,
    // the form invisible and offset 40.
    val iconFade = remember { Animatable(0f) }
    val iconSlide = remember { Animatable(-50f) }
    val formFade = remember { Animatable(0f) }
    val formSlide = remember { Animatable(40f) }

    fun showToast(message: String, type: String = "info") {
        toast = ToastData(true, message, type)
    }

    // The code step goes back to the form; the form goes back to Login.
    fun goBack() {
        // Leaving the code step clears the token, the typed code and its error, but keeps the
        // draft.
        if (signupToken != null) {
            signupToken = null
            code = ""
            codeError = null
        } else {
            navigation.reset("Login")
        }
    }

    // System back runs the same goBack as the back link, with isFocused passed to the handler.
    PlatformBackHandler(isFocused) { goBack() }

    LaunchedEffect(Unit) {
        // The calls run in sequence, so the form animation starts only after signupIconAnimations
        // returns.
        signupIconAnimations(iconFade, iconSlide)
        signupFormAnimations(formFade, formSlide)
    }
    // This is a separate effect, so the group request runs alongside the entry animations rather
    // than after them.
    LaunchedEffect(Unit) { signupLoadGroups(groupsLoading, groupsError, groups) }

    // Counts down once a second after a code was sent; a resend restarts it.
    fun startResendTimer() {
        // Cancelling first keeps two loops from decrementing the same counter after a resend.
        resendJob.job?.cancel()
        countdown = 120
        resendJob.job = scope.launch {
            // The delay comes before the decrement, so 120 reaches 0 after about 120 seconds.
            while (countdown > 0) {
                delay(1000)
                countdown--
            }
        }
    }

    suspend fun sendCode(token: String): Boolean {
        val response = Api.post("MobileAccount/SendSignupOTPSMS", query = mapOf("signupToken" to token))
        // Message is read before the status check, so the server's own text is used on both
        // failure and success, with a fixed fallback when it is absent.
        val message = response.json.get("Message").str
        if (!response.ok) {
            showToast(message ?: "خطا در ارسال کد تایید", "error")
            // A failed send returns false without starting the timer, and handleSubmit then stays
            // on the form.
            return false
        }
        showToast(message ?: "کد تایید ارسال شد", "success")
        // Every successful send, first or resend, restarts the 120-second countdown.
        startResendTimer()
        return true
    }

    fun handleSubmit() {
        // The mobile error is stored even when the function returns early, so a bad number is
        // flagged on every attempt. The loading check comes after it.
        val error = authMobileError(draft.mobileNumber)
        mobileError = error
        if (error != null || isLoading) return
        // isBlank also rejects names made only of spaces.
        if (draft.firstName.isBlank() || draft.lastName.isBlank()) {
            showToast("نام و نام خانوادگی را وارد کنید", "error")
            return
        }
        isLoading = true
        // The draft is copied before launching, so edits made while the request runs do not change
        // what is sent.
        val sent = draft
        scope.launch {
            try {
                // Names are trimmed, the mobile is sent as typed, and selectedGroups is sent as
                // MemberGroupIdList.
                val response = Api.post(
                    "MobileAccount/SignupFirstStep",
                    jsonOf(
                        "FirstName" to sent.firstName.trim(),
                        "LastName" to sent.lastName.trim(),
                        "Mobile" to sent.mobileNumber,
                        "MemberGroupIdList" to sent.selectedGroups,
                    ),
                )
                val body = response.json
                if (!response.ok) {
                    showToast(body.get("Message").str ?: "خطا در ثبت اطلاعات", "error")
                    // return@launch still runs the finally block, so isLoading is cleared on every
                    // exit path.
                    return@launch
                }
                // An already registered mobile is sent to Login with the server's message, or a
                // fixed info text when there is none.
                if (body.get("RedirectToLogin").bool) {
                    showToast(body.get("Message").str ?: "این شماره قبلا ثبت نام شده است", "info")
                    navigation.reset("Login")
                    return@launch
                }
                // An OK response without a SignupToken is treated as a failure, and the member
                // stays on the form.
                val token = body.get("SignupToken").str ?: run {
                    showToast("خطا در ثبت اطلاعات", "error")
                    return@launch
                }
                // The token is stored only after the SMS is accepted, so the code step never
                // appears before a code has been sent.
                if (sendCode(token)) signupToken = token
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showToast("خطا در اتصال به سرور", "error")
            } finally {
                isLoading = false
            }
        }
    }

    fun handleVerify() {
        // Without a token the tap is ignored; only the code step has one.
        val token = signupToken ?: return
        // authOtpLengthError checks the typed code; the button is also disabled unless the code
        // has exactly 5 characters.
        val error = authOtpLengthError(code)
        codeError = error
        if (error != null || isLoading) return
        isLoading = true
        // A snapshot of the code, so typing during the request does not change what is validated.
        val enteredCode = code
        scope.launch {
            try {
                val response = Api.post("MobileAccount/ValidateSignupOTP", jsonOf("SignupToken" to token, "OTP" to enteredCode))
                val message = response.json.get("Message").str
                if (!response.ok) {
                    showToast(message ?: "کد تایید اشتباه است", "error")
                    return@launch
                }
                // The account now exists; the member logs in with the same mobile.
                showToast(message ?: "ثبت نام با موفقیت انجام شد", "success")
                // The countdown is stopped before leaving, so its loop ends at once.
                resendJob.job?.cancel()
                navigation.reset("Login")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showToast("خطا در اتصال به سرور", "error")
            } finally {
                isLoading = false
            }
        }
    }

    fun handleResend() {
        val token = signupToken ?: return
        // Resend is allowed only once the countdown is 0 and no request is running.
        if (countdown != 0 || isLoading) return
        isLoading = true
        scope.launch {
            try {
                // sendCode shows its own toasts and restarts the timer on success; only exceptions
                // reach the catch here.
                sendCode(token)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showToast("خطا در اتصال به سرور", "error")
            } finally {
                isLoading = false
            }
        }
    }

    Box(Modifier.fillMaxSize()) {
        AuthBackdrop {
            Screen(Modifier.padding(10.dp)) {
                Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(Modifier.fillMaxWidth()) {
                        // The fade and slide are passed as lambdas, so each call from
                        // AuthGlassCard reads the current animation value.
                        AuthGlassCard({ formFade.value }, { formSlide.value }, Modifier.fillMaxWidth(), 6.dp, Color.White) {
                            // signupToken alone picks the step, so setting or clearing it swaps
                            // the card's content.
                            if (signupToken == null) {
                                // Retry runs signupLoadGroups in the screen's coroutine scope, so
                                // it is cancelled along with the screen.
                                SignupFormCard(
                                    draft = draft,
                                    onDraftChange = { draft = it },
                                    mobileError = mobileError,
                                    onMobileError = { mobileError = it },
                                    groups = groups.value,
                                    groupsLoading = groupsLoading.value,
                                    groupsError = groupsError.value,
                                    onRetryGroups = { scope.launch { signupLoadGroups(groupsLoading, groupsError, groups) } },
                                    isLoading = isLoading,
                                    onSubmit = { handleSubmit() },
                                )
                            } else {
                                AuthShadowTitle("کد تائید یکبار مصرف", 50.dp, 20.dp)
                                // The mobile comes from draft, which the form cannot change while
                                // this step is shown.
                                AppText("کد تایید ۵ رقمی به شماره ${draft.mobileNumber} ارسال شد", modifier = Modifier.fillMaxWidth().padding(bottom = 30.dp), fontSize = 16.sp, color = CyritroColors.medium, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, lineHeight = 24.sp)
                                Column(Modifier.fillMaxWidth().padding(bottom = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                    // Each keystroke re-runs the length check, so the error always
                                    // matches the current value.
                                    OTPInput(value = code, onValueChange = { code = it; codeError = authOtpLengthError(it) })
                                    codeError?.let { AppText(it, modifier = Modifier.fillMaxWidth().padding(top = 10.dp), fontSize = 14.sp, color = CyritroColors.danger, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center) }
                                }
                                // Disabled unless exactly 5 characters are typed, in addition to
                                // the checks in handleVerify.
                                AppButton(if (isLoading) "در حال بررسی..." else "تایید", onPress = { handleVerify() }, modifier = Modifier.padding(top = 12.dp), disabled = isLoading || code.length != 5)
                                Box(Modifier.fillMaxWidth().padding(top = 20.dp), contentAlignment = Alignment.Center) {
                                    if (countdown > 0) {
                                        // Shows minutes and zero-padded seconds: 120 shows 2:00
                                        // and 65 shows 1:05.
                                        AppText("ارسال مجدد کد در ${countdown / 60}:${(countdown % 60).toString().padStart(2, '0')}", fontSize = 14.sp, color = CyritroColors.medium, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
                                    } else {
                                        // Dimmed while a request runs; handleResend repeats the
                                        // loading and countdown checks itself.
                                        AppText("ارسال مجدد کد تایید", modifier = Modifier.touchableOpacity(!isLoading) { handleResend() }, fontSize = 16.sp, color = if (isLoading) CyritroColors.medium else CyritroColors.primary, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
                                    }
                                }
                            }
                            // Shown on both steps. On the code step it returns to the form; on the
                            // form it goes to Login.
                            AppText("بازگشت", modifier = Modifier.fillMaxWidth().padding(top = 30.dp).touchableOpacity { goBack() }, textAlign = TextAlign.Center)
                        }
                        // The icon overlaps the top edge of the card by 60dp, and its name follows
                        // the step.
                        AuthHeroIcon(
                            if (signupToken == null) "person-add" else "security",
                            Modifier.align(Alignment.TopCenter).absoluteOffset(y = (-60).dp).zIndex(1000f),
                            alpha = { iconFade.value },
                            translateY = { iconSlide.value },
                        )
                    }
                }
            }
        }
        // Hiding resets the whole toast to an empty info toast, not only its visibility.
        Toast(toast.visible, toast.message, toast.type) { toast = ToastData(false, "", "info") }
    }
}

/**
 * The first step's fields: first and last name, mobile, and the member-group chips (a tapped chip
 * toggles its id in the draft).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun SignupFormCard(
    draft: SignupDraft,
    onDraftChange: (SignupDraft) -> Unit,
    mobileError: String?,
    onMobileError: (String?) -> Unit,
    groups: List<NotificationGroupDto>,
    groupsLoading: Boolean,
    groupsError: Boolean,
    onRetryGroups: () -> Unit,
    isLoading: Boolean,
    onSubmit: () -> Unit,
) {
    AuthShadowTitle("ثبت نام", 50.dp, 20.dp)
    // Each field change sends a new copy of the draft upward; nothing is stored here.
    AppTextInput(value = draft.firstName, onValueChange = { onDraftChange(draft.copy(firstName = it)) }, icon = "person", placeholder = "نام")
    AppTextInput(value = draft.lastName, onValueChange = { onDraftChange(draft.copy(lastName = it)) }, icon = "person", placeholder = "نام خانوادگی")
    // The mobile is validated on every change, up to 11 characters, so the error under it updates
    // while typing.
    AppTextInput(
        value = draft.mobileNumber,
        onValueChange = {
            onDraftChange(draft.copy(mobileNumber = it))
            onMobileError(authMobileError(it))
        },
        icon = "phone-android",
        placeholder = "شماره موبایل",
        keyboardType = KeyboardType.Phone,
        maxChars = 11,
        error = mobileError,
    )
    AppText("گروه‌های خود را انتخاب کنید", fontSize = 14.sp, color = CyritroColors.medium, fontFamily = RNFonts.Yekan_Bakh_Regular, modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp))
    // Loading takes precedence over error, and a loaded empty list gives an empty chip row.
    when {
        groupsLoading -> AppText("در حال بارگذاری...", fontSize = 14.sp, color = CyritroColors.medium, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        groupsError -> AppText("تلاش مجدد", fontSize = 14.sp, color = CyritroColors.primary, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().touchableOpacity { onRetryGroups() })
        else -> FlowRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            groups.forEach { group ->
                val selected = group.memberGroupId in draft.selectedGroups
                AppText(
                    group.groupName,
                    fontSize = 13.sp,
                    color = if (selected) Color.White else CyritroColors.primary,
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                    modifier = Modifier
                        .touchableOpacity {
                            // Toggles by id. With [3] selected, tapping group 5 gives [3, 5], and
                            // tapping 3 then gives [5]. An id is added only when absent, so ids
                            // are never repeated.
                            val ids = if (selected) draft.selectedGroups - group.memberGroupId else draft.selectedGroups + group.memberGroupId
                            onDraftChange(draft.copy(selectedGroups = ids))
                        }
                        .background(if (selected) CyritroColors.primary else Color.White, RoundedCornerShape(16.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                )
            }
        }
    }
    // Only loading disables the button; the field checks run in the submit handler.
    AppButton(if (isLoading) "در حال ارسال..." else "ثبت نام", onPress = onSubmit, modifier = Modifier.padding(top = 16.dp), disabled = isLoading)
}
