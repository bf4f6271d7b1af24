package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.delay

@Composable
private fun RowScope.GalleryDeleteSheetContent(deleting: Boolean) {
    MaterialIcons(if (deleting) "hourglass-empty" else "delete-forever", 20f, Color.White)
    AppText(
        if (deleting) "در حال حذف..." else "بله، حذف کن",
        fontSize = 16.sp,
        color = Color.White,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun GalleryFullscreen(
    uris: List<String>,
    initialIndex: Int,
    onPageChange: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // Empty lists still get one page, and the initial page is clamped to 0 because lastIndex is
    // -1. coerceIn throws when its minimum exceeds its maximum.
    val pagerState = rememberPagerState(
        initialPage = initialIndex.coerceIn(0, (uris.lastIndex).coerceAtLeast(0)),
        pageCount = { uris.size.coerceAtLeast(1) },
    )
    LaunchedEffect(pagerState) {
        delay(150)
        // Sets the initial page again after 150 ms. The emptiness check is needed because
        // coerceIn(0, -1) would throw.
        if (uris.isNotEmpty()) pagerState.scrollToPage(initialIndex.coerceIn(0, uris.lastIndex))
    }
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the starting page once, then only when the page changes, so
        // onPageChange also receives the initial page.
        snapshotFlow { pagerState.currentPage }.collect { onPageChange(it) }
    }
    Box(
        Modifier
            .fillMaxSize()
            .zIndex(30f)
            .background(Color.Black.copy(alpha = 0.9f)),
    ) {
        // With no uris the single fallback page is never rendered, and only the backdrop and close
        // button show.
        if (uris.isNotEmpty()) {
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    NetworkImage(
                        uris.getOrNull(page),
                        Modifier.fillMaxSize(),
                        ResizeMode.Contain,
                    )
                }
            }
        }
        // AbsoluteAlignment keeps the button on the right even in right-to-left layouts. The
        // zIndex keeps it drawn above the pager.
        Box(
            Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1f)
                .offset(x = (-20).dp, y = 50.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity(onClick = onClose)
                .padding(10.dp),
        ) {
            MaterialIcons("close", 30f, Color.White)
        }
    }
}
