/*
 * Turns a one-argument call into a call on one of seven functions sharing a captured state. Id 2
 * reads the argument as an Int and passes it before the state; every other id reads it as a String
 * and passes it after.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

class SignupScreenLambda4(
    private val `$id`: Int,
    private val state: MutableState<*>,
) : Function1<Any?, Any?> {
  public override operator fun invoke(p0: Any?): Any? = when (`$id`) {
    0 -> `$r8$lambda$IKVWPkAdDr_XB8GaOX11wl9WlT8`(state, p0 as String)
    1 -> `$r8$lambda$Uxjz1_2_6Md7GIjMByXNAzHd1tE`(state, p0 as String)
    2 -> `$r8$lambda$_U_OC7_vChQxt9oBtxh6XN5GNPg`(p0 as Int, state)
    3 -> `$r8$lambda$90waxrtoLL_PTkr4suxIgEvQiwY`(state, p0 as String)
    4 -> `$r8$lambda$K6JE1ex7aetXYIf7l7RE5gB3wXU`(state, p0 as String)
    5 -> `$r8$lambda$q6IArHVrzahJJped2bW4_YerQuk`(state, p0 as String)
    else -> `$r8$lambda$NrJBDCvg5vVOGE22y7m_Jt5osFo`(state, p0 as String)
  }
}
