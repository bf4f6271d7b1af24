/*
 * Draws an animated bottom-sheet menu over the screen, with a logout confirmation dialog and a
 * support guide dialog layered above it, and turns each row press into navigation, an opened link
 * or one of those dialogs. The caller owns the visible flag. MenuModal watches that flag in a
 * LaunchedEffect, slides and fades the sheet in or out, and stops drawing only after the closing
 * animation has finished. Rows come from menuItems and are drawn by MenuItemRow, while
 * ContactButton and the SupportGuideHeader pair draw the contact card and the guide's header. Each
 * call to openUrl that returns false or throws ends in a snackbar through onShowSnackbar.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.platform.getAppVersionName
import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.utils.toPersianDigits

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The order of this list is the order the rows are drawn. The "logout" id is split out so that row
 * is drawn last, below the contact card. Each last field is the screen key passed to
 * handleMenuItemPress: "LOGOUT", "INSTAGRAM", "SUPPORT_GUIDE" and "cyritro_APP" are handled inside
 * this menu, and every other key goes to onNavigate unchanged.
 */
private val menuItems = listOf(
    MenuItemData("courses", " دوره\u200cها", "school", listOf(Color(0xFF002FFF), Color(0xFFC993FF)), "AllCourses"),
    MenuItemData("members", " اعضا", "people", listOf(Color(0xFF5EFF00), Color(0xFF9FB9FF)), "AllMembers"),
    MenuItemData("products", " محصولات", "shopping-bag", listOf(Color(0xFF0088FF), Color(0xFF98FF98)), "AllProducts"),
    MenuItemData("articles", " مقالات", "article", listOf(Color(0xFF2CFF72), Color(0xFFC900A7)), "وبلاگ"),
    MenuItemData("portfolios", " نمونه کارها", "brush", listOf(Color(0xFFFF457D), Color(0xFFFFE550)), "AllPortfolio"),
    MenuItemData("galleries", " گالری\u200cها", "photo-library", listOf(Color(0xFF90EBE6), Color(0xFF4456FF)), "AllGalleries"),
    MenuItemData("profile", "پروفایل من", "account-circle", listOf(Color(0xFF8AAFFF), Color(0xFFFF7345)), "پروفایل"),
    MenuItemData("instagram", "اینستاگرام نمونه", "camera", listOf(Color(0xFF6F0EF7), Color(0xFFF70060)), "INSTAGRAM"),
    MenuItemData("support-guide", "راهنمای تماس با پشتیبانی", "help", listOf(Color(0xFF258067), Color(0xFF4DBCA0)), "SUPPORT_GUIDE"),
    MenuItemData("cyritro-app", "استفاده از اپلیکیشن نمونه", "devices", listOf(Color(0xFF667EEA), Color(0xFF764BA2), Color(0xFFFA709A)), "cyritro_APP"),
    MenuItemData("logout", "خروج از حساب کاربری", "logout", listOf(Color(0xFFBD001F), Color(0xFFFF5050)), "LOGOUT"),
)

/**
 * Shared by the sheet's header title and every row title, so changing it restyles both.
 */
private val menuTitleColor = Color(0xFF2C3E50)
/**
 * Fill for every menu row and for the contact card, which makes the contact card look like one
 * more row.
 */
private val menuCardBg = Color(0xFFF8F9FA)
/**
 * Border for the rows and the contact card, and also the colour of the footer's top divider line.
 */
private val menuCardBorder = Color(0xFFE9ECEF)
/**
 * Used for the report-problem pill, both support guide gradients and the tint passed to the
 * guide's close-button shadow.
 */
private val menuGreen = Color(0xFF10B981)

/**
 * منوی سایدبار – bottom sheet.
 * - راهنمای تماس با پشتیبانی
 * - مودال خروج
 */
