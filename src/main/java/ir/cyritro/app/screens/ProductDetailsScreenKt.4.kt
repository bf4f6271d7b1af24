package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun productDetailsTitle(s: MutableState<String>): String = s.value
// ─── Like animation helper ────────────────────────────────────────────────────

private fun playLikeAnim(
  scope: CoroutineScope,
  heartAnim: Animatable<Float, *>,
  liked: Boolean
) {
  // Animatable runs one animation at a time, and a later animateTo cancels the one in progress.
  // Here the 400 ms dip-and-rise bounce is cut off, and both branches leave the heart at 0.
  scope.launch { heartAnim.animateTo(0.3f, tween(100)); heartAnim.animateTo(1f, tween(300)) }
  if (liked) {
    // At 200 ms this takes over from the rising half of the bounce and fades to 0.
    scope.launch { delay(200); heartAnim.animateTo(0.8f, tween(200)); heartAnim.animateTo(0f, tween(600)) }
  } else {
    scope.launch { heartAnim.animateTo(0f, tween(100)) }
  }
}

// ─── Full-screen Image Gallery ────────────────────────────────────────────────

@Composable
private fun ProductImageDialog(image: List<String>, index: Int, onClose: () -> Unit) {
  val (width, _) = windowSize()
  val insetsTop = statusBarHeight()
  val pagerState = rememberPagerState(
    initialPage = index.coerceIn(0, (image.size - 1).coerceAtLeast(0)),
    pageCount = { image.size.coerceAtLeast(1) }
  )
  // Turning off the platform width lets the dialog cover the full window.
  Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
    Box(
      modifier = Modifier.fillMaxSize().background(Color(0f, 0f, 0f, 0.95f)),
      contentAlignment = Alignment.TopStart
    ) {
      // zIndex keeps the close button above the pager, which is drawn later. insetsTop drops it
      // below the status bar.
      Box(
        modifier = Modifier
          .align(AbsoluteAlignment.TopRight)
          .zIndex(10f)
          .absoluteOffset((-20).dp, insetsTop + 20.dp)
          .size(44.dp)
          .clip(CircleShape)
          .background(Color(1f, 1f, 1f, 0.2f))
          .touchableOpacity(onClick = onClose),
        contentAlignment = Alignment.Center
      ) {
        MaterialIcons("close", 24.dp, Color.White)
      }
      Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The height equals the window width, so each page is a square.
        HorizontalPager(
          state = pagerState, modifier = Modifier.fillMaxWidth().height(width)
        ) { page ->
          val src = if (page >= image.size) "" else image[page]
          HomeSectionImage(
            src = src,
            contentDescription = "Image $page",
            contentScale = ContentScale.Fit
          )
        }
      }
    }
  }
}
