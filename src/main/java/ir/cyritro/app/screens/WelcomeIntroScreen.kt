/*
 * Builds the welcome screen: a gradient backdrop with drifting icons, a round emblem ringed by
 * sparkles, Persian greeting text, and a button that navigates to "WhyFrimod". WelcomeIntroScreen
 * owns five Animatables, starts them all together in one LaunchedEffect, and passes their current
 * values down as plain floats to WelcomeDecorations, the enter modifier and the sparkles, so each
 * animation frame recomposes and redraws them. Icon and text sizes go through rsDp, rsSp or
 * rsSpFixed, which all share welcomeLayoutSize to scale with window width. Text is drawn by
 * WelcomeLabel, which wraps rnTextStyle and adds an optional drop shadow.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.Ionicons
import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.main_icon
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.linearGradient
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.floor

// ─── Decorative fabric icons drifting over the background ─────────
@Composable
private fun BoxScope.WelcomeDecorations(w: Float, position: Float, velocity: Float) {
    // zIndex 0 keeps this layer under the content column, which uses zIndex 1. Every mark gets the
    // sparkle value as opacity, so all of them fade in from 0 to 1 together, while floatA feeds
    // the nudges, which grow from 0 to their full multiplier.
    Box(
        modifier = Modifier.fillMaxSize().zIndex(0f),
        contentAlignment = Alignment.TopStart,
    ) {
        // Rotation is position * 360, so the brush turns one full turn as sparkle goes from 0 to
        // 1, and nudgeY = velocity * -10 lifts it 10 dp by the end.
        FabricMark(
            "brush",
            rsDp(30f, w),
            rgba(255, 255, 255, 0.7f),
            Alignment.TopEnd,
            -30f,
            120f,
            position,
            position * 360f,
            1f,
            0f,
            velocity * -10f,
        )
        // Scale equals position, so the palette grows from nothing to full size while drifting 15
        // dp right.
        FabricMark(
            "palette",
            rsDp(25f, w),
            rgba(255, 255, 255, 0.6f),
            Alignment.TopStart,
            40f,
            200f,
            position,
            0f,
            position,
            velocity * 15f,
            0f,
        )
        // (1 - position) * 360 starts at a full turn and unwinds to 0, the reverse of the brush.
        FabricMark(
            "tshirt-crew",
            rsDp(35f, w),
            rgba(255, 255, 255, 0.5f),
            Alignment.BottomEnd,
            -50f,
            -150f,
            position,
            (1f - position) * 360f,
            1f,
            0f,
            velocity * 12f,
        )
        FabricMark(
            "scissors-cutting",
            rsDp(28f, w),
            rgba(255, 255, 255, 0.65f),
            Alignment.TopStart,
            20f,
            160f,
            position,
            position * 180f,
            1f,
            velocity * -8f,
            0f,
        )
        FabricMark(
            "tshirt-v",
            rsDp(32f, w),
            rgba(255, 255, 255, 0.55f),
            Alignment.BottomStart,
            30f,
            -250f,
            position,
            0f,
            position,
            0f,
            velocity * -15f,
        )
        // Rotation runs from 180 degrees at position 0 to 360 at position 1.
        FabricMark(
            "pin",
            rsDp(26f, w),
            rgba(255, 255, 255, 0.7f),
            Alignment.TopEnd,
            -25f,
            280f,
            position,
            (position * 180f) + 180f,
            1f,
            velocity * 10f,
            0f,
        )
        FabricMark(
            "hanger",
            rsDp(30f, w),
            rgba(255, 255, 255, 0.6f),
            Alignment.BottomEnd,
            -35f,
            -320f,
            position,
            0f,
            position,
            0f,
            velocity * 8f,
        )
        FabricMark(
            "tape-measure",
            rsDp(27f, w),
            rgba(255, 255, 255, 0.5f),
            Alignment.BottomStart,
            55f,
            -180f,
            position,
            0f,
            position,
            0f,
            velocity * -6f,
        )
    }
}

/**
 * Places one icon at a BoxScope alignment shifted by offsetX/offsetY dp, then applies opacity,
 * rotation, uniform scale and a nudge inside a graphics layer. absoluteOffset keeps x in physical
 * direction whatever the layout direction, while the alignment itself follows it. The layer values
 * are applied at draw time, so animating them does not re-measure the icon.
 */