@Composable
fun MenuModal(
    visible: Boolean,
    onClose: () -> Unit,
    onNavigate: (String) -> Unit,
    onShowSnackbar: (String, String) -> Unit,
) {
    // The dp values are unwrapped to plain floats. screenHeight is both the sheet's hidden offset
    // and the base for its 75% height cap, and screenW sizes the support guide.
    val (screenWidthDp, screenHeightDp) = windowSize()
    val screenW = screenWidthDp.value
    val screenHeight = screenHeightDp.value
    // The bottom inset pads the sheet's content and sets a floor for the logout card's bottom
    // padding.
    val safeArea = rememberSafeAreaInsets()
    // Needed because graphicsLayer translations are in pixels while the animated offsets below are
    // kept in dp.
    val density = LocalDensity.current

    // Logout card offset in dp: 300 holds the card 300 dp below its centred spot and 0 is its
    // resting place.
    val translateY = remember { Animatable(300f) }
    val logoutModalOpacity = remember { Animatable(0f) }
    // Starts at the screen height so the sheet's first frame is out of view. remember keeps this
    // first value, so a later height change only alters the closing target.
    val backdropTranslateY = remember { Animatable(screenHeight) }
    val backdropOpacity = remember { Animatable(0f) }

    // The two dialog flags decide what is drawn on top of the sheet. isOpen keeps the whole tree
    // composed while the closing animation runs after visible has already become false.
    var logoutModalVisible by remember { mutableStateOf(false) }
    var supportGuideVisible by remember { mutableStateOf(false) }
    var isOpen by remember { mutableStateOf(false) }

    // Every path that dismisses the whole menu goes through here: the backdrop, the close button,
    // row presses and logout confirmation.
    fun handleClose() {
        onClose()
    }

    // openUrl can fail by returning false or by throwing; either way the snackbar tells the user.
    fun openLink(url: String) {
        // The try covers both ways a link can fail, a false result and a thrown error, and folds
        // them into one check.
        val opened = try {
            openUrl(url)
        } catch (e: Throwable) {
            false
        }
        if (!opened) {
            onShowSnackbar("خطا در باز کردن لینک", "error")
        }
    }

    // Only LOGOUT and SUPPORT_GUIDE keep the sheet open, laying a dialog over it. INSTAGRAM and
    // cyritro_APP close the menu even when the link failed. Each branch returns so the shared
    // navigate-and-close tail does not also run.
    fun handleMenuItemPress(screen: String) {
        when (screen) {
            "LOGOUT" -> {
                logoutModalVisible = true
                return
            }
            "INSTAGRAM" -> {
                // Same failure handling as openLink, with its own snackbar text. The close after
                // it runs whether or not the page opened.
                val opened = try {
                    openUrl("https://www.instagram.com/example_page")
                } catch (e: Throwable) {
                    false
                }
                if (!opened) {
                    onShowSnackbar("خطا در باز کردن اینستاگرام", "error")
                }
                handleClose()
                return
            }
            "SUPPORT_GUIDE" -> {
                supportGuideVisible = true
                return
            }
            "cyritro_APP" -> {
                openLink("https://app.example/app-use")
                handleClose()
                return
            }
        }
        // Reached only for keys that no branch handled, and the caller hears about navigation
        // before the close. Example: "AllCourses" calls onNavigate("AllCourses") and then onClose.
        onNavigate(screen)
        handleClose()
    }

    // Forwards "LOGOUT" as a navigation key, then hides the dialog and closes the menu, in that
    // order. The dialog leaves composition at once, so it does not fade out.
    fun handleLogoutConfirm() {
        onNavigate("LOGOUT")
        logoutModalVisible = false
        handleClose()
    }

    // Opens the messenger chat from the footer button. Unlike most row links, a success or a
    // failure here leaves the menu open.
    fun handleCallSupport() {
        val opened = try {
            openUrl("https://web.bale.ai/chat?uid=000000000")
        } catch (e: Throwable) {
            false
        }
        if (!opened) {
            onShowSnackbar("خطا در باز کردن پیام\u200cرسان بله", "error")
        }
    }

    // Keyed on visible, so each change cancels the running coroutine and starts the other branch
    // from wherever the Animatables stopped. coroutineScope runs both animations in parallel and
    // waits for both. isOpen is set before the slide-in so there is something to animate. It is
    // cleared only after the slide-out, and a reopen midway cancels the coroutine before the reset
    // lines run. The dialog flags are reset so the next opening shows the plain sheet.
    LaunchedEffect(visible) {
        if (visible) {
            isOpen = true
            coroutineScope {
                launch { backdropTranslateY.animateTo(0f) }
                launch { backdropOpacity.animateTo(1f) }
            }
        } else {
            coroutineScope {
                launch { backdropTranslateY.animateTo(screenHeight) }
                launch { backdropOpacity.animateTo(0f) }
            }
            isOpen = false
            logoutModalVisible = false
            supportGuideVisible = false
        }
    }

    // Runs on every flip of the flag. Raising it slides the card from 300 dp to 0 while fading in.
    // Lowering it runs the reverse, but the dialog box is already gone, so that pass only returns
    // the values to their start for the next opening.
    LaunchedEffect(logoutModalVisible) {
        coroutineScope {
            if (logoutModalVisible) {
                launch { translateY.animateTo(0f) }
                launch { logoutModalOpacity.animateTo(1f) }
            } else {
                launch { translateY.animateTo(300f) }
                launch { logoutModalOpacity.animateTo(0f) }
            }
        }
    }

    // Nothing is drawn until the menu has been opened
    if (!isOpen) return

    // Children stack in order: the backdrop, the sheet, then the logout dialog and the support
    // guide. Each later one draws over and receives touches before the earlier ones.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Backdrop
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = backdropOpacity.value }
                .background(rgba(0, 0, 0, 0.5f))
                .pressable(visible) { handleClose() }
        )

        // Only the top corners are rounded because the sheet's bottom edge sits on the screen
        // edge.
        val menuSheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
        // The height is capped at 75% of the screen, so 800 dp gives 600 dp. The layer moves the
        // sheet down by backdropTranslateY dp in pixels: 800 dp at density 2.5 is 2000 px. The
        // empty pressable gives the sheet its own handler, so presses on it do not run the
        // backdrop's close. The paddings come after the background, so they space content inside
        // the white area and keep it above the bottom inset.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .heightIn(max = (screenHeight * 0.75f).dp)
                .graphicsLayer { translationY = backdropTranslateY.value * density.density }
                .rnShadow(10.dp, menuSheetShape)
                .background(Color.White, menuSheetShape)
                .pressable(visible) {}
                .padding(top = 15.dp)
                .padding(horizontal = 20.dp)
                .padding(bottom = safeArea.bottom),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pull Bar
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 20.dp)
                    .size(40.dp, 4.dp)
                    .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp))
            )

            // Menu Header
            Column(
                modifier = Modifier
                    .padding(bottom = 25.dp)
                    .fillMaxWidth()
                    .modalBorderBottom(1.dp, Color(0xFFF0F0F0))
                    .padding(bottom = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title stays centred in this box while the close button is pinned to a corner
                // independently.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // AbsoluteAlignment.TopLeft and absoluteOffset ignore layout direction, so the
                    // button stays on the physical left even in a right-to-left layout.
                    // touchableOpacity comes before size, so the press area is exactly the 40 dp
                    // circle.
                    Box(
                        modifier = Modifier
                            .align(AbsoluteAlignment.TopLeft)
                            .absoluteOffset(y = 5.dp)
                            .touchableOpacity(activeOpacity = 0.8f) { handleClose() }
                            .size(40.dp)
                            .border(3.dp, Color(0xFFDC2626), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // A 30 dp glyph inside the 40 dp circle leaves room for the 3 dp red ring.
                        MaterialIcons(
                            name = "close",
                            size = 30.dp,
                            color = Color(0xFFDC2626),
                        )
                    }
                    AppText(
                        text = "منوی اصلی",
                        modifier = Modifier.padding(bottom = 5.dp),
                        fontSize = 20.sp,
                        color = menuTitleColor,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                    )
                }
                AppText(
                    text = "دسترسی سریع به تمام بخش\u200cها",
                    fontSize = 14.sp,
                    color = Color(0xFF6C757D),
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                )
            }

            // Menu Items
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Draws every row except logout first with a diagonal gradient, then the contact
                // card, then the logout row with a vertical gradient. The 20 dp bottom padding
                // leaves space after the last row when scrolled to the end.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // بخش آیتم‌های اصلی
                    menuItems.filter { it.id != "logout" }.forEach { item ->
                        MenuItemRow(item, diagonal = true, onClick = { handleMenuItemPress(item.screen) })
                    }

                    // بخش تماس با ما
                    val menuItemShape = RoundedCornerShape(18.dp)
                    // Built with the same fill, border and 18 dp shape as MenuItemRow, and holds
                    // two contact buttons split by a divider.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp)
                            .background(menuCardBg, menuItemShape)
                            .border(1.dp, menuCardBorder, menuItemShape)
                            .padding(horizontal = 15.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The tel: link goes through openLink, so a failure shows a snackbar. In
                        // either case the menu stays open.
                        ContactButton(
                            colors = listOf(Color(0xFF1DB954), Color(0xFF0AA86E)),
                            title = "تماس با ما",
                            subtitle = "09123456789",
                            onClick = { openLink("tel:09123456789") },
                            icon = { MaterialIcons(name = "phone", size = 28.dp, color = Color.White) },
                        )
                        // A 1 dp divider, inset 16 dp on each side so it does not touch the card's
                        // border.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .height(1.dp)
                                .background(Color(0xFFEFEFEF))
                        )
                        // Same flow as the phone button but with a mailto: link. The subtitle is
                        // display text only and is not used to build the link.
                        ContactButton(
                            colors = listOf(Color(0xFF4285F4), Color(0xFF6C63FF)),
                            title = "ارسال ایمیل",
                            subtitle = "user@mail.example",
                            onClick = { openLink("mailto:info@company.example") },
                            icon = { MaterialIcons(name = "email", size = 28.dp, color = Color.White) },
                        )
                    }

                    // آیتم خروج
                    menuItems.filter { it.id == "logout" }.forEach { item ->
                        MenuItemRow(item, diagonal = false, onClick = { handleMenuItemPress(item.screen) })
                    }
                }
            }

            // Menu Footer
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .modalBorderTop(1.dp, menuCardBorder)
                    .padding(top = 15.dp, bottom = 10.dp)
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The pill shape is shared by the background and the border below.
                val menuHelpShape = RoundedCornerShape(20.dp)
                // touchableOpacity sits outside the background and padding, so the whole pill is
                // pressable. It calls handleCallSupport, which does not close the menu.
                RowReverse(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .touchableOpacity(activeOpacity = 0.8f) { handleCallSupport() }
                        .background(menuGreen, menuHelpShape)
                        .border(1.dp, menuGreen, menuHelpShape)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    MaterialIcons(name = "help", size = 20.dp, color = Color.White)
                    AppText(
                        text = "گزارش مشکل",
                        fontSize = 14.sp,
                        color = Color.White,
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                    )
                }
                // remember keeps getAppVersionName from being called again on every recomposition
                // of the footer.
                val appVersion = remember { getAppVersionName() }
                // The version string has its digits converted by toPersianDigits before the label
                // is prefixed.
                AppText(
                    text = "نسخه " + toPersianDigits(appVersion),
                    fontSize = 13.sp,
                    color = Color(0xFF9CA3AF),
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                )
            }
        }

        // Logout Modal
        if (logoutModalVisible) {
            // The alpha layer wraps the whole overlay, so the dim backdrop and the card fade
            // together. A press outside the card hides only this dialog and leaves the menu open.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = logoutModalOpacity.value }
                    .background(rgba(0, 0, 0, 0.7f))
                    .pressable { logoutModalVisible = false }
                    .padding(horizontal = 30.dp),
                contentAlignment = Alignment.Center
            ) {
                // One shape is shared by the card's shadow and background so their corners match.
                val menuLogoutShape = RoundedCornerShape(20.dp)
                // The bottom padding is never below 20 dp: an inset of 34 dp gives 34 dp and no
                // inset gives 20 dp. widthIn after fillMaxWidth fills the row up to 350 dp. The
                // starting offset of 300 dp at density 3 places the card 900 px low. The empty
                // pressable keeps presses on the card from reaching the dismissing overlay.
                Column(
                    modifier = Modifier
                        .padding(bottom = maxOf(safeArea.bottom, 20.dp))
                        .fillMaxWidth()
                        .widthIn(max = 350.dp)
                        .graphicsLayer { translationY = translateY.value * density.density }
                        .rnShadow(15.dp, menuLogoutShape)
                        .background(Color.White, menuLogoutShape)
                        .pressable {}
                        .padding(30.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // An 80 dp tinted circle holding a 48 dp icon, spaced 20 dp above the title.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 20.dp)
                            .size(80.dp)
                            .background(Color(0xFFFEE2E2), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        MaterialIcons(name = "logout", size = 48.dp, color = Color(0xFFEF4444))
                    }
                    // fillMaxWidth is what lets TextAlign.Center centre the title across the whole
                    // card.
                    AppText(
                        text = "خروج از حساب کاربری",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        fontSize = 20.sp,
                        color = Color(0xFF1F2937),
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                    )
                    // The message text shares the title's full-width centring, with a fixed 24 sp
                    // line height so wrapped lines stay evenly spaced.
                    AppText(
                        text = "آیا مطمئن هستید که می\u200cخواهید از حساب کاربری خود خارج شوید؟",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 30.dp),
                        fontSize = 16.sp,
                        color = Color(0xFF6B7280),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    )
                    // دکمه‌های انصراف و خروج
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // One shape for both buttons' background and border so their corners
                        // agree.
                        val menuLogoutButtonShape = RoundedCornerShape(12.dp)
                        // weight(1f) on both buttons splits the row into equal halves around the
                        // 12 dp gap. Cancel only hides the dialog, so the menu underneath stays
                        // open.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .touchableOpacity { logoutModalVisible = false }
                                .background(Color(0xFFF3F4F6), menuLogoutButtonShape)
                                .border(1.dp, Color(0xFFD1D5DB), menuLogoutButtonShape)
                                .padding(vertical = 14.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            AppText(
                                text = "انصراف",
                                fontSize = 16.sp,
                                color = Color(0xFF374151),
                                fontFamily = RNFonts.Yekan_Bakh_Regular,
                                textAlign = TextAlign.Center,
                            )
                        }
                        // Confirm runs handleLogoutConfirm, which navigates and then dismisses
                        // both the dialog and the menu.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .touchableOpacity { handleLogoutConfirm() }
                                .background(Color(0xFFEF4444), menuLogoutButtonShape)
                                .padding(vertical = 14.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            AppText(
                                text = "خروج",
                                fontSize = 16.sp,
                                color = Color.White,
                                fontFamily = RNFonts.Yekan_Bakh_Regular,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        }

        // Support Guide Modal
        if (supportGuideVisible) {
            // With no graphicsLayer, this overlay appears and disappears without animation. A
            // press outside the card hides only the guide.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(rgba(0, 0, 0, 0.6f))
                    .pressable { supportGuideVisible = false }
                    .padding(20.dp),
                contentAlignment = Alignment.Center
            ) {
                val menuSupportShape = RoundedCornerShape(24.dp)
                // The width cap is the screen width minus 40: a 390 dp screen gives 350 dp, which
                // matches the 20 dp overlay padding on each side. clip comes after rnShadow and
                // before the background, so the white fill and the gradient header are cut to the
                // rounded corners.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .widthIn(max = (screenW - 40f).dp)
                        .rnShadow(15.dp, menuSupportShape)
                        .clip(menuSupportShape)
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The gradient points run from (0,0) to (1,0) along x only. The header gets a
                    // lambda that clears supportGuideVisible.
                    LinearGradient(
                        colors = listOf(menuGreen, Color(0xFF059669)),
                        modifier = Modifier.fillMaxWidth(),
                        start = Offset(0f, 0f),
                        end = Offset(1f, 0f),
                    ) {
                        SupportGuideHeader { supportGuideVisible = false }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Justified text with a 28 sp line height, padded 24 dp above the close
                        // button.
                        AppText(
                            text = "برای ارتباط با پشتیبانی می\u200cتوانید از طریق پیام\u200cرسان بله با ما در ارتباط باشید. بدین منظور از دکمه پشتیبانی بله در پایین منو استفاده کنید.",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 24.dp),
                            fontSize = 16.sp,
                            color = Color(0xFF374151),
                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                            textAlign = TextAlign.Justify,
                            lineHeight = 28.sp,
                        )
                        val menuGuideClose = RoundedCornerShape(16.dp)
                        // touchableOpacity is the outermost modifier, so the whole button,
                        // gradient included, is pressable. Its shadow gets the green tint, and
                        // clip rounds the gradient inside.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .touchableOpacity(activeOpacity = 0.8f) { supportGuideVisible = false }
                                .rnShadow(6.dp, menuGuideClose, menuGreen)
                                .clip(menuGuideClose),
                            contentAlignment = Alignment.TopStart
                        ) {
                            LinearGradient(
                                colors = listOf(menuGreen, Color(0xFF059669)),
                                modifier = Modifier.fillMaxWidth(),
                                start = Offset(0f, 0f),
                                end = Offset(1f, 0f),
                            ) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    AppText(
                                        text = "بستن",
                                        fontSize = 16.sp,
                                        color = Color.White,
                                        fontFamily = RNFonts.Yekan_Bakh_Bold,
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

/**
 * @param diagonal diagonal icon gradient when true, vertical when false.
 */
@Composable
private fun MenuItemRow(
    item: MenuItemData,
    diagonal: Boolean,
    onClick: () -> Unit,
) {
    // The 18 dp card shape matches the contact card's shape in MenuModal.
    val cardShape = RoundedCornerShape(18.dp)
    val iconShape = RoundedCornerShape(16.dp)
    // The 12 dp bottom padding comes before touchableOpacity and the background, so the gap below
    // each card is neither pressable nor filled.
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .touchableOpacity(activeOpacity = 0.8f) { onClick() }
            .background(menuCardBg, cardShape)
            .border(1.dp, menuCardBorder, cardShape)
            .padding(horizontal = 15.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The body is a RowScope extension so its title column can use weight inside this row.
        MenuItemRowContent(item, iconShape, diagonal)
    }
}

/** [MenuItemRow]'s row body: the gradient icon, the title and the chevron. */
@Composable
private fun RowScope.MenuItemRowContent(item: MenuItemData, iconShape: RoundedCornerShape, diagonal: Boolean) {
    // The diagonal case runs from (0,0) to (1,1). The other case keeps x at 0.5 and moves y from 0
    // to 1.
    val start = if (diagonal) Offset(0f, 0f) else Offset(0.5f, 0f)
    val end = if (diagonal) Offset(1f, 1f) else Offset(0.5f, 1f)
    // absolutePadding puts the 15 dp gap on the physical left whatever the layout direction. The
    // icon tile is fixed at 56 dp.
    LinearGradient(
        colors = item.colors,
        modifier = Modifier
            .absolutePadding(left = 15.dp)
            .size(56.dp)
            .rnShadow(2.dp, iconShape),
        start = start,
        end = end,
        shape = iconShape,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            MaterialIcons(name = item.icon, size = 28.dp, color = Color.White)
        }
    }
    // weight(1f) gives the title all the width the icon and chevron leave, which pushes the
    // chevron to the row's far end.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = item.title,
            modifier = Modifier.padding(bottom = 4.dp),
            fontSize = 18.sp,
            color = menuTitleColor,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
    }
    MaterialIcons(name = "chevron-left", size = 24.dp, color = Color(0xFF9E9E9E))
}

/**
 * Draws one full-width pressable row for the contact card: a gradient tile holding the caller's
 * icon, then a title over a subtitle. It has no fill of its own and relies on the card it sits in.
 */
@Composable
private fun ContactButton(
    colors: List<Color>,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) {
    // The press area covers the full width plus the 16 dp vertical padding, since touchableOpacity
    // comes before that padding.
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .touchableOpacity(activeOpacity = 0.85f) { onClick() }
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No start or end points are passed here, so the gradient direction is whatever
        // LinearGradient uses by default.
        LinearGradient(
            colors = colors,
            modifier = Modifier.size(54.dp),
            shape = RoundedCornerShape(16.dp),
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                icon()
            }
        }
        // weight(1f) lets the text take the remaining width, with 14 dp kept clear on both sides.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // TextAlign.Right aligns to the physical right regardless of layout direction, and
            // fillMaxWidth gives it room to do so.
            AppText(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 15.sp,
                color = Color(0xFF222222),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Right,
            )
            AppText(
                text = subtitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                fontSize = 13.sp,
                color = Color(0xFF888888),
                textAlign = TextAlign.Right,
            )
        }
    }
}

