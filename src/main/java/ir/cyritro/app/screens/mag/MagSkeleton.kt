/*
 * Draws the loading placeholder of a magazine feed card from grey bars. Each bar has its own
 * infinite transition, so bars pulse independently. The card skeleton stacks a full-width image
 * bar, two shorter title bars aligned to the end and a reversed row, inside the card's rounded,
 * shadowed shape.
 */
package ir.cyritro.app.screens.mag

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import ir.cyritro.app.ui.RNTimingEasing
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow

/**
 * One grey placeholder bar that pulses between full and 0.4 opacity, 800 ms each way. The
 * caller's modifier gives its size; the shape rounds it.
 */
@Composable
fun MagSkeletonBar(modifier: Modifier, shape: Shape) {
    // Remembered per bar and running while the bar stays composed; it stops when the bar leaves
    // composition.
    val transition = rememberInfiniteTransition()
    val opacity by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0.4f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = RNTimingEasing),
            repeatMode = RepeatMode.Reverse,
        ),
    )
    // clip and background come after the caller's modifier, so they paint only inside any padding
    // it adds. The shape must come from clip, because background's own shape is RectangleShape.
    Box(modifier = modifier.clip(shape).background(Color(0xFFE0E0E0).copy(alpha = opacity), RectangleShape))
}

/**
 * Stands in for a feed card while its post is loading: the 200dp image, two title lines and the
 * date and likes row, in the card's own shape.
 */
@Composable
fun MagBlogPostCardSkeleton() {
    // This shape is used for both the shadow and the clip, so the shadow follows the rounded
    // corners.
    val cardShape = RoundedCornerShape(20.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .rnShadow(1.dp, cardShape)
            .clip(cardShape)
            .background(Color.White),
    ) {
        // The image bar uses RectangleShape, and the card's clip rounds its top corners.
        MagSkeletonBar(modifier = Modifier.fillMaxWidth().height(200.dp), shape = RectangleShape)
        // Alignment.End pushes the narrower title bars to the end edge.
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.End) {
            // Padding comes before height and inside the caller's modifier, so this bar is a 20dp
            // grey strip with an 8dp clear gap below it, 28dp in all.
            MagSkeletonBar(
                modifier = Modifier.fillMaxWidth(0.9f).absolutePadding(bottom = 8.dp).height(20.dp),
                shape = RoundedCornerShape(4.dp),
            )
            MagSkeletonBar(
                modifier = Modifier.fillMaxWidth(0.6f).absolutePadding(bottom = 12.dp).height(20.dp),
                shape = RoundedCornerShape(4.dp),
            )
            // SpaceBetween spreads the row's reversed content from edge to edge.
            RowReverse(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MagSkeletonRowReversed()
            }
        }
    }
}