@Composable
private fun BoxScope.FabricMark(
    icon: String,
    size: Dp,
    tint: Color,
    alignment: Alignment,
    offsetX: Float,
    offsetY: Float,
    opacity: Float,
    rotationDeg: Float,
    scale: Float,
    nudgeX: Float,
    nudgeY: Float,
) {
    MaterialCommunityIcons(
        icon,
        size,
        tint,
        modifier =
            Modifier
                .align(alignment)
                .absoluteOffset(offsetX.dp, offsetY.dp)
                .graphicsLayer {
                    alpha = opacity
                    rotationZ = rotationDeg
                    scaleX = scale
                    scaleY = scale
                    // The nudge is in dp and density comes from the layer scope, so a nudge of 10
                    // at density 2.75 moves the icon 27.5 px.
                    translationX = density * nudgeX
                    translationY = density * nudgeY
                },
    )
}

// ════════════════════════════════════════════════════════════════════
//  Welcome Intro
// ════════════════════════════════════════════════════════════════════

@Composable
fun WelcomeIntroScreen() {
    val navigation = useNavigation()
    val insets = rememberSafeAreaInsets()
    // w is the numeric value of the first element of windowSize(). It is treated as the width in
    // every size helper below.
    val w = windowSize().first.value

    // Start values define the entrance: fade 0 to 1, slide 100 dp to 0, scale 0.5 to 1, sparkle
    // and floatA 0 to 1. remember keeps each Animatable across recompositions, so the animations
    // are not restarted by them.
    val fade = remember { Animatable(0f) }
    val slide = remember { Animatable(100f) }
    val scale = remember { Animatable(0.5f) }
    val sparkle = remember { Animatable(0f) }
    val floatA = remember { Animatable(0f) }

    // Keyed on Unit, the effect runs once when the screen enters composition and is cancelled if
    // it leaves. The five launches run at the same time with the default animation spec, and
    // coroutineScope returns only after all have finished.
    LaunchedEffect(Unit) {
        coroutineScope {
            launch { sparkle.animateTo(1f) }
            launch { fade.animateTo(1f) }
            launch { slide.animateTo(0f) }
            launch { scale.animateTo(1f) }
            launch { floatA.animateTo(1f) }
        }
    }

    // 40% of the width, clamped to 120..150 dp. For example, w = 360 gives 144 dp, w = 411 gives
    // 164.4, clamped to 150, and w = 280 gives 112, raised to 120.
    val emblemSize = (w * 0.4f).coerceIn(120f, 150f).dp
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .linearGradient(
                    listOf(
                        CyritroColors.primary,
                        CyritroColors.primaryLight,
                        CyritroColors.tertiary,
                    ),
                    stops = listOf(0f, 0.5f, 1f),
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Reading .value here during composition is what makes the decorations recompose on every
        // animation frame.
        WelcomeDecorations(w, sparkle.value, floatA.value)

        // SpaceBetween puts the emblem at the top and the button at the bottom, and the weighted
        // middle column takes the height between them. The top padding adds 60 dp below the status
        // bar, and the bottom padding adds 60 dp above the bottom inset.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .zIndex(1f)
                    .absolutePadding(left = 30.dp, right = 30.dp)
                    .padding(
                        top = statusBarHeight() + 60.dp,
                        bottom = insets.bottom + 60.dp,
                    ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Logo emblem with animated sparkles
            Column(
                modifier = Modifier.enter(fade.value, slide.value, scale.value),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The outer box matches the emblem size so the four sparkles can align to its
                // corners.
                Box(modifier = Modifier.size(emblemSize), contentAlignment = Alignment.Center) {
                    // The shadow modifier comes before clip in the chain, so the circle clip only
                    // affects the border and gradient that follow it.
                    Box(
                        modifier =
                            Modifier
                                .size(emblemSize)
                                .rnShadow(
                                    15.dp,
                                    CircleShape,
                                    CyritroColors.primary.copy(alpha = 0.3f),
                                ).clip(CircleShape)
                                .border(2f.dp, CyritroColors.white, CircleShape)
                                .linearGradient(
                                    listOf(CyritroColors.white, CyritroColors.primaryLight),
                                    shape = CircleShape,
                                ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The image is 65% of the emblem, at most 150 * 0.65 = 97.5 dp, so 100 dp
                        // corners are larger than half of either side.
                        LocalImage(
                            Res.drawable.main_icon,
                            Modifier.size(emblemSize * 0.65f).clip(RoundedCornerShape(100.dp)),
                            ResizeMode.contain,
                        )
                    }

                    // The same value later serves as both alpha and scale in
                    // welcomeIntroGraphicsLayer, so the sparkles grow as they appear.
                    val sparkleOpacity = sparkle.value
                    // Offsets are absolute dp from each corner, and every sparkle uses the same
                    // width-scaled 16 sp base.
                    WelcomeSparkle(Alignment.TopEnd, 10f, -10f, sparkleOpacity, rsSp(16f, w))
                    WelcomeSparkle(Alignment.TopStart, -15f, -5f, sparkleOpacity, rsSp(16f, w))
                    WelcomeSparkle(Alignment.BottomEnd, 5f, 10f, sparkleOpacity, rsSp(16f, w))
                    WelcomeSparkle(Alignment.BottomStart, -10f, 5f, sparkleOpacity, rsSp(16f, w))
                }

                // Brand name
                WelcomeLabel(
                    text = "فریمد | Cyritro",
                    fontSize = rsSpFixed(42f, w),
                    color = CyritroColors.primary,
                    family = RNFonts.Yekan_Bakh_Bold,
                    weight = 3,
                    modifier = Modifier.padding(top = 25.dp),
                    shadowDy = 2f,
                    shadowRadius = 4f,
                    shadowAlpha = 0.1f,
                )
            }

            // Middle content
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .absolutePadding(left = 10.dp, right = 10.dp)
                        .enter(fade.value, slide.value),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                WelcomeLabel(
                    "به اپلیکیشن معرفی طراحان پارچه و لباس ایران",
                    rsSpFixed(18f, w),
                    CyritroColors.dark,
                    RNFonts.Yekan_Bakh_Regular,
                    3,
                    lineHeight = rsSpFixed(28f, w),
                )

                // Brand name followed by a heart icon, with 8 dp of left padding separating the
                // two.
                Row(
                    modifier = Modifier.absolutePadding(top = 10.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    WelcomeLabel(
                        "فریمد",
                        rsSpFixed(28f, w),
                        CyritroColors.primary,
                        RNFonts.Yekan_Bakh_Bold,
                        3,
                        shadowDy = 1f,
                        shadowRadius = 2f,
                        shadowAlpha = 0.1f,
                    )
                    MaterialCommunityIcons(
                        "heart",
                        rsDp(20f, w),
                        CyritroColors.primary,
                        Modifier.absolutePadding(left = 8.dp, top = 2.dp),
                    )
                }

                WelcomeLabel(
                    "خوش آمدید!",
                    rsSpFixed(18f, w),
                    CyritroColors.dark,
                    RNFonts.Yekan_Bakh_Regular,
                    3,
                    lineHeight = rsSpFixed(28f, w),
                )

                // A divider: two 40 x 1 dp lines at 30% alpha on either side of a sparkles icon,
                // with 25 dp above and below.
                Row(
                    modifier = Modifier.absolutePadding(top = 25.dp, bottom = 25.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // alpha precedes background, so the line is painted at 30% opacity.
                    Box(
                        modifier =
                            Modifier
                                .absolutePadding(left = 10.dp, right = 10.dp)
                                .width(40.dp)
                                .height(1.dp)
                                .alpha(0.3f)
                                .background(CyritroColors.primary, RectangleShape),
                    )
                    Ionicons("sparkles", rsDp(30f, w), CyritroColors.primary)
                    Box(
                        modifier =
                            Modifier
                                .absolutePadding(left = 10.dp, right = 10.dp)
                                .width(40.dp)
                                .height(1.dp)
                                .alpha(0.3f)
                                .background(CyritroColors.primary, RectangleShape),
                    )
                }

                WelcomeLabel(
                    "به خانواده بزرگ طراحان پارچه و لباس ایران بپیوندید.",
                    rsSpFixed(16f, w),
                    CyritroColors.medium,
                    RNFonts.Yekan_Bakh_Regular,
                    3,
                    lineHeight = rsSpFixed(24f, w),
                )

                // The row has a fixed 120 dp width and 20 dp top padding but no children.
                Row(
                    modifier = Modifier.padding(top = 20.dp).width(120.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                }
            }

            // Continue button
            Box(
                modifier = Modifier.fillMaxWidth().enter(fade.value, slide.value),
                contentAlignment = Alignment.Center,
            ) {
                // The shape clips the touch area's drawing, so the gradient row inside gets
                // rounded 25 dp corners.
                val buttonShape = RoundedCornerShape(25.dp)
                // The button takes 80% of the full-width parent. A tap calls navigation.navigate
                // with the route "WhyFrimod".
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth(0.8f)
                            .clip(buttonShape)
                            .touchableOpacity { navigation.navigate("WhyFrimod") },
                    contentAlignment = Alignment.TopStart,
                ) {
                    RowReverse(
                        Modifier
                            .fillMaxWidth()
                            .linearGradient(
                                listOf(CyritroColors.primary, CyritroColors.primaryDark),
                                start = Offset(1f, 1f),
                                end = Offset(1f, 0f),
                                stops = listOf(0f, 1f),
                            ).absolutePadding(left = 30.dp, top = 16.dp, right = 30.dp, bottom = 16.dp),
                        Arrangement.Center,
                        Alignment.CenterVertically,
                    ) {
                        // The left padding of 10 dp spaces the label from the arrow icon.
                        WelcomeLabel(
                            "ادامه",
                            rsSpFixed(18f, w),
                            Color.White,
                            RNFonts.Yekan_Bakh_Bold,
                            2,
                            Modifier.absolutePadding(left = 10.dp),
                        )
                        MaterialCommunityIcons("arrow-left", rsDp(20f, w), Color.White)
                    }
                }
            }
        }
    }
}

/**
 * Builds a Text whose style comes from rnTextStyle, then copies in a shadow only when shadowAlpha
 * is positive. shadowDy and shadowRadius are given in dp and converted to px with the current
 * density, so shadowDy = 2 at density 3 gives a shadow 6 px straight down in black at shadowAlpha.
 */
@Composable
private fun WelcomeLabel(
    text: String,
    fontSize: TextUnit,
    color: Color,
    family: FontFamily,
    weight: Int,
    modifier: Modifier = Modifier,
    lineHeight: TextUnit = TextUnit.Unspecified,
    shadowDy: Float = 0f,
    shadowRadius: Float = 0f,
    shadowAlpha: Float = 0f,
) {
    val density = LocalDensity.current
    Text(
        text = text,
        modifier = modifier,
        style =
            rnTextStyle(
                fontSize = fontSize,
                color = color,
                fontFamily = family,
                fontWeight = FontWeight(weight),
                lineHeight = lineHeight,
            ).copy(
                shadow =
                    if (shadowAlpha > 0f) {
                        Shadow(
                            color = Color.Black.copy(alpha = shadowAlpha),
                            offset = Offset(0f, with(density) { shadowDy.dp.toPx() }),
                            blurRadius = with(density) { shadowRadius.dp.toPx() },
                        )
                    } else {
                        // With shadowAlpha at its default of 0, no shadow is set, and the dy and
                        // radius values are ignored.
                        null
                    },
            ),
    )
}

/**
 * Draws a sparkle emoji aligned to a corner of the emblem box and offset by x/y dp. It delegates
 * its layer settings to welcomeIntroGraphicsLayer, so opacity drives both its fade and its size.
 */
@Composable
private fun BoxScope.WelcomeSparkle(
    alignment: Alignment,
    x: Float,
    y: Float,
    opacity: Float,
    fontSize: TextUnit,
) {
    Text(
        text = "✨",
        modifier =
            Modifier
                .align(alignment)
                .absoluteOffset(x.dp, y.dp)
                .graphicsLayer { welcomeIntroGraphicsLayer(opacity, this) },
        style = TextStyle(color = Color.Black, fontSize = fontSize, fontFamily = FontFamily.Default),
    )
}

// Scales a base size by window width (relative to 400), clamped to 80–120% and snapped to whole pixels
private fun welcomeLayoutSize(
    spCount: Float,
    w: Float,
    density: Float,
): Float {
    // Base width is 400, so with spCount 18 and w = 360, scaled is 16.2, inside the 14.4..21.6
    // band. At w = 600 it would be 27 and return 21.6, and at w = 200 it would be 9 and return
    // 14.4. Clamped results are returned before the pixel rounding below.
    val scaled = (w / 400f) * spCount
    if (scaled < spCount * 0.8f) return spCount * 0.8f
    if (scaled > spCount * 1.2f) return spCount * 1.2f
    // Adding 0.5 before floor rounds to the nearest whole pixel: 16.2 at density 3 is 48.6 px,
    // which becomes 49 px, or about 16.33.
    return floor(scaled * density + 0.5f) / density
}

/**
 * Returns the width-scaled size as dp for icons and decorations.
 */
@Composable
private fun rsDp(
    spCount: Float,
    w: Float,
): Dp {
    val density = LocalDensity.current
    return welcomeLayoutSize(spCount, w, density.density).dp
}

/**
 * The same number is returned as sp, so the user's font scale still enlarges it when the text is
 * drawn.
 */
@Composable
private fun rsSp(
    spCount: Float,
    w: Float,
): TextUnit = welcomeLayoutSize(spCount, w, LocalDensity.current.density).sp

/**
 * Dividing by fontScale cancels the system font scale that is applied to sp, so under linear
 * scaling the text renders at the width-scaled size. For example, 18 with fontScale 1.3 becomes
 * about 13.85 sp, which draws as 18.
 */
@Composable
private fun rsSpFixed(
    spCount: Float,
    w: Float,
): TextUnit {
    val density = LocalDensity.current
    return (welcomeLayoutSize(spCount, w, density.density) / density.fontScale).sp
}

/**
 * Entrance modifier for the content blocks. Alpha fades in, offsetDp is turned into px via the
 * layer density, so slide moving from 100 to 0 raises the block from 100 dp below its place, and
 * scale defaults to 1 for blocks that should not zoom.
 */
private fun Modifier.enter(
    opacity: Float,
    offsetDp: Float,
    scale: Float = 1f,
): Modifier =
    graphicsLayer {
        this.alpha = opacity
        translationY = density * offsetDp
        scaleX = scale
        scaleY = scale
    }

// A sparkle's layer.
internal fun welcomeIntroGraphicsLayer(opacity: Float, scope: androidx.compose.ui.graphics.GraphicsLayerScope) = with(scope) {
    // Opacity is used for alpha and for both scale axes, so at 0.5 the sparkle is half transparent
    // and half size, and at 0 it is invisible and collapsed to a point.
    alpha = opacity
    scaleX = opacity
    scaleY = opacity
}
