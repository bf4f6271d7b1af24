/*
 * Holds a composable lambda whose only content is App().
 */
package ir.cyritro.app

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMainActivityKt {
  internal val lambda_123793564: @Composable () -> Unit = {
    App()
  }
}
