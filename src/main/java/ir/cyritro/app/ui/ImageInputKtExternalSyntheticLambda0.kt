package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Binds a coroutine scope and two states to a no-argument callback; classId selects the target.
internal class ImageInputKtExternalSyntheticLambda0(
    private val scope: CoroutineScope,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val classId: Int
) : () -> Any? {
    /**
     * Any classId other than 0 reaches the upload action, so an unrecognised id is never rejected
     * here.
     */
    override fun invoke(): Any? =
        when (classId) {
            0 -> launchImageInputAction(scope, state, state1)
            else -> launchImageUploadAction(scope, state, state1)
        }
}