// ───── Compiled forms ─────
// The bodies the menu's shared lambda classes (MenuModalLambda1, 2, 7, 13) run, with the values
// their lambdas capture and the composer passed by hand.

/** The row body of [MenuItemRow]: the gradient icon, the title and the chevron. */
internal fun menuItemRow(
    item: MenuItemData,
    iconShape: RoundedCornerShape,
    diagonal: Boolean,
    scope: RowScope,
    composer: Composer,
    changed: Int,
): Any? = invokeComposable(composer) { with(scope) { MenuItemRowContent(item, iconShape, diagonal) } }

/** [MenuItemRow] run again by its restart scope. */
internal fun menuItemDialog(
    item: MenuItemData,
    diagonal: Boolean,
    onClick: () -> Unit,
    changed: Int,
    composer: Composer,
    flags: Int,
): Any? = invokeComposable(composer) { MenuItemRow(item, diagonal, onClick) }

/** [ContactButton] run again by its restart scope. */
@Suppress("UNCHECKED_CAST")
internal fun menuModalSection(
    colors: List<*>,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    icon: Function2<Composer, Int, Unit>,
    changed: Int,
    composer: Composer,
    flags: Int,
): Any? = invokeComposable(composer) {
    // Both casts are unchecked. A list holding something other than Color fails only when an
    // element is read, not here.
    ContactButton(colors as List<Color>, title, subtitle, onClick, icon as @Composable () -> Unit)
}

