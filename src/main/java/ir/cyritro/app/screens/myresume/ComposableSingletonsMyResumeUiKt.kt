/*
 * Holds a single fixed row body that draws grey placeholder shapes: a circle at the start, then
 * two stacked rounded bars of different widths. The lambda captures nothing, so one shared
 * instance can serve every row that uses it.
 */
package ir.cyritro.app.screens.myresume

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Static slot lambdas — no captures.
 */
object ComposableSingletonsMyResumeUiKt {
    /**
     * The receiver is RowScope, so the Column's weight(1f) lets it take all the width left after
     * the 12dp inset and the 44dp circle.
     */
    val lambda1455355871: @Composable RowScope.() -> Unit = {
        // Avatar placeholder
        Box(
            modifier = Modifier
                .absolutePadding(left = 12.dp)
                .size(44.dp)
                .clip(CircleShape)
                .background(Color(0xFFE2E8F0))
        )
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The upper bar is 60% of the column's width and 18dp tall, with 8dp below it. Its 9dp
            // corner radius is half its height, so both ends are fully round.
            Box(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .fillMaxWidth(0.6f)
                    .height(18.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(Color(0xFFE2E8F0)),
            )
            // The lower bar is wider (80%), thinner (14dp) and lighter than the upper one. Its 7dp
            // corners again give round ends.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(14.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(Color(0xFFF1F5F9)),
            )
        }
    }
}
