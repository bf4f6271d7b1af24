/*
 * Packs the captured arguments of eight different no-argument screen actions into one class with
 * generic slots. Each secondary constructor takes one handler's parameters, writes a literal id
 * from 0 to 7 and spreads its arguments over the coroutineScope, state, state1, state2, subject,
 * extra and state3 fields. invoke switches on that id, casts the slots back and calls the handler,
 * restoring the constructor's parameter order. A constructor and the invoke branch with the same
 * id must agree on which slot holds which argument.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.platform.MediaPickerController
import kotlinx.coroutines.CoroutineScope

/** Holds the captured values of one of several screen callbacks; [id] is fixed by the constructor used. */
class OTPScreenLambda13 private constructor(
    val id: Int,
    val coroutineScope: CoroutineScope,
    val state: MutableState<Any?>,
    val state1: MutableState<Any?>,
    val state2: Any?,
    val subject: Any?,
    val extra: Any?,
    val state3: Any?
) : Function0<Unit> {

    /**
     * For id 5, UserData goes in subject and ToastState in extra, and branch 5 casts both back for
     * magDetailesScreenLambda1.
     */
    constructor(
        data: UserData, scope: CoroutineScope, state: MutableState<Any?>, state1: MutableState<Any?>,
        state2: MutableState<Any?>, state3: MutableState<Any?>, toastState: ToastState
    ) : this(5, scope, state, state1, state2, data, toastState, state3)

    /**
     * The primary constructor is private, so id is always one of the eight literals; the else
     * branch therefore means id 7. Casts to MutableState or Animatable check only the raw class,
     * while casts to String, Navigation or UserData fail immediately on a mismatch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Unit = when (id) {
        0 -> otpScreenLambda7(coroutineScope, state, state1, state2 as MutableState<Any?>,
            subject as String, extra as Navigation, state3 as MutableState<Any?>)
        // For id 1, extra goes last because its constructor stored state4 there, so the handler
        // receives its five states in their original order.
        1 -> allMembersScreenLambda1(coroutineScope, subject as MemberRows, state, state1,
            state2 as MutableState<Any?>, state3 as MutableState<Any?>, extra as MutableState<Any?>)
        // Here the scope comes fourth, matching the id 2 constructor's parameter order rather than
        // the slot order.
        2 -> myResumeScreenLambda5(subject as ResumeDocType, extra as MediaPickerController, state,
            coroutineScope, state1, state2 as MutableState<Any?>, state3 as MutableState<Any?>)
        3 -> courseDetailsScreenLambda1(coroutineScope, subject as String, extra as UserData, state,
            state1, state2 as MutableState<Any?>, state3 as MutableState<Any?>)
        4 -> editContactInfoScreenLambda6(coroutineScope, state, subject as UserData, state1,
            state2 as MutableState<Any?>, state3 as MutableState<Any?>, extra as Navigation)
        5 -> magDetailesScreenLambda1(subject as UserData, coroutineScope, state, state1,
            state2 as MutableState<Any?>, state3 as MutableState<Any?>, extra as ToastState)
        // For id 6, four Animatables fill state2, state3, subject and extra. Reading them in this
        // order gives the handler the constructor's sequence: animatable, animatable1, state,
        // animatable2, animatable3.
        6 -> portfolioDetailScreenLambda3(coroutineScope, state2 as Animatable<Float, AnimationVector1D>,
            state3 as Animatable<Float, AnimationVector1D>, state, subject as Animatable<Float, AnimationVector1D>,
            extra as Animatable<Float, AnimationVector1D>, state1)
        else -> productDetailsScreenLambda5(coroutineScope, subject, state, extra as Int?, state1,
            state2 as MutableState<Any?>, state3 as MutableState<Any?>)
    }

    /**
     * For id 2, the ResumeDocType goes in subject and the MediaPickerController in extra.
     */
    constructor(
        type: ResumeDocType, controller: MediaPickerController, state: MutableState<Any?>,
        scope: CoroutineScope, state1: MutableState<Any?>, state2: MutableState<Any?>, state3: MutableState<Any?>
    ) : this(2, scope, state, state1, state2, type, controller, state3)

    /**
     * The second and third arguments land in state2 and state3, and the fifth and sixth land in
     * subject and extra.
     */
    constructor(
        scope: CoroutineScope, animatable: Animatable<Float, AnimationVector1D>,
        animatable1: Animatable<Float, AnimationVector1D>, state: MutableState<Any?>,
        animatable2: Animatable<Float, AnimationVector1D>, animatable3: Animatable<Float, AnimationVector1D>,
        state1: MutableState<Any?>
    ) : this(6, scope, state, state1, animatable, animatable2, animatable3, animatable1)

    /**
     * For id 0, text goes in subject and navigation in extra. Overloads differ only in parameter
     * types, so these positions select this constructor.
     */
    constructor(
        scope: CoroutineScope, state: MutableState<Any?>, state1: MutableState<Any?>,
        state2: MutableState<Any?>, text: String, navigation: Navigation, state3: MutableState<Any?>
    ) : this(0, scope, state, state1, state2, text, navigation, state3)

    /**
     * For id 4, UserData goes in subject and Navigation in extra, and invoke passes them back as
     * state, data, state1.
     */
    constructor(
        scope: CoroutineScope, state: MutableState<Any?>, data: UserData, state1: MutableState<Any?>,
        state2: MutableState<Any?>, state3: MutableState<Any?>, navigation: Navigation
    ) : this(4, scope, state, state1, state2, data, navigation, state3)

    /**
     * state4 is stored in extra, not in state3.
     */
    constructor(
        scope: CoroutineScope, rows: MemberRows, state: MutableState<Any?>, state1: MutableState<Any?>,
        state2: MutableState<Any?>, state3: MutableState<Any?>, state4: MutableState<Any?>
    ) : this(1, scope, state, state1, state2, rows, state4, state3)

    /**
     * For id 7, item stays as Any? and number goes in extra, so a null number passes through the
     * Int? cast unchanged.
     */
    constructor(
        scope: CoroutineScope, item: Any?, state: MutableState<Any?>, number: Int?,
        state1: MutableState<Any?>, state2: MutableState<Any?>, state3: MutableState<Any?>
    ) : this(7, scope, state, state1, state2, item, number, state3)

    /**
     * For id 3, text goes in subject and UserData in extra.
     */
    constructor(
        scope: CoroutineScope, text: String, data: UserData, state: MutableState<Any?>,
        state1: MutableState<Any?>, state2: MutableState<Any?>, state3: MutableState<Any?>
    ) : this(3, scope, state, state1, state2, text, data, state3)
}
