/*
 * Builds an introductory screen with three sections over a full-screen gradient: a title, a card
 * listing features, and a button that navigates to "CareerScreen". Two Animatables, one for
 * opacity and one for a vertical offset, start once when the screen first composes. Their current
 * values are read during composition and passed to the enter modifier on each of the three
 * sections, so they fade in and rise together. The enter modifier hands the work to
 * applyWhyFrimodGraphicsLayer, which converts the offset from dp to pixels. The card's rows are
 * built by WhyFeatureRow from the static whyFeatures list, in list order.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.linearGradient
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.ui.rnTiming
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Seven entries, each rendered as one row by WhyFeatureRow in this order. The first string is
 * passed as the icon name to MaterialCommunityIcons, the second becomes the bold title and the
 * third the smaller description. Adding or removing an entry changes the card's height, and the
 * scrolling column absorbs that change.
 */
private val whyFeatures = listOf(
    WhyFeature("account-tie", "طراحان حرفه‌ای", "معرفی بهترین طراحان پارچه و لباس"),
    WhyFeature("school", "اساتید و مدرسان", "دسترسی به اساتید برتر حوزه فشن"),
    WhyFeature("domain", "آکادمی مد و لباس", "آموزشگاه‌های تخصصی طراحی و دوخت"),
    WhyFeature("store", "برندها و مزون‌ها", "شبکه‌ای از معتبرترین برندها"),
    WhyFeature("camera-enhance", "اژانس‌های مدلینگ", "ارتباط با اژانس‌های حرفه‌ای"),
    WhyFeature("shopping", "فروشگاه‌ها", "دسترسی به فروشگاه‌های تخصصی"),
    WhyFeature("brush", "ابزارها و تجهیزات", "فروشندگان ابزارهای طراحی")
)

