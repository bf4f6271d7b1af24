/*
 * Builds course-list UI pieces: a pulsing placeholder card and a page-number bar.
 * CourseCardSkeleton lays out grey blocks through CoursePulse, and each block runs its own endless
 * alpha animation. CoursesPagination picks a window of up to five page numbers and adds the first
 * and last pages, with ellipses when the window doesn't reach them. It sends taps to onPageChange
 * through PageButton and the PageNav arrows. The bar is forced to right-to-left layout, so pages
 * run from right to left.
 */
package ir.cyritro.app.screens.courses

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTiming
import ir.cyritro.app.ui.touchableOpacity

import kotlinx.coroutines.launch

/**
 * These two colours are the ends of the arrow gradient; CoursePrimary also fills and shadows the
 * selected page button.
 */
val CoursePrimary = Color(0xFF667EEA)
val CoursePrimaryDark = Color(0xFF764BA2)

/**
 * The card's height is held between 300 and 350 dp. Below a 180 dp top block come a 60 dp circle,
 * a 1 dp divider, a row of two pills, and two bars at 85% and 60% of the width.
 */
@Composable
fun CourseCardSkeleton() {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 300.dp, max = 350.dp)
            .rnShadow(elevation = 4.dp, shape = shape, color = Color(0xFF797979))
            .clip(shape)
            .background(CyritroColors.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Radius 0 is enough here because the card's clip(shape) already rounds the top corners.
        CoursePulse(Modifier.fillMaxWidth().height(180.dp), 0.dp)
        Column(Modifier.padding(12.dp)) {
            RowReverse(Modifier.fillMaxWidth().padding(bottom = 10.dp), verticalAlignment = Alignment.Top) {
                CoursePulse(Modifier.size(60.dp), 30.dp)
            }
            Column(Modifier.fillMaxWidth().padding(top = 5.dp)) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFF0F0F0)))
                RowReverse(
                    Modifier.fillMaxWidth().padding(bottom = 3.dp, top = 5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CoursePulse(Modifier.width(70.dp).height(20.dp), 10.dp)
                    CoursePulse(Modifier.width(60.dp).height(24.dp), 10.dp)
                }
                CoursePulse(Modifier.padding(bottom = 2.dp).align(Alignment.Start).fillMaxWidth(.85f).height(11.dp))
                CoursePulse(Modifier.align(Alignment.Start).fillMaxWidth(.6f).height(11.dp))
            }
        }
    }
}

/**
 * Every call makes its own infinite transition, so each block animates on its own. Alpha goes from
 * 0.3 to 1 in 800 ms, then back in reverse, without end.
 */
