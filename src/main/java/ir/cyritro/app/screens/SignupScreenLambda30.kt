/*
 * Captures four Animatables, an animation state, a coroutine scope, a Navigation, a
 * SignupResendJob and fifteen mutable states, and hands all of them to one function when invoked
 * with a BoxScope, Composer and Int. It has a single behaviour and no id selector. The animation
 * state arrives as InfiniteTransition.TransitionAnimationState but is kept only under the wider
 * State type.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ir.cyritro.app.navigation.Navigation
import kotlinx.coroutines.CoroutineScope

class SignupScreenLambda30(
    private val firstAnimatable: Animatable<*, *>,
    private val secondAnimatable: Animatable<*, *>,
    private val thirdAnimatable: Animatable<*, *>,
    private val fourthAnimatable: Animatable<*, *>,
    animationState: InfiniteTransition.TransitionAnimationState<*, *>,
    private val scope: CoroutineScope,
    private val navigation: Navigation,
    private val resendJob: SignupResendJob,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val thirdState: MutableState<*>,
    private val fourthState: MutableState<*>,
    private val fifthState: MutableState<*>,
    private val sixthState: MutableState<*>,
    private val seventhState: MutableState<*>,
    private val eighthState: MutableState<*>,
    private val ninthState: MutableState<*>,
    private val tenthState: MutableState<*>,
    private val eleventhState: MutableState<*>,
    private val twelfthState: MutableState<*>,
    private val thirteenthState: MutableState<*>,
    private val fourteenthState: MutableState<*>,
    private val fifteenthState: MutableState<*>,
) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * The constructor parameter has no val, so this property is the only stored copy, typed as
   * State<*> because TransitionAnimationState implements State.
   */
  private val animationState: State<*> = animationState

  /**
   * The captured values go first in constructor order and the three call arguments last; this
   * order must match the target's parameter list.
   */
  public override operator fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? =
    `$r8$lambda$Z4jeeZUkHpERUg8t1LfBVv7HCpQ`(firstAnimatable, secondAnimatable, thirdAnimatable, fourthAnimatable,
        animationState, scope, navigation, resendJob, firstState, secondState, thirdState, fourthState, fifthState,
        sixthState, seventhState, eighthState, ninthState, tenthState, eleventhState, twelfthState, thirteenthState,
        fourteenthState, fifteenthState, p0 as BoxScope, p1 as Composer, p2 as Int)
}
