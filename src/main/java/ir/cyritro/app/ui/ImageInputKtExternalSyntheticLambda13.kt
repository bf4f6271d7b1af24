/*
 * Dispatches a no-argument callback to one of five targets by classId, casting the two captured
 * slots to the types that target takes.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Binds two captured values to a no-argument callback; classId 0..4 selects the target.
internal class ImageInputKtExternalSyntheticLambda13(
    private val classId: Int,
    private val slot0: Any?,
    private val slot1: Any?
) : () -> Any? {
    /**
     * Slots are typed Any?, so a value that does not fit its classId throws ClassCastException
     * only when invoke runs, not when the object is built.
     */
    override fun invoke(): Any? =
        when (classId) {
            0 -> invokeImageInputCallback(
                slot0 as (Any?) -> Any?,
                slot1 as MutableState<*>
            )
            1 -> onSubscriptionInfoStudentsAction(
                slot0 as SubInfoStudents,
                slot1 as MutableState<*>
            )
            2 -> launchAppUpdateAction(
                slot0 as CoroutineScope,
                slot1 as MutableState<*>
            )
            // Every classId outside 0 to 3, negatives included, goes to the final branch, which
            // needs a callback and an ImageItem.
            3 -> invokeImageInputListCallback(
                slot0 as (Any?) -> Any?,
                slot1 as String
            )
            else -> invokeImageUploadPartsCallback(
                slot0 as (Any?) -> Any?,
                slot1 as ImageItem
            )
        }
}
