/*
 * Renders a scrollable career-introduction screen over a diagonal gradient: an intro card, a list
 * of feature rows, and a button that opens the events screen. One LaunchedEffect drives three
 * Animatables for fade, vertical offset and scale. Their current values are read during
 * composition and passed to the private enter modifier on each section. Feature rows come from a
 * fixed list drawn by CareerFeatureRow. All shadowed text goes through CareerShadowText, which
 * turns dp shadow sizes into pixels using the current density.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.Dp

import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.ui.rnTiming
import ir.cyritro.app.ui.rnSpring
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.linearGradient

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Reading the Animatable values in the body makes each animation frame recompose this screen,
 * which then feeds the new numbers into the graphics layers below.
 */
@Composable
fun CareerScreen() {
    // Used only by the continue button, which navigates by the route name "EventsScreen".
    val navigation = useNavigation()
    // Only the bottom inset is used, added to 20 dp of bottom padding on the scroll column.
    val insets = rememberSafeAreaInsets()

    // remember keeps each Animatable across recompositions, so the animations are not reset on
    // every frame. Starting state: invisible, 50 dp lower, and at 90 percent size.
    val fade = remember { Animatable(0f) }
    val slide = remember { Animatable(50f) }
    val scale = remember { Animatable(0.9f) }

    // The Unit key starts this effect once, when the screen enters composition. Leaving
    // composition cancels it, which is the only thing that stops the endless loop below.
    LaunchedEffect(Unit) {
        // coroutineScope lets the three launches run side by side. It never returns, because the
        // third child loops forever.
        coroutineScope {
            launch {
                // Opacity goes from 0 to 1 over 1000 ms, alongside the slide.
                fade.animateTo(1f, rnTiming(1_000))
            }
            launch {
                // The offset goes from 50 to 0 over 800 ms, so content reaches its place about 200
                // ms before it is fully opaque.
                slide.animateTo(0f, rnTiming(800))
            }
            launch {
                // Waits two intervals before each spring towards full size.
                while (true) {
                    delay(1_500)
                    delay(1_500)
                    // The first spring starts 3000 ms after launch and takes the button's scale
                    // from 0.9 to 1.
                    scale.animateTo(1f, rnSpring(100f, 8f))
                }
            }
        }
    }

    // Not remembered, so the list is rebuilt on every recomposition. The arguments are icon name,
    // title, description, accent color and gradient colors. In every entry the first gradient
    // color equals the accent color.
    val features = listOf(
        CareerRow("file-document-outline", "بارگذاری رزومه", "آپلود رزومه و مدارک شما", Color(0xFF4CAF50), listOf(Color(0xFF4CAF50), Color(0xFF2E7D32))),
        CareerRow("briefcase-outline", "پورتفولیو", "نمایش نمونه کارهای شما", Color(0xFFFF9800), listOf(Color(0xFFFF9800), Color(0xFFE65100))),
        CareerRow("account-group", "اتصال به مزون‌ها", "ارتباط مستقیم با کارفرمایان", Color(0xFF2196F3), listOf(Color(0xFF2196F3), Color(0xFF0D47A1))),
        CareerRow("factory", "کارخانجات تولیدی", "همکاری با تولیدکنندگان", Color(0xFF9C27B0), listOf(Color(0xFF9C27B0), Color(0xFF4A148C))),
        CareerRow("chart-line", "رشد حرفه‌ای", "توسعه مهارت‌ها و شبکه کاری", Color(0xFF00BCD4), listOf(Color(0xFF00BCD4), Color(0xFF006064))),
    )

    // Snapshot values for this frame. For example, just after launch opacity is 0, translateY is
    // 50 and pulseScale is 0.9.
    val opacity = fade.value
    val translateY = slide.value
    val pulseScale = scale.value
    // The card's clip and border share this shape, so the border follows the rounded outline
    // exactly.
    val shape = RoundedCornerShape(35.dp)

    // BoxWithConstraints supplies maxHeight, which the scroll column below uses as its minimum
    // height.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .linearGradient(
                colors = listOf(
                    CyritroColors.primary,
                    CyritroColors.primaryDark,
                    Color(0xFF4A148C),
                    CyritroColors.tertiary,
                ),
                start = Offset(0f, 0f),
                end = Offset(1f, 1f),
            ),
    ) {
        val scrollState = rememberScrollState()

        // heightIn comes after verticalScroll, so content may grow past the viewport but never
        // ends up shorter than it.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .heightIn(min = maxHeight)
                .padding(bottom = insets.bottom + 20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The top padding adds 40 dp on top of the status bar height. absolutePadding keeps
            // the 20 dp sides fixed in both layout directions.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = statusBarHeight() + 40.dp,
                        bottom = 40.dp,
                    )
                    .absolutePadding(
                        left = 20.dp,
                        right = 20.dp,
                    ),
                horizontalAlignment = Alignment.Start,
            ) {
                // Header block. It shares opacity and translateY with the card, and leaves scale
                // at its default of 1, so it fades and rises without pulsing.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 35.dp)
                        .enter(opacity, translateY),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalArrangement = Arrangement.Center,
                        itemVerticalAlignment = Alignment.CenterVertically,
                    ) {
                    }
                }

                // Modifier order matters. The outer padding is a margin outside the clip. enter
                // comes before clip, so the transform also moves the border. Border and gradient
                // are drawn inside the clip. The final 30 dp padding insets the content from the
                // painted edges.
                Column(
                    modifier = Modifier
                        .padding(bottom = 35.dp)
                        .fillMaxWidth()
                        .enter(opacity, translateY)
                        .clip(shape)
                        .border(1.dp, rgba(255, 255, 255, 0.3f), shape)
                        .linearGradient(
                            colors = listOf(
                                rgba(255, 255, 255, 0.15f),
                                rgba(255, 255, 255, 0.08f),
                            ),
                            start = Offset(0f, 0f),
                            end = Offset(1f, 1f),
                        )
                        .padding(30.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 25.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The shadow is applied before clip, so the circular clip does not cut it
                        // off. A 90 dp circle holds the 45 dp icon.
                        Box(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(90.dp)
                                .rnShadow(15.dp, CircleShape, Color.Black.copy(alpha = 0.3f))
                                .clip(CircleShape)
                                .linearGradient(
                                    colors = listOf(
                                        Color(0xFFE91E63),
                                        Color(0xFFAD1457),
                                    ),
                                    shape = CircleShape,
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            MaterialCommunityIcons("handshake", 45.dp, Color.White)
                        }

                        // Anchor pinned to the top-right of the icon area and shifted 10 dp right
                        // and 10 dp up. The stars inside are positioned relative to this point.
                        Box(
                            modifier = Modifier
                                .align(AbsoluteAlignment.TopRight)
                                .absoluteOffset(x = 10.dp, y = (-10).dp)
                                .size(0.dp),
                        ) {
                            MaterialCommunityIcons(
                                "star-four-points",
                                16.dp,
                                Color(0xFFFFD700),
                                modifier = Modifier.align(AbsoluteAlignment.TopRight),
                            )
                            // Sits 25 dp left of and 20 dp below the first star's position.
                            MaterialCommunityIcons(
                                "star-four-points",
                                12.dp,
                                Color(0xFFFF6B6B),
                                modifier = Modifier
                                    .align(AbsoluteAlignment.TopRight)
                                    .absoluteOffset(x = (-25).dp, y = 20.dp),
                            )
                        }
                    }

                    // The 28 sp line height spaces out the wrapped paragraph. The extra 5 dp
                    // absolute side padding narrows it inside the card's 30 dp padding.
                    CareerShadowText(
                        text = "طراحان لباس در این پلتفرم با ارائه و بارگذاری مدارک، رزومه، پورتفولیو و نمونه کار خود می‌توانند با تولیدکنندگان و مزون‌ها و کارخانجات لینک شوند و جذب پروژه و کاریابی داشته باشند.",
                        fontSize = 17.sp,
                        color = Color.White,
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center,
                        shadowOpacity = 0.3f,
                        shadowOffsetY = 1.dp,
                        shadowRadius = 3.dp,
                        modifier = Modifier
                            .padding(bottom = 30.dp)
                            .absolutePadding(left = 5.dp, right = 5.dp),
                        textLineHeight = 28.sp,
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 15.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Emits one CareerFeatureRow per list entry, in list order.
                        features.forEach { row -> CareerFeatureRow(row) }
                    }

                    // Same 22 dp radius as the feature rows, so this panel's corners match theirs.
                    val infoShape = RoundedCornerShape(22.dp)
                    RowReverse(
                        modifier = Modifier
                            .padding(top = 25.dp)
                            .fillMaxWidth()
                            .clip(infoShape)
                            .border(1.dp, rgba(255, 255, 255, 0.2f), infoShape)
                            .background(rgba(63, 81, 181, 0.2f), infoShape)
                            .padding(22.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                    }
                }

                // The only section given pulseScale, so just the continue button starts at 90
                // percent and springs to full size. graphicsLayer scales around the layer's center
                // by default.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 25.dp)
                        .enter(opacity, translateY, pulseScale),
                    contentAlignment = Alignment.Center,
                ) {
                    val buttonShape = RoundedCornerShape(25.dp)
                    // The button takes 70 percent of the available width. The tinted shadow comes
                    // before clip so it stays visible outside the rounded edge.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .rnShadow(8.dp, buttonShape, CyritroColors.primary.copy(alpha = 0.3f))
                            .clip(buttonShape)
                            .touchableOpacity(
                                activeOpacity = 0.8f,
                                onClick = { navigation.navigate("EventsScreen") },
                            ),
                    ) {
                        // Start and end offsets differ only in x, so the primary-to-secondary
                        // gradient runs horizontally.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .linearGradient(
                                    colors = listOf(CyritroColors.primary, CyritroColors.secondary),
                                    start = Offset(0f, 0f),
                                    end = Offset(1f, 0f),
                                )
                                .absolutePadding(left = 30.dp, top = 16.dp, right = 30.dp, bottom = 16.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            MaterialCommunityIcons("arrow-left", 20.dp, Color.White)
                            // absolutePadding always puts the 10 dp gap on the text's left,
                            // whatever the layout direction.
                            Text(
                                text = "ادامه",
                                modifier = Modifier.absolutePadding(left = 10.dp),
                                style = rnTextStyle(18.sp, Color.White, RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Right),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one feature card: a gradient icon circle, a title and a description, plus a 4 dp accent
 * strip overlaid on the right edge. Border, background and clip share one 22 dp shape. The bottom
 * padding of 14 dp, set before clip, spaces consecutive cards apart.
 */
@Composable
private fun CareerFeatureRow(row: CareerRow) {
    val shape = RoundedCornerShape(22.dp)

    Box(
        modifier = Modifier
            .padding(bottom = 14.dp)
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, rgba(255, 255, 255, 0.2f), shape)
            .background(rgba(255, 255, 255, 0.15f), shape),
        contentAlignment = Alignment.TopStart,
    ) {
        // Fixed absolute padding of 22 dp horizontally and 18 dp vertically insets the content
        // inside the card.
        RowReverse(
            modifier = Modifier
                .fillMaxWidth()
                .absolutePadding(left = 22.dp, top = 18.dp, right = 22.dp, bottom = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // As with the large icon, the shadow precedes clip so it is not trimmed. The circle is
            // filled with row.gradient.
            Box(
                modifier = Modifier
                    .absolutePadding(left = 18.dp)
                    .size(50.dp)
                    .rnShadow(5.dp, CircleShape, Color.Black.copy(alpha = 0.2f))
                    .clip(CircleShape)
                    .linearGradient(row.gradient, shape = CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                MaterialCommunityIcons(row.icon, 24.dp, Color.White)
            }

            // weight(1f) gives the text whatever width remains after the icon circle and its
            // padding, so long descriptions wrap rather than push the icon aside.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                CareerShadowText(
                    text = row.title,
                    fontSize = 16.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Right,
                    shadowOpacity = 0.3f,
                    shadowOffsetY = 1.dp,
                    shadowRadius = 2.dp,
                    modifier = Modifier.padding(bottom = 4.dp),
                )
                // Lighter and smaller than the title: 90 percent white, 14 sp, with a fixed 20 sp
                // line height for wrapped lines.
                CareerShadowText(
                    text = row.description,
                    fontSize = 14.sp,
                    color = rgba(255, 255, 255, 0.9f),
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Right,
                    shadowOpacity = 0.2f,
                    shadowOffsetY = 1.dp,
                    shadowRadius = 2.dp,
                    textLineHeight = 20.sp,
                )
            }
        }

        // matchParentSize takes the card's size after the row has been measured, without changing
        // that size. Declared after the row, it draws on top of it.
        Box(modifier = Modifier.matchParentSize()) {
            // A full-height, 4 dp strip on the right edge, tinted with row.color at low alpha. The
            // card's outer clip also rounds the strip's corners.
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.CenterRight)
                    .fillMaxHeight()
                    .width(4.dp)
                    .background(row.color.copy(alpha = 0.1254902f), RoundedCornerShape(topEnd = 0.dp, bottomEnd = 22.dp)),
            )
        }
    }
}

