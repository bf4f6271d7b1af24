/*
 * Wraps a BoxScope composable body as a three-argument function that takes the box scope, the
 * Composer and an Int, then dispatches on classId. The feed and list fields are untyped because
 * their meaning depends on classId. For 0 and 1 they hold a PortfolioFeed and a List. The
 * secondary constructor always sets classId 2 and stores the registrations ArrayList in feed and a
 * second MutableState in list.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.portfolio.PortfolioFeed

class AllPortfolioScreenLambda13(
    @JvmField val listState: LazyListState,
    @JvmField val enabled: Boolean,
    @JvmField val feed: Any?,
    @JvmField val list: Any?,
    val itemWidth: Dp,
    @JvmField val navigation: Navigation,
    @JvmField val state: MutableState<*>,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    // نسخهٔ صفحهٔ ثبت‌نام‌ها: فهرست در feed و وضعیت دوم در list نگه داشته می‌شود.
    constructor(
        listState: LazyListState,
        enabled: Boolean,
        navigation: Navigation,
        registrations: ArrayList<*>,
        itemWidth: Dp,
        state: MutableState<*>,
        secondState: MutableState<*>,
    ) : this(listState, enabled, registrations, secondState, itemWidth, navigation, state, 2)

    /**
     * The arguments are cast in the order BoxScope, Composer, Int, so a caller that passes a
     * different type gets a ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val arg0 = p1 as BoxScope
        val arg1 = p2 as Composer
        val arg2 = p3 as Int
        return when (this.classId) {
            0 -> allPortfolioBoxContent(
                listState, enabled,
                feed as PortfolioFeed,
                list as List<*>,
                itemWidth,
                navigation,
                state,
                arg0, arg1, arg2
            )
            // Cases 0 and 1 pass the same arguments; only the content function they call differs.
            1 -> portfolioListBoxContent(
                listState, enabled,
                feed as PortfolioFeed,
                list as List<*>,
                itemWidth,
                navigation,
                state,
                arg0, arg1, arg2
            )
            else -> myRegistrationsBoxContent(
                listState, enabled, navigation,
                feed as ArrayList<*>,
                itemWidth,
                state,
                list as MutableState<*>,
                arg0, arg1, arg2
            )
        }
    }
}
