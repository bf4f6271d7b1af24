/*
 * Draws animated grey placeholder blocks that stand in for home screen content while it loads.
 * HomeSkeleton is the one animated building block. It is a clipped grey box with a lighter overlay
 * whose opacity pulses, plus a translucent white band that sweeps across it. Each card skeleton
 * below is a fixed Box or Column layout that places several HomeSkeleton calls at set sizes, width
 * fractions and corner radii. Each HomeSkeleton call remembers its own animation state and starts
 * its own loops when it enters composition, so the blocks on screen animate independently rather
 * than in step. Two private modifiers support the layouts: one forces a square size and the other
 * paints a thin line along the top.
 */
package ir.cyritro.app.screens.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import kotlinx.coroutines.delay

/**
 * Size and position come only from the modifier argument; the clip and base colour are added after
 * it. Any padding in the passed modifier therefore shrinks the visible block instead of adding
 * space around it: height(16.dp).padding(bottom = 8.dp) draws an 8dp tall bar.
 */
@Composable
fun HomeSkeleton(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 8.dp
) {
    // Opacity of the lighter overlay, starting at 0.4 so the first frame already shows a middle
    // tone; remember keeps the current value across recompositions of this call.
    val alphaAnim = remember { Animatable(0.4f) }
    // Horizontal position of the sweep band, used as dp in offset below; -300 starts the band
    // 300dp to the left of the block's start edge.
    val shimmerAnim = remember { Animatable(-300f) }

    // pulse loop
    LaunchedEffect(Unit) {
        // The loop never ends by itself. LaunchedEffect cancels its coroutine when this call
        // leaves composition, and that stops it. Keyed on Unit, it starts once and does not
        // restart on recomposition.
        while (true) {
            // animateTo suspends until the target is reached, so the two calls run one after the
            // other: 1200ms up to full opacity, then 1200ms back to 0.4, for a 2400ms pulse.
            alphaAnim.animateTo(
                1f,
                animationSpec = tween(durationMillis = 1200)
            )
            alphaAnim.animateTo(
                0.4f,
                animationSpec = tween(durationMillis = 1200)
            )
        }
    }

    // shimmer loop
    LaunchedEffect(Unit) {
        // Runs in a separate coroutine at the same time as the pulse loop. The two cycles differ
        // in length, 2400ms against 1800ms, so their phases slowly drift apart.
        while (true) {
            // Jumps back without animating, so each sweep starts from the same side instead of
            // gliding back across the block.
            shimmerAnim.snapTo(-300f)
            // Travels 600dp in 1500ms, about 0.4dp per millisecond; the band is only visible where
            // it overlaps the clipped parent.
            shimmerAnim.animateTo(
                300f,
                animationSpec = tween(durationMillis = 1500)
            )
            // Pause between sweeps, which makes a full shimmer cycle 1800ms.
            delay(300)
        }
    }

    // The clip here bounds both the overlay and the band, so the band is cut off wherever its
    // offset carries it past the block's edges. Children draw in order: base grey, then the
    // pulsing overlay, then the band on top.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color(0xFFE0E0E0))
    ) {
        // pulse background
        Box(
            modifier = Modifier
                .matchParentSize()
                .alpha(alphaAnim.value)
                .background(Color(0xFFF5F5F5))
        )

        // shimmer effect
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(100.dp)
                .offset(x = shimmerAnim.value.dp)
                .background(
                    Color.White.copy(alpha = 0.3f)
                )
        )
    }
}

/**
 * Stacks a circle above a short name bar. The circle's padding comes before its size, so the 8dp
 * gap sits outside the circle. A corner radius of size / 2 rounds the square fully, for example
 * 50dp for the default 100dp.
 */