/**
 * Builds the base style with rnTextStyle, then copies it with a black Shadow whose alpha is
 * shadowOpacity. Shadow offsets and blur are in pixels, so the dp inputs are converted. For
 * example, at density 3, a 1 dp offset becomes 3 px and a 3 dp radius becomes 9 px. The horizontal
 * offset is always 0. textLineHeight defaults to Unspecified, which leaves line height to the base
 * style.
 */
@Composable
private fun CareerShadowText(
    text: String,
    fontSize: TextUnit,
    color: Color,
    fontFamily: FontFamily,
    textAlign: TextAlign,
    shadowOpacity: Float,
    shadowOffsetY: Dp,
    shadowRadius: Dp,
    modifier: Modifier = Modifier,
    textLineHeight: TextUnit = TextUnit.Unspecified,
) {
    // Read from composition, so the pixel values follow the screen's current density.
    val density = LocalDensity.current
    Text(
        text = text,
        modifier = modifier,
        style = rnTextStyle(
            fontSize = fontSize,
            color = color,
            fontFamily = fontFamily,
            textAlign = textAlign,
            lineHeight = textLineHeight,
        ).copy(
            shadow = Shadow(
                color = Color.Black.copy(alpha = shadowOpacity),
                offset = Offset(0f, with(density) { shadowOffsetY.toPx() }),
                blurRadius = with(density) { shadowRadius.toPx() },
            ),
        ),
    )
}

/**
 * Applies the entrance animation in the drawing layer only. Layout space stays where it is, so
 * sliding or scaling never moves neighboring sections. translateY is in dp and becomes pixels
 * here; 50 at density 2.5 gives 125 px. With the default scale of 1, size is unchanged.
 */
private fun Modifier.enter(opacity: Float, translateY: Float, scale: Float = 1f): Modifier = graphicsLayer {
    // Layer alpha fades the element together with all of its children as one unit.
    alpha = opacity
    translationY = translateY * density
    this.scaleX = scale
    this.scaleY = scale
}
