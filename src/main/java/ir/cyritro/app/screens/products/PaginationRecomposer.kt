/*
 * Captures the pagination bar's arguments and flag words when constructed. When invoked with a
 * composer and changed value, it hands them to one of two restart functions with those runtime
 * values appended last.
 */
package ir.cyritro.app.screens.products

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restarts one of the pagination bar composables with its original arguments.
class PaginationRecomposer(
    private val currentPage: Int,
    private val pageCount: Int,
    private val onPageChange: Function1<*, *>,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val variant: Int
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, changed: Int): Any? {
        // 0 picks paginationBarRecompose; 1 or any other value picks
        // compactPaginationBarRecompose, with identical arguments.
        return when (variant) {
            0 -> paginationBarRecompose(
                currentPage, pageCount, onPageChange, modifier, enabled, changedFlags, defaultFlags,
                composer, changed
            )
            else -> compactPaginationBarRecompose(
                currentPage, pageCount, onPageChange, modifier, enabled, changedFlags, defaultFlags,
                composer, changed
            )
        }
    }
}
