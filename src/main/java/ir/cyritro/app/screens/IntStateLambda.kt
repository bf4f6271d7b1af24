package ir.cyritro.app.screens

import androidx.compose.runtime.MutableIntState

// Int callbacks on a MutableIntState, picked by classId
class IntStateLambda(val state: MutableIntState, val classId: Int) : Function1<Any?, Any?> {
    /**
     * p1 must be a non-null Int, or the cast throws. Every classId of 4 or above uses the last
     * update.
     */
    override fun invoke(p1: Any?): Any? {
        val value = p1 as Int
        return when (classId) {
            0 -> allCoursesIntStateUpdate(state, value)
            1 -> allGalleriesIntStateUpdate(state, value)
            2 -> galleryItemIntStateUpdate(state, value)
            3 -> productDetailsIntStateUpdate(state, value)
            else -> productDetailsSecondIntStateUpdate(state, value)
        }
    }
}
