/*
 * Builds the home screen as layers: a background, a fixed title above a scrolling column of
 * content sections, a toast, round buttons pinned to the top corners, and a menu modal. Local
 * state holds the toast data, the menu's visibility and a HomeSectionVisibility record. A launched
 * effect sets that record's flags one at a time, so the sections after the slides join the column
 * one by one. Every section gets the same showToast callback, which drives the single Toast. While
 * composed, the screen reports itself to AppUpdateState as the visible home screen.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.main_icon
import ir.cyritro.app.screens.home.HomeBlogSection
import ir.cyritro.app.screens.home.HomeCoursesSection
import ir.cyritro.app.screens.home.HomeGallerySection
import ir.cyritro.app.screens.home.HomeJobSlider
import ir.cyritro.app.screens.home.HomeMemberGroupSection
import ir.cyritro.app.screens.home.HomeMembersSection
import ir.cyritro.app.screens.home.HomePortfoliosSection
import ir.cyritro.app.screens.home.HomeProductsSection
import ir.cyritro.app.screens.home.HomeSlides
import ir.cyritro.app.state.AppUpdateState
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.MenuModal
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.delay

@Composable
fun HomeScreen() {
    val navigation = useNavigation()
    // showToast swaps in a whole new ToastData with visible set to true; onHide below only clears
    // visible, so the last message and type stay in state.
    val toast = remember { mutableStateOf(ToastData()) }
    val showToast: (String, String) -> Unit = { message, type ->
        toast.value = ToastData(true, message, type)
    }
    val menuVisible = remember { mutableStateOf(false) }
    // Each flag gates one section in the scroll column, and copy keeps the flags that are already
    // set, so sections are only ever added.
    val lazyVisible = remember { mutableStateOf(HomeSectionVisibility()) }
    // The status bar height is added to the title's top padding and to both corner buttons'
    // offsets, so nothing sits under the status bar.
    val safeAreaTop = statusBarHeight()

    // Keyed on Unit, the true call runs once on entering composition and the false call runs on
    // leaving, so the two are always paired.
    DisposableEffect(Unit) {
        AppUpdateState.setHomeScreenStatus(true)
        onDispose { AppUpdateState.setHomeScreenStatus(false) }
    }

    // Reveal the home sections one after another
    LaunchedEffect(Unit) {
        // At 300 ms steps, memberGroup appears about 300 ms after the first composition and
        // members about 2100 ms after it; this state is remembered, so leaving and re-entering
        // composition replays the sequence from the start.
        delay(300)
        lazyVisible.value = lazyVisible.value.copy(memberGroup = true)
        delay(300)
        lazyVisible.value = lazyVisible.value.copy(courses = true)
        delay(300)
        lazyVisible.value = lazyVisible.value.copy(products = true)
        delay(300)
        lazyVisible.value = lazyVisible.value.copy(blog = true)
        delay(300)
        lazyVisible.value = lazyVisible.value.copy(portfolios = true)
        delay(300)
        lazyVisible.value = lazyVisible.value.copy(gallery = true)
        delay(300)
        lazyVisible.value = lazyVisible.value.copy(members = true)
    }

    // Later children draw over earlier ones, so the content column sits above MainBackground.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        MainBackground()

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 64 dp side padding clears the corner buttons, which end 16 + 44 = 60 dp from
            // each edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = safeAreaTop + 8.dp, bottom = 18.dp)
                    .absolutePadding(left = 64.dp, right = 64.dp),
                contentAlignment = Alignment.Center
            ) {
                // Together with the outer padding, the text loses 240 dp of width, and a longer
                // title is cut to one ellipsized line.
                AppText(
                    text = "اپ نمونه",
                    modifier = Modifier
                        .fillMaxWidth()
                        .absolutePadding(left = 56.dp, right = 56.dp),
                    fontSize = 22.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // weight(1f) gives this column the height left under the title, which gives
            // verticalScroll a bounded viewport.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The slides and the job slider are always composed; the seven sections between
                // them wait for their flags.
                HomeSlides(showToast)

                if (lazyVisible.value.memberGroup) HomeMemberGroupSection(showToast)
                if (lazyVisible.value.courses) HomeCoursesSection(showToast)
                if (lazyVisible.value.products) HomeProductsSection(showToast)
                if (lazyVisible.value.blog) HomeBlogSection(showToast)
                if (lazyVisible.value.portfolios) HomePortfoliosSection(showToast)
                if (lazyVisible.value.gallery) HomeGallerySection(showToast)
                if (lazyVisible.value.members) HomeMembersSection(showToast)
                HomeJobSlider()
            }
        }

        Toast(
            visible = toast.value.visible,
            message = toast.value.message,
            type = toast.value.type,
            onHide = { toast.value = toast.value.copy(visible = false) }
        )

        // zIndex(1000f) draws this overlay above the other children of the outer Box, which keep
        // the default z-index.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(1000f),
            contentAlignment = Alignment.TopStart
        ) {
            // Absolute alignment and offset keep this button on the physical right edge, whatever
            // the layout direction.
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopRight)
                    .absoluteOffset(x = (-16).dp, y = safeAreaTop + 4.dp)
                    .size(44.dp)
                    .touchableOpacity(onClick = {})
                    .clip(CircleShape)
                    .background(Color.White)
                    .border(2.dp, Color.White, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                LocalImage(Res.drawable.main_icon, modifier = Modifier.fillMaxSize().padding(10.dp), resizeMode = ResizeMode.cover)
            }

            // Opens MenuModal; its onClose sets the flag back to false.
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopLeft)
                    .absoluteOffset(x = 16.dp, y = safeAreaTop + 4.dp)
                    .size(44.dp)
                    .touchableOpacity(onClick = { menuVisible.value = true })
                    .clip(CircleShape)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons(name = "menu", size = 24.dp, color = Color(0xFF6366F1))
            }
        }

        MenuModal(
            visible = menuVisible.value,
            onClose = { menuVisible.value = false },
            onNavigate = { screen ->
                if (screen == "LOGOUT") {
                    // If logout throws, no navigation happens and only the error toast shows. If
                    // reset throws after the success toast, the error toast replaces it.
                    try {
                        AuthState.logout()
                        showToast("با موفقیت خارج شدید", "success")
                        navigation.reset("Login")
                    } catch (_: Exception) {
                        showToast("خطا در خروج از حساب کاربری", "error")
                    }
                } else {
                    navigation.navigate(screen)
                }
            },
            onShowSnackbar = showToast
        )
    }
}
