/*
 * Packs six captured values and a kind code into one no-argument callback, and invoke switches on
 * the kind to forward the values to one screen action. Each secondary constructor stores its
 * arguments in a shuffled slot order and fixes the kind. The matching branch of invoke reads the
 * slots back so the action gets them in that constructor's own parameter order. Kinds 0 and 1 have
 * no secondary constructor, so they come only from the primary one.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver

import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * Zero-argument callback shared by several screens: [kind] selects the action and the
 * captured values are handed to it in the order that action expects.
 */
class ScreenActionLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val kind: Int
) : () -> Any? {

    /**
     * For kind 4 the slots hold scope, mutableState, mutableState2, animatable, animatable2 and
     * navigation, and invoke turns them back into scope, animatable, animatable2, mutableState,
     * navigation and mutableState2.
     */
    constructor(
        coroutineScope: CoroutineScope,
        animatable: Animatable<*, *>,
        animatable2: Animatable<*, *>,
        mutableState: MutableState<*>,
        navigation: Navigation,
        mutableState2: MutableState<*>
    ) : this(coroutineScope, mutableState, mutableState2, animatable, animatable2, navigation, 4)

    constructor(
        coroutineScope: CoroutineScope,
        mutableState: MutableState<*>,
        num: Int?,
        toastState: ToastState,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>
    ) : this(coroutineScope, mutableState, mutableState2, mutableState3, num, toastState, 5)

    constructor(
        coroutineScope: CoroutineScope,
        mutableState: MutableState<*>,
        jsonObject: JsonObject,
        toastState: ToastState,
        navigation: Navigation,
        mutableState2: MutableState<*>
    ) : this(coroutineScope, mutableState, mutableState2, jsonObject, toastState, navigation, 7)

    constructor(
        coroutineScope: CoroutineScope,
        obj: Any?,
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>,
        mutableState4: MutableState<*>
    ) : this(coroutineScope, mutableState, mutableState2, mutableState3, mutableState4, obj, 3)

    constructor(
        coroutineScope: CoroutineScope,
        obj: Any?,
        num: Int?,
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>
    ) : this(coroutineScope, mutableState, mutableState2, mutableState3, obj, num, 6)

    constructor(
        coroutineScope: CoroutineScope,
        function: Function0<*>,
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>,
        navigation: Navigation
    ) : this(coroutineScope, mutableState, mutableState2, mutableState3, function, navigation, 2)

    /**
     * Any kind outside 0 to 6, not just the 7 set by the JsonObject constructor, falls through to
     * startPolling.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> scheduleTypeRetryIfEligible(first.asType(), second.asType(), third.asType(), fourth.asType(), fifth.asType(), sixth.asType())
        1 -> {
            // Updates the saveable holder and re-registers it when its registry or key changed.
            val holder = first.asType<SaveableHolder<Any?>>()
            val saver = second.asType<Saver<Any?, Any>>()
            val registry = third.asType<SaveableStateRegistry?>()
            val key = fourth.asType<String>()
            val inputs = sixth.asType<Array<out Any?>>()
            var changed = false
            // The registry is compared by reference but the key by equality, and a change in
            // either marks the holder for re-registration.
            if (holder.registry !== registry) {
                holder.registry = registry
                changed = true
            }
            if (holder.key != key) {
                holder.key = key
                changed = true
            }
            // Saver, value and inputs are refreshed on every call, changed or not, so later saves
            // use the newest ones.
            holder.saver = saver
            holder.value = fifth
            holder.inputs = inputs
            val entry = holder.entry
            // Only a holder that already has an entry is re-registered, so with no entry yet a new
            // registry or key just updates the fields.
            if (entry != null && changed) {
                entry.unregister()
                holder.entry = null
                holder.register()
            }
            // Returns Unit so this branch, like the others, yields a value for the Any? result.
            Unit
        }
        2 -> submitEditProfile(first.asType(), fifth.asType(), second.asType(), third.asType(), fourth.asType(), sixth.asType())
        // obj comes uncast from the sixth slot and is passed second, matching its place in the
        // constructor.
        3 -> handleMagDetailsAction(first.asType(), sixth, second.asType(), third.asType(), fourth.asType(), fifth.asType())
        4 -> animateStatusHub(first.asType(), fourth.asType(), fifth.asType(), second.asType(), sixth.asType(), third.asType())
        5 -> deleteFile(first.asType(), second.asType(), fifth.asType(), sixth.asType(), third.asType(), fourth.asType())
        // Slot five holds obj, passed uncast, and slot six holds the nullable num, so
        // saveButtonRef receives both right after the scope.
        6 -> saveButtonRef(first.asType(), fifth, sixth.asType(), second.asType(), third.asType(), fourth.asType())
        else -> startPolling(first.asType(), second.asType(), fourth.asType(), fifth.asType(), sixth.asType(), third.asType())
    }
}

// Captured values are stored untyped; each action casts them back to the type it expects.
@Suppress("UNCHECKED_CAST")
internal fun <T> Any?.asType(): T = this as T
