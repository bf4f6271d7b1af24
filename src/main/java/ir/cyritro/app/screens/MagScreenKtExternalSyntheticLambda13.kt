/*
 * Holds a coroutine scope, a MutableState and two more captured values, and invoke sends them to
 * one of five screen functions chosen by `$r8$classId`. The scope always sits in f$0 and the state
 * in f$2, while which of f$1 and f$3 holds a pager, feed, blog-post state, string, integer or
 * second state depends on the constructor used.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.mag.MagBlogPostsState
import ir.cyritro.app.screens.myposts.MyPostsPager
import ir.cyritro.app.screens.myteachingcourses.TeachingCoursesPager
import ir.cyritro.app.screens.portfolio.PortfolioFeed
import kotlinx.coroutines.CoroutineScope

/**
 * Shared no-argument function over a coroutine scope and a state; `$r8$classId` selects which body runs.
 */
class `MagScreenKt$$ExternalSyntheticLambda13` : () -> Any? {
    /**
     * Fixed per instance; any value other than 0 to 3 runs the else branch.
     */
    @JvmField
    val `$r8$classId`: Int
    @JvmField
    val `f$0`: CoroutineScope?
    @JvmField
    val `f$2`: MutableState<*>?
    @JvmField
    val `f$3`: Any?
    @JvmField
    val `f$1`: Any?

    constructor(scope: CoroutineScope?, state: MutableState<*>?, state1: MutableState<*>?, feed: PortfolioFeed?) {
        // Selector 1 keeps the second state in f$3, which branch 1 casts back to MutableState.
        `$r8$classId` = 1
        `f$0` = scope
        `f$2` = state
        `f$3` = state1
        `f$1` = feed
    }

    constructor(scope: CoroutineScope?, state: MutableState<*>?, feed: PortfolioFeed?, integer: Int?) {
        // Selector 4 reaches the else branch, which reads the nullable Int from f$3.
        `$r8$classId` = 4
        `f$0` = scope
        `f$2` = state
        `f$1` = feed
        `f$3` = integer
    }

    constructor(scope: CoroutineScope?, state: MagBlogPostsState?, state1: MutableState<*>?,
            state2: MutableState<*>?) {
        `$r8$classId` = 0
        `f$0` = scope
        `f$1` = state
        `f$2` = state1
        `f$3` = state2
    }

    constructor(scope: CoroutineScope?, o: Any?, s: String?, state: MutableState<*>?, i: Int) {
        // Caller-chosen selector; the layout fits branches 2 and 3, which cast f$1 to a pager and
        // f$3 to String.
        `$r8$classId` = i
        `f$0` = scope
        `f$1` = o
        `f$3` = s
        `f$2` = state
    }

    override fun invoke(): Any? {
        val o = `f$3`
        val o1 = `f$1`
        val state = `f$2`
        val scope = `f$0`
        // Every branch passes the scope and state as they are; only f$1 and f$3 are cast.
        return when (`$r8$classId`) {
            0 -> MagScreenKt.`$r8$lambda$D3EiyiCzDq6ugH7AjvZuVn4M45g`(scope, o1 as MagBlogPostsState, state,
                    o as MutableState<*>)
            1 -> AllPortfolioScreenKt.`$r8$lambda$76mDoaZQzvvFhA4G91_ixK5T_10`(scope, state, o as MutableState<*>,
                    o1 as PortfolioFeed)
            2 -> MyPostsScreenKt.`$r8$lambda$xtT0V6nnwe_THD6Vmmk9SUdeZAg`(scope, o1 as MyPostsPager, o as String,
                    state)
            3 -> MyTeachingCoursesScreenKt.`$r8$lambda$bqsv_ZUliwMGrobgY_kvSHFIhA0`(scope,
                    o1 as TeachingCoursesPager, o as String, state)
            else -> PortfolioListScreenKt.`$r8$lambda$oOJ8JzZ0xKHcO0AjxoWhtghV_Us`(scope, state, o1 as PortfolioFeed,
                    o as Int?)
        }
    }
}