@Composable
fun HomeAvatarSkeleton(
    size: Dp = 100.dp
) {
    // absolutePadding keeps the 10dp side insets on the physical left and right, whatever the
    // layout direction.
    Column(
        modifier = Modifier.absolutePadding(left = 10.dp, top = 8.dp, right = 10.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Circular skeleton for avatar
        HomeSkeleton(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .size(size),
            cornerRadius = size / 2
        )

        // Rectangle skeleton for text (name)
        HomeSkeleton(
            modifier = Modifier.size(width = 80.dp, height = 12.dp)
        )
    }
}

/**
 * A full-width banner block 200dp tall with 20dp of space below it, 220dp in total.
 */
@Composable
fun HomeHeaderSliderSkeleton() {
    // The padding comes before the height and clip, so the 20dp gap lies outside the rounded area.
    // The box and the skeleton inside it are both rounded to 20dp.
    Box(
        modifier = Modifier
            .padding(bottom = 20.dp)
            .fillMaxWidth(1f)
            .height(200.dp)
            .clip(RoundedCornerShape(20.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        HomeSkeleton(
            modifier = Modifier.fillMaxSize(),
            cornerRadius = 20.dp
        )
    }
}

/**
 * Product card: a square image block above a text area holding two bars.
 */
@Composable
fun HomeProductCardSkeleton() {
    // Shadow, clip and white background come after the 10dp bottom padding, so the space below the
    // card stays unpainted.
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(bottom = 10.dp)
            .rnShadow(
                elevation = 2f,
                shape = RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Image skeleton
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .aspectOne()
                .background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.TopStart
        ) {
            // Corner radius 0 here, while the card's 12dp clip still rounds the image block's top
            // corners.
            HomeSkeleton(
                modifier = Modifier.fillMaxSize(),
                cornerRadius = 0.dp
            )
        }

        // Bottom info skeleton
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .heightIn(min = 85.dp)
                .padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Within the 16dp height, the 8dp bottom padding leaves an 8dp bar. The parent's
            // SpaceBetween pushes this bar to the top and the next bar to the bottom. The parent
            // area is at least 85dp tall, which leaves 61dp after its 12dp padding on both sides.
            HomeSkeleton(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(16.dp)
                    .padding(bottom = 8.dp),
                cornerRadius = 8.dp
            )

            // Default 8dp radius on a 14dp tall bar, a little more than half its height.
            HomeSkeleton(
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .height(14.dp)
            )
        }
    }
}

/**
 * Blog card: a 200dp image block, a title bar, a description bar and a row with a badge and a
 * view-count placeholder. As in the product card, each bar's bottom padding sits inside its
 * height: the title draws 18 - 12 = 6dp and the description 16 - 8 = 8dp.
 */
@Composable
fun HomeBlogCardSkeleton() {
    // Same order as the product card: spacing outside, then shadow, clip and white background,
    // here with 20dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(bottom = 10.dp)
            .rnShadow(
                elevation = 1f,
                shape = RoundedCornerShape(20.dp)
            )
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Image skeleton
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(200.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Square-cornered here; the card's 20dp clip rounds the top of the image.
            HomeSkeleton(
                modifier = Modifier.fillMaxSize(),
                cornerRadius = 0.dp
            )
        }

        // Content skeleton
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title skeleton
            HomeSkeleton(
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .height(18.dp)
                    .align(Alignment.Start)
                    .padding(bottom = 12.dp)
            )

            // Description skeleton
            HomeSkeleton(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .height(16.dp)
                    .align(Alignment.Start)
                    .padding(bottom = 8.dp)
            )

            // Status badge and views skeleton
            RowReverse(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Status badge skeleton
                HomeSkeleton(
                    modifier = Modifier.size(80.dp, 24.dp),
                    cornerRadius = 8.dp
                )

                // Views skeleton
                HomeSkeleton(
                    modifier = Modifier.size(60.dp, 16.dp),
                    cornerRadius = 8.dp
                )
            }


        }
    }
}

/**
 * A 105dp square tile with a 6dp margin on every side, so it takes up 117dp by 117dp.
 */
@Composable
fun HomeMemberGroupCardSkeleton() {
    // Shared so that the shadow and the clip use the same rounded outline.
    val shape = RoundedCornerShape(20.dp)

    Box(
        modifier = Modifier
            .absolutePadding(
                left = 6.dp,
                top = 6.dp,
                right = 6.dp,
                bottom = 6.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Fixed size, so the tile does not depend on the width of its parent.
        Box(
            modifier = Modifier
                .size(105.dp)
                .rnShadow(
                    elevation = 6f,
                    shape = shape
                )
                .clip(shape),
            contentAlignment = Alignment.TopStart
        ) {
            // The radius matches the 20dp clip around it, so the skeleton's rounded edge lines up
            // with the tile's.
            HomeSkeleton(
                modifier = Modifier.fillMaxSize(),
                cornerRadius = 20.dp
            )
        }
    }
}

/**
 * Gallery card: a square image block with title and subtitle bars laid over its lower part.
 */
@Composable
fun HomeGalleryCardSkeleton() {
    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(bottom = 10.dp)
            .rnShadow(
                elevation = 8f,
                shape = RoundedCornerShape(16.dp)
            )
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // aspectOne makes this area a square as wide as the card. The skeleton fills it, and the
        // text column is aligned to the bottom centre. That column has 15dp padding plus another
        // 20dp at the bottom, which lifts it 35dp above the lower edge. Its title draws 18 - 8 =
        // 10dp tall. RoundedCornerShape limits the 9dp radius to half of that height.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .aspectOne()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.TopStart
        ) {
            // Background skeleton
            HomeSkeleton(
                modifier = Modifier.fillMaxSize(),
                cornerRadius = 16.dp
            )

            // Content skeleton
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(1f)
                    .padding(15.dp)
                    .padding(bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Title skeleton
                HomeSkeleton(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .height(18.dp)
                        .padding(bottom = 8.dp),
                    cornerRadius = 9.dp
                )

                // Subtitle skeleton
                HomeSkeleton(
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .height(16.dp),
                    cornerRadius = 8.dp
                )
            }
        }
    }
}

/**
 * Portfolio card with a fixed 270dp height: a 140dp image block and a text area below it that
 * fills the rest.
 */
