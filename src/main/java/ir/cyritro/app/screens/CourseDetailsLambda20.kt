/*
 * Holds a coroutine scope, two mutable states and a Navigation, and on invoke hands all four, in
 * that order, to one of three handlers chosen by classId.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import kotlinx.coroutines.CoroutineScope

class CourseDetailsLambda20(
    val f0: CoroutineScope,
    val f1: MutableState<*>,
    val f2: MutableState<*>,
    val f3: Navigation,
    val classId: Int = 1,
) : Function0<Any?> {
    /**
     * Moves the scope to the front for the primary constructor. The primary constructor defaults
     * classId to 1, but this form requires it to be given.
     */
    constructor(
        i: Int,
        state: MutableState<*>,
        state1: MutableState<*>,
        navigation: Navigation,
        scope: CoroutineScope,
    ) : this(scope, state, state1, navigation, i)

    override operator fun invoke(): Any? = when (this.classId) {
        0 ->
            CourseDetailsScreenKt.`$r8$lambda$jGeEJwT4CZNKzMg2UL9Uw7170C4`(this.f0, f1, f2, f3)
        // Only classId 1 reaches a handler outside CourseDetailsScreenKt; 0, 2 and any other value
        // stay in that class.
        1 -> `EditProfileScreenKt$EditProfileScreen$handleSave$1$1$1`.`$r8$lambda$mmdP686c_7yN3eDBEvBIM0MRAFY`(this.f0, f1, f2, f3)
        else -> CourseDetailsScreenKt.`$r8$lambda$bz7R4igSID0JReP8K6SvAOeA6tk`(this.f0, f1, f2, f3)
    }
}
