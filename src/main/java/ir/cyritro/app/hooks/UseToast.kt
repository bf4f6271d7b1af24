@file:JvmName("UseToastSource")

package ir.cyritro.app.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * Source form of [UseToastKt.useToast]: the one remembered ToastState of this call site.
 */
@Composable
fun useToast(): ToastState = UseToastKt.useToast(currentComposer, 0)
