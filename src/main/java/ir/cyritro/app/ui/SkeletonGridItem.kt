/*
 * Draws a SubInfoStudentCardSkeleton for each grid index; the item at that index must be a Number,
 * or the cast throws.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class SkeletonGridItem(
    private val items: List<Any>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        (items[index] as Number).toInt()
        SubInfoStudentCardSkeleton()
    }
}
