package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.platform.MediaPickerController
import kotlinx.coroutines.CoroutineScope

/**
 * Both wrappers take the same captures and differ only in the function they call. Keep the
 * argument order in step with launchPicker.
 */
class ManageGalleryItemsLambda16(private val controller: MediaPickerController, private val toastState: ToastState, private val pickerState: MutableState<*>, private val scope: CoroutineScope, private val integer: Int?, private val text: String, private val state2: MutableState<*>, private val state3: MutableState<*>, private val state4: MutableState<*>) : Function0<Unit> { override fun invoke() = launchPicker(controller, toastState, pickerState, scope, integer, text, state2, state3, state4) }
/**
 * Passes integer on as it is, including null, to launchPickerFallback.
 */
class ManageGalleryItemsLambda17(private val controller: MediaPickerController, private val toastState: ToastState, private val pickerState: MutableState<*>, private val scope: CoroutineScope, private val integer: Int?, private val text: String, private val state2: MutableState<*>, private val state3: MutableState<*>, private val state4: MutableState<*>) : Function0<Unit> { override fun invoke() = launchPickerFallback(controller, toastState, pickerState, scope, integer, text, state2, state3, state4) }
