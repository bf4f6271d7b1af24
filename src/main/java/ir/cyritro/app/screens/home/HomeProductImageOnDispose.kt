/*
 * Cancels the job held in a state when the effect is disposed; a null job means nothing to cancel.
 */
package ir.cyritro.app.screens.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

public final class HomeProductImageOnDispose(private val job: MutableState<Job?>) : DisposableEffectResult {

    override fun dispose() {
        val value = job.value
        if (value != null) {
            value.cancel(null)
        }
    }
}
