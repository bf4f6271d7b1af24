/*
 * Runs applySnapshot as a suspending coroutine body, passing along the four captured states and
 * the id.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs applySnapshot with the captured resume screen state. */
internal class MyResumeScreenApplySnapshotLambda(
    private val id: Int,
    private val loading: MutableState<*>,
    private val error: MutableState<*>,
    private val documentTypes: MutableState<*>,
    private val uploadedFiles: MutableState<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each state is cast back unchecked and id goes last, so this argument order must match
        // applySnapshot's parameters.
        applySnapshot(loading.asType(), error.asType(), documentTypes.asType(), uploadedFiles.asType(), id)
    }
}
