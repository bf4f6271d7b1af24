/*
 * Turns onGalleryMediaPicked and onCameraMediaPicked into Function1 objects that take only a
 * List<PickedMedia>. Both classes hold the same eight captures and never reassign them. The
 * nullable Int and String therefore stay fixed for the wrapper's lifetime, while the MutableState
 * captures still give each call their current values.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.platform.PickedMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * The picked list goes last. Captures are passed in
 * onGalleryMediaPicked's order.
 */
class ManageGalleryItemsLambda25(private val pickerState: MutableState<Boolean>, private val scope: CoroutineScope, private val integer: Int?, private val text: String?, private val toastState: ToastState, private val state2: MutableState<Boolean>, private val state3: MutableState<List<JsonObject>>, private val state4: MutableState<Boolean>) : Function1<List<PickedMedia>, Unit> { override fun invoke(p1: List<PickedMedia>) = onGalleryMediaPicked(pickerState, scope, integer, text, toastState, state2, state3, state4, p1) }
/**
 * Matches Lambda25 field for field and differs only in its target, so any reorder of
 * onCameraMediaPicked's parameters must be mirrored here.
 */
class ManageGalleryItemsLambda26(private val pickerState: MutableState<Boolean>, private val scope: CoroutineScope, private val integer: Int?, private val text: String?, private val toastState: ToastState, private val state2: MutableState<Boolean>, private val state3: MutableState<List<JsonObject>>, private val state4: MutableState<Boolean>) : Function1<List<PickedMedia>, Unit> { override fun invoke(p1: List<PickedMedia>) = onCameraMediaPicked(pickerState, scope, integer, text, toastState, state2, state3, state4, p1) }
