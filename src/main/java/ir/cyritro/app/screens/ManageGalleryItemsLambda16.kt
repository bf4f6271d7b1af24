package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.platform.MediaPickerController
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * Both wrappers take the same captures and differ only in the function they call. Keep the
 * argument order in step with pickAndUploadImages.
 */
class ManageGalleryItemsLambda16(private val controller: MediaPickerController, private val toastState: ToastState, private val pickerState: MutableState<Boolean>, private val scope: CoroutineScope, private val integer: Int?, private val text: String?, private val state2: MutableState<Boolean>, private val state3: MutableState<List<JsonObject>>, private val state4: MutableState<Boolean>) : Function0<Unit> { override fun invoke() = pickAndUploadImages(controller, toastState, pickerState, scope, integer, text, state2, state3, state4) }
/**
 * Passes integer on as it is, including null, to onOpenCamera.
 */
class ManageGalleryItemsLambda17(private val controller: MediaPickerController, private val toastState: ToastState, private val pickerState: MutableState<Boolean>, private val scope: CoroutineScope, private val integer: Int?, private val text: String?, private val state2: MutableState<Boolean>, private val state3: MutableState<List<JsonObject>>, private val state4: MutableState<Boolean>) : Function0<Unit> { override fun invoke() = onOpenCamera(controller, toastState, pickerState, scope, integer, text, state2, state3, state4) }
