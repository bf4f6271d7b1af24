/*
 * Routes a two-argument call with a captured flag to one of three functions; id 0 reads the
 * arguments as Composer and Int, any other id as Int and List.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

class SignupScreenLambda19(
    private val `$id`: Int,
    private val flag: Boolean,
) : Function2<Any?, Any?, Any?> {
  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when (`$id`) {
    0 -> `$r8$lambda$wL34UjFrN696gtcQsiX8lkziWHw`(flag, p0 as Composer, p1 as Int)
    1 -> `$r8$lambda$TUh_HxfEaLyjzWKK15W1CHT8TNU`(flag, p0 as Int, p1 as List<*>)
    else -> `$r8$lambda$sn7Ix9odvDazF0roCdaCElEdXsY`(flag, p0 as Int, p1 as List<*>)
  }
}
