/*
 * Edits the signed-in member's contact profile. On first composition, one LaunchedEffect fetches
 * the editable fields from ProfileService and copies them into formData. A second LaunchedEffect
 * plays a staged entry animation. Each input writes back into formData through copy, and
 * handleSave runs performUpdate in a coroutine, which builds a JSON payload from formData and
 * AuthState.user and pops the screen only when no exception escapes. EditProfileMultilineInput is
 * the address field; it keeps its own TextFieldValue so cursor state survives while the parent
 * holds only the plain string.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.int
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.background_1
import ir.cyritro.app.services.ProfileService
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AlertButton
import ir.cyritro.app.ui.AppButton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.AppTextInput
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNAlert
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RNTimingEasing
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Screen
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.ui.rnTiming
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.PersianNumberUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.imageResource

/**
 * Controlled multiline field that passes edited text through PersianNumberUtils.toEnglishDigits
 * before reporting it, and shows a placeholder passed through toPersianDigits while empty.
 */
@Composable
private fun EditProfileMultilineInput(
    value: String,
    onChangeText: (String) -> Unit,
    icon: String,
    placeholder: String,
    minLines: Int,
) {
    // Local state holds text plus selection, which the plain String from the caller cannot carry;
    // it starts with the cursor after the last character, so "abc" gives selection 3..3.
    var tfv by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // Keep controlled value in sync if external value changes
    if (tfv.text != value) {
        // This runs during composition, so any outside change to value discards the user's
        // selection and puts the cursor at the end.
        tfv = TextFieldValue(value, TextRange(value.length))
    }

    // One shape is shared by background and border so both follow the same 16dp corners.
    val shape = RoundedCornerShape(16.dp)
    // Right-aligned RTL style; the placeholder reuses it with only the colour changed, so hint and
    // typed text line up.
    val textStyle = TextStyle(
        color = CyritroColors.dark,
        fontSize = 15.sp,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
        textAlign = TextAlign.Right,
        textDirection = TextDirection.Rtl,
    )
    // An empty placeholder skips the digit conversion, and the check at the decoration box then
    // hides the hint entirely.
    val displayPlaceholder = if (placeholder.isNotEmpty()) PersianNumberUtils.toPersianDigits(placeholder) else ""

    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        RowReverse(
            modifier = Modifier
                .fillMaxWidth()
                .background(CyritroColors.white, shape)
                .border(1.dp, CyritroColors.gray, shape),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // absolutePadding keeps the 10dp gap on the physical right side whatever the layout
            // direction is.
            Box(modifier = Modifier.absolutePadding(right = 10.dp)) {
                MaterialIcons(name = icon, size = 20.dp, color = CyritroColors.medium)
            }
            // weight(1f) gives the text field all width left over after the icon box.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                // onValueChange may replace the value from the keyboard: when digit conversion
                // alters the text, the selection is clamped to the new length, so a selection
                // ending at 10 on a converted text of length 8 becomes 8. tfv is assigned before
                // onChangeText, so when the parent recomposes with the same string, the sync check
                // finds equal text and leaves the selection alone.
                BasicTextField(
                    value = tfv,
                    onValueChange = { newValue ->
                        val current = PersianNumberUtils.toEnglishDigits(newValue.text)
                        val processed =
                            if (current != newValue.text) {
                                // Keep the selection within the converted text
                                TextFieldValue(
                                    current,
                                    TextRange(
                                        newValue.selection.start.coerceAtMost(current.length),
                                        newValue.selection.end.coerceAtMost(current.length),
                                    ),
                                )
                            } else newValue

                        val prevText = tfv.text
                        tfv = processed
                        if (processed.text != prevText) {
                            // Reported only on a real text change; cursor moves and selection
                            // changes never reach the parent.
                            onChangeText(processed.text)
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(15.dp),
                    textStyle = textStyle,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    minLines = minLines,
                    visualTransformation = EditProfilePersianTransformation.INSTANCE,
                    cursorBrush = SolidColor(CyritroColors.dark),
                    decorationBox = { innerTextField ->
                        Box {
                            // The hint sits in the same Box beneath innerTextField and appears
                            // only while the field text is empty.
                            if (tfv.text.isEmpty() && displayPlaceholder.isNotEmpty()) {
                                Text(
                                    text = displayPlaceholder,
                                    modifier = Modifier.fillMaxWidth(),
                                    style = textStyle.copy(color = CyritroColors.darkGray),
                                )
                            }
                            // innerTextField must be called inside decorationBox or the editable
                            // text would not be drawn at all.
                            innerTextField()
                        }
                    },
                )
            }
        }
    }
}

