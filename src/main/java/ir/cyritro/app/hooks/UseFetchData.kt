/*
 * Loads a JSON list from a URL and returns it to the composable caller with loading and error
 * flags and a refetch callback. The composable keeps three remembered states and passes them to
 * the private fetch routine. The keyed effect and the refetch lambda both call that routine. Each
 * fetch clears the error and sets loading. It then writes either the response's Data list,
 * optionally transformed, or an error message.
 */
package ir.cyritro.app.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getList
import ir.cyritro.app.utils.jsTruthy

import java.util.concurrent.CancellationException

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.coroutineContext

@Composable
fun useFetchData(
    url: String,
    errorMessage: String,
    transform: ((List<JsonElement>) -> List<JsonElement>)? = null,
): FetchDataState {
    val data: MutableState<List<JsonElement>> = remember { mutableStateOf(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val error: MutableState<String?> = remember { mutableStateOf(null) }
    // Reading the transform through updated state lets a fetch use the latest lambda. The effect
    // does not restart when callers pass a new lambda on each composition.
    val transformRef: State<((List<JsonElement>) -> List<JsonElement>)?> = rememberUpdatedState(transform)
    val scope = rememberCoroutineScope()

    // A change to url or errorMessage cancels the running fetch and starts a new one.
    LaunchedEffect(url, errorMessage) {
        fetchData(url, errorMessage, loading, error, transformRef, data)
    }

    // Rebuilt only when url or errorMessage changes. It launches in the composition scope, so key
    // changes of the effect above do not cancel it.
    val refetch: () -> Unit = remember(url, errorMessage) {
        {
            scope.launch {
                fetchData(url, errorMessage, loading, error, transformRef, data)
            }
        }
    }

    return FetchDataState(
        data.value,
        loading.value,
        error.value,
        refetch,
    )
}

private suspend fun fetchData(
    url: String,
    errorMessage: String,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    transformRef: State<((List<JsonElement>) -> List<JsonElement>)?>,
    data: MutableState<List<JsonElement>>,
) {
    try {
        loading.value = true
        error.value = null
        val response = Api.get(url)
        // If the fetch is cancelled while awaiting the response, it returns here without writing
        // data or error.
        val scopeActive = coroutineContext.isActive
        if (!scopeActive) return

        // A missing parsed body throws, which lands in the generic catch and sets the fixed
        // message there.
        val parsed = response.json ?: throw Exception("JSON Parse error: Unexpected end of input")
        val responseData = parsed["Data"]
        // Needs both a success status and a truthy Data field; otherwise the caller's errorMessage
        // is stored.
        if (response.ok && jsTruthy(responseData)) {
            val list = responseData.getList()
            data.value = transformRef.value?.invoke(list) ?: list
        } else {
            error.value = errorMessage
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation propagates instead of being reported as a server error.
        throw e
    } catch (e: Exception) {
        error.value = "خطا در ارتباط با سرور"
    } finally {
        // Only touch the loading flag while the coroutine is still active
        if (coroutineContext.isActive) {
            loading.value = false
        }
    }
}
