/*
 * Wraps two box-content bodies as a three-argument function that Compose calls with a box scope,
 * composer and change flags. The constructor taking a LazyListState sets classId 0 for the
 * magazine body, and the one taking a ScrollState sets classId 1 for the galleries body. Both
 * constructors share the scrollableState slot, which is typed by the common ScrollableState
 * supertype, and the generic slots whose meaning depends on classId.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.mag.MagBlogPostsState

/**
 * Box content lambda shared by several screens; [classId] selects which screen body receives
 * the captured values together with the box scope, composer and change flags.
 */
class MagScreenLambda2 private constructor(
    @JvmField val classId: Int,
    @JvmField val scrollableState: ScrollableState?,
    @JvmField val first: Any?,
    @JvmField val value: Float,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Galleries body: the two states go to first and second, the items to third and the navigation
     * to fourth. invoke reads them back in the same order, with value passed between items and
     * navigation.
     */
    constructor(
        scrollState: ScrollState?,
        firstState: MutableState<*>?,
        secondState: MutableState<*>?,
        items: ArrayList<*>?,
        value: Float,
        navigation: Navigation?
    ) : this(1, scrollState, firstState, value, secondState, items, navigation)

    /**
     * Magazine body: items, shape, callback and posts state fill first through fourth.
     */
    constructor(
        listState: LazyListState?,
        items: List<*>?,
        value: Float,
        shape: RoundedCornerShape?,
        callback: Function1<*, *>?,
        postsState: MagBlogPostsState?
    ) : this(0, listState, items, value, shape, callback, postsState)

    /**
     * p3 is cast to a non-null Int, so the change flags must always be supplied. Any classId other
     * than 0 runs the galleries body.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> MagScreenKt.`$r8$lambda$B6Y1ew0Frgb3FuoQya8HIzaGLxE`(
                scrollableState as LazyListState?,
                first as List<*>?,
                value,
                second as RoundedCornerShape?,
                third as Function1<*, *>?,
                fourth as MagBlogPostsState?,
                p1 as BoxScope?,
                p2 as Composer?,
                p3 as Int
            )
            else -> AllGalleriesScreenKt.`$r8$lambda$U6Tv2sdTKPB6O3JgJI9ozIzkhVs`(
                scrollableState as ScrollState?,
                first as MutableState<*>?,
                second as MutableState<*>?,
                third as ArrayList<*>?,
                value,
                fourth as Navigation?,
                p1 as BoxScope?,
                p2 as Composer?,
                p3 as Int
            )
        }
    }
}
