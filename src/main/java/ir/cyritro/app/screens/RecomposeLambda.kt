/*
 * Stores a composable's arguments so that it can be called again through the (composer, changed)
 * form that Compose uses to restart a scope. The slots first to fourth and function are shared.
 * The card constructor fills them with four strings and a click handler. The FlowRow constructor
 * fills them with the arrangements, the alignment, the overflow and the content. invoke uses
 * classId to decide how to cast each slot back.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ir.cyritro.app.ui.invokeComposable

// Recomposition callbacks of a card in AllCoursesScreen (classId 0), a card in AllMemberGroupsScreen (classId 1)
// and of a FlowRow (classId 2)
class RecomposeLambda private constructor(
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val modifier: Modifier,
    val fourth: Any?,
    val function: Function<*>,
    val number: Int,
    val flags: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes classId at 2, storing maxItemsInEachRow in number and the changed bits in flags.
     */
    constructor(
        modifier: Modifier,
        horizontalArrangement: Arrangement.Horizontal,
        verticalArrangement: Arrangement.Vertical,
        itemVerticalAlignment: Alignment.Vertical,
        maxItemsInEachRow: Int,
        overflow: FlowRowOverflow,
        content: Function3<*, *, *, *>,
        changed: Int,
    ) : this(
        2,
        horizontalArrangement,
        verticalArrangement,
        itemVerticalAlignment,
        modifier,
        overflow,
        content,
        maxItemsInEachRow,
        changed,
    )

    /**
     * classId must be 0 or 1 here, because any other value selects the FlowRow branch, whose casts
     * expect arrangement types rather than strings.
     */
    constructor(
        first: String,
        second: String,
        third: String,
        modifier: Modifier,
        fourth: String,
        onClick: Function0<*>,
        number: Int,
        flags: Int,
        classId: Int,
    ) : this(classId, first, second, third, modifier, fourth, onClick, number, flags)

    /**
     * p1 and p2 are the composer and changed value of each new call, and everything else was
     * captured at construction.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> allCoursesCardRecompose(
            first as String,
            second as String,
            third as String,
            modifier,
            fourth as String,
            function as Function0<*>,
            number,
            flags,
            p1 as Composer,
            p2 as Int,
        )
        1 -> allMemberGroupsCardRecompose(
            first as String,
            second as String,
            third as String,
            modifier,
            fourth as String,
            function as Function0<*>,
            number,
            flags,
            p1 as Composer,
            p2 as Int,
        )
        else -> {
            // Follows the constructor's slot mapping: horizontal, vertical and alignment sit in
            // first to third, and overflow sits in fourth.
            val horizontal = first as Arrangement.Horizontal
            val vertical = second as Arrangement.Vertical
            val alignment = third as Alignment.Vertical
            val overflow = fourth as FlowRowOverflow
            @Suppress("UNCHECKED_CAST")
            val content = function as @Composable FlowRowScope.() -> Unit
            val composer = p1 as Composer
            p2 as Int
            // The call is treated as forced.
            invokeComposable(composer) { FlowRow(modifier, horizontal, vertical, alignment, number, overflow = overflow, content = content) }
            Unit
        }
    }
}
