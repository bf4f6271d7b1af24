/*
 * Renders a full-width, 200dp-tall header image for a blog post described by a JSON object, using
 * its featured image URL and file name. When either value is missing, the URL ends with a slash,
 * URL resolution gives null, or a remote load fails, it shows a bundled drawable on a light grey
 * background instead. Remote images load through Coil's AsyncImage, whose error callback sets a
 * remembered flag so that the next recomposition switches to the placeholder.
 */
package ir.cyritro.app.screens.mag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.blog_post_icon
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.ResizeMode
import kotlinx.serialization.json.JsonObject

@Composable
fun MagBlogImage(obj: JsonObject) {
    val imageUrl = str(obj, "FeaturedImageURL")
    val imgFileName = str(obj, "FeaturedImageFileName")

    // Keying remember on imageUrl resets the flag to false whenever the URL changes, so a failure
    // for one post's image does not carry over to another post shown in the same slot.
    var imageBroken by remember(imageUrl) { mutableStateOf(false) }
    // Show the placeholder when there is no usable image or loading it failed
    val broken = imgFileName.isNullOrEmpty() || imageUrl.isNullOrEmpty() ||
        imageUrl.endsWith("/") || imageBroken

    if (broken) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .background(Color(0xFFF5F5F5), RectangleShape),
            contentAlignment = Alignment.TopStart,
        ) {
            LocalImage(
                resource = Res.drawable.blog_post_icon,
                resizeMode = ResizeMode.cover, modifier = Modifier.fillMaxSize()
            )
        }
    } else {
        // A null result, whether from the let or from resolveMediaUrl, is handled below with the
        // same placeholder, not passed to AsyncImage.
        val resolved = imageUrl?.let { ApiConfig.resolveMediaUrl(it) }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            if (resolved == null) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Color(0xFFF5F5F5),
                            RectangleShape
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    LocalImage(
                        resource = Res.drawable.blog_post_icon,
                        resizeMode = ResizeMode.cover,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            } else {
                // A load error sets imageBroken, so the outer check picks the placeholder branch.
                // The same URL is not retried until it changes.
                AsyncImage(
                    modifier = Modifier.fillMaxSize(),
                    model = resolved,
                    contentDescription = null,
                    onError = { imageBroken = true },
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}
