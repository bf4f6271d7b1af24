/*
 * Packs the captured arguments of fourteen different screen actions into one no-argument callable.
 * Each constructor stores a classId and spreads its parameters over the shared slots in its own
 * layout. invoke switches on classId and casts each slot back to the type that action expects, in
 * the action's parameter order. A slot's meaning therefore depends entirely on which constructor
 * filled it, so each constructor's layout must stay matched to its branch in invoke.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.subscription.SubPlan
import ir.cyritro.app.screens.subscription.subscriptionWidgetsAction5_12
import ir.cyritro.app.screens.subscription.subscriptionWidgetsAction5_13
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

// classId selects which screen action this instance runs; the other fields hold its captured arguments.
class MyGalleryScreenLambda5 : () -> Any? {
    /**
     * Only scope keeps one meaning for every classId. state and state3 are always MutableState
     * holders. The other slots hold whatever the chosen constructor puts there, from a UserData to
     * a lambda or a nullable Int.
     */
    val classId: Int; val scope: CoroutineScope; val state: MutableState<*>; val value2: Any?; val state3: MutableState<*>; val state4: Any?; val value5: Any?; val value6: Any?; val value7: Any?

    constructor(scope: CoroutineScope, state: MutableIntState, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>, state4: MutableState<*>, state5: MutableIntState, state6: MutableState<*>) {
        this.classId = 1; this.scope = scope; this.value6 = state; this.state = state1; this.state3 = state2; this.state4 = state3; this.value5 = state4; this.value7 = state5; this.value2 = state6
    }
    /**
     * For classId 3, the Navigation sits in value7 and the two Animatables in value2 and value6,
     * matching the casts in branch 3.
     */
    constructor(scope: CoroutineScope, state: MutableState<*>, animatable: Animatable<*, *>, animatable1: Animatable<*, *>, state1: MutableState<*>, navigation: Navigation, state2: MutableState<*>, state3: MutableState<*>) {
        this.classId = 3; this.scope = scope; this.state = state; this.value2 = animatable; this.value6 = animatable1; this.state3 = state1; this.value7 = navigation; this.state4 = state2; this.value5 = state3
    }
    /**
     * For classId 12, the SubPlan is kept in value5 and the two-argument function in value2, and
     * branch 12 passes them in that order.
     */
    constructor(plan: SubPlan, function: (Any?, Any?) -> Any?, scope: CoroutineScope, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, animatable: Animatable<*, *>, animatable1: Animatable<*, *>) {
        this.classId = 12; this.value5 = plan; this.value2 = function; this.scope = scope; this.state = state; this.state3 = state1; this.state4 = state2; this.value6 = animatable; this.value7 = animatable1
    }
    /**
     * For classId 6, value5 holds the Animatable and value6 the MutableIntState, so branch 6
     * passes value6 before value5.
     */
    constructor(data: UserData, scope: CoroutineScope, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableIntState, animatable: Animatable<*, *>, state4: ToastState) {
        this.classId = 6; this.value2 = data; this.scope = scope; this.state = state; this.state3 = state1; this.state4 = state2; this.value6 = state3; this.value5 = animatable; this.value7 = state4
    }
    /**
     * For classId 7, the nullable Int is parked in state4, which is typed Any?, and the last
     * MutableState goes into state3.
     */
    constructor(int: Int?, scope: CoroutineScope, animatable: Animatable<*, *>, animatable1: Animatable<*, *>, mutableState: MutableState<*>, toastState: ToastState, navigation: Navigation, mutableState1: MutableState<*>) {
        this.classId = 7; this.state4 = int; this.scope = scope; this.value5 = animatable; this.value2 = animatable1; this.state = mutableState; this.value6 = toastState; this.value7 = navigation; this.state3 = mutableState1
    }
    /**
     * classId 13 has no branch of its own. It is what invoke's else arm runs, so that arm also
     * receives any classId outside 0 to 12.
     */
    constructor(function: (Any?) -> Any?, plan: SubPlan, state: MutableState<*>, state1: MutableState<*>, scope: CoroutineScope, animatable: Animatable<*, *>, animatable1: Animatable<*, *>, state2: MutableState<*>) {
        this.classId = 13; this.value5 = function; this.value2 = plan; this.state = state; this.state3 = state1; this.scope = scope; this.value6 = animatable; this.value7 = animatable1; this.state4 = state2
    }
    constructor(scope: CoroutineScope, integer: Int?, navigation: Navigation, animatable: Animatable<*, *>, animatable1: Animatable<*, *>, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>) {
        this.classId = 10; this.scope = scope; this.value5 = integer; this.value2 = navigation; this.value6 = animatable; this.value7 = animatable1; this.state = state; this.state3 = state1; this.state4 = state2
    }
    /**
     * Shared by classIds 4 and 9, which the caller must pass. value7 must then be a String for 4
     * or an Int? for 9, since those are the casts invoke applies to it.
     */
    constructor(data: UserData, scope: CoroutineScope, state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>, animatable: Animatable<*, *>, value: Any?, classId: Int) {
        this.classId = classId; this.value2 = data; this.scope = scope; this.state = state; this.state3 = state1; this.state4 = state2; this.value5 = state3; this.value6 = animatable; this.value7 = value
    }
    /**
     * For classId 2, value5 keeps an untyped value that branch 2 passes on without a cast. The
     * three MutableIntStates sit in value6, value7 and value2.
     */
    constructor(scope: CoroutineScope, value: Any?, state: MutableIntState, state1: MutableIntState, state2: MutableState<*>, state3: MutableState<*>, state4: MutableState<*>, state5: MutableIntState) {
        this.classId = 2; this.scope = scope; this.value5 = value; this.value6 = state; this.value7 = state1; this.state = state2; this.state3 = state3; this.state4 = state4; this.value2 = state5
    }
    /**
     * Shared by classIds 5 and 8. number lands in value2, which branch 5 casts to Long? and branch
     * 8 casts to Int?. A Long must therefore come with 5 and an Int with 8; an Int passed with
     * classId 5 fails the Long? cast.
     */
    constructor(scope: CoroutineScope, number: Number, state: MutableState<*>, anyState: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>, state4: MutableState<*>, classId: Int) {
        this.classId = classId; this.scope = scope; this.value2 = number; this.state = state; this.state3 = anyState; this.state4 = state1; this.value5 = state2; this.value6 = state3; this.value7 = state4
    }
    constructor(jsonObject: JsonObject, scope: CoroutineScope, mutableState: MutableState<*>, anyState: MutableState<*>, string: String, state: MutableState<*>, mutableState2: MutableDoubleState, state3: MutableState<*>) {
        this.classId = 11; this.value2 = jsonObject; this.scope = scope; this.state = mutableState; this.state3 = anyState; this.value6 = string; this.state4 = state; this.value7 = mutableState2; this.value5 = state3
    }
    /**
     * For classId 0, value6 and value7 hold the two MutableIntStates, which branch 0 passes last.
     */
    constructor(scope: CoroutineScope, state: MutableState<*>, data: UserData, anyState: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableIntState, state4: MutableIntState) {
        this.classId = 0; this.scope = scope; this.state = state; this.value2 = data; this.state3 = anyState; this.state4 = state1; this.value5 = state2; this.value6 = state3; this.value7 = state4
    }

    /**
     * Runs exactly one action per call and returns its result. state and state3 need no cast, but
     * every other slot is cast here. A slot of the wrong type for the chosen branch therefore
     * throws ClassCastException at this point rather than at construction.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> myGalleryScreenAction5_0(scope, state, value2 as UserData, state3, state4 as MutableState<*>, value5 as MutableState<*>, value6 as MutableIntState, value7 as MutableIntState)
            1 -> allCoursesScreenAction5_1(scope, value6 as MutableIntState, state, state3, state4 as MutableState<*>, value5 as MutableState<*>, value7 as MutableIntState, value2 as MutableState<*>)
            2 -> allGalleriesScreenAction5_2(scope, value5, value6 as MutableIntState, value7 as MutableIntState, state, state3, state4 as MutableState<*>, value2 as MutableIntState)
            3 -> courseDetailsScreenAction5_3(scope, state, value2 as Animatable<*, *>, value6 as Animatable<*, *>, state3, value7 as Navigation, state4 as MutableState<*>, value5 as MutableState<*>)
            4 -> courseDetailsScreenAction5_4(value2 as UserData, scope, state, state3, state4 as MutableState<*>, value5 as MutableState<*>, value6 as Animatable<*, *>, value7 as String)
            5 -> courseRegistrationScreenAction5_5(scope, value2 as Long?, state, state3, state4 as MutableState<*>, value5 as MutableState<*>, value6 as MutableState<*>, value7 as MutableState<*>)
            6 -> galleryItemScreenAction5_6(value2 as UserData, scope, state, state3, state4 as MutableState<*>, value6 as MutableIntState, value5 as Animatable<*, *>, value7 as ToastState)
            7 -> manageGalleryItemsScreenAction5_7(state4 as Int?, scope, value5 as Animatable<*, *>, value2 as Animatable<*, *>, state, value6 as ToastState, value7 as Navigation, state3)
            8 -> myRegistrationsScreenAction5_8(scope, value2 as Int?, state, state3, state4 as MutableState<*>, value5 as MutableState<*>, value6 as MutableState<*>, value7 as MutableState<*>)
            9 -> portfolioDetailScreenAction5_9(value2 as UserData, scope, state, state3, state4 as MutableState<*>, value5 as MutableState<*>, value6 as Animatable<*, *>, value7 as Int?)
            10 -> portfolioDetailScreenAction5_10(scope, value5 as Int?, value2 as Navigation, value6 as Animatable<*, *>, value7 as Animatable<*, *>, state, state3, state4 as MutableState<*>)
            11 -> subscriptionPurchaseScreenAction5_11(value2 as JsonObject, scope, state, state3, value6 as String, state4 as MutableState<*>, value7 as MutableDoubleState, value5 as MutableState<*>)
            12 -> subscriptionWidgetsAction5_12(value5 as SubPlan, value2 as (Any?, Any?) -> Any?, scope, state, state3, state4 as MutableState<*>, value6 as Animatable<*, *>, value7 as Animatable<*, *>)
            else -> subscriptionWidgetsAction5_13(value5 as (Any?) -> Any?, value2 as SubPlan, state, state3, scope, value6 as Animatable<*, *>, value7 as Animatable<*, *>, state4 as MutableState<*>)
        }
    }
}
