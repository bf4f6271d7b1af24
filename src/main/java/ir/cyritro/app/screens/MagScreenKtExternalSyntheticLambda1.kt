/*
 * Binds one value at construction and forwards it, together with the invocation argument, to a
 * screen function chosen by classId. The captured value stays on the instance and is reused on
 * every later call.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates

import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.screens.mag.MagBlogCategoriesState

// One-argument lambda with one captured value, forwarding to the screen function selected by classId.
class MagScreenKtExternalSyntheticLambda1(val classId: Int, val captured: Any?) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        // Ids 0 to 4 select a branch. Any other id reaches the final branch, which expects a
        // captured MutableFloatState and LayoutCoordinates as the argument.
        when (classId) {
            0 -> return magScreenCategoriesEffect(captured as MagBlogCategoriesState, p0 as DisposableEffectScope)
            1 -> return signupResendJobEffect(captured as SignupResendJob, p0 as DisposableEffectScope)
            // Unlike the other branches, this one passes the captured function second, after the
            // String argument.
            2 -> {
                val function = captured as Function2<*, *, *>
                return courseDetailsOnText(p0 as String, function)
            }
            3 -> return editProfileOnUserData(captured as String, p0 as UserData)
            4 -> return editProfileGraphicsLayer(captured as State<*>, p0 as GraphicsLayerScope)
            else -> return userProfileOnPositioned(captured as MutableFloatState, p0 as LayoutCoordinates)
        }
    }
}
