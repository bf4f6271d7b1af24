/*
 * Stores two values, two flags and a changed count, and forwards them with the Composer and Int
 * call arguments to one of three functions chosen by `$id`. The two untyped value slots hold
 * either two Strings or two () -> Unit actions, depending on the constructor used.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.coursestudents.`$r8$lambda$qJz8YQ4LRCOww2a0x4ZKsrDanp0`
import ir.cyritro.app.screens.coursestudents.`$r8$lambda$sipxmW6cQn71JOR8tOfstW_DkWs`

class SignupScreenLambda2 private constructor(
    private val `$id`: Int,
    private val firstValue: Any?,
    private val secondValue: Any?,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val changed: Int,
) : Function2<Any?, Any?, Any?> {

  /**
   * Always uses id 0, which pairs with the String casts in invoke.
   */
  constructor(firstText: String, secondText: String, firstFlag: Boolean, secondFlag: Boolean, changed: Int) :
      this(0, firstText, secondText, firstFlag, secondFlag, changed)

  /**
   * The id comes from the caller; any id other than 0 reaches a branch that casts both slots to ()
   * -> Unit, while 0 would make invoke cast these actions to String and throw.
   */
  constructor(
      firstFlag: Boolean,
      secondFlag: Boolean,
      firstAction: () -> Unit,
      secondAction: () -> Unit,
      changed: Int,
      id: Int,
  ) : this(id, firstAction, secondAction, firstFlag, secondFlag, changed)

  @Suppress("UNCHECKED_CAST")
  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when (`$id`) {
    0 -> `$r8$lambda$hyRWxbGQvgAJQVLNKjGEc4Z9oYs`(firstValue as String, secondValue as String, firstFlag, secondFlag,
        changed, p0 as Composer, p1 as Int)
    1 -> `$r8$lambda$sipxmW6cQn71JOR8tOfstW_DkWs`(firstFlag, secondFlag, firstValue as () -> Unit,
        secondValue as () -> Unit, changed, p0 as Composer, p1 as Int)
    else -> `$r8$lambda$qJz8YQ4LRCOww2a0x4ZKsrDanp0`(firstFlag, secondFlag, firstValue as () -> Unit,
        secondValue as () -> Unit, changed, p0 as Composer, p1 as Int)
  }
}
