/*
 * Hosts a VideoHostView inside Compose. factory creates the view once, update reapplies the flags
 * on every recomposition, and onRelease frees the view's player when it leaves composition.
 */
package ir.cyritro.app.platform

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Plays [videoUrl] (a remote URL, a content: URI or a local path) in a [VideoHostView]. Without
 * autoPlay the first frame is shown and nothing plays; [cover] crops the video to fill the bounds
 * instead of fitting it.
 */
@Composable
fun NativeVideoPlayer(
    videoUrl: String,
    modifier: Modifier = Modifier,
    autoPlay: Boolean = false,
    controls: Boolean = false,
    loop: Boolean = false,
    muted: Boolean = false,
    cover: Boolean = false,
) {
    // autoPlay is read only when a new URL loads, so changing autoPlay alone neither starts nor
    // stops a video already loaded.
    AndroidView(
        factory = { context -> VideoHostView(context) },
        modifier = modifier,
        onRelease = { view -> view.release() },
        update = { view ->
            view.configure(cover, controls, loop, muted)
            // Loading again only for a new URL keeps a recomposition from restarting playback.
            if (view.currentUrl != videoUrl) view.load(videoUrl, autoPlay)
        },
    )
}
