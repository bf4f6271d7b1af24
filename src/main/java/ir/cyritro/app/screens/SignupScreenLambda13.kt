/*
 * Wraps a no-argument call that passes a coroutine scope and three captured states to one of two
 * functions; `$id` 0 selects the first, and every other value selects the second.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class SignupScreenLambda13(
    private val scope: CoroutineScope,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val thirdState: MutableState<*>,
    private val `$id`: Int,
) : Function0<Any?> {
  public override operator fun invoke(): Any? = when (`$id`) {
    0 -> `$r8$lambda$I_XakzKxRZaXqPwejTkf4ukw3UY`(scope, firstState, secondState, thirdState)
    else -> `$r8$lambda$Gnp7VF9zf_lJzKpkSz_4HihzHUQ`(scope, firstState, secondState, thirdState)
  }
}
