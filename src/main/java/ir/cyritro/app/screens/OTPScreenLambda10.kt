/*
 * Returns a Float from the held State through one of five helpers chosen by id: ids 0 to 3 each
 * pick one, and any other id uses signupScreenLambda3.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.State

class OTPScreenLambda10(
    val state: State<Float>,
    val id: Int
) : Function0<Float> {
    override fun invoke(): Float = when (id) {
        0 -> otpScreenLambda4(state)
        1 -> loginScreenLambda1(state)
        2 -> loginScreenLambda2(state)
        3 -> otpScreenLambda5(state)
        else -> signupScreenLambda3(state)
    }
}
