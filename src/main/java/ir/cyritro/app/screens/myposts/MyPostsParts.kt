/*
 * Compose parts for a posts list: a skeleton card shown while posts load, the featured image for a
 * post with a bundled fallback, and a pulsing placeholder bar. BlogPostCardSkeleton stacks several
 * PostsPulse bars, and each bar calls postsPulseColor, so each one runs its own infinite grey
 * animation. BlogPostImage reads the post JSON through str, checks it with postHasValidImage, and
 * switches to the local icon once the remote load reports an error.
 */
package ir.cyritro.app.screens.myposts

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.blog_post_icon
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.RNTimingEasing
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import kotlinx.serialization.json.JsonElement

internal const val POSTS_PAGE_SIZE = 20

/**
 * Loading placeholder for one post card: a 200dp image block followed by
 * pulsing text-line bars.
 */
@Composable
fun BlogPostCardSkeleton() {
    // One shape is used for the shadow, the clip and the background, so all three share the same
    // 20dp corners.
    val shape = RoundedCornerShape(20.dp)
    Column(
        modifier = Modifier.fillMaxWidth()
            .rnShadow(1f, shape, Color.Black)
            .clip(shape)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Image placeholder
        PostsPulse(modifier = Modifier.fillMaxWidth(), height = 200.dp, radius = 12.dp)
        // Text placeholders
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The fractions apply to the column's width after its 16dp padding. For example, a
            // 300dp card leaves 268dp, so the bars are about 241dp and 188dp wide.
            PostsPulse(modifier = Modifier.padding(bottom = 12.dp), height = 18.dp, widthFraction = 0.9f, radius = 4.dp)
            PostsPulse(modifier = Modifier.padding(bottom = 8.dp), height = 16.dp, widthFraction = 0.7f, radius = 4.dp)
            // SpaceBetween pushes the two fixed 70dp bars to opposite ends of the row.
            RowReverse(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PostsPulse(width = 70.dp, height = 14.dp)
                PostsPulse(width = 70.dp, height = 14.dp)
            }
        }
    }
}

/**
 * Shows the post's featured image (resolved through `ApiConfig.resolveMediaUrl`) at a fixed
 * 200dp height, falling back to the bundled `blog_post_icon` when the post has no valid image
 * or loading the remote image fails.
 */
@Composable
fun BlogPostImage(post: JsonElement) {
    // The failure flag is reset whenever the image URL changes.
    val resetKey = str(post, "FeaturedImageURL")
    // resetKey and url read the same field. Keying remember on it clears imageFailed whenever the
    // URL changes, so a new image is tried again.
    val hasValidImage = postHasValidImage(post)
    // Set once the remote image fails to load, so the fallback is shown instead.
    var imageFailed by remember(resetKey) { mutableStateOf(false) }
    val url = str(post, "FeaturedImageURL")

    // postHasValidImage already requires a non-empty URL. Repeating the check here lets the
    // compiler treat url as non-null in the call below.
    if (hasValidImage && !imageFailed && !url.isNullOrEmpty()) {
        Box(
            modifier = Modifier.fillMaxWidth().height(200.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // onError flips imageFailed, which recomposes into the fallback branch. The fallback
            // stays until the URL changes.
            AsyncImage(
                model = ApiConfig.resolveMediaUrl(url),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                onError = { imageFailed = true },
                contentScale = ContentScale.Crop,
            )
        }
    } else {
        // The light grey background fills any area the cover-scaled icon leaves uncovered.
        Box(
            modifier = Modifier.fillMaxWidth().height(200.dp).background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.Center,
        ) {
            LocalImage(
                resource = Res.drawable.blog_post_icon,
                modifier = Modifier.fillMaxSize(),
                resizeMode = ResizeMode.cover,
            )
        }
    }
}

/**
 * Draws one rounded bar whose colour pulses. An explicit width wins over widthFraction, and full
 * width is the default. The caller's modifier comes first, so its padding sits outside the sized
 * bar. For example, bottom padding of 12dp with a height of 18dp takes 30dp of space in total.
 */
@Composable
internal fun PostsPulse(
    modifier: Modifier = Modifier,
    width: Dp? = null,
    height: Dp,
    widthFraction: Float? = null,
    radius: Dp = 8.dp,
) {
    val shape = RoundedCornerShape(radius)
    val widthMod = when {
        width != null -> Modifier.width(width)
        widthFraction != null -> Modifier.fillMaxWidth(widthFraction)
        else -> Modifier.fillMaxWidth()
    }
    Box(
        modifier = modifier.then(widthMod)
            .height(height)
            .background(color = postsPulseColor(), shape = shape),
    )
}

/**
 * True when the post has both a non-empty `FeaturedImageFileName` and a non-empty
 * `FeaturedImageURL` that does not end with a slash.
 */
fun postHasValidImage(post: JsonElement): Boolean {
    val fileName = str(post, "FeaturedImageFileName")
    val url = str(post, "FeaturedImageURL")
    // A URL ending in a slash, such as ".../uploads/", counts as having no image even when a file
    // name is present.
    return !fileName.isNullOrEmpty() && !url.isNullOrEmpty() && !url.endsWith("/")
}

/** Skeleton pulse colour — lerps back and forth between two greys. */
@Composable
fun postsPulseColor(): Color {
    // The transition is remembered per call site, so every PostsPulse on screen runs its own
    // instance.
    val transition = rememberInfiniteTransition(label = "postsSkel")
    val t = transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(1000, easing = RNTimingEasing), repeatMode = RepeatMode.Reverse),
        label = "postsPulse",
    )
    // t rises from 0 to 1 over 1000ms and then falls back, so the colour swings between the two
    // greys. At t = 0.5 it is midway between them.
    return lerp(Color(0xFFE0E0E0), Color(0xFFF0F0F0), t.value)
}
