/*
 * Draws grey placeholder layouts for the user profile screen while its real content is not yet
 * shown: a profile header, quick-access tiles, info and contact cards, and horizontally scrolling
 * sections of course, product, gallery, blog or portfolio cards. Every placeholder is built from
 * UpSkeleton, which reads a shared alpha from LocalUpSkeletonAlpha and applies it through
 * userProfileSkeletonGraphicsLayer. UpSkeletonPulse animates that alpha and provides it to its
 * content, so the skeletons should be placed inside one UpSkeletonPulse for all of them to fade in
 * step.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.cyritro.app.ui.RowReverse

/* ---------- Skeleton building blocks ---------- */

@Composable
fun UpSkeleton(modifier: Modifier = Modifier, radius: Dp = 8.dp) {
    // Read during composition, so each new alpha from the pulse recomposes this box; the value
    // outside any UpSkeletonPulse is whatever LocalUpSkeletonAlpha provides by default.
    val pulseAlpha = LocalUpSkeletonAlpha.current
    // graphicsLayer comes before clip and background, so the alpha fades the whole clipped grey
    // fill rather than only part of it.
    Box(
        modifier
            .graphicsLayer { userProfileSkeletonGraphicsLayer(pulseAlpha, this) }
            .clip(RoundedCornerShape(radius))
            .background(Color(0xFFE0E0E0))
    )
}

/**
 * One infinite transition drives every skeleton below it, so they pulse together instead of each
 * running its own clock.
 */
@Composable
fun UpSkeletonPulse(content: @Composable () -> Unit) {
    // The transition is remembered, so the animation keeps running across recompositions of this
    // function.
    val infinite = rememberInfiniteTransition()
    // Goes from 0.6 to 1 in 800 ms and then back again (RepeatMode.Reverse), so one full
    // dim-bright-dim cycle takes 1600 ms.
    val alpha by infinite.animateFloat(
        initialValue = .6f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(800, easing = UpTimingEasing), RepeatMode.Reverse),
        label = "upSkeleton"
    )
    // Every UpSkeleton inside content reads this alpha as LocalUpSkeletonAlpha.
    CompositionLocalProvider(LocalUpSkeletonAlpha provides alpha, content = content)
}

/**
 * A rounded panel with one 20 dp header block, then three white rows of at least 70 dp, each
 * holding a 24 dp block.
 */
