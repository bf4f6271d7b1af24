/*
 * Holds the captured arguments for one of two content functions, the OTP one or the add-gallery
 * one, and replays them when called with a Composer and an Int. Each constructor fixes classId and
 * fills the same fifteen fields. Several of those fields are typed Any so they can hold a
 * different kind of object in each mode. invoke casts those fields back to the types its chosen
 * target expects, so what a field means depends on which constructor built the object.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import kotlinx.coroutines.CoroutineScope

// Shared content lambda for the OTP and add-gallery screens; classId selects the target.
class OTPScreenKtExternalSyntheticLambda4 : (Any?, Any?) -> Any? {
    /**
     * 0 from the OTP constructor, 1 from the add-gallery one. invoke sends any value other than 0
     * to addGalleryLambda32.
     */
    val classId: Int
    val animatable: Animatable<Float, AnimationVector1D>
    val animatable2: Animatable<Float, AnimationVector1D>
    /**
     * An Animatable in mode 0 and a ScrollState in mode 1. The other Any fields follow the same
     * pattern and are cast back in invoke.
     */
    val animatableOrScroll: Any
    val animatableOrShape: Any
    val stateOrShape: Any
    val stateOrToast: Any
    /**
     * A String in mode 0 and a UserData in mode 1.
     */
    val textOrUser: Any
    val scope: CoroutineScope
    val navigation: Navigation
    val mutableState: MutableState<*>
    val mutableState2: MutableState<*>
    val mutableState3: MutableState<*>
    val mutableState4: MutableState<*>
    val mutableState5: MutableState<*>

    /**
     * Mode 0: animatable3 and animatable4 land in animatableOrScroll and animatableOrShape, and
     * state, state2 and str land in stateOrShape, stateOrToast and textOrUser.
     */
    constructor(animatable: Animatable<Float, AnimationVector1D>, animatable2: Animatable<Float, AnimationVector1D>, animatable3: Animatable<Float, AnimationVector1D>, animatable4: Animatable<Float, AnimationVector1D>, state: State<*>, state2: State<*>, str: String, coroutineScope: CoroutineScope, navigation: Navigation, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, mutableState4: MutableState<*>, mutableState5: MutableState<*>) {
        this.classId = 0
        this.animatable = animatable
        this.animatable2 = animatable2
        this.animatableOrScroll = animatable3
        this.animatableOrShape = animatable4
        this.stateOrShape = state
        this.stateOrToast = state2
        this.textOrUser = str
        this.scope = coroutineScope
        this.navigation = navigation
        this.mutableState = mutableState
        this.mutableState2 = mutableState2
        this.mutableState3 = mutableState3
        this.mutableState4 = mutableState4
        this.mutableState5 = mutableState5
    }

    /**
     * Casts to Animatable<Float, AnimationVector1D> cannot check the type arguments at runtime, so
     * a wrong element type would only fail later, where the target uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val intValue = p2 as Int
        return when (classId) {
            // Each branch passes the fields in its target's own parameter order. For example,
            // scope comes right after the text in mode 0 but after mutableState4 in mode 1, and
            // composer and intValue always go last.
            0 -> otpScreenLambda31(animatable, animatable2, animatableOrScroll as Animatable<Float, AnimationVector1D>, animatableOrShape as Animatable<Float, AnimationVector1D>, stateOrShape as State<*>, stateOrToast as State<*>, textOrUser as String, scope, navigation, mutableState, mutableState2, mutableState3, mutableState4, mutableState5, composer, intValue)
            else -> addGalleryLambda32(animatableOrScroll as ScrollState, animatable, animatable2, animatableOrShape as RoundedCornerShape, stateOrShape as RoundedCornerShape, stateOrToast as ToastState, mutableState, mutableState2, mutableState3, mutableState4, scope, textOrUser as UserData, navigation, mutableState5, composer, intValue)
        }
    }

    /**
     * Mode 1: the else branch of invoke casts the fields back exactly as they are stored here, so
     * changing either side alone breaks those casts.
     */
    constructor(scrollState: ScrollState, animatable: Animatable<Float, AnimationVector1D>, animatable2: Animatable<Float, AnimationVector1D>, roundedCornerShape: RoundedCornerShape, roundedCornerShape2: RoundedCornerShape, toastState: ToastState, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>, mutableState4: MutableState<*>, coroutineScope: CoroutineScope, userData: UserData, navigation: Navigation, mutableState5: MutableState<*>) {
        this.classId = 1
        this.animatableOrScroll = scrollState
        this.animatable = animatable
        this.animatable2 = animatable2
        this.animatableOrShape = roundedCornerShape
        this.stateOrShape = roundedCornerShape2
        this.stateOrToast = toastState
        this.mutableState = mutableState
        this.mutableState2 = mutableState2
        this.mutableState3 = mutableState3
        this.mutableState4 = mutableState4
        this.scope = coroutineScope
        this.textOrUser = userData
        this.navigation = navigation
        this.mutableState5 = mutableState5
    }
}
