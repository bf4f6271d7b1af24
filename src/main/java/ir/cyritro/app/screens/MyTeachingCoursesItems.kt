package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

/**
 * Loading row of the teaching-courses list: small spinner + Persian
 * "loading..." label, centered.
 */
@Composable
internal fun LazyItemScope.TeachingCoursesLoadingItem() {
    // Same layout as the registrations loading row. Only the spinner colour differs, taken from
    // TeachingPrimary.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = TeachingPrimary,
            strokeWidth = 2.dp,
        )
        // Absolute left padding stays on the physical left of the label whatever the layout
        // direction.
        AppText(
            text = "در حال بارگذاری...",
            modifier = Modifier.absolutePadding(left = 10.dp),
            fontSize = 14.sp,
            color = Color(0xFF666666),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Right,
        )
    }
}

/**
 * White material `add` icon.
 */
@Composable
internal fun TeachingAddIcon() {
    MaterialIcons(name = "add", size = 24.dp, color = Color.White)
}

/**
 * Row content of the retry action: refresh icon + "تلاش مجدد" text.
 */
@Composable
internal fun RowScope.TeachingRetryContent() {
    // Unlike the resume retry content, colours come from CyritroColors.white and the label is
    // right-aligned rather than centred.
    MaterialIcons(name = "refresh", size = 20.dp, color = CyritroColors.white)
    AppText(
        text = "تلاش مجدد",
        modifier = Modifier.absolutePadding(right = 8.dp),
        fontSize = 16.sp,
        color = CyritroColors.white,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Right,
    )
}

/**
 * Row content of the "ایجاد اولین دوره" action — icon + Persian label.
 */
@Composable
internal fun RowScope.CreateFirstCourseContent() {
    // Needs a caller's Row. In a right-to-left layout the icon sits rightmost, and the label's 8dp
    // absolute right padding separates it from the icon.
    MaterialIcons(name = "add", size = 20.dp, color = CyritroColors.white)
    AppText(
        text = "ایجاد اولین دوره",
        modifier = Modifier.absolutePadding(right = 8.dp),
        fontSize = 16.sp,
        color = CyritroColors.white,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Right,
    )
}
