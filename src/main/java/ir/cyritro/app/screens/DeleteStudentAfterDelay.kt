/*
 * Suspends for 300 ms without blocking, then stores student in selected and sets deleteOpen to
 * true.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonElement

suspend fun deleteStudentAfterDelay(
    student: JsonElement,
    selected: MutableState<JsonElement?>,
    deleteOpen: MutableState<Boolean>
) {
    // selected is written before deleteOpen, so code reacting to deleteOpen already sees the
    // student. Cancellation during the delay sets neither.
    delay(300)
    selected.value = student
    deleteOpen.value = true
}
