/*
 * Defers one of two gallery item actions that share a MediaPickerController and two MutableStates.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.platform.MediaPickerController

// Media picker handler; classId selects the target that runs.
class GalleryItemScreenLambda30(
    val mediaPickerController: MediaPickerController,
    val state: MutableState<*>,
    val state2: MutableState<*>,
    val classId: Int,
) : Function0<Any?> {
    /**
     * classId 0 runs the first target, and any other id, not only 1, runs the second. Both receive
     * the same three captures in the same order.
     */
    override fun invoke(): Any? =
        when (classId) {
            0 -> GalleryItemScreenKt.`$r8$lambda$GT5q2u8DOwpIyezk8AnducB3ckI`(
                mediaPickerController,
                state,
                state2,
            )
            else -> GalleryItemScreenKt.`$r8$lambda$amWqWztyKJHvQYTaG7KK4s2dC7k`(
                mediaPickerController,
                state,
                state2,
            )
        }
}
