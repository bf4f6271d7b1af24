/*
 * Carries five string states plus two loosely typed values, owner and extra, in a three-argument
 * function object that draws one of three content blocks. What owner and extra hold depends on the
 * id: a coroutine scope with a sixth state, a coroutine scope with MemberRows, or a LazyListState
 * with an ArrayList. The secondary constructor builds the first case, moving the sixth state into
 * extra and fixing the id at 0.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

class StatefulContentLambda(
    private val owner: Any?,
    private val extra: Any?,
    private val firstState: MutableState<String>,
    private val secondState: MutableState<String>,
    private val thirdState: MutableState<String>,
    private val fourthState: MutableState<String>,
    private val fifthState: MutableState<String>,
    // Selects which screen content this instance forwards to.
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    constructor(
        scope: CoroutineScope,
        firstState: MutableState<String>,
        secondState: MutableState<String>,
        thirdState: MutableState<String>,
        fourthState: MutableState<String>,
        fifthState: MutableState<String>,
        sixthState: MutableState<String>,
    ) : this(scope, sixthState, firstState, secondState, thirdState, fourthState, fifthState, 0)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		// Id 1 passes extra ahead of the five states while the other ids pass it after them; any
		// id other than 0 or 1 takes the list branch, and a mismatched owner or extra throws
		// ClassCastException.
		val result = when (classId) {
			0 -> {
				aboutMeFormContent(owner as CoroutineScope, firstState, secondState, thirdState, fourthState, fifthState, extra as MutableState<String>, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			1 -> {
				allMembersRowItem(owner as CoroutineScope, extra as MemberRows, firstState, secondState, thirdState, fourthState, fifthState, p1 as LazyItemScope, p2 as Composer, p3 as Int)
			}
			else -> {
				courseStudentsListContent(owner as LazyListState, extra as ArrayList<Any>, firstState, secondState, thirdState, fourthState, fifthState, p1 as BoxScope, p2 as Composer, p3 as Int)
			}
		}
		return result
    }
}
