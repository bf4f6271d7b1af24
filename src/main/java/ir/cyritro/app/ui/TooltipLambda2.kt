/*
 * Wraps one captured MutableState as a Function3 for scoped composable content, so tooltip and
 * menu modal bodies share a class; invoke casts the scope and composer, then forwards them
 * together with the state and the Int flags.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Shared lambda class; [size] selects which captured body runs.
class TooltipLambda2(
    private val size: Int,
    private val state: MutableState<*>,
) : Function3<Any, Any, Int, Unit> {
  /**
   * Sizes 0 and 2 expect a RowScope and the rest expect a BoxScope; a mismatched receiver throws
   * ClassCastException, and any size above 2 reaches tooltipBoxContent.
   */
  override operator fun invoke(
    p0: Any,
    p1: Any,
    p2: Int,
  ): Unit = when (size) {
    0 -> {
        val rowScope: RowScope = p0 as RowScope
        val composer: Composer = p1 as Composer
        tooltipRowContent(state, rowScope, composer, p2)
      }
    1 -> {
        val boxScope: BoxScope = p0 as BoxScope
        val composer: Composer = p1 as Composer
        menuModalBoxContent(state, boxScope, composer, p2)
      }
    2 -> {
        val rowScope: RowScope = p0 as RowScope
        val composer: Composer = p1 as Composer
        menuModalRowContent(state, rowScope, composer, p2)
      }
    else -> {
        val boxScope: BoxScope = p0 as BoxScope
        val composer: Composer = p1 as Composer
        tooltipBoxContent(state, boxScope, composer, p2)
      }
  }
}
