/*
 * Gives a no-argument function object that reads a float from one Animatable through one of twelve
 * helper functions, chosen by classId. It returns that float each time it is called.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

// Shared float-reading lambda for the auth screens; classId selects the target.
class OTPScreenKtExternalSyntheticLambda5 : () -> Any? {
    val classId: Int
    val animatable: Animatable<Float, AnimationVector1D>

    constructor(animatable: Animatable<Float, AnimationVector1D>, classId: Int) {
        this.classId = classId
        this.animatable = animatable
    }

    override fun invoke(): Any? {
        val f: Float = when (classId) {
            0 -> otpScreenLambda33(animatable)
            1 -> loginLambda34(animatable)
            2 -> loginLambda35(animatable)
            3 -> loginLambda36(animatable)
            4 -> loginLambda37(animatable)
            5 -> otpScreenLambda38(animatable)
            6 -> otpScreenLambda39(animatable)
            7 -> otpScreenLambda40(animatable)
            8 -> signupLambda41(animatable)
            9 -> signupLambda42(animatable)
            10 -> signupLambda43(animatable)
            else -> signupLambda44(animatable)
        }
        // The Float is boxed on return because the function type yields Any?. Any classId above 10
        // or below 0 reaches signupLambda44.
        return f
    }
}