/**
 * Screen composable: owns the form state, the load and save flows, and every animation, and draws
 * the layered background, back button, header icon and form card.
 */
@Composable
fun EditProfileScreen() {
    val navigation = useNavigation()
    val scope = rememberCoroutineScope()
    // Raw pixels-per-dp factor, used to turn the dp-valued slide animations and the title shadow
    // into pixel values inside graphicsLayer and Shadow.
    val density = LocalDensity.current.density

    // State
    var formData by remember { mutableStateOf(EditProfileFormData()) }
    // Mobile number as loaded, kept apart from the form so performUpdate can fall back to it when
    // the field has been cleared.
    var initialMobile by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    // Starts true so the loading text shows on the first frame, before the load effect has run.
    var isLoadingData by remember { mutableStateOf(true) }

    // Load profile data on mount
    LaunchedEffect(Unit) {
        // With no user, the form keeps its default EditProfileFormData and only the loading flag
        // is cleared.
        val user = AuthState.user
        if (user == null) {
            isLoadingData = false
            return@LaunchedEffect
        }
        // A null memberId counts the same as 0, and both skip the request.
        if ((user.memberId ?: 0) == 0) {
            isLoadingData = false
            return@LaunchedEffect
        }
        try {
            isLoadingData = true
            // memberId is non-null here because the guard above returned for null.
            val response = ProfileService.getProfileInfoToEdit(user.memberId!!, user)
            val data = response.data
            if (response.success && data != null) {
                // Chosen in order: a non-empty "Mobile" from the server, then the stored
                // user.mobile, then an empty string.
                val mobile = data.jsStr("Mobile").ifEmpty { user.mobile ?: "" }
                // The alert only warns; the form below is still filled with the other fields and
                // an empty mobile.
                if (mobile.isEmpty()) {
                    RNAlert.alert(
                        "هشدار",
                        "شماره موبایل یافت نشد. لطفاً شماره موبایل خود را وارد کنید.",
                        listOf(AlertButton(text = "باشه")),
                    )
                }
                // Missing numeric fields become 0 through orZero and missing text fields become ""
                // through jsStr, so every form field is non-null.
                formData = EditProfileFormData(
                    cityId = data.orZero("CityId"),
                    provinceId = data.orZero("ProvinceId"),
                    cityName = data.jsStr("CityName"),
                    provinceName = data.jsStr("ProvinceName"),
                    mobile = mobile,
                    phone1 = data.jsStr("Phone1"),
                    phone2 = data.jsStr("Phone2"),
                    email = data.jsStr("Email"),
                    websiteAddress = data.jsStr("WebsiteAddress"),
                    telegramAccountId = data.jsStr("TelegramAccountId"),
                    instagramAccountId = data.jsStr("InstagramAccountId"),
                    whatsappAccountMobileNumber = data.jsStr("WhatsappAccountMobileNumber"),
                    address = data.jsStr("Address"),
                )
                // Recorded even when empty, in which case performUpdate falls through to
                // user.mobile.
                initialMobile = mobile
            } else {
                // When success is false or data is null, formData keeps its defaults.
                RNAlert.alert("خطا", "خطا در بارگذاری اطلاعات پروفایل")
            }
        } catch (error: Exception) {
            // Any thrown exception from the request or parsing leads to this generic alert.
            RNAlert.alert("خطا", "خطا در بارگذاری اطلاعات")
        } finally {
            // Runs on every path after the request starts, so the Save button is enabled again
            // once loading ends.
            isLoadingData = false
        }
    }

    // Builds and sends the update; server failure is raised as an exception so handleSave shows
    // the message and stays on the screen. The guard cases here alert and return normally, so
    // handleSave continues to goBack after them.
    suspend fun performUpdate() {
        val user = AuthState.user
        if (user == null) {
            RNAlert.alert("خطا", "اطلاعات کاربر موجود نیست")
            return
        }
        if ((user.memberId ?: 0) == 0) {
            RNAlert.alert("خطا", "اطلاعات کاربر موجود نیست")
            return
        }

        // Three-step fallback: with the field cleared, initialMobile "" and user.mobile "M", the
        // value sent is "M".
        val mobile = formData.mobile.ifEmpty { initialMobile }.ifEmpty { user.mobile ?: "" }
        if (mobile.isEmpty()) {
            RNAlert.alert("خطا", "شماره موبایل الزامی است")
            return
        }

        // AboutMe is always sent empty and MemberGroupIdList as an empty list; province and city
        // go only as the IDs from the load, since their name fields are not in the payload.
        val payload = jsonOf(
            "MemberId" to user.memberId,
            "AboutMe" to "",
            "CityId" to formData.cityId,
            "ProvinceId" to formData.provinceId,
            "Mobile" to mobile,
            "Phone1" to formData.phone1,
            "Phone2" to formData.phone2,
            "Email" to formData.email,
            "WebsiteAddress" to formData.websiteAddress,
            "TelegramAccountId" to formData.telegramAccountId,
            "WhatsappAccountMobileNumber" to formData.whatsappAccountMobileNumber,
            "InstagramAccountId" to formData.instagramAccountId,
            "Address" to formData.address,
            "MemberGroupIdList" to emptyList<Int>(),
        )

        // The suspend call runs in handleSave's coroutine; on success only the mobile is copied
        // back into AuthState, so other screens see the saved number.
        val result = ProfileService.updateProfile(payload)
        if (result.success) {
            AuthState.updateUser { it.copy(mobile = mobile) }
        } else {
            // result.message becomes the exception text that handleSave shows in its alert.
            throw Exception(result.message)
        }
    }

    // Shared by the back button and the successful save.
    val goBack: () -> Unit = { navigation.goBack() }

    // Save
    val handleSave: () -> Unit = {
        scope.launch {
            // Set before the request so the button label and its disabled flag change while the
            // save is in flight.
            isLoading = true
            try {
                performUpdate()
                // Reached only when performUpdate returns without throwing.
                goBack()
            } catch (error: Exception) {
                // A null message gives an alert with an empty body.
                RNAlert.alert("خطا", error.message ?: "")
            } finally {
                // Cleared on success and on failure alike, so the button enables again after an
                // error.
                isLoading = false
            }
        }
    }

    // Animated values
    val fadeBack = remember { Animatable(0f) }
    // Slide offsets are in dp and start off position: the icon 50dp above its place, the form 40dp
    // below; fades start fully transparent.
    val iconFade = remember { Animatable(0f) }
    val iconSlide = remember { Animatable(-50f) }
    val formFade = remember { Animatable(0f) }
    val formSlide = remember { Animatable(40f) }

    // Back button first, then the header icon, then the form card
    LaunchedEffect(Unit) {
        // Sequenced animation: each coroutineScope waits for both its children, so the back button
        // takes 0–400ms, the icon 400–800ms and the form card 800–1200ms, with fade and slide
        // running together within each stage.
        fadeBack.animateTo(1f, rnTiming(400))
        coroutineScope {
            launch { iconFade.animateTo(1f, rnTiming(400)) }
            launch { iconSlide.animateTo(0f, rnTiming(400)) }
        }
        coroutineScope {
            launch { formFade.animateTo(1f, rnTiming(400)) }
            launch { formSlide.animateTo(0f, rnTiming(400)) }
        }
    }
    // Infinite animations
    val infiniteTransition = rememberInfiniteTransition("editProfile")
    // Scale cycles between 1 and 1.08, taking 2500ms each way, so one full grow-and-shrink lasts
    // 5000ms.
    val buttonPulse by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.08f,
        animationSpec = infiniteRepeatable(tween(2500, easing = RNTimingEasing), RepeatMode.Reverse),
        label = "pulse",
    )
    // One full turn every 10000ms, then it jumps back to 0 and repeats.
    val rotateAnim by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(10000, easing = RNTimingEasing), RepeatMode.Restart),
        label = "spin",
    )

    // Custom full-screen background drawing
    val backgroundBitmap = imageResource(Res.drawable.background_1)
    // Keyed on the bitmap so the shader is built once per image, not on every recomposition.
    val backgroundBrush = remember(backgroundBitmap) { ShaderBrush(ImageShader(backgroundBitmap)) }
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawBehind {
                    // ImageShader's default Clamp tiling draws the bitmap at pixel size from the
                    // top-left, and edge pixels stretch past its bounds to fill the rest of the
                    // rect.
                    drawRect(backgroundBrush)
                }
        )
        // White veil with alpha rising from 0.1 to fully opaque across four stops, so the
        // background fades out behind the form.
        LinearGradient(
            colors = listOf(
                rgba(255, 255, 255, 0.1f),
                rgba(255, 255, 255, 0.6f),
                rgba(255, 255, 255, 0.8f),
                rgba(255, 255, 255, 1f),
            ),
            modifier = Modifier.fillMaxSize(),
        ) {
            Screen(modifier = Modifier.padding(10.dp)) {
                Box(modifier = Modifier.fillMaxSize()) {
                    // Back button
                    Box(
                        modifier = Modifier
                            .align(AbsoluteAlignment.TopRight)
                            .absoluteOffset(x = (-5).dp, y = 5.dp)
                            .zIndex(10f)
                            .graphicsLayer {
                                // One value drives both alpha and scale, so the button fades in
                                // while growing from nothing to full size.
                                alpha = fadeBack.value
                                scaleX = fadeBack.value
                                scaleY = fadeBack.value
                            },
                    ) {
                        Box(
                            modifier = Modifier
                                .touchableOpacity(onPress = { goBack() })
                                .background(Color(0xFF9E22AD), RoundedCornerShape(25.dp))
                                .border(1.dp, rgba(255, 206, 232, 0.5f), RoundedCornerShape(25.dp))
                                .padding(10.dp),
                        ) {
                            MaterialIcons(name = "arrow-forward", size = 24.dp, color = Color.White)
                        }
                    }

                    // Header icon
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .absoluteOffset(y = 50.dp)
                            .zIndex(1000f)
                            .graphicsLayer {
                                alpha = iconFade.value
                                // iconSlide is in dp and translationY wants pixels; at density 2
                                // the start value -50 gives -100px, while the pulse scale is
                                // applied at the same time.
                                translationY = iconSlide.value * density
                                scaleX = buttonPulse
                                scaleY = buttonPulse
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        // 120dp gradient disc holding a 100dp translucent circle with the person
                        // icon and the 140dp dashed ring.
                        LinearGradient(
                            colors = listOf(CyritroColors.primary, CyritroColors.primaryDark),
                            modifier = Modifier
                                .size(120.dp)
                                .rnShadow(8.dp, CircleShape, rgba(255, 206, 232, 0.2f)),
                            shape = CircleShape,
                        ) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .zIndex(99f)
                                    .size(100.dp)
                                    .background(rgba(255, 206, 232, 0.15f), CircleShape)
                                    .border(2.dp, rgba(255, 206, 232, 0.4f), CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                MaterialIcons(name = "person", size = 65.dp, color = CyritroColors.white)
                            }
                            // Rotating dashed ring
                            Box(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .requiredSize(140.dp)
                                    .graphicsLayer { rotationZ = rotateAnim }
                                    .drawBehind {
                                        // Dash and gap are each three stroke widths. The radius is
                                        // cut by half the stroke so the line stays inside the box:
                                        // at density 2, stroke 3px, dash 9px, box 280px, radius
                                        // 138.5px.
                                        val strokeWidth = 1.5.dp.toPx()
                                        val dash = 3f * strokeWidth
                                        drawCircle(
                                            color = rgba(255, 206, 232, 0.3f),
                                            radius = size.minDimension / 2f - strokeWidth / 2f,
                                            style = Stroke(
                                                width = strokeWidth,
                                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash)),
                                            ),
                                        )
                                    },
                            )
                        }
                    }

                    // Scroll container for the card; the padding sits after verticalScroll, so the
                    // 80dp top gap scrolls with the content. The header icon at 50dp overlaps the
                    // card, which is why the title has its own 50dp top padding.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(top = 80.dp, bottom = 30.dp),
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Form Card
                            val cardShape = RoundedCornerShape(25.dp)
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .graphicsLayer {
                                        alpha = formFade.value
                                        translationY = formSlide.value * density
                                    }
                                    .clip(cardShape),
                            ) {
                                // matchParentSize sizes the fill and border to the Column below
                                // without adding to the Box's measured size.
                                Box(
                                    modifier = Modifier
                                        .matchParentSize()
                                        .background(rgba(255, 206, 232, 0.7f), cardShape)
                                        .border(1.5.dp, rgba(255, 206, 232, 1f), cardShape),
                                )
                                Column(modifier = Modifier.fillMaxWidth().padding(25.dp)) {
                                    // Shadow offset and blur are in pixels, so multiplying by
                                    // density gives 1dp down and a 2dp blur on any screen.
                                    val titleStyle = rnTextStyle(
                                        fontSize = 22.sp,
                                        color = CyritroColors.primary,
                                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                                        textAlign = TextAlign.Center,
                                    ).copy(
                                        shadow = Shadow(
                                            color = rgba(255, 206, 232, 0.1f),
                                            offset = Offset(0f, density * 1f),
                                            blurRadius = density * 2f,
                                        ),
                                    )
                                    Text(
                                        text = "ویرایش پروفایل",
                                        modifier = Modifier.fillMaxWidth().padding(top = 50.dp, bottom = 30.dp),
                                        style = titleStyle,
                                    )
                                    // The form is not composed until loading ends, so the inputs
                                    // never show the empty defaults from before the load.
                                    if (isLoadingData) {
                                        AppText(
                                            text = "در حال بارگذاری...",
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .absolutePadding(top = 20.dp, bottom = 20.dp),
                                            fontSize = 16.sp,
                                            color = CyritroColors.primary,
                                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                                            textAlign = TextAlign.Center,
                                        )
                                    } else {
                                        // currentForm supplies the shown values; the change
                                        // lambdas copy from formData itself, so each edit builds
                                        // on the state at the time it fires.
                                        val currentForm = formData
                                        // شماره موبایل
                                        AppTextInput(
                                            value = currentForm.mobile,
                                            onValueChange = { formData = formData.copy(mobile = it) },
                                            icon = "phone-android",
                                            label = "شماره موبایل",
                                            keyboardType = KeyboardType.Phone,
                                            maxChars = 11,
                                        )
                                        // استان
                                        AppTextInput(
                                            value = currentForm.provinceName,
                                            onValueChange = { formData = formData.copy(provinceName = it) },
                                            icon = "map",
                                            label = "استان",
                                            keyboardType = KeyboardType.Text,
                                            enabled = false,
                                        )
                                        // شهر
                                        AppTextInput(
                                            value = currentForm.cityName,
                                            onValueChange = { formData = formData.copy(cityName = it) },
                                            icon = "location-city",
                                            label = "شهر",
                                            keyboardType = KeyboardType.Text,
                                            enabled = false,
                                        )
                                        // تلفن ثابت ۱
                                        AppTextInput(
                                            value = currentForm.phone1,
                                            onValueChange = { formData = formData.copy(phone1 = it) },
                                            icon = "phone",
                                            label = "تلفن ثابت 1",
                                            keyboardType = KeyboardType.Phone,
                                        )
                                        // تلفن ثابت ۲
                                        AppTextInput(
                                            value = currentForm.phone2,
                                            onValueChange = { formData = formData.copy(phone2 = it) },
                                            icon = "phone",
                                            label = "تلفن ثابت 2",
                                            keyboardType = KeyboardType.Phone,
                                        )
                                        // ایمیل
                                        AppTextInput(
                                            value = currentForm.email,
                                            onValueChange = { formData = formData.copy(email = it) },
                                            icon = "email",
                                            label = "ایمیل",
                                            keyboardType = KeyboardType.Email,
                                        )
                                        // آدرس وب‌سایت
                                        AppTextInput(
                                            value = currentForm.websiteAddress,
                                            onValueChange = { formData = formData.copy(websiteAddress = it) },
                                            icon = "web",
                                            label = "آدرس وب\u200cسایت",
                                            keyboardType = KeyboardType.Uri,
                                        )
                                        // آیدی تلگرام
                                        AppTextInput(
                                            value = currentForm.telegramAccountId,
                                            onValueChange = { formData = formData.copy(telegramAccountId = it) },
                                            icon = "telegram",
                                            label = "آیدی تلگرام",
                                            keyboardType = KeyboardType.Text,
                                        )
                                        // آیدی اینستاگرام
                                        AppTextInput(
                                            value = currentForm.instagramAccountId,
                                            onValueChange = { formData = formData.copy(instagramAccountId = it) },
                                            icon = "instagram",
                                            label = "آیدی اینستاگرام",
                                            keyboardType = KeyboardType.Text,
                                        )
                                        // شماره واتساپ
                                        AppTextInput(
                                            value = currentForm.whatsappAccountMobileNumber,
                                            onValueChange = { formData = formData.copy(whatsappAccountMobileNumber = it) },
                                            icon = "whatsapp",
                                            label = "شماره واتساپ",
                                            keyboardType = KeyboardType.Phone,
                                        )
                                        // آدرس (multiline)
                                        EditProfileMultilineInput(
                                            value = currentForm.address,
                                            onChangeText = { formData = formData.copy(address = it) },
                                            icon = "location-on",
                                            placeholder = "آدرس",
                                            minLines = 3,
                                        )
                                        // Disabled while saving or still loading, and the label
                                        // switches to the saving text during the request.
                                        AppButton(
                                            text = if (isLoading) "در حال ذخیره..." else "ذخیره",
                                            onPress = handleSave,
                                            backgroundColor = CyritroColors.success,
                                            disabled = isLoading || isLoadingData,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// Helper extensions for JsonElement field access
private fun JsonElement.jsStr(field: String): String =
    str(field)?.ifEmpty { null } ?: ""

/**
 * Gives the field's int, or 0 when int returns null; a stored 0 also comes out as 0.
 */
private fun JsonElement.orZero(field: String): Int =
    int(field)?.takeIf { it != 0 } ?: 0
