/*
 * Holds a text, a TextStyle and a MutableState for a function that receives a composable slot of
 * Composer and Int, plus a Composer and an int. It forwards all six values in that order to an
 * AboutMeUiKt helper when classId is 0 and to an EditProfileScreenKt helper for any other value.
 */
package ir.cyritro.app.screens.aboutme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import ir.cyritro.app.screens.EditProfileScreenKt

class AboutMeUiKtLambda8(
    val text: String,
    val style: TextStyle,
    val state: MutableState<*>,
    // Selects which lambda body this instance runs
    val classId: Int
) : Function3<Function2<Composer, Int, Unit>, Composer, Int, Any?> {
    override fun invoke(p0: (Composer, Int) -> Unit, p1: Composer, p2: Int): Any? {
        return when (classId) {
            0 -> {
                AboutMeUiKt.`$r8$lambda$uxTfXzQQPfOB9jH6tIx2jBWLBgc`(text, style, state, p0, p1, p2)
            }

            else -> {
                EditProfileScreenKt.`$r8$lambda$uOGqhP_h01RvJDdT6xwozF_tFx8`(text, style, state, p0, p1, p2)
            }
        }
    }
}
