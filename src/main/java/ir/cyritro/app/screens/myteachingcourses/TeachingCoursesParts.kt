/*
 * Draws the loading placeholder for a teaching-course card, where the image area and text lines
 * are grey blocks that fade between two light greys. TeachingCourseCardSkeleton lays out the card
 * shape, TeachingPulse turns a size request into one tinted block, and teachingPulseColor supplies
 * the animated tint. Each TeachingPulse calls teachingPulseColor itself, so every block runs its
 * own infinite transition.
 */
package ir.cyritro.app.screens.myteachingcourses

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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.cyritro.app.R
import ir.cyritro.app.ui.RNTimingEasing
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow

// اندازهٔ هر صفحه در بارگذاری صفحه‌ای دوره‌های تدریس
const val TEACHING_PAGE_SIZE = 20

// ══════════════════════════════════════════════════════════════════
//  کارت اسکلتِ دورهٔ تدریس در حالت بارگذاری
// ══════════════════════════════════════════════════════════════════
@Composable
fun TeachingCourseCardSkeleton() {
    // The height is held between 300dp and 350dp; the 180dp image area takes the top and the
    // weighted column below takes the remaining height.
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 300.dp, max = 350.dp)
            .rnShadow(4.dp, RoundedCornerShape(16.dp), Color(0xFF797979))
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
    ) {
        Box(Modifier.fillMaxWidth().height(180.dp)) {
            // Radius 0 leaves square corners here; the card's 16dp clip is what rounds the top
            // ones.
            TeachingPulse(Modifier.fillMaxSize(), height = 180.dp, radius = 0.dp) // جای تصویر
        }
        Column(Modifier.weight(1f).padding(12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // بج ثابت «تدریس»
            RowReverse(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) { SkeletonBadge(LucideCap, stringResource(R.string.tp_teaching)) }
            // بلوکِ اطلاعات با خط جداکنندهٔ بالایی
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 5.dp)
                    .drawBehind { drawRect(Color(0xFFF0F0F0), size = Size(size.width, 1.dp.toPx())) }
                    .padding(top = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The info block draws a 1dp line along its top edge behind its content, and the
                // 5dp top padding applied after drawBehind keeps these rows clear of that line.
                RowReverse(Modifier.fillMaxWidth().padding(bottom = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                    SkeletonIconLine(LucideBookOpen, height = 13.dp, width = 150.dp)
                }
                // Width is null, so fraction applies and the bar fills 85% of the row; CenterEnd
                // pins it to the end edge, and the next bar at 0.6 is shorter, so the two read
                // like wrapped text.
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) { TeachingPulse(Modifier.padding(bottom = 2.dp), height = 11.dp, width = null, fraction = 0.85f, radius = 4.dp) }
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) { TeachingPulse(height = 11.dp, width = null, fraction = 0.6f, radius = 4.dp) }
            }
        }
    }
}

/** پالسِ ملایم — رنگ میان دو خاکستری روشن با tween رفت‌وبرگشتی 1000ms. */
@Composable
fun TeachingPulse(modifier: Modifier = Modifier, width: Dp? = null, height: Dp, fraction: Float? = null, radius: Dp = 8.dp) {
    val color = teachingPulseColor()
    // An explicit width wins over fraction, and with neither set the block fills the full width;
    // for example width=null with fraction=0.6 gives fillMaxWidth(0.6).
    Box(
        (if (width != null) modifier.width(width) else if (fraction != null) modifier.fillMaxWidth(fraction) else modifier.fillMaxWidth())
            .height(height)
            .background(color, RoundedCornerShape(radius))
    )
}

@Composable
fun teachingPulseColor(): Color {
    val base = Color(0xFFE0E0E0)
    val high = Color(0xFFF0F0F0)
    // This must be called from composition; each call remembers its own transition, so every block
    // animates independently.
    val t = rememberInfiniteTransition(label = "teachingSkel")
    // a runs from 0 to 1 over 1000ms with the shared easing, then Reverse plays it back, so one
    // full light-and-back cycle takes 2000ms.
    val a by t.animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(1000, easing = RNTimingEasing), RepeatMode.Reverse),
        label = "teachingPulse",
    )
    // At a=0 the colour is the base grey, at a=1 the lighter grey, and at 0.5 it is halfway
    // between them.
    return lerp(base, high, a)
}
