/*
 * Wraps composable content as a two-argument callback that takes a Composer and an Int of changed
 * flags and holds eight captured values in slots. Each secondary constructor fixes classId and
 * places its parameters into slots. invoke casts those slots back and passes them, with the
 * composer and flags, to imageInputContent for classId 0 or to subscriptionInfoContent for any
 * other id. Slot layouts differ between the two constructors, so the casts in each branch must
 * match the constructor that set that classId.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope

// Composable content callback (Composer, changed flags) bound to eight captured values;
// classId 0 targets the image input content, classId 1 the subscription info content.
internal class ImageInputKtExternalSyntheticLambda4(
    private val classId: Int,
    private val slot0: MutableState<*>,
    private val slot1: Any?,
    private val slot2: Any?,
    private val slot3: Any?,
    private val slot4: Any?,
    private val slot5: CoroutineScope,
    private val slot6: Any?,
    private val slot7: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Sets classId 1 and stores emailError in slot2 and clientError in slot3, the reverse of their
     * parameter order.
     */
    constructor(
        scope: CoroutineScope,
        email: MutableState<*>,
        studentsField: SubInfoStudents,
        clientError: MutableState<*>,
        emailError: MutableState<*>,
        mobileError: MutableState<*>,
        phone: MutableState<*>,
        subInfo: MutableState<*>
    ) : this(1, slot0 = email, slot1 = studentsField, slot2 = emailError, slot3 = clientError,
        slot4 = mobileError, slot5 = scope, slot6 = phone, slot7 = subInfo)

    /**
     * Sets classId 0 with the image input values in parameter order across slots 0 to 7.
     */
    constructor(
        transloco: MutableState<*>,
        slideAnim: Animatable<Float, AnimationVector1D>,
        density: Density,
        opacityAnim: Animatable<Float, AnimationVector1D>,
        safe: SafeAreaInsets,
        scope: CoroutineScope,
        onImageCropped: (Any?) -> Any?,
        cacheKey: String
    ) : this(0, slot0 = transloco, slot1 = slideAnim, slot2 = density, slot3 = opacityAnim,
        slot4 = safe, slot5 = scope, slot6 = onImageCropped, slot7 = cacheKey)

    override fun invoke(param1: Any?, param2: Any?): Any? {
        // param1 must be a Composer and param2 an Int, or a ClassCastException is thrown before
        // either target is called.
        val composer = param1 as Composer
        val changed = param2 as Int
        return when (classId) {
            0 -> {
                // slot0 and slot5 are already declared as MutableState and CoroutineScope, so only
                // the other six slots need casts.
                val mutableState = slot0
                @Suppress("UNCHECKED_CAST")
                val slideAnim = slot1 as Animatable<Float, AnimationVector1D>
                val density = slot2 as Density
                @Suppress("UNCHECKED_CAST")
                val opacityAnim = slot3 as Animatable<Float, AnimationVector1D>
                val safe = slot4 as SafeAreaInsets
                @Suppress("UNCHECKED_CAST")
                val onImageCropped = slot6 as (Any?) -> Any?
                val cacheKey = slot7 as String
                imageInputContent(
                    mutableState, slideAnim, density, opacityAnim, safe,
                    slot5, onImageCropped, cacheKey, composer, changed
                )
            }

            else -> {
                val studentsField = slot1 as SubInfoStudents
                // clientError is read from slot3 and emailError from slot2, undoing the swap made
                // by the classId 1 constructor.
                val clientError = slot3 as MutableState<*>
                val emailError = slot2 as MutableState<*>
                val mobileError = slot4 as MutableState<*>
                val phone = slot6 as MutableState<*>
                val subInfo = slot7 as MutableState<*>
                // The call argument order differs from the slot order: the scope in slot5 comes
                // first and the email state in slot0 comes third.
                subscriptionInfoContent(
                    slot5, studentsField, slot0, clientError, emailError,
                    mobileError, phone, subInfo, composer, changed
                )
            }
        }
    }
}
