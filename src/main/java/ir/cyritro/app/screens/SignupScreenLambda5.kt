/*
 * Keeps a coroutine scope, five states and a SignupResendJob, and on invoke forwards them in one
 * fixed order to one of two functions chosen by `$id`.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class SignupScreenLambda5 private constructor(
    private val `$id`: Int,
    private val scope: CoroutineScope,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val thirdState: MutableState<*>,
    private val fourthState: MutableState<*>,
    private val resendJob: SignupResendJob,
    private val fifthState: MutableState<*>,
) : Function0<Any?> {

  /**
   * Sets id 0; its parameter order already matches the order invoke uses.
   */
  constructor(
      scope: CoroutineScope,
      firstState: MutableState<*>,
      secondState: MutableState<*>,
      thirdState: MutableState<*>,
      fourthState: MutableState<*>,
      resendJob: SignupResendJob,
      fifthState: MutableState<*>,
  ) : this(0, scope, firstState, secondState, thirdState, fourthState, resendJob, fifthState)

  /**
   * Sets id 1 and takes the resend job as its fourth argument, yet stores it in the same field as
   * the first constructor; invoke always passes it sixth, between the fourth and fifth states.
   */
  constructor(
      scope: CoroutineScope,
      firstState: MutableState<*>,
      secondState: MutableState<*>,
      resendJob: SignupResendJob,
      thirdState: MutableState<*>,
      fourthState: MutableState<*>,
      fifthState: MutableState<*>,
  ) : this(1, scope, firstState, secondState, thirdState, fourthState, resendJob, fifthState)

  public override operator fun invoke(): Any? = when (`$id`) {
    0 -> `$r8$lambda$HJWnMHV7jzy6d9vMiK3U5L0soz4`(scope, firstState, secondState, thirdState, fourthState, resendJob,
        fifthState)
    else -> `$r8$lambda$NCQujlml98Wz1cyHhdCqYM6fNLA`(scope, firstState, secondState, thirdState, fourthState,
        resendJob, fifthState)
  }
}