@Composable fun UpContactSkeleton() {
    val shape = RoundedCornerShape(22.dp)
    Column(
        Modifier
            .upChild(mid = 20.dp, heavy = 1f)
            .fillMaxWidth()
            .heightIn(min = 80.dp)
            .clip(shape)
            .background(Color(0xFFF8FAFC).copy(alpha = .5f))
            .border(1.dp, Color(0xFFCBD5E1).copy(alpha = .4f), shape)
            .padding(20.dp)
    ) {
        // The header holds a single 20 dp square, using the default 8 dp corner radius.
        RowReverse(Modifier.fillMaxWidth().padding(bottom = 15.dp), verticalAlignment = Alignment.CenterVertically) { UpSkeleton(Modifier.size(20.dp)) }
        Column {
            // The row count is fixed at three and does not depend on how many contacts will be
            // loaded.
            repeat(3) {
                RowReverse(
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                        .heightIn(min = 70.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color.White.copy(alpha = .8f))
                        .border(1.dp, Color.White.copy(alpha = .6f), RoundedCornerShape(18.dp))
                        .absolutePadding(left = 18.dp, top = 20.dp, right = 18.dp, bottom = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) { UpSkeleton(Modifier.size(24.dp)) }
            }
        }
    }
}

/**
 * A 300 dp wide card: a 140 dp image area, then a title bar, a small icon row and an 80 by 24 dp
 * pill.
 */
@Composable private fun UpCourseCardSkeleton() {
    Column(
        Modifier.width(300.dp).padding(bottom = 20.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White),
    ) {
        // A radius of 0 here is deliberate, because the parent column's 20 dp clip already rounds
        // the image's top corners.
        UpSkeleton(Modifier.fillMaxWidth().height(140.dp), 0.dp)
        Column(Modifier.padding(15.dp)) {
            UpSkeleton(Modifier.fillMaxWidth(.9f).height(16.dp).padding(bottom = 10.dp))
            RowReverse(Modifier.fillMaxWidth().padding(bottom = 10.dp), Arrangement.SpaceBetween) { UpSkeleton(Modifier.size(12.dp)) }
            // A radius of 12 dp on a 24 dp high bar gives fully rounded ends.
            UpSkeleton(Modifier.width(80.dp).height(24.dp), 12.dp)
        }
    }
}
/**
 * A 180 dp wide card with a square 180 dp image area and two centred text bars spread apart by
 * SpaceBetween within at least 85 dp.
 */
@Composable private fun UpProductCardSkeleton() {
    Column(
        Modifier.width(180.dp).padding(bottom = 20.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White),
    ) {
        // The light grey background sits behind the pulsing skeleton, so the area stays tinted
        // even when the skeleton fades to its lowest alpha.
        Box(Modifier.fillMaxWidth().height(180.dp).background(Color(0xFFF5F5F5))) {
            UpSkeleton(Modifier.fillMaxSize(), 0.dp)
        }
        Column(
            Modifier.padding(12.dp).heightIn(min = 85.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            UpSkeleton(Modifier.fillMaxWidth(.8f).height(16.dp).align(Alignment.CenterHorizontally).padding(bottom = 8.dp))
            UpSkeleton(Modifier.fillMaxWidth(.6f).height(14.dp).align(Alignment.CenterHorizontally))
        }
    }
}
/**
 * A 280 by 200 dp image card whose caption bars sit over the image.
 */
@Composable private fun UpPortfolioCardSkeleton() {
    Box(
        Modifier.width(280.dp).height(200.dp).padding(bottom = 20.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
    ) {
        UpSkeleton(Modifier.fillMaxSize(), 0.dp)
        // Later Box children are drawn on top, so this 30% black layer darkens the image skeleton,
        // and BottomStart places the caption bars in the lower start corner.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = .3f)).padding(15.dp), contentAlignment = Alignment.BottomStart) {
            Column {
                UpSkeleton(Modifier.fillMaxWidth(.8f).height(16.dp).padding(bottom = 5.dp))
                UpSkeleton(Modifier.fillMaxWidth(.6f).height(13.dp))
            }
        }
    }
}
/**
 * A 120 dp tile, with a round 24 dp badge held in its top right corner.
 */
@Composable private fun UpGalleryCardSkeleton() {
    Box(
        Modifier.size(120.dp).padding(bottom = 20.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.White)
    ) {
        UpSkeleton(Modifier.fillMaxSize(), 0.dp)
        // AbsoluteAlignment.TopRight and absolutePadding keep the badge at the physical right in
        // both LTR and RTL layouts.
        RowReverse(
            Modifier.align(AbsoluteAlignment.TopRight).absolutePadding(top = 8.dp, right = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) { UpSkeleton(Modifier.size(24.dp), 12.dp) }
    }
}
/**
 * A 280 dp wide card with a 160 dp image area, a title bar and a row holding one 16 dp icon.
 */
@Composable private fun UpBlogCardSkeleton() {
    Column(
        Modifier.width(280.dp).padding(bottom = 20.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
    ) {
        Box(Modifier.fillMaxWidth().height(160.dp)) { UpSkeleton(Modifier.fillMaxSize(), 0.dp) }
        Column(Modifier.padding(16.dp)) {
            UpSkeleton(Modifier.fillMaxWidth(.9f).height(16.dp).padding(bottom = 12.dp))
            RowReverse(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) { UpSkeleton(Modifier.size(16.dp)) }
        }
    }
}
/**
 * Any variant that is not "course", "product", "gallery" or "blog", including an unknown string,
 * falls through to the portfolio card.
 */
@Composable fun UpSectionSkeleton(variant: String) {
    Column(Modifier.upChild(mid = 25.dp).fillMaxWidth()) {
        // The section title row, with a single 120 by 24 dp pill.
        RowReverse(
            Modifier.fillMaxWidth().heightIn(min = 40.dp).padding(top = 10.dp, bottom = 20.dp).absolutePadding(left = 5.dp, right = 5.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically
        ) { UpSkeleton(Modifier.width(120.dp).height(24.dp), 12.dp) }
        // Three cards can be wider than the screen, so the row scrolls horizontally; each card
        // gets 15 dp of physical right spacing.
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).absolutePadding(left = 5.dp, right = 5.dp)) {
            repeat(3) {
                Box(Modifier.absolutePadding(right = 15.dp)) {
                    when (variant) {
                        "course" -> UpCourseCardSkeleton()
                        "product" -> UpProductCardSkeleton()
                        "gallery" -> UpGalleryCardSkeleton()
                        "blog" -> UpBlogCardSkeleton()
                        else -> UpPortfolioCardSkeleton()
                    }
                }
            }
        }
    }
}
/**
 * Stacks the header placeholders centred, top to bottom: an avatar, a name bar, a subtitle bar and
 * a button-sized pill.
 */
@Composable fun UpProfileSkeleton() {
    Column(
        Modifier.upChild(light = 840.dp, mid = 40.dp, heavy = 2f).fillMaxWidth()
            .heightIn(min = 300.dp)
            .padding(25.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 65 dp radius on a 130 dp square gives a circle.
        UpSkeleton(Modifier.padding(bottom = 25.dp).size(130.dp), 65.dp)
        UpSkeleton(Modifier.padding(bottom = 8.dp).width(180.dp).height(24.dp), 12.dp)
        UpSkeleton(Modifier.padding(bottom = 15.dp).width(120.dp).height(16.dp), 20.dp)
        UpSkeleton(Modifier.width(80.dp).height(35.dp), 20.dp)
    }
}

@Composable fun UpQuickAccessSkeleton() {
    // Picks 3 or 4 once, when this function enters the composition, and keeps that count across
    // recompositions, so the tiles do not flicker between counts.
    val count = remember { (3..4).random() }
    RowReverse(
        Modifier.upChild(light = 15.dp, mid = 30.dp, heavy = 1f)
            .fillMaxWidth()
            .absolutePadding(top = 15.dp, bottom = 15.dp)
            .absolutePadding(left = 5.dp, right = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(count) {
            // weight(1f) splits the row width equally, so 3 tiles each get a third and 4 tiles
            // each get a quarter.
            Column(
                Modifier.weight(1f).absolutePadding(left = 4.dp, right = 4.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFFE0E0E0).copy(alpha = .15f))
                    .border(1.dp, Color.White.copy(alpha = .4f), RoundedCornerShape(18.dp))
                    .padding(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                UpSkeleton(Modifier.size(24.dp).padding(bottom = 6.dp), 12.dp)
                UpSkeleton(Modifier.width(60.dp).height(11.dp), 6.dp)
            }
        }
    }
}
/**
 * A panel like the contact one, but its body is three text lines instead of rows.
 */
@Composable fun UpInfoSectionSkeleton() {
    Column(
        Modifier
            .upChild(mid = 20.dp, heavy = 1f)
            .fillMaxWidth()
            .heightIn(min = 80.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(Color(0xFFF8FAFC).copy(alpha = .5f))
            .border(1.dp, Color(0xFFCBD5E1).copy(alpha = .4f), RoundedCornerShape(22.dp))
            .padding(20.dp)
    ) {
        // The header holds a single 20 dp square, using the default 8 dp corner radius.
        RowReverse(Modifier.fillMaxWidth().padding(bottom = 15.dp), verticalAlignment = Alignment.CenterVertically) { UpSkeleton(Modifier.size(20.dp)) }
        // The widths step down from full to 90% to 70%, so the lines look like a paragraph with a
        // short last line.
        UpSkeleton(Modifier.padding(bottom = 8.dp).fillMaxWidth().height(16.dp))
        UpSkeleton(Modifier.padding(bottom = 8.dp).fillMaxWidth(.9f).height(16.dp))
        UpSkeleton(Modifier.fillMaxWidth(.7f).height(16.dp))
    }
}

/**
 * One grey placeholder of a fixed size, rounded by [cornerRadius] dp (half the height gives a
 * pill, half of a square a circle); it pulses with the [UpSkeletonPulse] around it.
 */
@Composable
fun SkeletonLine(width: Dp, height: Dp, cornerRadius: Float, modifier: Modifier = Modifier) {
    // The Float radius becomes dp here, so for example width 100, height 20 and cornerRadius 10f
    // gives a bar with fully rounded ends.
    UpSkeleton(modifier.size(width, height), cornerRadius.dp)
}

/**
 * Sets the layer's alpha to the pulse value, with the scope as receiver; UpSkeleton calls it
 * inside its graphicsLayer block.
 */
internal fun userProfileSkeletonGraphicsLayer(pulseAlpha: Float, scope: androidx.compose.ui.graphics.GraphicsLayerScope) = with(scope) { alpha = pulseAlpha }
