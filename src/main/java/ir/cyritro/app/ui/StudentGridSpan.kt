/*
 * Turns a span function of index and item into the grid's index-only span callback, passing scope
 * as span's receiver.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class StudentGridSpan(
    private val span: LazyGridItemSpanScope.(Int, Any) -> GridItemSpan,
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, i: Int): GridItemSpan = span(scope, i, items[i])
}
