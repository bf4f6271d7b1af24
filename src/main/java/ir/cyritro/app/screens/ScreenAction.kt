/*
 * Packs up to nine screen-handler arguments into one zero-argument function value and unpacks them
 * when it is invoked. Each public constructor writes its arguments into fixed untyped slots and
 * records a class id. invoke then switches on that id, casts each slot back to the handler's
 * parameter type and calls that handler. For each constructor, the slot layout and the matching
 * branch agree, so the handler gets the arguments back in the constructor's own parameter order,
 * with scope moved to wherever the handler expects it. The primary constructor is private, so
 * outside code can only use these layouts. Only references are held, so the handler receives the
 * caller's own state and animatable objects, not snapshots.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * Zero-argument action that forwards its captured values to the screen handler
 * selected by [classId]; each secondary constructor fills the slots for one handler.
 */
class ScreenAction private constructor(
    val classId: Int,
    val scope: CoroutineScope,
    val rootState: MutableState<*>,
    val firstExtra: Any?,
    val secondExtra: Any?,
    val sideState: MutableState<*>,
    val thirdExtra: Any?,
    val thirdState: MutableState<*>,
    val fourthExtra: Any?,
    val fifthExtra: Any?,
) : () -> Any {
    /**
     * Id 8. The slots are filled so that branch 8 hands back firstState, secondState, scope, the
     * four animatables and the third and fourth states in this order. For example,
     * secondAnimatable is stored in firstExtra and comes back as the handler's fifth argument.
     */
    constructor(firstState: MutableState<*>, secondState: MutableState<*>, scope: CoroutineScope, firstAnimatable: Animatable<*, *>, secondAnimatable: Animatable<*, *>, thirdState: MutableState<*>, thirdAnimatable: Animatable<*, *>, fourthAnimatable: Animatable<*, *>, fourthState: MutableState<*>) : this(
        8,
        scope,
        firstState,
        secondAnimatable,
        thirdAnimatable,
        secondState,
        thirdState,
        fourthState,
        firstAnimatable,
        fourthAnimatable,
    )
    /**
     * Id 7. userData goes to secondExtra and navigation to fifthExtra. sixthState is parked in
     * firstExtra and returns as the handler's eighth argument, after scope, userData and
     * fifthState.
     */
    constructor(firstState: MutableState<*>, secondState: MutableState<*>, thirdState: MutableState<*>, fourthState: MutableState<*>, scope: CoroutineScope, userData: UserData, fifthState: MutableState<*>, sixthState: MutableState<*>, navigation: Navigation) : this(
        7,
        scope,
        firstState,
        sixthState,
        userData,
        secondState,
        thirdState,
        fourthState,
        fifthState,
        navigation,
    )
    /**
     * Id 10, which the else branch serves. index rides in thirdExtra, and intState rides in
     * thirdState, which that branch casts to MutableIntState. A null index is accepted because the
     * cast is to Int?.
     */
    constructor(index: Int?, scope: CoroutineScope, firstState: MutableState<*>, secondState: MutableState<*>, intState: MutableIntState, animatable: Animatable<*, *>, value: Any?, json: JsonObject, toastState: ToastState) : this(
        10,
        scope,
        firstState,
        toastState,
        value,
        secondState,
        index,
        intState,
        animatable,
        json,
    )
    /**
     * Id 6. id sits in firstExtra and is cast back to Long?, so null passes through. userData and
     * navigation occupy secondExtra and fifthExtra.
     */
    constructor(id: Long?, userData: UserData, scope: CoroutineScope, firstState: MutableState<*>, secondState: MutableState<*>, thirdState: MutableState<*>, fourthState: MutableState<*>, fifthState: MutableState<*>, navigation: Navigation) : this(
        6,
        scope,
        firstState,
        id,
        userData,
        secondState,
        thirdState,
        fourthState,
        fifthState,
        navigation,
    )
    /**
     * Id 5 takes eight states. The sixth, seventh and eighth go to firstExtra, secondExtra and
     * fifthExtra, and branch 5 casts each of them back to MutableState<*>.
     */
    constructor(scope: CoroutineScope, firstState: MutableState<*>, secondState: MutableState<*>, thirdState: MutableState<*>, fourthState: MutableState<*>, fifthState: MutableState<*>, sixthState: MutableState<*>, seventhState: MutableState<*>, eighthState: MutableState<*>) : this(
        5,
        scope,
        firstState,
        sixthState,
        seventhState,
        secondState,
        thirdState,
        fourthState,
        fifthState,
        eighthState,
    )
    /**
     * Id 0. toastState and userData go to firstExtra and secondExtra. Branch 0 passes scope first,
     * then the rest in this constructor's order.
     */
    constructor(scope: CoroutineScope, firstState: MutableState<*>, toastState: ToastState, userData: UserData, secondState: MutableState<*>, thirdState: MutableState<*>, fourthState: MutableState<*>, fifthState: MutableState<*>, navigation: Navigation) : this(
        0,
        scope,
        firstState,
        toastState,
        userData,
        secondState,
        thirdState,
        fourthState,
        fifthState,
        navigation,
    )
    /**
     * The caller chooses the id. The fixed-id constructors cover 0, 1, 4 to 8 and 10, so this is
     * the only way to reach 2, 3 and 9. firstValue, secondValue and sixthState must suit the
     * chosen branch's casts: for 2, an Int? and a Navigation; for 3, a MutableIntState and a
     * MutableState, with sixthState also a MutableIntState; for 9, an Int? and a MutableState.
     * Otherwise invoke throws.
     */
    constructor(scope: CoroutineScope, firstState: MutableState<*>, firstValue: Any?, secondState: MutableState<*>, thirdState: MutableState<*>, fourthState: MutableState<*>, fifthState: MutableState<*>, sixthState: MutableState<*>, secondValue: Any?, classId: Int) : this(
        classId,
        scope,
        firstState,
        firstValue,
        sixthState,
        secondState,
        thirdState,
        fourthState,
        fifthState,
        secondValue,
    )
    /**
     * Id 1. rows is stored in firstExtra, and branch 1 passes it right after scope. The seven
     * states fill the remaining slots in order.
     */
    constructor(scope: CoroutineScope, rows: MemberRows, firstState: MutableState<*>, secondState: MutableState<*>, thirdState: MutableState<*>, fourthState: MutableState<*>, fifthState: MutableState<*>, sixthState: MutableState<*>, seventhState: MutableState<*>) : this(
        1,
        scope,
        firstState,
        rows,
        sixthState,
        secondState,
        thirdState,
        fourthState,
        fifthState,
        seventhState,
    )
    /**
     * Id 4. value is stored in fourthExtra and is passed on without a cast. The three int states
     * go to firstExtra, secondExtra and fifthExtra, and branch 4 casts them back to
     * MutableIntState.
     */
    constructor(scope: CoroutineScope, value: Any?, firstState: MutableState<*>, firstIntState: MutableIntState, secondIntState: MutableIntState, secondState: MutableState<*>, thirdState: MutableState<*>, fourthState: MutableState<*>, thirdIntState: MutableIntState) : this(
        4,
        scope,
        firstState,
        firstIntState,
        secondIntState,
        secondState,
        thirdState,
        fourthState,
        value,
        thirdIntState,
    )

    /**
     * Each call runs the selected handler again with the same captured objects and returns
     * whatever that handler returns.
     */
    override fun invoke(): Any {
        // The slots are typed Any? until this point, so a wrong type only shows up here, as a
        // ClassCastException. A null in a slot cast to a non-null type also throws. Ids outside 0
        // to 9, negative ones included, fall to the else branch.
        when (classId) {
            0 -> return onAddGalleryAction(
                scope,
                rootState,
                firstExtra as ToastState,
                secondExtra as UserData,
                sideState,
                thirdExtra as MutableState<*>,
                thirdState,
                fourthExtra as MutableState<*>,
                fifthExtra as Navigation,
            )
            1 -> return onAllMembersAction(
                scope,
                firstExtra as MemberRows,
                rootState,
                sideState,
                thirdExtra as MutableState<*>,
                thirdState,
                fourthExtra as MutableState<*>,
                secondExtra as MutableState<*>,
                fifthExtra as MutableState<*>,
            )
            // Branches 2 and 9 read the same slots with the same casts. They differ only in
            // fifthExtra, which is a Navigation for 2 and a MutableState for 9.
            2 -> return onNewCourseAction(
                scope,
                rootState,
                firstExtra as Int?,
                sideState,
                thirdExtra as MutableState<*>,
                thirdState,
                fourthExtra as MutableState<*>,
                secondExtra as MutableState<*>,
                fifthExtra as Navigation,
            )
            // Branch 3 casts both firstExtra and secondExtra to MutableIntState. Only the classId
            // constructor can fill them that way.
            3 -> return onAllCoursesAction(
                scope,
                rootState,
                firstExtra as MutableIntState,
                sideState,
                thirdExtra as MutableState<*>,
                thirdState,
                fourthExtra as MutableState<*>,
                secondExtra as MutableIntState,
                fifthExtra as MutableState<*>,
            )
            // Because fourthExtra is not cast, any value, including null, reaches the handler.
            4 -> return onAllGalleriesAction(
                scope,
                fourthExtra,
                rootState,
                firstExtra as MutableIntState,
                secondExtra as MutableIntState,
                sideState,
                thirdExtra as MutableState<*>,
                thirdState,
                fifthExtra as MutableIntState,
            )
            5 -> return onAllProductsAction(
                scope,
                rootState,
                sideState,
                thirdExtra as MutableState<*>,
                thirdState,
                fourthExtra as MutableState<*>,
                firstExtra as MutableState<*>,
                secondExtra as MutableState<*>,
                fifthExtra as MutableState<*>,
            )
            // The Long? cast lets a missing id through as null, while userData and navigation must
            // be non-null.
            6 -> return onCourseRegistrationAction(
                firstExtra as Long?,
                secondExtra as UserData,
                scope,
                rootState,
                sideState,
                thirdExtra as MutableState<*>,
                thirdState,
                fourthExtra as MutableState<*>,
                fifthExtra as Navigation,
            )
            7 -> return onEditContactInfoAction(
                rootState,
                sideState,
                thirdExtra as MutableState<*>,
                thirdState,
                scope,
                secondExtra as UserData,
                fourthExtra as MutableState<*>,
                firstExtra as MutableState<*>,
                fifthExtra as Navigation,
            )
            // Star-projected Animatable casts check only the class, never the value or vector
            // types, because of erasure.
            8 -> return onGalleryItemAction(
                rootState,
                sideState,
                scope,
                fourthExtra as Animatable<*, *>,
                firstExtra as Animatable<*, *>,
                thirdExtra as MutableState<*>,
                secondExtra as Animatable<*, *>,
                fifthExtra as Animatable<*, *>,
                thirdState,
            )
            9 -> return onMyRegistrationsAction(
                scope,
                rootState,
                firstExtra as Int?,
                sideState,
                thirdExtra as MutableState<*>,
                thirdState,
                fourthExtra as MutableState<*>,
                secondExtra as MutableState<*>,
                fifthExtra as MutableState<*>,
            )
            else -> return onProductDetailsAction(
                thirdExtra as Int?,
                scope,
                rootState,
                sideState,
                thirdState as MutableIntState,
                fourthExtra as Animatable<*, *>,
                secondExtra,
                fifthExtra as JsonObject,
                firstExtra as ToastState,
            )
        }
    }
}
