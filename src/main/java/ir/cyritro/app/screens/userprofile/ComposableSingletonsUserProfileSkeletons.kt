/*
 * Holds prebuilt composable lambdas that draw placeholder shapes for the user profile screen. Each
 * lambda is built from UpSkeleton calls that take a size modifier and, in most cases, a corner
 * radius. Several lambdas nest others inside a vertically centered RowReverse, so a change to a
 * shared piece such as skeletonIconAndBar appears everywhere it is nested. Every lambda has a
 * RowScope receiver, so callers must invoke them from inside a row scope.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.cyritro.app.ui.RowReverse

object ComposableSingletonsUserProfileSkeletons {

    /**
     * The avatar radius is half its 44 dp size. absolutePadding comes after size in the chain, so
     * the 12 dp left inset sits inside the 44 dp box instead of adding to it, and it stays on the
     * physical left whatever the layout direction.
     */
    @JvmField
    val skeletonAvatarLine100: @Composable (RowScope.() -> Unit) = {
        UpSkeleton(
            Modifier.size(44.dp).absolutePadding(left = 12.dp),
            radius = 22.dp,
        )
        UpSkeleton(
            Modifier.width(100.dp).height(18.dp),
            radius = 9.dp,
        ) // pill
    }

    /**
     * Same shapes as skeletonAvatarLine100, except the bar is 120 dp wide instead of 100 dp.
     */
    @JvmField
    val skeletonAvatarLine120: @Composable (RowScope.() -> Unit) = {
        UpSkeleton(
            Modifier.size(44.dp).absolutePadding(left = 12.dp),
            radius = 22.dp,
        )
        UpSkeleton(
            Modifier.width(120.dp).height(18.dp),
            radius = 9.dp,
        )
    }

    @JvmField
    val skeletonIconAndBar: @Composable (RowScope.() -> Unit) = {
        UpSkeleton(
            Modifier.size(20.dp).absolutePadding(right = 8.dp),
            radius = 10.dp,
        )
        UpSkeleton(
            Modifier.width(100.dp).height(18.dp),
            radius = 9.dp,
        )
    }

    /**
     * The icon-and-bar pair is wrapped in its own RowReverse, so it acts as one child of the outer
     * row and is followed by a separate 80 by 14 dp bar.
     */
    @JvmField
    val skeletonRowWithTail: @Composable (RowScope.() -> Unit) = {
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
            skeletonIconAndBar()
        }
        UpSkeleton(
            Modifier.width(80.dp).height(14.dp),
            radius = 7.dp,
        )
    }

    /**
     * The middle Column has weight 1f, so it takes the row width left over after the avatar and
     * the trailing 20 dp icon are measured, which pushes that icon to the far end.
     */
    @JvmField
    val skeletonAvatarColumn: @Composable (RowScope.() -> Unit) = {

        UpSkeleton(
            Modifier.size(44.dp).absolutePadding(left = 15.dp),
            radius = 22.dp,
        )

        Column(
            Modifier.weight(1f),
            Arrangement.Top,
            Alignment.Start,
        ) {

            // Bottom padding follows height in the chain, so the 4 dp gap is taken out of the 12
            // dp height rather than added below it.
            UpSkeleton(
                Modifier.width(60.dp).height(12.dp).padding(bottom = 4.dp),
            )

            UpSkeleton(
                Modifier.width(120.dp).height(15.dp),
            )
        }

        UpSkeleton(
            Modifier.size(20.dp).absolutePadding(right = 10.dp),
            radius = 10.dp,
        )
    }

    @JvmField
    val skeletonShortLine: @Composable (RowScope.() -> Unit) = {
        UpSkeleton(
            Modifier.size(16.dp).absolutePadding(right = 5.dp),
            radius = 8.dp,
        )
        UpSkeleton(
            Modifier.width(80.dp).height(14.dp),
        )
    }

    @JvmField
    val skeletonTinyLine: @Composable (RowScope.() -> Unit) = {
        UpSkeleton(
            Modifier.size(14.dp).absolutePadding(right = 5.dp),
            radius = 7.dp,
        )
        UpSkeleton(
            Modifier.width(60.dp).height(12.dp),
        )
    }

    @JvmField
    val skeletonSmallIcon: @Composable (RowScope.() -> Unit) = {
        UpSkeleton(
            Modifier.size(16.dp).absolutePadding(right = 4.dp),
            radius = 8.dp,
        )
        UpSkeleton(
            Modifier.width(20.dp).height(11.dp),
        )
    }

    /**
     * Pairs a 16 dp icon group with a 14 dp icon group, each centered in its own RowReverse.
     */
    @JvmField
    val skeletonSmallPair: @Composable (RowScope.() -> Unit) = {
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
            skeletonShortLine()
        }
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
            skeletonTinyLine()
        }
    }

    /**
     * These lambdas read skeletonLeftGroup and skeletonRightGroup only when invoked, which happens
     * after the object has finished initializing, so using properties declared further down does
     * not find them unset.
     */
    @JvmField
    val skeletonGroupRow: @Composable (RowScope.() -> Unit) = {
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
            skeletonLeftGroup()
        }
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
            skeletonRightGroup()
        }
    }

    /**
     * Mirror of skeletonRightGroup, with a 6 dp inset on the left and a wider 80 dp bar.
     */
    @JvmField
    val skeletonLeftGroup: @Composable (RowScope.() -> Unit) = {
        UpSkeleton(
            Modifier.size(16.dp).absolutePadding(left = 6.dp),
            radius = 8.dp,
        )
        UpSkeleton(
            Modifier.width(80.dp).height(14.dp),
        )
    }

    @JvmField
    val skeletonRightGroup: @Composable (RowScope.() -> Unit) = {
        UpSkeleton(
            Modifier.size(16.dp).absolutePadding(right = 6.dp),
            radius = 8.dp,
        )
        UpSkeleton(
            Modifier.width(30.dp).height(14.dp),
        )
    }
}
