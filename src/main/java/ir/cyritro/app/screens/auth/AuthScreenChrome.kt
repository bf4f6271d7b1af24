/*
 * Shared building blocks for the authentication screens: a full-screen backdrop, a translucent
 * card, a gradient hero icon with a dashed halo, a shadowed title, input checks that return a
 * message or null, a tween spec and a margin modifier. The card and icon take their animated
 * values as lambdas and read them only inside graphicsLayer blocks, so callers can drive alpha,
 * offset, scale and rotation from animation state. The check functions return null for valid input
 * and a message string otherwise, so a caller can show the result directly.
 */
package ir.cyritro.app.screens.auth

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.background_1
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle

import java.util.regex.Pattern

import org.jetbrains.compose.resources.painterResource

// Ease-in curve mirrored around the midpoint, giving a symmetric ease-in-out.
val AuthRnTimingEasing: Easing = CubicBezierEasing(0.42f, 0f, 1f, 1f).let { authRnTimingEasingSource ->
    Easing { f ->
        if (f < 0.5f) authRnTimingEasingSource.transform(f * 2f) / 2f
        else 1f - authRnTimingEasingSource.transform((1f - f) * 2f) / 2f
    }
}

/**
 * Draws the background image first and then a gradient that goes from mostly transparent to opaque
 * white over it, with the caller's content placed inside the gradient so it sits above both
 * layers.
 */
@Composable
fun AuthBackdrop(
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.FillWidth,
    backgroundAlignment: Alignment = Alignment.TopCenter,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(Res.drawable.background_1),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = contentScale,
            alignment = backgroundAlignment
        )
        LinearGradient(
            colors = listOf(
                rgba(255, 255, 255, 0.1f),
                rgba(255, 255, 255, 0.6f),
                rgba(255, 255, 255, 0.8f),
                rgba(255, 255, 255, 1f)
            ),
            modifier = Modifier.fillMaxSize(),
            content = content
        )
    }
}

/**
 * The graphicsLayer comes before rnShadow and clip, so alpha and translation move the shadow along
 * with the card, and the clip comes after the shadow so it only bounds the inner content.
 */
@Composable
fun AuthGlassCard(
    alpha: () -> Float,
    translateY: () -> Float,
    modifier: Modifier = Modifier,
    shadowElevation: Dp = 6.dp,
    shadowColor: Color = Color.White,
    content: @Composable ColumnScope.() -> Unit
) {
    val shape = RoundedCornerShape(25.dp)
    Box(
        modifier = modifier
            .graphicsLayer {
                this.alpha = alpha()
                // translateY is treated as dp and converted here, so 20 at density 2.5 moves the
                // card 50 px.
                this.translationY = translateY() * density
            }
            .rnShadow(shadowElevation, shape, shadowColor)
            .clip(shape),
        contentAlignment = Alignment.TopStart
    ) {
        // Both children share zIndex 1, so they draw in declaration order: this pink fill and
        // border first, then the Column on top.
        Box(
            modifier = Modifier
                .matchParentSize()
                .zIndex(1f)
                .background(rgba(255, 206, 232, 0.7f), shape)
                .border(1.5.dp, rgba(255, 206, 232, 1f), shape)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(1f)
                .padding(25.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content
        )
    }
}

@Composable
fun AuthHeroIcon(
    icon: String,
    modifier: Modifier = Modifier,
    iconSize: Dp = 65.dp,
    boxSize: Dp = 120.dp,
    ringSize: Dp = 100.dp,
    haloSize: Dp = 140.dp,
    elevation: Dp = 8.dp,
    shadowColor: Color = rgba(255, 206, 232, 0.2f),
    alpha: () -> Float = { 1f },
    translateY: () -> Float = { 0f },
    scale: () -> Float = { 1f },
    ringRotation: (() -> Float)? = null
) {
    val circleShape = CircleShape
    // With zero elevation, rnShadow is left out entirely instead of being applied with a zero
    // value.
    val shadowModifier = if (elevation > 0.dp) {
        Modifier.rnShadow(elevation, circleShape, shadowColor)
    } else {
        Modifier
    }
    LinearGradient(
        colors = listOf(
            CyritroColors.primary,
            CyritroColors.primaryDark
        ),
        modifier = modifier
            .graphicsLayer {
                this.alpha = alpha()
                this.translationY = translateY() * density
                // The scale lambda is read once, so the X and Y scales always come from the same
                // value.
                val scaleValue = scale()
                this.scaleX = scaleValue
                this.scaleY = scaleValue
            }
            .then(shadowModifier)
            .size(boxSize),
        shape = circleShape
    ) {
        // zIndex 99 puts this ring and icon above the halo even though the halo is declared after
        // it.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .zIndex(99f)
                .size(ringSize)
                .background(rgba(255, 206, 232, 0.15f), circleShape)
                .border(2.dp, rgba(255, 206, 232, 0.4f), circleShape),
            contentAlignment = Alignment.Center
        ) {
            MaterialIcons(icon, iconSize, CyritroColors.white)
        }
        // Dashed halo ring drawn behind the icon, optionally rotating.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .zIndex(0f)
                .requiredSize(haloSize)
                .graphicsLayer {
                    // When ringRotation is null, rotationZ is never assigned and the halo stays
                    // still.
                    if (ringRotation != null) this.rotationZ = ringRotation()
                }
                .drawBehind {
                    val stroke = 1.5.dp.toPx()
                    val dash = 3f * stroke
                    // The radius is pulled in by half the stroke so the whole line stays inside
                    // haloSize; at density 2 the stroke is 3 px, giving dashes of 9 px with 9 px
                    // gaps.
                    drawCircle(
                        color = rgba(255, 206, 232, 0.3f),
                        radius = size.minDimension / 2f - stroke / 2f,
                        style = Stroke(
                            width = stroke,
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash))
                        )
                    )
                }
        )
    }
}

