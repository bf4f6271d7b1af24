/*
 * Keeps a flag, two actions, a changed count and two untyped slots, and forwards them with the
 * Composer and Int arguments to one of two functions. The constructor used decides both the id and
 * what the slots hold.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class SignupScreenLambda36 private constructor(
    private val `$id`: Int,
    private val firstValue: Any?,
    private val flag: Boolean,
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val secondValue: Any?,
    private val changed: Int,
) : Function2<Any?, Any?, Any?> {

  /**
   * Id 1: the modifier goes to the first slot and the third action to the second, matching
   * invoke's Modifier and () -> Unit casts.
   */
  constructor(modifier: Modifier, flag: Boolean, firstAction: () -> Unit, secondAction: () -> Unit,
      thirdAction: () -> Unit, changed: Int) :
      this(1, modifier, flag, firstAction, secondAction, thirdAction, changed)

  /**
   * Id 0: both slots hold Strings, with the second text stored after the actions.
   */
  constructor(firstText: String, firstAction: () -> Unit, secondText: String, secondAction: () -> Unit,
      flag: Boolean, changed: Int) :
      this(0, firstText, flag, firstAction, secondAction, secondText, changed)

  @Suppress("UNCHECKED_CAST")
  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when (`$id`) {
    0 -> `$r8$lambda$a4ryQLm0bf91deGdYRCOOnPmA_0`(firstValue as String, firstAction, secondValue as String,
        secondAction, flag, changed, p0 as Composer, p1 as Int)
    else -> `$r8$lambda$bv_B0Y7Mnq7g6o_PZ6jBL2mkCus`(firstValue as Modifier, flag, firstAction, secondAction,
        secondValue as () -> Unit, changed, p0 as Composer, p1 as Int)
  }
}
