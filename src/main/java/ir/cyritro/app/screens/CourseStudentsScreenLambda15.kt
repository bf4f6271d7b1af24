/*
 * Adapts one of two single-argument screen callbacks to Function1, holding a scope and three
 * states and passing the invocation argument last. classId 0 sends a JsonElement to the
 * CourseStudentsScreenKt target, and any other value sends a PickerOption to the
 * EditContactInfoScreenKt target.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.ui.PickerOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

// Shared callback for several screens; classId picks the target.
class CourseStudentsScreenLambda15(
    private val scope: CoroutineScope,
    private val primaryState: MutableState<*>,
    private val secondaryState: MutableState<*>,
    private val tertiaryState: MutableState<*>,
    private val classId: Int
) : Function1<Any?, Any> {
    /**
     * p1 is cast to a nullable type, so null is forwarded unchanged, while an argument of another
     * class throws ClassCastException. The result is whatever the target returns.
     */
    override fun invoke(p1: Any?): Any {
        return when (classId) {
            0 -> {
                val element = p1 as JsonElement?
                CourseStudentsScreenKt.`$r8$lambda$eXVMlC5bcVneXixdVAbxdxALl1I`(
                    scope,
                    primaryState,
                    secondaryState,
                    tertiaryState,
                    element
                )
            }
            else -> {
                val option = p1 as PickerOption?
                EditContactInfoScreenKt.`$r8$lambda$iFxPEjsrP8xmizf2zhlBGeC55bg`(
                    scope,
                    primaryState,
                    secondaryState,
                    tertiaryState,
                    option
                )
            }
        }
    }
}
