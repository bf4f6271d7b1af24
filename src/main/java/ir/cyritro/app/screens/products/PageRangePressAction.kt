/*
 * Captures the page, page count, enabled flag, page-change callback, coroutine scope, scale
 * animation and a mutable state once. On each call it passes all seven, in that order, to one of
 * four handlers and returns what that handler returns.
 */
package ir.cyritro.app.screens.products

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Press handler for a page button that needs both the current page and the page count; [variant] picks the handler.
class PageRangePressAction(
    private val currentPage: Int,
    private val pageCount: Int,
    private val enabled: Boolean,
    private val onPageChange: Function1<*, *>,
    private val scope: CoroutineScope,
    private val scale: Animatable<*, *>,
    private val state: MutableState<*>,
    private val variant: Int
) : () -> Any? {

    override fun invoke(): Any? {
        // Variants 0 to 2 name fixed handlers; 3 and any value outside 0..2 reach
        // pressPageInRange.
        return when (variant) {
            0 -> pressNextPage(currentPage, pageCount, enabled, onPageChange, scope, scale, state)
            1 -> pressLastPage(currentPage, pageCount, enabled, onPageChange, scope, scale, state)
            2 -> pressTrailingPage(currentPage, pageCount, enabled, onPageChange, scope, scale, state)
            else -> pressPageInRange(currentPage, pageCount, enabled, onPageChange, scope, scale, state)
        }
    }
}
