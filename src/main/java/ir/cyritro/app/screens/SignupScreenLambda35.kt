/*
 * Two constructors fill the same five fields but set `$id` to 0 or 1, and invoke sends those
 * fields plus the RowScope, Composer and Int call arguments to the matching one of two functions.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class SignupScreenLambda35 private constructor(
    private val `$id`: Int,
    private val firstText: String,
    private val firstAction: () -> Unit,
    private val secondText: String,
    private val secondAction: () -> Unit,
    private val flag: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

  constructor(firstText: String, firstAction: () -> Unit, secondText: String, secondAction: () -> Unit,
      flag: Boolean) : this(0, firstText, firstAction, secondText, secondAction, flag)

  /**
   * Takes its arguments in a different order from the first constructor but stores them in the
   * same fields, so both functions receive text, action, text, action, flag.
   */
  constructor(flag: Boolean, firstAction: () -> Unit, secondAction: () -> Unit, firstText: String,
      secondText: String) : this(1, firstText, firstAction, secondText, secondAction, flag)

  public override operator fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (`$id`) {
    0 -> `$r8$lambda$gd8pOa3wWbAAhqIxUXTXZqS3L78`(firstText, firstAction, secondText, secondAction, flag,
        p0 as RowScope, p1 as Composer, p2 as Int)
    else -> `$r8$lambda$LwYgTaYI3JUBh4EE_yLDPP24yas`(firstText, firstAction, secondText, secondAction, flag,
        p0 as RowScope, p1 as Composer, p2 as Int)
  }
}
