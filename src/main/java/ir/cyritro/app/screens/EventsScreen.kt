/*
 * Builds a scrolling intro screen over a vertical pink gradient with a header, a card listing six
 * event categories, sign-up and login buttons and a tutorial link. On first composition four
 * Animatables start together. Fade, slide and scale each run once over 800 ms, while pulse swings
 * between 1.0 and 1.05 without end; their current values are read during composition and applied
 * through the enter modifier's graphics layer. Both main buttons call finishIntro, which marks the
 * intro complete in AuthState and then resets navigation to the sign-up or login route. The link
 * calls openTutorial, which checks and opens a fixed URL and shows an alert when that fails.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.platform.canOpenUrl
import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.RNAlert
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.linearGradient
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Draws one category row as a rounded card, with the title and description stacked in a weighted
 * column and the row's icon inside a tinted circle beside them; it reads title, description, icon
 * and color from the given row.
 */
@Composable
private fun EventItem(row: EventRow) {
    val shape = RoundedCornerShape(20.dp)
    Row(
        modifier = Modifier
            .padding(bottom = 15.dp)
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, rgba(255, 255, 255, 0.5f), shape)
            .background(Color(0xFFF9EDF5), shape)
            .absolutePadding(22.dp, 18.dp, 22.dp, 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text all the width left after the icon box, so a long description
        // wraps instead of pushing the circle out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = row.title,
                modifier = Modifier.padding(bottom = 6.dp),
                style = rnTextStyle(
                    17.sp,
                    Color(0xFF1A1A1A),
                    RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Right,
                ),
            )
            Text(
                text = row.description,
                style = rnTextStyle(
                    14.sp,
                    Color(0xFF555555),
                    RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Right,
                    lineHeight = 22.sp,
                ),
            )
        }
        // The padding comes before size, so the box takes 18 + 55 = 73dp of width, while the
        // background fills only the 55dp circle and the 18dp gap stays empty on its left.
        Box(
            modifier = Modifier
                .absolutePadding(left = 18.dp)
                .size(55.dp)
                .background(row.color.copy(alpha = 0.08235294f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            MaterialCommunityIcons(
                row.icon,
                26.dp,
                row.color,
            )
        }
    }
}

/**
 * Composes the whole screen and drives its entrance and pulse animations; it also reads the
 * navigation and the safe-area insets used for bottom padding.
 */
