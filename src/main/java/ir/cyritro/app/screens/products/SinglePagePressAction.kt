/*
 * Stores a page number with the enabled flag, page-change callback, coroutine scope, scale
 * animation and a mutable state. On each call it forwards all six to one of four handlers and
 * returns that handler's result.
 */
package ir.cyritro.app.screens.products

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Press handler for a page button that only needs the current page; [variant] picks the handler.
class SinglePagePressAction(
    private val page: Int,
    private val variant: Int,
    private val enabled: Boolean,
    private val onPageChange: Function1<*, *>,
    private val scope: CoroutineScope,
    private val scale: Animatable<*, *>,
    private val state: MutableState<*>
) : () -> Any? {

    override fun invoke(): Any? {
        // Variant only chooses the handler and is not passed on; 3 and any value outside 0..2 go
        // to pressLeadingPage.
        return when (variant) {
            0 -> pressFirstPage(page, enabled, onPageChange, scope, scale, state)
            1 -> pressPreviousPage(page, enabled, onPageChange, scope, scale, state)
            2 -> pressPageNumber(page, enabled, onPageChange, scope, scale, state)
            else -> pressLeadingPage(page, enabled, onPageChange, scope, scale, state)
        }
    }
}