/** The sheet's layer: its offset in dp, drawn in pixels. */
internal fun menuModalSlideLayer(offset: Animatable<*, *>, density: Density, scope: GraphicsLayerScope) {
    // The cast throws ClassCastException if the Animatable holds anything but a Float. A value of
    // 300 at density 2 gives 600 px, the same dp-to-pixel step MenuModal uses.
    scope.translationY = (offset.value as Float) * density.density
}

/** The backdrop's layer: its opacity. */
internal fun menuModalFadeLayer(opacity: Animatable<*, *>, density: Density, scope: GraphicsLayerScope) {
    // No density conversion here, because alpha is a plain 0 to 1 fraction.
    scope.alpha = opacity.value as Float
}

/** The support guide's gradient header body. */
@Suppress("UNCHECKED_CAST")
internal fun menuModalBoxContent(supportGuideVisible: MutableState<*>, scope: BoxScope, composer: Composer, changed: Int) =
    invokeComposable(composer) { SupportGuideHeader { (supportGuideVisible as MutableState<Boolean>).value = false } }

/**
 * A padded full-width row whose SpaceBetween arrangement pushes the title group and the close
 * button to opposite ends. onClose is supplied by the caller, which clears the guide's visibility
 * flag.
 */
@Composable
private fun SupportGuideHeader(onClose: () -> Unit) {
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SupportGuideHeaderRow(onClose)
    }
}

