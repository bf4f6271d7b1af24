/*
 * Cancels the held resend job, if one exists, when the effect is disposed.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.DisposableEffectResult

internal class ResendJobDisposable(private val resendJob: SignupResendJob) : DisposableEffectResult {
    override fun dispose() {
        resendJob.job?.cancel()
    }
}