@Composable
fun HomePortfolioCardSkeleton() {
    // The fixed height is applied before the shadow and clip, so the card's outline is always
    // 270dp tall.
    Column(
        modifier = Modifier
            .padding(bottom = 10.dp)
            .fillMaxWidth(1f)
            .height(270.dp)
            .rnShadow(
                elevation = 3f,
                shape = RoundedCornerShape(16.dp)
            )
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Image skeleton
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(140.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Square corners; the card's 16dp clip rounds the top.
            HomeSkeleton(
                modifier = Modifier.fillMaxSize(),
                cornerRadius = 0.dp
            )
        }

        // Content skeleton
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .weight(1f)
                .padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Groups the title and description so the outer SpaceBetween treats them as one item
            // at the top. This leaves the badge row at the bottom of the weighted area, which is
            // 270 - 140 = 130dp, or 106dp after the 12dp padding.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title skeleton
                HomeSkeleton(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .height(16.dp)
                        .align(Alignment.Start)
                        .padding(bottom = 8.dp)
                )

                // Description skeleton
                HomeSkeleton(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(14.dp)
                        .align(Alignment.Start)
                        .padding(bottom = 8.dp)
                )
            }

            // Status badge and views skeleton
            RowReverse(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Status badge skeleton
                HomeSkeleton(
                    modifier = Modifier.size(70.dp, 20.dp),
                    cornerRadius = 6.dp
                )

                // Views skeleton
                HomeSkeleton(
                    modifier = Modifier.size(50.dp, 14.dp),
                    cornerRadius = 8.dp
                )
            }
        }
    }
}

/**
 * Course card at least 390dp tall: an image block, a price row, and an avatar-and-name line under
 * a thin top border.
 */
@Composable
fun HomeCourseCardSkeleton() {
    // This rnShadow call passes elevation as a Dp together with an explicit colour, while the
    // other cards here pass a Float elevation.
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .heightIn(min = 390.dp)
            .padding(bottom = 8.dp)
            .rnShadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(16.dp),
                color = Color(0xFF797979)
            )
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Image skeleton
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(250.dp)
                .padding(bottom = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The image box's 8dp bottom padding leaves a 242dp tall skeleton and a white strip
            // below it.
            HomeSkeleton(
                modifier = Modifier.fillMaxSize(),
                cornerRadius = 0.dp
            )
        }

        // Content skeleton
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .absolutePadding(left = 12.dp, right = 12.dp, top = 0.dp, bottom = 0.dp)
                .padding(top = 12.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Price skeleton
            RowReverse(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(bottom = 10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Price badge skeleton
                HomeSkeleton(
                    modifier = Modifier.size(80.dp, 24.dp),
                    cornerRadius = 12.dp
                )

                // Badge skeleton
                HomeSkeleton(
                    modifier = Modifier.size(70.dp, 20.dp),
                    cornerRadius = 4.dp
                )
            }

            // Title skeleton with top border
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = 8.dp, bottom = 8.dp)
                    .homeTopBorder(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Sits inside the column that homeTopBorder decorates, so the line is drawn above
                // this row.
                RowReverse(
                    modifier = Modifier.padding(bottom = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A 20dp slot that holds a 9dp dot at its top start corner, reserving more
                    // space than the dot itself uses.
                    Box(
                        modifier = Modifier.size(20.dp)
                    ) {
                        // The 10dp radius is more than half of 9dp. RoundedCornerShape limits
                        // corners to fit the shape, so the result is a 9dp circle.
                        HomeSkeleton(
                            modifier = Modifier.size(9.dp),
                            cornerRadius = 10.dp
                        )
                    }

                    // Rectangle skeleton for text (name)
                    HomeSkeleton(
                        modifier = Modifier.size(width = 90.dp, height = 20.dp),
                        cornerRadius = 4.dp
                    )
                }
            }
        }
    }
}

// Square layout: side is the bounded max width, otherwise the max height
private fun Modifier.aspectOne(): Modifier = layout { measurable, constraints ->
    val side = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.maxHeight
    // The child is measured at exactly side by side, whatever the incoming minimum constraints or
    // the child's own size modifiers ask for. For example, a bounded 1080px width gives a 1080px
    // by 1080px child.
    val placeable = measurable.measure(Constraints.fixed(side, side))
    // Reports the same square size to the parent and places the child at the top-left corner with
    // no offset.
    layout(side, side) {
        placeable.place(0, 0)
    }
}

/**
 * Paints a line across the top of the area it decorates, behind that area's content. In the course
 * card it follows padding(top = 8.dp), so the line sits 8dp below the column's outer top edge.
 */
private fun Modifier.homeTopBorder(): Modifier = drawBehind {
    // Converted to pixels at draw time so the line stays 1dp thick at any screen density. drawRect
    // starts at the top-left by default, and a full-width size with only this height turns the
    // rectangle into a line.
    val strokeWidth = 1.dp.toPx()
    drawRect(
        color = Color(0xFFEFEFF0),
        size = size.copy(height = strokeWidth)
    )
}
