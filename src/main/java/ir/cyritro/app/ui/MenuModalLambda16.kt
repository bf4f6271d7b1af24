/*
 * Holds one of two no-argument actions. Built from a Boolean callback, a state and a second
 * callback, it sets classId 0 and invoke runs menuModalToggle. Built from a coroutine scope, an
 * Animatable and a state, it sets classId 1 and invoke runs subscriptionAnimate.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class MenuModalLambda16 : Function0<Any?> {
    val classId: Int
    val first: Any
    /**
     * Stored with a star projection, then cast unchecked to MutableState<Boolean> in invoke for
     * both ids.
     */
    val state: MutableState<*>
    val second: Any

    constructor(function: Function1<Boolean, Unit>, state: MutableState<*>, function1: Function0<Unit>) : super() {
        this.classId = 0
        this.first = function
        this.state = state
        this.second = function1
    }

    constructor(scope: CoroutineScope, animatable: Animatable<*, *>, state: MutableState<*>) : super() {
        this.classId = 1
        this.first = scope
        this.state = state
        this.second = animatable
    }

    override fun invoke(): Any? = when (classId) {
        0 -> menuModalToggle(first as Function1<Boolean, Unit>, state as MutableState<Boolean>, second as Function0<Unit>)
        else -> subscriptionAnimate(first as CoroutineScope, second as Animatable<*, *>, state as MutableState<Boolean>)
    }
}
