/*
 * Wraps captured arguments as a composable content lambda that takes a scope receiver, the
 * Composer and an Int, and forwards each call to one of nine row or box builders chosen by kind.
 * Kinds 0 through 7 pass value and three strings with a RowScope. Any other kind treats first as a
 * list and second and third as callbacks, and expects a BoxWithConstraintsScope.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.myresume.myResumeBox8
import ir.cyritro.app.screens.portfoliodetail.portfolioRow3
import ir.cyritro.app.screens.productdetail.productRow4
import ir.cyritro.app.screens.productdetail.productRow5
import ir.cyritro.app.screens.userprofile.userProfileRow6
import ir.cyritro.app.screens.userprofile.userProfileRow7
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/** Dispatches row and box content lambdas by kind. */
class MagDetailesLambda17(private val kind: Int, private val value: Long, private val first: Any?, private val second: Any?, private val third: Any?) : Function3<Any?, Composer, Int, Any?> {
    /**
     * Both secondary constructors fill the same fields and differ only in parameter order, so a
     * caller uses whichever matches its argument list.
     */
    constructor(value: Long, first: String, second: String, third: String, kind: Int) : this(kind, value, first, second, third)

    constructor(first: String, second: String, value: Long, third: String, kind: Int) : this(kind, value, first, second, third)

    /**
     * p2 and p3 go to the builder unchanged, while the cast of p1 fixes the scope type the caller
     * must pass; a different receiver type throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Composer, p3: Int): Any? = when (kind) {
        0 -> magDetailesRow0(value, first as String, second as String, third as String, p1 as RowScope, p2, p3)
        1 -> courseRow1(value, first as String, second as String, third as String, p1 as RowScope, p2, p3)
        2 -> courseRow2(value, first as String, second as String, third as String, p1 as RowScope, p2, p3)
        3 -> portfolioRow3(value, first as String, second as String, third as String, p1 as RowScope, p2, p3)
        4 -> productRow4(value, first as String, second as String, third as String, p1 as RowScope, p2, p3)
        5 -> productRow5(value, first as String, second as String, third as String, p1 as RowScope, p2, p3)
        6 -> userProfileRow6(value, first as String, second as String, third as String, p1 as RowScope, p2, p3)
        7 -> userProfileRow7(value, first as String, second as String, third as String, p1 as RowScope, p2, p3)
        else -> myResumeBox8(first as List<Any?>, value, second as Function1<Any?, Unit>, third as Function1<Any?, Unit>, p1 as BoxWithConstraintsScope, p2, p3)
    }
}
