/*
 * Gives Kotlin callers default-argument composables for bundled and network images, each
 * forwarding every argument to RNImageKt with the current composer. Also provides an AsyncImage
 * wrapper that RNImageKt's network image can call.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import org.jetbrains.compose.resources.DrawableResource

/**
 * Kotlin callers' LocalImage: draws a bundled drawable through RNImageKt.LocalImage. The defaults
 * are the same as there: Modifier, cover (Crop) and 1.0f.
 */
@Composable
@NonRestartableComposable
fun LocalImage(
    resource: DrawableResource,
    modifier: Modifier = Modifier,
    resizeMode: ContentScale = ResizeMode.cover,
    alpha: Float = 1f,
) {
    // Every argument is passed explicitly, with 0 for both trailing ints, so the callee receives
    // the defaults resolved in this function's own signature.
    RNImageKt.LocalImage(resource, modifier, resizeMode, alpha, currentComposer, 0, 0)
}

/**
 * Kotlin callers' NetworkImage: loads url through RNImageKt.NetworkImage, which resolves it against
 * the media base. A null url draws the placeholder, or an empty Box if there is none.
 */
@Composable
@NonRestartableComposable
fun NetworkImage(
    url: String?,
    modifier: Modifier = Modifier,
    resizeMode: ContentScale = ResizeMode.cover,
    placeholder: DrawableResource? = null,
    alpha: Float = 1f,
) {
    RNImageKt.NetworkImage(url, modifier, resizeMode, placeholder, alpha, currentComposer, 0, 0)
}

/**
 * coil's AsyncImage for RNImageKt.NetworkImage, under a name that Java can call. No content
 * description, as in NetworkImage.
 */
@Composable
fun RNAsyncImage(model: Any?, modifier: Modifier, contentScale: ContentScale, alpha: Float) {
    // contentDescription is null, so accessibility services give the image no description.
    AsyncImage(model = model, contentDescription = null, modifier = modifier, contentScale = contentScale, alpha = alpha)
}