@Composable
fun EventsScreen() {
    val navigation = useNavigation()
    val safeAreaInsets = rememberSafeAreaInsets()
    // Start values: fully transparent, 50dp below the final position and at 90% size; pulse starts
    // at rest, at 1.0.
    val fade = remember { Animatable(0.0f) }
    val slide = remember { Animatable(50.0f) }
    val scale = remember { Animatable(0.9f) }
    val pulse = remember { Animatable(1.0f) }
    // Keyed on Unit, so the effect runs once each time the screen enters composition.
    // coroutineScope waits for all four children, and because pulse never finishes, the scope
    // stays suspended until the screen leaves composition, which cancels every animation.
    LaunchedEffect(Unit) {
        coroutineScope {
            launch { fade.animateTo(1.0f, tween(800)) }
            launch { slide.animateTo(0.0f, tween(800)) }
            launch { scale.animateTo(1.0f, tween(800)) }
            launch {
                // With Reverse, each cycle goes from 1.0 up to 1.05 in 1000 ms and back in 1000
                // ms, giving a 2 s period that repeats forever.
                pulse.animateTo(
                    1.05f,
                    infiniteRepeatable(tween(1000), RepeatMode.Reverse),
                )
            }
        }
    }
    // Reading .value here subscribes this composition to each Animatable's state, so the screen
    // recomposes on every animation frame and passes plain floats to enter.
    val fadeValue = fade.value
    val slideValue = slide.value
    val scaleValue = scale.value
    val pulseValue = pulse.value
    // Six rows in fixed order, each built from an icon name, a title, a description and an accent
    // color; the loop inside the card renders them top to bottom.
    val events = listOf(
        EventRow("calendar-clock", "ایونت‌ها و رویدادها", "آخرین اخبار فشن شوها و نمایشگاه‌ها", CyritroColors.primary),
        EventRow("school", "دوره‌ها و ورکشاپ‌ها", "آموزش‌های تخصصی طراحی و دوخت", CyritroColors.secondary),
        EventRow("palette", "طراحی پارچه", "دوره‌های طراحی و چاپ پارچه", CyritroColors.danger),
        EventRow("book-open-variant", "کتاب‌های مد و فشن", "جدیدترین منابع علمی و آموزشی", CyritroColors.primaryDark),
        EventRow("trending-up", "ترندهای مد", "آخرین ترندهای جهانی مد و لباس", CyritroColors.info),
        EventRow("certificate", "گواهینامه‌ها", "مدارک معتبر بین‌المللی", CyritroColors.success),
    )
    val roundedCornerShape = RoundedCornerShape(30.dp)
    // BoxWithConstraints exposes the viewport's maxHeight, which the scrolling column below uses
    // as its minimum height.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().linearGradient(
            listOf(
                Color(0xFFFF6B9D),
                Color(0xFFFFB5D1),
                Color(0xFFFFF8FC),
                Color(0xFFFFE0EC),
                Color(0xFFFF6B9D),
            ),
            stops = listOf(0.0f, 0.3f, 0.6f, 0.8f, 1.0f),
        ),
    ) {
        val verticalScrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .verticalScroll(verticalScrollState)
                .heightIn(min = maxHeight)
                .padding(bottom = safeAreaInsets.bottom + 20.dp),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = statusBarHeight() + 50.dp)
                    .absolutePadding(left = 20.dp, right = 20.dp),
            ) {
                // Header
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 35.dp)
                        .enter(fadeValue, slideValue, scaleValue),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Row(
                        modifier = Modifier.padding(bottom = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        MaterialCommunityIcons("star-circle", 32.dp, Color.White)
                        // The title's shadow uses opacity 0.3, a 2dp drop and a 6dp blur, and 15dp
                        // of padding on each side keeps it apart from the two star icons.
                        EventsShadowText(
                            "رویدادها و دوره‌ها",
                            22.sp,
                            Color.White,
                            RNFonts.Yekan_Bakh_Bold,
                            TextAlign.Right,
                            0.3f,
                            2.dp,
                            6.dp,
                            Modifier.absolutePadding(left = 15.dp, right = 15.dp),
                        )
                        MaterialCommunityIcons("star-circle", 32.dp, Color.White)
                    }
                    EventsShadowText(
                        "دنیای مد و فشن را کشف کنید",
                        16.sp,
                        rgba(255, 255, 255, 0.9f),
                        RNFonts.Yekan_Bakh_Regular,
                        TextAlign.Center,
                        0.2f,
                        1.dp,
                        3.dp,
                    )
                }

                // Card with the event list
                Box(
                    modifier = Modifier
                        .absolutePadding(left = 5.dp, right = 5.dp)
                        .padding(bottom = 35.dp)
                        .fillMaxWidth()
                        .enter(fadeValue, slideValue, scaleValue)
                        .rnShadow(25.dp, roundedCornerShape, CyritroColors.primary.copy(alpha = 0.25f))
                        .clip(roundedCornerShape),
                ) {
                    // matchParentSize takes the card's size without adding to its measurement, and
                    // declaring the backdrop first places it under the content column.
                    Box(
                        modifier = Modifier.matchParentSize().linearGradient(
                            listOf(rgba(255, 255, 255, 0.98f), rgba(255, 255, 255, 0.9f)),
                        ),
                    )
                    Column(modifier = Modifier.fillMaxWidth().padding(30.dp)) {
                        Box(
                            modifier = Modifier.fillMaxWidth().padding(bottom = 25.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The 90dp box sets the badge's layout size; the larger halo inside it
                            // is not clipped here, so it spills past these bounds.
                            Box(modifier = Modifier.size(90.dp)) {
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopCenter)
                                        .absoluteOffset(y = (-15).dp)
                                        .size(120.dp)
                                        .alpha(0.1f)
                                        .background(CyritroColors.primary, CircleShape),
                                )
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .rnShadow(15.dp, CircleShape, CyritroColors.primary.copy(alpha = 0.3f))
                                        .clip(CircleShape)
                                        .linearGradient(
                                            listOf(CyritroColors.primary, CyritroColors.secondary),
                                            shape = CircleShape,
                                        ),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    MaterialCommunityIcons("calendar-heart", 42.dp, Color.White)
                                }
                            }
                        }
                        Text(
                            text = "اینجا از جدیدترین ایونت‌ها، رویدادها، دوره‌ها و ورکشاپ‌های مد و لباس، طراحی پارچه و کتاب‌های مفید فشن مطلع می‌شوید",
                            modifier = Modifier
                                .padding(bottom = 30.dp)
                                .absolutePadding(left = 10.dp, right = 10.dp),
                            style = rnTextStyle(
                                17.sp,
                                Color(0xFF2C2C2C),
                                RNFonts.Yekan_Bakh_Regular,
                                textAlign = TextAlign.Center,
                                lineHeight = 28.sp,
                            ),
                        )
                        // The list adds only 10dp on top, since each EventItem adds its own 15dp
                        // bottom padding.
                        Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                            for (row in events) {
                                EventItem(row)
                            }
                        }
                    }
                    // Decorative icons over the card
                    Box(modifier = Modifier.matchParentSize()) {
                        // Each offset counts from its anchor, so this star sits 80dp in from the
                        // right edge and 30dp down; absolute alignment keeps these positions fixed
                        // in either layout direction.
                        MaterialCommunityIcons(
                            "star-four-points",
                            16.dp,
                            CyritroColors.primary,
                            Modifier.align(AbsoluteAlignment.TopRight).absoluteOffset((-80).dp, 30.dp),
                        )
                        MaterialCommunityIcons(
                            "star",
                            14.dp,
                            CyritroColors.secondary,
                            Modifier.align(AbsoluteAlignment.TopLeft).absoluteOffset(30.dp, 120.dp),
                        )
                        MaterialCommunityIcons(
                            "heart",
                            12.dp,
                            CyritroColors.danger,
                            Modifier.align(AbsoluteAlignment.TopRight).absoluteOffset((-50).dp, 90.dp),
                        )
                    }
                }

                // Buttons
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 25.dp)
                        .enter(fadeValue, slideValue, pulseValue),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val signupShape = RoundedCornerShape(30.dp)
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.92f)
                            .rnShadow(20.dp, signupShape, Color(0xFFE91E63).copy(alpha = 0.4f))
                            .clip(signupShape)
                            .touchableOpacity(activeOpacity = 0.8f, onPress = { finishIntro(navigation, true) }),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .linearGradient(
                                    listOf(Color(0xFFE91E63), Color(0xFFAD1457)),
                                    Offset(0.0f, 0.0f),
                                    Offset(1.0f, 0.0f),
                                )
                                .absolutePadding(35.dp, 18.dp, 35.dp, 18.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            MaterialCommunityIcons("rocket-launch", 22.dp, Color.White)
                            Text(
                                text = "ثبت نام در مدآرا",
                                modifier = Modifier.absolutePadding(left = 12.dp),
                                style = rnTextStyle(
                                    19.sp,
                                    Color.White,
                                    RNFonts.Yekan_Bakh_Bold,
                                    textAlign = TextAlign.Right,
                                ),
                            )
                        }
                    }
                    val loginShape = RoundedCornerShape(25.dp)
                    Box(
                        modifier = Modifier
                            .padding(top = 18.dp)
                            .fillMaxWidth(0.7f)
                            .clip(loginShape)
                            .border(2.dp, rgba(255, 255, 255, 0.6f), loginShape)
                            .touchableOpacity(onPress = { finishIntro(navigation, false) }),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .linearGradient(listOf(rgba(255, 255, 255, 0.2f), rgba(255, 255, 255, 0.1f)))
                                .absolutePadding(25.dp, 12.dp, 25.dp, 12.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            MaterialCommunityIcons(
                                "login",
                                20.dp,
                                CyritroColors.primary,
                                Modifier.absolutePadding(right = 8.dp),
                            )
                            Text(
                                text = "ورود به حساب کاربری",
                                style = rnTextStyle(
                                    15.sp,
                                    CyritroColors.primary,
                                    RNFonts.Yekan_Bakh_Regular,
                                    textAlign = TextAlign.Center,
                                ),
                            )
                        }
                    }

                    // Tutorial link
                    Column(
                        modifier = Modifier
                            .padding(top = 20.dp, bottom = 25.dp)
                            .enter(fadeValue, slideValue),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        val tutorialShape = RoundedCornerShape(25.dp)
                        RowReverse(
                            Modifier
                                .clip(tutorialShape)
                                .border(1.dp, rgba(255, 255, 255, 0.5f), tutorialShape)
                                .background(rgba(255, 255, 255, 0.3f), tutorialShape)
                                .touchableOpacity(activeOpacity = 0.7f, onPress = { openTutorial() })
                                .absolutePadding(20.dp, 12.dp, 20.dp, 12.dp),
                            Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                            Alignment.CenterVertically,
                        ) {
                            MaterialCommunityIcons("play-circle", 20.dp, CyritroColors.primary)
                            Text(
                                text = "راهنمای استفاده از اپلیکیشن",
                                style = rnTextStyle(
                                    14.sp,
                                    CyritroColors.primary,
                                    RNFonts.Yekan_Bakh_Regular,
                                    textAlign = TextAlign.Center,
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Two separate try blocks mean a throw from completeIntro cannot stop navigation; if reset itself
 * fails, the error is dropped and the screen stays where it is.
 */
private fun finishIntro(navigation: Navigation, signup: Boolean) {
    try {
        AuthState.completeIntro()
    } catch (_: Throwable) {
    }
    try {
        // The route name is chosen only from the flag: Signup for true, Login for false.
        navigation.reset(if (signup) "Signup" else "Login")
    } catch (_: Exception) {
    }
}

/**
 * Has three outcomes: the link opens silently, an alert says the link cannot be opened, or an
 * alert says opening it failed.
 */
private fun openTutorial() {
    try {
        val url = "https://fashion-app.example/app-use"
        // If canOpenUrl returns false, the user gets the cannot-open alert. If it returns true but
        // openUrl returns false, the user gets the failed-open alert, and a true result returns
        // without any message.
        if (canOpenUrl(url)) {
            if (!openUrl(url)) {
                RNAlert.alert(
                    "خطا",
                    "مشکلی در باز کردن لینک پیش آمد",
                )
                return
            }
            return
        }
        RNAlert.alert(
            "خطا",
            "امکان باز کردن لینک وجود ندارد",
        )
    } catch (_: Exception) {
        RNAlert.alert(
            "خطا",
            "مشکلی در باز کردن لینک پیش آمد",
        )
    }
}

// Text with a black drop shadow; offset and blur are given in dp.
@Composable
private fun EventsShadowText(
    text: String,
    fontSize: TextUnit,
    color: Color,
    fontFamily: FontFamily,
    textAlign: TextAlign,
    shadowOpacity: Float,
    shadowOffsetY: Dp,
    shadowRadius: Dp,
    modifier: Modifier = Modifier,
) {
    // Shadow takes pixels, so the density converts the dp offset and blur; at density 3, a 2dp
    // offset becomes 6px and a 6dp blur becomes 18px.
    val density = LocalDensity.current
    val style = rnTextStyle(fontSize, color, fontFamily, textAlign = textAlign)
    Text(
        text = text,
        modifier = modifier,
        style = style.copy(
            shadow = Shadow(
                Color.Black.copy(alpha = shadowOpacity),
                Offset(0.0f, with(density) { shadowOffsetY.toPx() }),
                with(density) { shadowRadius.toPx() },
            ),
        ),
    )
}

// Entrance animation: fades, slides down by translateY dp and scales the content.
private fun Modifier.enter(alpha: Float, translateY: Float, scale: Float = 1.0f): Modifier {
    // A graphics layer changes only how the content is drawn, so layout keeps the final position
    // and size reserved while the content animates into it.
    return graphicsLayer {
        this.alpha = alpha
        // density here comes from the layer scope and turns dp into pixels; the starting slide of
        // 50 at density 2.75 gives 137.5px, and it reaches 0 when the slide ends.
        translationY = density * translateY
        // Scaling happens about the layer's default transform origin, its center, so the content
        // grows outward from the middle.
        scaleX = scale
        scaleY = scale
    }
}
