/*
 * Forwards a two-argument call, read as Composer and Int, to a single function together with the
 * captured flag and changed values.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

class SignupScreenLambda20(
    private val changed: Int,
    private val flag: Boolean,
) : Function2<Any?, Any?, Any?> {
  public override operator fun invoke(p0: Any?, p1: Any?): Any? =
    `$r8$lambda$vZN3Ko4MYzBwZVTLxsFUgo0Ts60`(flag, changed, p0 as Composer, p1 as Int)
}
