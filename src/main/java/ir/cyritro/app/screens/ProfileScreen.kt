/*
 * Builds the profile tab. ProfileScreen stacks the member band, a heading, one card per profile
 * item, the logout button and the version text in a LazyColumn, and draws its overlays above it in
 * the same Box. Three remembered states drive the overlays: a permission message (non-null shows
 * PermissionToast), a logout flag (true composes ProfileLogoutModal) and ToastData for the result
 * toast. A card press either navigates by screen name or sets the permission message. Confirming
 * logout runs handleLogout, which clears the flag before anything else. HeroBand and SectionTitle
 * keep no state and read only what they are passed, plus the session cache fallback for the name.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.platform.getAppVersionName
import ir.cyritro.app.screens.profile.ProfileModernColors
import ir.cyritro.app.screens.profile.ProfileItemsKt
import ir.cyritro.app.services.PermissionService
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.PermissionToast
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.pressable
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.toPersianDigits

/** The profile accent of ProfileModernColors.java as a Compose colour. */
private val ProfilePrimary: Color get() = Color(ProfileModernColors.INSTANCE.getPrimary_0d7_KjU().toULong())

/**
 * The profile tab: the member's band, one card per entry of ProfileItemsKt (a locked card opens the
 * permission notice instead of its screen), the logout button with its confirmation, and the app
 * version.
 */
@Composable
fun ProfileScreen() {
    val navigation = useNavigation()
    // AuthState.user is read on each composition and may be null; HeroBand falls back for every
    // missing field.
    val user = AuthState.user
    val items = ProfileItemsKt.getProfileItems()
    // Only the width of windowSize is used. For example, a 400dp wide window gives 360dp cards and
    // a 360dp cap on the logout button.
    val (screenWidth, _) = windowSize()
    // One card a row, inside the list's 20dp side padding.
    val cardWidth = screenWidth - 40.dp

    // Non-null means the permission notice is showing; both of its buttons set it back to null,
    // which hides it.
    var permissionMessage by remember { mutableStateOf<String?>(null) }
    // True while the logout confirmation is composed. The logout button sets it; cancel, a
    // backdrop tap or handleLogout clear it.
    var logoutVisible by remember { mutableStateOf(false) }
    // Held as one value so visibility, message and type change together. onHide copies it with
    // only visible turned off, so the text is kept while it hides.
    var toast by remember { mutableStateOf(ToastData()) }

    // A null or empty screen name is ignored, so a card without a target does nothing when tapped.
    fun handleCardPress(screenName: String?) {
        if (!screenName.isNullOrEmpty()) navigation.navigate(screenName)
    }

    // The target screen is not opened; the notice names what the plan lacks.
    fun showPermissionModal(permission: String?, screenName: String?) {
        // The message is built from the permission alone; the notice replaces navigation for a
        // locked card.
        permissionMessage = PermissionService.getPermissionMessage(permission)
    }

    fun handleLogout() {
        // The modal is closed first, so it is gone whether the logout succeeds or throws.
        logoutVisible = false
        try {
            // If AuthState.logout throws, neither the success toast nor the reset to Login
            // happens; the member stays on this tab and sees the error toast.
            AuthState.logout()
            toast = ToastData(true, "با موفقیت خارج شدید", "success")
            navigation.reset("Login")
        } catch (_: Exception) {
            toast = ToastData(true, "خطا در خروج از حساب کاربری", "error")
        }
    }

    // ProfileCardItem receives the items, the card width, the user and both press handlers as
    // function references, and returns the renderer invoked for each row below. Card presses reach
    // handleCardPress or showPermissionModal only through it.
    val cardItem = ProfileCardItem(items, cardWidth, ::handleCardPress, user, ::showPermissionModal)

    // Children of this Box draw in order, so the overlays composed after the LazyColumn sit on top
    // of the list.
    Box(modifier = Modifier.fillMaxSize()) {
        MainBackground()
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Fixed rows come first, then one lazy row per profile item, then the logout button
            // and the version, all centred horizontally.
            item { HeroBand(user) }
            item { SectionTitle("حساب کاربری من") }
            // One row per entry of items, identified by position only; the 16dp bottom padding
            // spaces the cards apart.
            items(items.size) { index ->
                Box(modifier = Modifier.padding(bottom = 16.dp)) {
                    // this@items hands the row's LazyItemScope to the card renderer along with its
                    // index.
                    cardItem(this@items, index)
                }
            }
            // Capped at cardWidth but narrower when the list is, so it lines up with the cards. A
            // press only opens the confirmation and never logs out directly.
            item {
                // The logout button: a red pill whose content is the shared icon + label row.
                Box(
                    modifier = Modifier
                        .padding(top = 10.dp, bottom = 10.dp)
                        .widthIn(max = cardWidth)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(25.dp))
                        .background(Color(0xFFEF4444))
                        .touchableOpacity(activeOpacity = 0.8f, onPress = { logoutVisible = true }),
                    contentAlignment = Alignment.Center,
                    content = `ComposableSingletons$ProfileScreenKt`.`lambda$58238389$shared`,
                )
            }
            item {
                // The version name's digits are shown in Persian form. The 120dp bottom padding
                // leaves scroll room under the last row.
                AppText(
                    text = "نسخه " + getAppVersionName().toPersianDigits(),
                    modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 120.dp),
                    fontSize = 14.sp,
                    color = Color(0xFF9CA3AF),
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // Always composed and driven by visible. A missing message is passed as an empty string
        // because the toast takes a non-null message.
        PermissionToast(
            visible = permissionMessage != null,
            message = permissionMessage ?: "",
            onDismiss = { permissionMessage = null },
            onConfirm = { permissionMessage = null },
        )

        // The modal is composed only while the flag is true, so its remembered animation values
        // start afresh each time it opens.
        if (logoutVisible) {
            ProfileLogoutModal(onCancel = { logoutVisible = false }, onConfirm = { handleLogout() })
        }

        // Composed last, so with equal zIndex it would draw above the other overlays; the logout
        // modal's zIndex of 1000 changes that order for the modal.
        Toast(
            visible = toast.visible,
            message = toast.message,
            type = toast.type,
            onHide = { toast = toast.copy(visible = false) },
        )
    }
}

