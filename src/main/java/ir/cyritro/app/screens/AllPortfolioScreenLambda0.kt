/*
 * Wraps the builder for a list screen's LazyListScope content so it can be passed as a plain
 * one-argument function. The argument must be a LazyListScope. classId 0 builds the all-portfolio
 * content, and every other value builds the portfolio-list content, both from the same captured
 * fields.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.portfolio.PortfolioFeed

class AllPortfolioScreenLambda0(
    @JvmField val enabled: Boolean,
    @JvmField val feed: PortfolioFeed,
    @JvmField val list: List<*>,
    val itemWidth: Dp,
    @JvmField val navigation: Navigation,
    @JvmField val state: MutableState<*>,
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val arg0 = p1 as LazyListScope
        // classId تعیین می‌کند محتوای لیست کدام صفحه ساخته شود.
        return when (this.classId) {
            0 -> allPortfolioLazyContent(enabled, feed, list, itemWidth, navigation, state, arg0)
            else -> portfolioListLazyContent(enabled, feed, list, itemWidth, navigation, state, arg0)
        }
    }
}
