/*
 * Emits two placeholder rows into the caller's RowScope, each pairing a 16dp square bar with a
 * 14dp-high bar, the first laid out through RowReverse and the second through a plain Row.
 */
package ir.cyritro.app.screens.mag

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.cyritro.app.ui.RowReverse

@Composable
public fun RowScope.MagSkeletonRowReversed() {
    RowReverse(verticalAlignment = Alignment.CenterVertically) {
        // Padding comes after size, so it sits inside the 16dp box: 16 - 6 leaves a 10dp-wide bar
        // with a gap on its left.
        MagSkeletonBar(
            modifier = Modifier.size(16.dp).absolutePadding(left = 6.dp),
            shape = RoundedCornerShape(8.dp)
        )
        MagSkeletonBar(
            modifier = Modifier.width(80.dp).height(14.dp),
            shape = RoundedCornerShape(4.dp)
        )
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        MagSkeletonBar(
            modifier = Modifier.size(16.dp).absolutePadding(right = 6.dp),
            shape = RoundedCornerShape(8.dp)
        )
        MagSkeletonBar(
            modifier = Modifier.width(30.dp).height(14.dp),
            shape = RoundedCornerShape(4.dp)
        )
    }
}
