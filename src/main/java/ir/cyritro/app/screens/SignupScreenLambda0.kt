/*
 * Adapts a two-argument call to one of six functions picked by the `$id` fixed at construction,
 * passing each the captured text and changed values plus the Composer and Int unpacked from the
 * call.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

class SignupScreenLambda0(
    private val changed: Int,
    private val text: String,
    private val `$id`: Int,
) : Function2<Any?, Any?, Any?> {
  public override operator fun invoke(p0: Any?, p1: Any?): Any? {
    val composer = p0 as Composer
    val force = p1 as Int
    // Ids 0 to 4 each pick one function; any other id, negative ones included, falls to the last
    // branch.
    return when (`$id`) {
      0 -> `$r8$lambda$PlSt1Y2_oOzMKUWtzRNTIjSrTxo`(text, changed, composer, force)
      1 -> `$r8$lambda$dDSdJ3TlQh4AbGOZn9FpKx_SDbA`(text, changed, composer, force)
      2 -> `$r8$lambda$jfBEY3cYde6HTz6q5FfvVOyiUbc`(text, changed, composer, force)
      3 -> `$r8$lambda$D1Cin3gVxbmvqOMl4oyDmEPFWMQ`(text, changed, composer, force)
      4 -> `$r8$lambda$QsqEsYkVnH3PpayPZw48fqpkcQg`(text, changed, composer, force)
      else -> `$r8$lambda$3hxLwoJPY5LTIJvIeq403WujINA`(text, changed, composer, force)
    }
  }
}
