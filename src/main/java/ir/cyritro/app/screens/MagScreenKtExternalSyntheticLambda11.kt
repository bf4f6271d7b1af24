/*
 * Holds five captured values and, when called with no arguments, passes them to a screen action
 * chosen by classId. The primary constructor is private. Each public constructor fixes or accepts
 * an id and rearranges its parameters into the five fields, and invoke then reorders the fields
 * again for each branch. A change to either side must keep both orders in step.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.screens.mag.MagBlogPostsState
import ir.cyritro.app.screens.portfolio.PortfolioFeed

import kotlinx.coroutines.CoroutineScope

// No-argument lambda with five captured values, forwarding to the screen function selected by classId.
class MagScreenKtExternalSyntheticLambda11 private constructor(
    val classId: Int,
    val scopeOrState: Any?,
    val argument: Any?,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val extra: Any?
) : () -> Any? {

    /**
     * Fixes classId 7, which invoke sends to the final branch. Tracing the field mapping,
     * signupScreenAction receives state, state1, state2, state3 and state4 in the order given
     * here.
     */
    constructor(
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>
    ) : this(7, state2, state3, state, state1, state4)

    override fun invoke(): Any? {
        val i = classId
        val o = extra
        val o1 = argument
        val o2 = scopeOrState
        val state = secondState
        val state1 = firstState
        // The casts run only when the lambda is invoked, so a wrong value given to a constructor
        // surfaces as a ClassCastException at call time, not at construction.
        when (i) {
            0 -> return magScreenPostsAction(o2 as CoroutineScope, o1 as ToastState, state1, state, o as MagBlogPostsState)
            1 -> return allPortfolioFeedAction(o2 as CoroutineScope, state1, state, o1 as PortfolioFeed, o as MutableState<*>)
            2 -> return courseRegistrationAction(o2 as CoroutineScope, o1 as Long, state1, state, o as MutableState<*>)
            // For id 3, the UserData held in the extra field is passed between the two states.
            3 -> return galleryItemUserAction(o2 as CoroutineScope, o1 as Int, state1, o as UserData, state)
            4 -> return magDetailesAction(o1, o2 as CoroutineScope, state1, state, o as MutableState<*>)
            5 -> return myResumeAction(o2 as CoroutineScope, state1, state, o1 as MutableState<*>, o as MutableState<*>)
            6 -> return otpScreenAction(o2 as CoroutineScope, state1, state, o1 as String, o as MutableState<*>)
            else -> return signupScreenAction(state1, state, o2 as MutableState<*>, o1 as MutableState<*>, o as MutableState<*>)
        }
    }

    /**
     * The caller supplies the id. The coroutine scope, given last, is stored first, and o and o1
     * become argument and extra.
     */
    constructor(
        i: Int,
        state: MutableState<*>,
        state1: MutableState<*>,
        o: Any?,
        o1: Any?,
        scope: CoroutineScope
    ) : this(i, scope, o, state, state1, o1)

    constructor(
        i: Int,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        o: Any?,
        scope: CoroutineScope
    ) : this(i, scope, o, state, state1, state2)

    /**
     * Fixes classId 4. The untyped o is handed to magDetailesAction uncast as its first argument.
     */
    constructor(
        o: Any?,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>
    ) : this(4, scope, o, state, state1, state2)

    constructor(
        scope: CoroutineScope,
        integer: Int,
        state: MutableState<*>,
        data: UserData,
        state1: MutableState<*>
    ) : this(3, scope, integer, state, state1, data)
}