/**
 * The band at the top of the tab: avatar (or a person icon), the member's name, and the plan with
 * its remaining days, or a prompt to subscribe.
 */
@Composable
fun HeroBand(user: UserData?) {
    // The top padding adds the status-bar height to 30dp so the avatar clears the system bar; a
    // 24dp bar, for example, gives 54dp.
    val topInset = statusBarHeight()
    // The cached name is used while the stored user has none.
    val name = listOfNotNull(user?.firstName, user?.lastName).joinToString(" ").trim()
        .ifEmpty { ProfileSessionCache.memberName ?: "کاربر" }
    // plan is null when either the user or the active plan is absent, and that selects the
    // no-subscription text below.
    val plan = user?.activeSubscriptionPlan
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topInset + 30.dp, bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 110dp white circle with a 3dp accent ring. The avatar image is clipped to the same
        // circle so its corners stay inside the ring.
        Box(
            modifier = Modifier
                .size(110.dp)
                .clip(CircleShape)
                .background(Color.White)
                .border(3.dp, ProfilePrimary, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            val avatar = user?.avatarImageURL
            // An empty URL is treated like a missing one, so the person icon is shown.
            if (!avatar.isNullOrEmpty()) {
                NetworkImage(url = avatar, modifier = Modifier.fillMaxSize().clip(CircleShape))
            } else {
                ir.cyritro.app.components.icons.MaterialIcons("person", 60f, ProfilePrimary)
            }
        }
        // name joins the non-null parts and trims the result. A user with only a first name shows
        // just that name. Two empty parts give a blank string, which falls back to the cached
        // member name and then to the default label.
        AppText(
            text = name,
            modifier = Modifier.padding(top = 14.dp),
            fontSize = 22.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
            textAlign = TextAlign.Center,
        )
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Three cases: no plan shows the no-subscription text, an unlimited plan shows its
            // name alone, and any other plan shows its name, a dash and the remaining days. A null
            // remainingDaysToFinishDate shows 0 days, and a null plan name becomes an empty
            // string.
            val planText = when {
                plan == null -> "اشتراک فعالی ندارید"
                plan.isInfinityPlan -> plan.subscriptionPlanName ?: ""
                else -> "${plan.subscriptionPlanName ?: ""} - ${(plan.remainingDaysToFinishDate ?: 0).toPersianDigits()} روز باقی‌مانده"
            }
            AppText(
                text = planText,
                fontSize = 15.sp,
                color = Color(0xFF6B7280),
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/** A section heading with a short accent line under it. */
@Composable
fun SectionTitle(text: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppText(
            text = text,
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        // The 40 by 4dp accent bar has a 2dp corner radius, half its height, so its ends are fully
        // round.
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(width = 40.dp, height = 4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(ProfilePrimary),
        )
    }
}

/**
 * Asks before logging out. The card springs up from below while fading in
 * (animateProfileModalOverlay); tapping the backdrop cancels.
 */
@Composable
private fun ProfileLogoutModal(onCancel: () -> Unit, onConfirm: () -> Unit) {
    // Density converts the slide offset, which is kept in dp, into the pixels that graphicsLayer
    // expects.
    val density = LocalDensity.current.density
    // The card starts 300dp below its resting place and fully transparent. Both values are
    // remembered, so they reset only when the modal leaves and re-enters composition.
    val slide = remember { Animatable(300f) }
    val opacity = remember { Animatable(0f) }
    // Keyed on Unit, the overlay animation launches once when the modal appears and is cancelled
    // if the modal is removed mid-animation.
    LaunchedEffect(Unit) { animateProfileModalOverlay(slide, opacity) }

    // The alpha layer sits on the backdrop Box, so the dimmed backdrop and the card fade in
    // together. zIndex 1000 keeps it above siblings with a lower zIndex.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(1000f)
            .graphicsLayer { alpha = opacity.value }
            .background(Color.Black.copy(alpha = 0.6f))
            .pressable(onPress = onCancel),
        contentAlignment = Alignment.Center,
    ) {
        // translationY is slide times density. For example, 300dp at density 2.5 starts the card
        // 750px lower. It moves only the drawing, not the layout, so the backdrop is not resized
        // during the slide.
        Column(
            modifier = Modifier
                .padding(30.dp)
                .widthIn(max = 350.dp)
                .fillMaxWidth()
                .graphicsLayer { translationY = slide.value * density }
                .clip(RoundedCornerShape(20.dp))
                .background(Color.White)
                // Taps on the card do not reach the backdrop.
                .pressable(onPress = {})
                .padding(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .size(80.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFFEE2E2)),
                contentAlignment = Alignment.Center,
                content = { `ComposableSingletons$ProfileScreenKt`.`lambda$_997208711$shared`() },
            )
            AppText(
                text = "خروج از حساب کاربری",
                fontSize = 20.sp,
                color = Color(0xFF1F2937),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center,
            )
            AppText(
                text = "آیا مطمئن هستید که می‌خواهید از حساب کاربری خود خارج شوید؟",
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 24.dp),
                fontSize = 16.sp,
                color = Color(0xFF6B7280),
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Center,
            )
            // Both buttons get weight 1f, so cancel and confirm split the row equally after the
            // 12dp gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                ProfileModalButton("انصراف", Color(0xFFF3F4F6), Color(0xFF374151), onCancel, Modifier.weight(1f))
                // onConfirm is handleLogout, which hides this modal itself before logging out.
                ProfileModalButton("خروج", Color(0xFFEF4444), Color.White, onConfirm, Modifier.weight(1f))
            }
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}

/**
 * A rounded pill button. The caller's modifier, such as a row weight, is applied first. The
 * padding comes after touchableOpacity, so the 10dp vertical padding lies inside the touch area.
 */
@Composable
private fun ProfileModalButton(text: String, background: Color, textColor: Color, onPress: () -> Unit, modifier: Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(background)
            .touchableOpacity(onPress = onPress)
            .absolutePadding(top = 10.dp, bottom = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            text = text,
            fontSize = 16.sp,
            color = textColor,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
    }
}