/** The support guide's header row body: the title and the close button. */
@Suppress("UNCHECKED_CAST")
internal fun menuModalRowContent(supportGuideVisible: MutableState<*>, scope: RowScope, composer: Composer, changed: Int) =
    invokeComposable(composer) { with(scope) { SupportGuideHeaderRow { (supportGuideVisible as MutableState<Boolean>).value = false } } }

/**
 * Draws the header's two parts. The title group takes weight(1f), leaving the close circle its
 * fixed 36 dp.
 */
@Composable
private fun RowScope.SupportGuideHeaderRow(onClose: () -> Unit) {
    RowReverse(
        modifier = Modifier.weight(1f),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MaterialIcons(name = "help", size = 24.dp, color = Color.White)
        AppText(
            text = "راهنمای تماس با پشتیبانی",
            fontSize = 18.sp,
            color = Color.White,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
    }
    // A 36 dp circle of 20% white over the green gradient. touchableOpacity comes first, so the
    // whole circle is pressable.
    Box(
        modifier = Modifier
            .touchableOpacity { onClose() }
            .size(36.dp)
            .background(rgba(255, 255, 255, 0.2f), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        MaterialIcons(name = "close", size = 24.dp, color = Color.White)
    }
}

/** The backdrop's layer body: its opacity. */
internal fun menuModalBackdropLayer(opacity: Animatable<*, *>?, scope: GraphicsLayerScope?) {
    // Both !! throw NullPointerException on a null argument before the Float cast is tried.
    scope!!.alpha = opacity!!.value as Float
}

/** The logout dialog's layer body: its opacity. */
internal fun menuModalLogoutFadeLayer(opacity: Animatable<*, *>?, scope: GraphicsLayerScope?) {
    // Same null and cast rules as the backdrop layer, applied to the logout dialog's opacity.
    scope!!.alpha = opacity!!.value as Float
}
