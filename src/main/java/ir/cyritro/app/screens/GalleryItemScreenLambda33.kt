/*
 * Stores a coroutine scope, two Animatables and two MutableStates for one of seven click actions,
 * and runs the action later with no arguments. Four constructors take these captures in different
 * orders but fill the same fields. invoke therefore always passes state, scope, first Animatable,
 * second Animatable, second state, whichever constructor was used.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Click handler shared by several screens; classId selects the target that runs.
class GalleryItemScreenLambda33 : Function0<Any?> {
    /**
     * Field order differs from argument order: value4 is the first argument every target gets.
     */
    val classId: Int
    val value4: MutableState<*>
    val value: CoroutineScope
    val value2: Animatable<*, *>
    val value3: Animatable<*, *>
    val value5: MutableState<*>

    /**
     * Fixes classId 6, which has no branch of its own and so runs the PortfolioDetailScreenKt
     * target through else.
     */
    constructor(
        coroutineScope: CoroutineScope,
        state: MutableState<*>,
        animatable: Animatable<*, *>,
        animatable2: Animatable<*, *>,
        state2: MutableState<*>,
    ) {
        classId = 6
        value = coroutineScope
        value4 = state
        value2 = animatable
        value3 = animatable2
        value5 = state2
    }

    /**
     * Takes classId explicitly with the scope first. The next constructor takes the same values
     * with the state first, and the differing leading types decide which overload is chosen.
     */
    constructor(
        coroutineScope: CoroutineScope,
        animatable: Animatable<*, *>,
        animatable2: Animatable<*, *>,
        state: MutableState<*>,
        state2: MutableState<*>,
        classId: Int,
    ) {
        this.classId = classId
        value = coroutineScope
        value2 = animatable
        value3 = animatable2
        value4 = state
        value5 = state2
    }

    constructor(
        state: MutableState<*>,
        coroutineScope: CoroutineScope,
        animatable: Animatable<*, *>,
        animatable2: Animatable<*, *>,
        state2: MutableState<*>,
        classId: Int,
    ) {
        this.classId = classId
        value4 = state
        value = coroutineScope
        value2 = animatable
        value3 = animatable2
        value5 = state2
    }

    /**
     * Fixes classId 1, the CourseDetailsScreenKt target, and takes both states before the
     * Animatables.
     */
    constructor(
        coroutineScope: CoroutineScope,
        state: MutableState<*>,
        state2: MutableState<*>,
        animatable: Animatable<*, *>,
        animatable2: Animatable<*, *>,
    ) {
        classId = 1
        value = coroutineScope
        value4 = state
        value5 = state2
        value2 = animatable
        value3 = animatable2
    }

    /**
     * Ids 2 to 4 are three MagDetailesScreenKt actions and 5 is the ManageGalleryItemsScreenKt
     * one. Any id above 5 or below 0 runs the else target.
     */
    override fun invoke(): Any? =
        when (classId) {
            0 -> GalleryItemScreenKt.`$r8$lambda$w70qBay6ol5KkLZbNl07CpM2W0g`(
                value4,
                value,
                value2,
                value3,
                value5,
            )
            1 -> CourseDetailsScreenKt.`$r8$lambda$F_Ty6A2hNqiJdfMUNz5qVaVQc2E`(
                value4,
                value,
                value2,
                value3,
                value5,
            )
            2 -> MagDetailesScreenKt.`$r8$lambda$NOM5BfbEXa5z8bUHUVnTh7RW_LM`(
                value4,
                value,
                value2,
                value3,
                value5,
            )
            3 -> MagDetailesScreenKt.`$r8$lambda$s5LvaIOTvu9BDn9wdk6xxvKVX6s`(
                value4,
                value,
                value2,
                value3,
                value5,
            )
            4 -> MagDetailesScreenKt.`$r8$lambda$qjdddzubaYtBDbB_0lcR0mAH7mg`(
                value4,
                value,
                value2,
                value3,
                value5,
            )
            5 -> ManageGalleryItemsScreenKt.`$r8$lambda$F5Gosd1wP_TA8TUibAmnOjRGvIQ`(
                value4,
                value,
                value2,
                value3,
                value5,
            )
            else -> PortfolioDetailScreenKt.`$r8$lambda$ZXCn5MersGoJguplx_pgDYAGuws`(
                value4,
                value,
                value2,
                value3,
                value5,
            )
        }
}
