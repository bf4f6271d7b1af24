package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.screens.coursedetails.CoursePalette
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.RNFonts

// Coaches section of the course details screen: a header row and a
// horizontally scrolling row of coach cards.
@Composable
private fun CoachesDetailContent(accentDeepCoach: Color, coaches: List<Pair<String, String?>>, cardWidth: Dp) {
    Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
            CoachesDetailHeader(accentDeepCoach)
        }
        // Vertical padding sits outside the scroll, so it stays fixed. The 20dp left and right
        // padding comes after horizontalScroll, so it scrolls with the cards and leaves a gap only
        // before the first card and after the last.
        RowReverse(
            modifier = Modifier
                .fillMaxWidth()
                .absolutePadding(top = 15.dp, bottom = 15.dp)
                .horizontalScroll(rememberScrollState())
                .absolutePadding(left = 20.dp, right = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CoachesDetailList(coaches, cardWidth)
        }
    }
}

@Composable
private fun RowScope.CoachesDetailHeader(accentDeepCoach: Color) {
    IconBubble("group", accentDeepCoach)
    AppText(
        "مربیان",
        fontSize = 17.sp,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        color = Color(0xFF2C3E50)
    )
}

@Composable
private fun RowScope.CoachesDetailList(coaches: List<Pair<String, String?>>, cardWidth: Dp) {
    // Each pair holds a coach name and an optional photo URL. An empty list shows the header above
    // an empty row.
    coaches.forEachIndexed { index, coach ->
        Column(
            modifier = Modifier
                .width(cardWidth)
                .heightIn(min = 160.dp)
                .border(1.dp, Color(0xFFCBD5E1).copy(alpha = 0.4f), RoundedCornerShape(25.dp))
                .background(Color(0xFFF8FAFC).copy(alpha = 0.35f), RoundedCornerShape(25.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The clip comes before the border, so the photo or gradient is cut to the 80dp circle
            // and the white ring is drawn over its edge.
            Box(modifier = Modifier.size(80.dp).clip(CircleShape).border(3.dp, Color.White, CircleShape), contentAlignment = Alignment.TopStart) {
                val photoUrl = coach.second
                // A null or empty URL falls back to the gradient. The second stop is the same
                // colour at two-thirds opacity.
                if (!photoUrl.isNullOrEmpty()) {
                    // Crop fills the circle without stretching non-square photos.
                    AsyncImage(ApiConfig.resolveMediaUrl(photoUrl), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    // No photo: alternate between the secondary and tertiary palette gradients
                    LinearGradient(
                        listOf(
                            if (index % 2 == 0) CoursePalette.secondary else CoursePalette.tertiary,
                            (if (index % 2 == 0) CoursePalette.secondary else CoursePalette.tertiary).copy(alpha = 0.6666667f),
                        ),
                        modifier = Modifier.fillMaxSize(),
                    ) { }
                }
            }
            // Names are capped at three lines. The card has only a 160dp minimum height, so longer
            // names make that card taller.
            AppText(
                coach.first,
                modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 4.dp),
                fontSize = 13.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color(0xFF2C3E50),
                maxLines = 3
            )
            Box(
                modifier = Modifier
                    .background(CoursePalette.primary.copy(alpha = 0.12f), RoundedCornerShape(10.dp))
                    .absolutePadding(left = 10.dp, top = 4.dp, right = 10.dp, bottom = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Every coach gets the same fixed label.
                AppText("مربی متخصص", fontSize = 11.sp, fontFamily = RNFonts.Yekan_Bakh_Regular, color = Color(0xFF374151), maxLines = 3)
            }
        }
    }
}
