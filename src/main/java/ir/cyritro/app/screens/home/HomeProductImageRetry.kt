package ir.cyritro.app.screens.home

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class HomeProductImageRetry(
    private val attempt: Int,
    private val retryCount: IntArray,
    private val retrying: BooleanArray,
    private val imageKeyState: MutableIntState,
) : suspend (CoroutineScope) -> Unit {

    // Waits longer on each attempt, then bumps the image key to reload it
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits one more second per attempt: attempt 0 waits 1 s and attempt 2 waits 3 s, before
        // the key bump.
        delay((attempt + 1) * 1000L)
        retryCount[0] = attempt + 1
        imageKeyState.intValue = imageKeyState.intValue + 1
        retrying[0] = false
    }
}
