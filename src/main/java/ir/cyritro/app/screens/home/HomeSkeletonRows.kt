/*
 * Supplies the building blocks of loading-placeholder rows, each made of HomeSkeleton shapes
 * inside a RowScope: a small square with a short bar, or a 44 dp square beside four stacked lines.
 * SkeletonRowStart and SkeletonRowReversed reuse SkeletonRowEnd and SkeletonRowLeadingStart inside
 * RowReverse, then add a second square-and-bar pair in a plain Row. Throughout the file,
 * cornerRadius is half the square's side.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.cyritro.app.ui.RowReverse

@Composable
internal fun RowScope.SkeletonRowEnd() {
    // absolutePadding keeps the gap on the physical left in either layout direction. Because it
    // comes before size, the square stays 14 dp and its slot is 18 dp wide.
    HomeSkeleton(Modifier.absolutePadding(left = 4.dp).size(14.dp), cornerRadius = 7.dp)
    HomeSkeleton(Modifier.size(60.dp, 12.dp))
}

@Composable
internal fun RowScope.SkeletonRowStart() {
    RowReverse(verticalAlignment = Alignment.CenterVertically) {
        SkeletonRowEnd()
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        HomeSkeleton(Modifier.absolutePadding(right = 4.dp).size(14.dp), cornerRadius = 7.dp)
        HomeSkeleton(Modifier.size(25.dp, 12.dp))
    }
}

@Composable
internal fun RowScope.SkeletonRowReversed() {
    RowReverse(verticalAlignment = Alignment.CenterVertically) {
        SkeletonRowLeadingStart()
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        HomeSkeleton(Modifier.absolutePadding(right = 6.dp).size(16.dp), cornerRadius = 8.dp)
        HomeSkeleton(Modifier.size(30.dp, 14.dp))
    }
}

@Composable
internal fun RowScope.SkeletonRowLeadingStart() {
    HomeSkeleton(Modifier.absolutePadding(left = 6.dp).size(16.dp), cornerRadius = 8.dp)
    HomeSkeleton(Modifier.size(80.dp, 14.dp))
}

@Composable
internal fun RowScope.SkeletonRowTextBlock() {
    HomeSkeleton(Modifier.absolutePadding(left = 12.dp).size(44.dp), cornerRadius = 12.dp)
    // weight(1f) gives the column whatever width is left after the 56 dp avatar slot, and each
    // fraction applies to that width: a 300 dp column gives bars of 270, 210, 120 and 150 dp.
    // Bottom padding follows height, so it lies inside each bar's height rather than below it.
    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        HomeSkeleton(Modifier.fillMaxWidth(0.9f).height(16.dp).align(Alignment.Start).padding(bottom = 8.dp))
        HomeSkeleton(Modifier.fillMaxWidth(0.7f).height(16.dp).align(Alignment.Start).padding(bottom = 8.dp))
        HomeSkeleton(Modifier.fillMaxWidth(0.4f).height(14.dp).align(Alignment.Start).padding(bottom = 6.dp))
        HomeSkeleton(Modifier.fillMaxWidth(0.5f).height(12.dp).align(Alignment.Start))
    }
}

@Composable
internal fun RowScope.SkeletonRowIcon() {
    HomeSkeleton(Modifier.absolutePadding(left = 8.dp).size(20.dp), cornerRadius = 10.dp)
    HomeSkeleton(Modifier.size(80.dp, 13.dp))
}