@Composable
fun CoursePulse(modifier: Modifier, cornerRadius: Dp = 8.dp) {
    val tr = rememberInfiniteTransition("courseSkeleton")
    val alpha by tr.animateFloat(0.3f, 1f, infiniteRepeatable(tween(800), RepeatMode.Reverse), "courseSkeletonAlpha")
    Box(modifier.clip(RoundedCornerShape(cornerRadius)).background(Color(0xFFE0E0E0)).alpha(alpha))
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CoursesPagination(
    currentPage: Int,
    totalPages: Int,
    onPageChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // With zero or one page the function returns before emitting anything, so no bar appears.
    if (totalPages <= 1) return
    // Show a window of up to five pages around the current one
    val startPage = maxOf(1, currentPage - 2)
    // The window ends at most four pages after its start and never past totalPages.
    val endPage = minOf(totalPages, startPage + 4)
    // When the window is cut short at the end, it slides back so it still holds five pages if
    // there are that many. Example: page 9 of 10 gives start 7 and end 10, which is only four
    // pages, so the start moves to 6. With 3 pages in total, max(1, -1) keeps the start at 1.
    val adjustedStart = if (endPage - startPage + 1 < 5) maxOf(1, endPage - 4) else startPage
    Column(
        modifier
            .fillMaxWidth()
            .absolutePadding(20.dp, 20.dp, 20.dp, 20.dp)
            .padding(bottom = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // In RTL the first item emitted, the previous arrow, sits at the right edge, and higher
        // page numbers run leftward.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            FlowRow(
                Modifier
                    .rnShadow(1.dp, RoundedCornerShape(25.dp))
                    .clip(RoundedCornerShape(25.dp))
                    .background(Color.White.copy(alpha = .95f))
                    .absolutePadding(16.dp, 12.dp, 16.dp, 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalArrangement = Arrangement.Center
            ) {
                // The previous arrow is left out on page 1, and the next arrow is left out on the
                // last page.
                if (currentPage > 1) PageNav { onPageChange(currentPage - 1) }
                if (adjustedStart > 1) {
                    PageButton(1, currentPage == 1, onPageChange)
                    // Page 1 is shown apart from the window. The ellipsis appears only when a gap
                    // remains: a window starting at 2 sits right beside 1.
                    if (adjustedStart > 2) Ellipsis()
                }
                // Example: page 5 of 20 gives the window 3..7, so the bar reads 1 … 3 4 5 6 7 …
                // 20.
                for (p in adjustedStart..endPage) PageButton(p, p == currentPage, onPageChange)
                if (endPage < totalPages) {
                    // This mirrors the start of the bar: no ellipsis when the window ends at
                    // totalPages - 1.
                    if (endPage < totalPages - 1) Ellipsis()
                    PageButton(totalPages, currentPage == totalPages, onPageChange)
                }
                if (currentPage < totalPages) PageNav(true) { onPageChange(currentPage + 1) }
            }
        }
    }
}

/**
 * The 40 dp size matches the page buttons, so the dots line up with the circles in the FlowRow.
 */
@Composable
private fun Ellipsis() = Box(Modifier.size(40.dp).absolutePadding(left = 4.dp, right = 4.dp), contentAlignment = Alignment.Center) {
    AppText(
        "...",
        fontSize = 18.sp,
        color = Color(0xFF999999),
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Center
    )
}

/**
 * A tap on a page that isn't selected shrinks the circle to 0.8 in 100 ms and grows it back in 150
 * ms. Only then does it call onPress, so the page change comes about 250 ms after the tap. Taps on
 * the selected page do nothing.
 */
@Composable
private fun PageButton(page: Int, selected: Boolean, onPress: (Int) -> Unit) {
    val scale = remember { Animatable(1f) }
    val scope = rememberCoroutineScope()
    val shape = CircleShape
    val onClick = {
        if (!selected) {
            // A second tap during the animation starts a new animateTo on the same Animatable.
            // That cancels the first coroutine before it reaches its onPress call.
            scope.launch {
                scale.animateTo(0.8f, rnTiming(100))
                scale.animateTo(1f, rnTiming(150))
                onPress(page)
            }
        }
    }
    Box(
        Modifier
            .absolutePadding(4.dp, 4.dp, 4.dp, 4.dp)
            .touchableOpacity(opacity = 0.7f, onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            Modifier
                .size(40.dp)
                .graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                }
                .then(
                    if (selected) {
                        Modifier
                            .rnShadow(6.dp, shape, CoursePrimary)
                            .background(CoursePrimary, shape)
                    } else {
                        Modifier.border(1.dp, Color(0xFFE0E0E0), shape)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                "$page",
                fontSize = 16.sp,
                color = if (selected) Color.White else Color(0xFF666666),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * isNext decides which arrow is drawn. Because the bar is RTL, the next page lies to the left, so
 * "next" shows the left-pointing arrow.
 */
@Composable
private fun PageNav(isNext: Boolean = false, onClick: () -> Unit) {
    val shape = CircleShape
    Box(
        Modifier
            .absolutePadding(6.dp, 4.dp, 6.dp, 4.dp)
            .touchableOpacity(opacity = 0.7f, onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        LinearGradient(
            colors = listOf(CoursePrimary, CoursePrimaryDark),
            modifier = Modifier.size(40.dp).rnShadow(6.dp, shape, CoursePrimary),
            start = Offset(0f, 0f),
            end = Offset(1f, 1f),
            shape = shape
        ) {
            MaterialIcons(
                if (isNext) "keyboard-arrow-left" else "keyboard-arrow-right",
                size = 20.dp,
                color = Color.White,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
