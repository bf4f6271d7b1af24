package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import kotlinx.coroutines.CoroutineScope

/**
 * The selected list goes last and its element type is unchecked. Captures are passed in
 * handleSelectedMedia's order.
 */
class ManageGalleryItemsLambda25(private val pickerState: MutableState<*>, private val scope: CoroutineScope, private val integer: Int?, private val text: String, private val toastState: ToastState, private val state2: MutableState<*>, private val state3: MutableState<*>, private val state4: MutableState<*>) : Function1<List<*>, Unit> { override fun invoke(p1: List<*>) = handleSelectedMedia(pickerState, scope, integer, text, toastState, state2, state3, state4, p1) }
/**
 * Same captures as the wrapper above; only the handler called differs.
 */
class ManageGalleryItemsLambda26(private val pickerState: MutableState<*>, private val scope: CoroutineScope, private val integer: Int?, private val text: String, private val toastState: ToastState, private val state2: MutableState<*>, private val state3: MutableState<*>, private val state4: MutableState<*>) : Function1<List<*>, Unit> { override fun invoke(p1: List<*>) = handleSelectedMediaFallback(pickerState, scope, integer, text, toastState, state2, state3, state4, p1) }
