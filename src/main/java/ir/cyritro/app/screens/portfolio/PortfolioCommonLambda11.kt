/*
 * Adapts a float, an int and a flag into a composable (Composer, Int) callback that forwards to
 * floatFlagRestart.
 */
package ir.cyritro.app.screens.portfolio

import androidx.compose.runtime.Composer

class PortfolioCommonLambda11(
    private val value: Float,
    private val count: Int,
    private val flag: Boolean,
) : Function2<Composer, Int, Any> {
    /**
     * Passes flag before count, which is not the constructor order.
     */
    override fun invoke(
        p1: Composer,
        p2: Int,
    ): Any = floatFlagRestart(value, flag, count, p1, p2)
}
