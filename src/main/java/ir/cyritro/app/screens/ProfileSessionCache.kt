/*
 * Both values are Compose state shared across the process, so readers recompose when either is
 * set; each starts null.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal object ProfileSessionCache {
    var memberName: String? by mutableStateOf(null)
    var gender: Int? by mutableStateOf(null)
}
