/*
 * Shows content in a full-size column pushed below the status bar by its measured height, with the
 * caller's modifier applied after that top padding, inside a second full-size column.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun Screen(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val barHeight: Dp = statusBarHeight()
    Column(
        Modifier
            .fillMaxSize()
            .padding(top = barHeight)
            .then(modifier)
    ) {
        Column(
            Modifier
                .fillMaxSize()
        ) {
            content()
        }
    }
}