@Composable
fun WhyFrimodScreen() {
    // The navigation object is used only by the continue button's tap handler.
    val navigation = useNavigation()
    // insets.bottom is added to the scrolling column's bottom padding, so the last section can
    // scroll clear of the bottom inset.
    val insets = rememberSafeAreaInsets()

    // Animations
    val fadeAnim = remember { Animatable(0f) }
    // Starts at 50, so content begins 50dp below its resting place. remember keeps both
    // Animatables across recompositions, so their progress is not reset to the start values.
    val slideAnim = remember { Animatable(50f) }

    // Keyed on Unit, so the animations run once when the screen enters composition and are not
    // restarted by recomposition; leaving composition cancels the coroutine.
    LaunchedEffect(Unit) {
        // coroutineScope waits for both children, and the two launch calls let fade and slide run
        // at the same time instead of one after the other.
        coroutineScope {
            launch {
                fadeAnim.animateTo(1f, animationSpec = rnTiming(1000))
            }
            launch {
                slideAnim.animateTo(0f, animationSpec = rnTiming(800))
            }
        }
    }

    // Reading .value here makes this composable recompose as the animations advance. Each enter
    // call receives the same two values, so the title, card and button always share the same
    // progress.
    val fade = fadeAnim.value
    val slide = slideAnim.value
    // One shape is shared by the card's shadow and clip, so the shadow outline follows the same
    // 25dp corners as the clipped gradient.
    val cardShape = RoundedCornerShape(25.dp)

    // BoxWithConstraints supplies the maxHeight read by the inner column. The gradient sits on
    // this non-scrolling box, so it stays full-size behind the content while the content scrolls.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .linearGradient(
                listOf(
                    Color(0xFF667EEA),
                    Color(0xFFC58BFF),
                    Color(0xFFC3B3E7),
                    Color(0xFFB2AFD8)
                )
            )
    ) {
        val scrollState = rememberScrollState()

        // verticalScroll gives its child an unbounded maximum height, so heightIn(min = maxHeight)
        // keeps the column at least one viewport tall. On an 800dp-tall screen with short content
        // the column stays 800dp, and longer content simply scrolls.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .heightIn(min = this@BoxWithConstraints.maxHeight)
                .padding(bottom = insets.bottom + 20.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The top padding adds statusBarHeight() to 40dp so the title starts below the status
            // bar. absolutePadding keeps the 20dp side margins on the physical left and right in
            // either layout direction.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = statusBarHeight() + 40.dp,
                        bottom = 40.dp
                    )
                    .absolutePadding(left = 20.dp, right = 20.dp)
            ) {
                // Title
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 30.dp)
                        .enter(fade, slide),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        MaterialCommunityIcons(
                            name = "star-four-points",
                            size = 30.dp,
                            color = Color.White
                        )
                        // Equal 15dp absolute padding on both sides keeps the title the same
                        // distance from each star icon.
                        WhyTitle(
                            text = "چرا فریمد؟",
                            modifier = Modifier.absolutePadding(left = 15.dp, right = 15.dp)
                        )
                        MaterialCommunityIcons(
                            name = "star-four-points",
                            size = 30.dp,
                            color = Color.White
                        )
                    }
                }

                // Features Card
                Column(
                    modifier = Modifier
                        .padding(bottom = 30.dp)
                        .fillMaxWidth()
                        .enter(fade, slide)
                        .rnShadow(20.dp, cardShape, Color.Black.copy(alpha = 0.3f))
                        .clip(cardShape)
                        .linearGradient(
                            listOf(
                                Color(rgba(255, 255, 255, 0.95f)),
                                Color(rgba(255, 255, 255, 0.85f))
                            )
                        )
                        .padding(25.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Modifier order follows the card above. Padding comes first, so the 20dp gap
                    // sits outside the 80dp circle. rnShadow comes before clip, so the clip
                    // applies only to the gradient and icon that follow, not to the shadow.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 20.dp)
                            .size(80.dp)
                            .rnShadow(10.dp, CircleShape, Color.Black.copy(alpha = 0.2f))
                            .clip(CircleShape)
                            .linearGradient(
                                listOf(
                                    Color(0xFF667EEA),
                                    Color(0xFF764BA2)
                                ),
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        MaterialCommunityIcons(
                            name = "account-group",
                            size = 40.dp,
                            color = Color.White
                        )
                    }

                    // width(300.dp) is clamped to the card's inner width when that is narrower.
                    // The 26sp line height on 16sp text spaces the centred paragraph as it wraps.
                    Text(
                        text = "فریمد اولین پلتفرم معرفی طراحان پارچه و لباس کشور، اساتید و مدرسان حوزه فشن، موسسات و آکادمی‌های آموزشی طراحی لباس و دوخت، برندها و مزون‌ها و اژانس‌های مدلینگ، فروشگاه‌های پارچه و لباس‌فروشی‌ها و خرازی‌ها و فروشندگان ابزارهای طراحی لباس است.",
                        style = rnTextStyle(
                            fontSize = 16.sp,
                            fontFamily = RNFonts.yekan_Bakh_Regular,
                            color = Color(0xFF333333),
                            textAlign = TextAlign.Center,
                            lineHeight = 26.sp
                        ),
                        modifier = Modifier
                            .width(300.dp)
                            .padding(bottom = 25.dp)
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Rows are stacked top to bottom, and each supplies its own 12dp bottom
                        // padding; there is no separate spacing between them.
                        whyFeatures.forEach { feature ->
                            WhyFeatureRow(feature)
                        }
                    }
                }

                // Continue button
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .enter(fade, slide),
                    contentAlignment = Alignment.Center
                ) {
                    val buttonShape = RoundedCornerShape(25.dp)
                    // fillMaxWidth(0.8f) takes 80% of the width left after the 20dp side margins.
                    // On a 400dp-wide screen, 360dp remains, giving a 288dp button centred by the
                    // outer box.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .rnShadow(8.dp, buttonShape, Color(0xFF917BE0).copy(alpha = 0.3f))
                            .clip(buttonShape)
                            .touchableOpacity {
                                // Tapping the button is the screen's only navigation action, and
                                // it passes the route name as a plain string.
                                navigation.navigate("CareerScreen")
                            }
                    ) {
                        // The gradient is drawn inside the clipped box, so it takes the button's
                        // 25dp rounded corners. The absolute padding puts 30dp of space beside the
                        // label and 16dp above and below it.
                        RowReverse(
                            modifier = Modifier
                                .fillMaxWidth()
                                .linearGradient(
                                    listOf(
                                        Color(0xFF917BE0),
                                        Color(0xFF8F88E7)
                                    ),
                                    Offset(1f, 1f),
                                    Offset(1f, 0f),
                                    listOf(0f, 1f)
                                )
                                .absolutePadding(left = 30.dp, top = 16.dp, right = 30.dp, bottom = 16.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "ادامه",
                                style = rnTextStyle(
                                    fontSize = 16.sp,
                                    fontFamily = RNFonts.yekan_Bakh_Bold,
                                    color = Color.White
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the heading in white, 32sp, bold and right-aligned, with a soft dark drop shadow beneath
 * it.
 */
@Composable
private fun WhyTitle(text: String, modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    val baseStyle = rnTextStyle(
        fontSize = 32.sp,
        fontFamily = RNFonts.yekan_Bakh_Bold,
        color = Color.White,
        textAlign = TextAlign.Right
    )
    val shadowColor = Color.Black.copy(alpha = 0.3f)
    // Shadow's offset and blurRadius are in pixels, so the dp values are converted with the
    // current density. At density 3, the offset becomes 6px down and the blur 12px, which keeps
    // the shadow the same visual size across screens.
    val shadowOffsetY = with(density) { 2.dp.toPx() }
    val shadowBlur = with(density) { 4.dp.toPx() }
    // copy keeps baseStyle's font, size, colour and alignment and only adds the shadow.
    Text(
        text = text,
        modifier = modifier,
        style = baseStyle.copy(
            shadow = Shadow(
                color = shadowColor,
                offset = Offset(0f, shadowOffsetY),
                blurRadius = shadowBlur
            )
        )
    )
}

// Fades the content in and moves it up by [slide] dp.
private fun Modifier.enter(fade: Float, slide: Float): Modifier =
    graphicsLayer { applyWhyFrimodGraphicsLayer(fade, slide, this) }

/**
 * Sets the layer's alpha straight from fade, so 0 is invisible and 1 is opaque. It multiplies
 * slide by the scope's density to get a pixel translation: at density 2.5 and slide 50, content is
 * drawn 125px lower, and at slide 0 it sits at its laid-out position. The translation happens in
 * the graphics layer, so layout and neighbouring sections are not moved. Because the scope is a
 * parameter, any GraphicsLayerScope can be passed, not only the one inside enter.
 */
internal fun applyWhyFrimodGraphicsLayer(fade: Float, slide: Float, scope: GraphicsLayerScope) = with(scope) {
    alpha = fade
    translationY = density * slide
}

/**
 * Lays out one feature as a rounded, lightly tinted bar. RowReverse receives the icon circle first
 * and the two text lines second.
 */
@Composable
private fun WhyFeatureRow(feature: WhyFeature) {
    val rowShape = RoundedCornerShape(15.dp)
    // clip and background both use rowShape, so the tint keeps the 15dp rounded corners.
    RowReverse(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth()
            .clip(rowShape)
            .background(Color(rgba(102, 126, 234, 0.1f)), rowShape)
            .absolutePadding(left = 13.dp, top = 15.dp, right = 13.dp, bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon Container
        Box(
            modifier = Modifier
                .absolutePadding(left = 13.dp)
                .size(50.dp)
                .background(Color(rgba(102, 126, 234, 0.15f)), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The icon box puts absolutePadding before size, so the 13dp gap lies on the box's
            // physical left, outside the 50dp circle. The circle's background is drawn after that
            // padding, and the 24dp icon sits at its centre.
            MaterialCommunityIcons(
                name = feature.icon,
                size = 24.dp,
                color = Color(0xFF667EEA)
            )
        }

        // Content
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The text column has weight(1f), so it takes the row's width left after the 63dp icon
            // box. Long text then wraps instead of pushing the icon out of the row.
            Text(
                text = feature.title,
                modifier = Modifier.padding(bottom = 4.dp),
                style = rnTextStyle(
                    fontSize = 16.sp,
                    fontFamily = RNFonts.yekan_Bakh_Bold,
                    color = Color(0xFF333333),
                    textAlign = TextAlign.Right
                )
            )
            // A 20sp line height on the 14sp description adds spacing between lines when it wraps
            // onto several lines.
            Text(
                text = feature.description,
                style = rnTextStyle(
                    fontSize = 14.sp,
                    fontFamily = RNFonts.yekan_Bakh_Regular,
                    color = Color(0xFF666666),
                    textAlign = TextAlign.Right,
                    lineHeight = 20.sp
                )
            )
        }
    }
}

// rgba already gives a Color; wrapping one in Color() keeps it as it is.
private fun Color(color: Color): Color = color