@Composable
fun AuthShadowTitle(
    text: String,
    marginTop: Dp,
    marginBottom: Dp,
    modifier: Modifier = Modifier
) {
    // Shadow offset and blur are given in pixels, so the density turns them into a 1 dp drop and a
    // 2 dp blur.
    val density = LocalDensity.current.density
    val baseStyle = rnTextStyle(
        fontSize = 22.sp,
        color = CyritroColors.primary,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Center
    )
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = marginTop, bottom = marginBottom),
        style = baseStyle.copy(
            shadow = Shadow(
                color = rgba(255, 206, 232, 0.1f),
                offset = Offset(0f, 1f * density),
                blurRadius = 2f * density
            )
        )
    )
}

/**
 * Empty input gets its own message before the pattern is tried; the pattern needs exactly 11
 * digits starting with 09, so "09123456789" passes and "9123456789" fails.
 */
fun authMobileError(value: String): String? {
    if (value.isEmpty()) return "شماره موبایل وارد نشده است"
    if (!Pattern.compile("^09\\d{9}$").matcher(value).matches()) return "شماره موبایل معتبر نیست"
    return null
}

/**
 * Only the length is checked, so empty input also gets the message and any five characters pass.
 */
fun authOtpLengthError(value: String): String? {
    if (value.length != 5) return "کد تایید باید 5 رقم باشد"
    return null
}

/**
 * The easing is symmetric and crosses 0.5 at the halfway point, so a 400 ms animation is halfway
 * done at 200 ms.
 */
fun <T> authRnTiming(durationMillis: Int): FiniteAnimationSpec<T> = tween(
    durationMillis = durationMillis,
    easing = AuthRnTimingEasing
)

// Adds vertical space above and below the content, shifting it down by the top margin.
fun Modifier.authVerticalMargins(top: Dp, bottom: Dp): Modifier =
    layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        val topPx = top.roundToPx()
        val bottomPx = bottom.roundToPx()
        // Negative margins can make the total negative, so it is clamped: height 40 with top -30
        // and bottom -20 gives -10, which becomes 0.
        val height = (placeable.height + topPx + bottomPx).coerceAtLeast(0)
        layout(placeable.width, height) {
            // Only the top margin sets the child's position, and the bottom margin just adds empty
            // height below it.
            placeable.place(0, topPx)
        }
    }
