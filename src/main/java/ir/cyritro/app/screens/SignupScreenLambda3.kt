/*
 * Adapts a three-argument call to one of two functions with a captured Int; id 0 treats the first
 * argument as a FlowRowScope, any other id as a RowScope, with Composer and Int following.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.userprofile.`$r8$lambda$bIN0Ix5_fxqFjyJjjd9S2S6ZwuE`

class SignupScreenLambda3(
    private val value: Int,
    private val `$id`: Int,
) : Function3<Any?, Any?, Any?, Any?> {
  public override operator fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (`$id`) {
    0 -> `$r8$lambda$3Gr0Pwx2VCOIR46_H6J4aHf2VTQ`(value, p0 as FlowRowScope, p1 as Composer, p2 as Int)
    else -> `$r8$lambda$bIN0Ix5_fxqFjyJjjd9S2S6ZwuE`(value, p0 as RowScope, p1 as Composer, p2 as Int)
  }
}
