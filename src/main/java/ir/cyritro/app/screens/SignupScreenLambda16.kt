/*
 * Holds a coroutine scope, nine states and one extra value, and on invoke forwards them to one of
 * two functions. Each public constructor fixes `$id` and puts its one distinct argument in the
 * shared `$value` slot: the first stores a Navigation under id 0, the second an optional Int under
 * id 1. invoke casts `$value` back to the type its id implies, so the id and the slot's type must
 * stay paired or the cast throws.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import kotlinx.coroutines.CoroutineScope

class SignupScreenLambda16 private constructor(
    private val `$id`: Int,
    private val scope: CoroutineScope,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val thirdState: MutableState<*>,
    private val fourthState: MutableState<*>,
    private val fifthState: MutableState<*>,
    private val sixthState: MutableState<*>,
    private val seventhState: MutableState<*>,
    private val eighthState: MutableState<*>,
    private val ninthState: MutableState<*>,
    private val `$value`: Any?,
) : Function0<Any?> {

  constructor(
      scope: CoroutineScope,
      firstState: MutableState<*>,
      secondState: MutableState<*>,
      thirdState: MutableState<*>,
      fourthState: MutableState<*>,
      fifthState: MutableState<*>,
      sixthState: MutableState<*>,
      seventhState: MutableState<*>,
      eighthState: MutableState<*>,
      ninthState: MutableState<*>,
      navigation: Navigation,
  ) : this(0, scope, firstState, secondState, thirdState, fourthState, fifthState, sixthState, seventhState,
      eighthState, ninthState, navigation)

  /**
   * The Int? argument comes third here but is stored last; invoke passes it back in third
   * position, so the second function sees the same argument order as this constructor.
   */
  constructor(
      scope: CoroutineScope,
      firstState: MutableState<*>,
      number: Int?,
      secondState: MutableState<*>,
      thirdState: MutableState<*>,
      fourthState: MutableState<*>,
      fifthState: MutableState<*>,
      sixthState: MutableState<*>,
      seventhState: MutableState<*>,
      eighthState: MutableState<*>,
      ninthState: MutableState<*>,
  ) : this(1, scope, firstState, secondState, thirdState, fourthState, fifthState, sixthState, seventhState,
      eighthState, ninthState, number)

  public override operator fun invoke(): Any? = when (`$id`) {
    0 -> `$r8$lambda$pqmbBJuY7RSXAz0IbROt5y6hQOo`(scope, firstState, secondState, thirdState, fourthState, fifthState,
        sixthState, seventhState, eighthState, ninthState, `$value` as Navigation)
    else -> `$r8$lambda$SpLyR3HvQEuiSEIHUjo77U40_lI`(scope, firstState, `$value` as Int?, secondState, thirdState,
        fourthState, fifthState, sixthState, seventhState, eighthState, ninthState)
  }
}
