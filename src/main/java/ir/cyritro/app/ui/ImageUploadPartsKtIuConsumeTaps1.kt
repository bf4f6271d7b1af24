/*
 * Runs detectTapGestures inside the pointer scope with an onTap that does nothing, so taps are
 * detected but trigger no action. The handler keeps no state, so one shared INSTANCE serves every
 * use.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Swallows taps so they do not reach the content underneath
internal class `ImageUploadPartsKt$iuConsumeTaps$1` : PointerInputEventHandler {

    @Suppress("UNCHECKED_CAST")
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures suspends and keeps handling gestures until the pointer input scope is
        // cancelled.
        detectTapGestures(onTap = { `$r8$lambda$G7J8ihfK8YZ600POj0FPmthQS38`(it) })
    }

    companion object {
        @JvmField
        val INSTANCE = `ImageUploadPartsKt$iuConsumeTaps$1`()

        @JvmStatic
        fun `$r8$lambda$G7J8ihfK8YZ600POj0FPmthQS38`(offset: Offset): Unit = `invoke$lambda$0`(offset)

        /**
         * Ignores the tap offset and returns Unit.
         */
        private fun `invoke$lambda$0`(offset: Offset): Unit = Unit
    }
}
