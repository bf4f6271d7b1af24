/*
 * A no-argument callback over two mutable states: classId 0 calls the dismiss handler, 1 the open
 * handler, and any other value the close handler.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState

class ImageUploadKtExternalSyntheticLambda5(
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val classId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> onImageUploadDismiss(this.state, this.state1)
            1 -> onSubscriptionOpen(this.state, this.state1)
            else -> onSubscriptionClose(this.state, this.state1)
        }
    }
}
