/*
 * Building blocks for the teaching-courses loading skeleton: a fixed grey badge, an icon beside a
 * pulsing text bar, and a number-based TeachingPulse that wraps the Dp-based TeachingPulse in an
 * opacity layer. Every grey part uses one shared colour, so the badge, icons and bars match.
 */
package ir.cyritro.app.screens.myteachingcourses

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse

// Icons of the teaching skeleton: the graduation cap of the "teaching" badge and the open book of
// the course-name line.
const val LucideCap = "school"
const val LucideBookOpen = "menu-book"

/**
 * Shared by the badge icon, the badge label and the line icons, so they all read as one
 * placeholder tone.
 */
private val SkeletonGrey = Color(0xFFBDBDBD)

/** Fixed badge of the skeleton card: a grey icon and label on a light pill. */
@Composable
fun SkeletonBadge(icon: String, label: String) {
    RowReverse(
        Modifier.background(Color(0xFFF0F0F0), RoundedCornerShape(12.dp)).padding(horizontal = 10.dp, vertical = 4.dp),
        Arrangement.spacedBy(4.dp),
        Alignment.CenterVertically,
    ) {
        MaterialIcons(icon, 14.dp, SkeletonGrey)
        AppText(label, fontSize = 12.sp, color = SkeletonGrey, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

/** A grey icon followed by a pulsing bar standing in for one line of text. */
@Composable
fun SkeletonIconLine(icon: String, height: Dp, width: Dp) {
    RowReverse(verticalAlignment = Alignment.CenterVertically) {
        // The icon is 3 dp taller than the bar beside it: a 12 dp bar gets a 15 dp icon.
        MaterialIcons(icon, height + 3.dp, SkeletonGrey)
        // absolutePadding puts the 6 dp gap on the right whatever the layout direction is.
        TeachingPulse(Modifier.absolutePadding(right = 6.dp), width = width, height = height, radius = 4.dp)
    }
}

/**
 * Pulse bar sized by numbers: w is the width (full width when null), fW the height in dp, fR the
 * corner radius in dp and alpha the bar's opacity.
 */
@Composable
fun TeachingPulse(modifier: Modifier = Modifier, w: Dp? = null, fW: Float = 12f, alpha: Float = 1f, fR: Float = 8f) {
    // The opacity sits on a wrapping Box, so alpha 0.5 dims the whole bar evenly.
    Box(Modifier.alpha(alpha)) {
        // The plain floats become dp here: the defaults give a 12 dp tall bar with 8 dp corners.
        TeachingPulse(modifier, width = w, height = fW.dp, radius = fR.dp)
    }
}
