/*
 * A no-argument callback that captures one image item and three mutable states and passes them
 * unchanged to the click handler when classId is 0, or to the long-click handler otherwise.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState

class ImageUploadKtExternalSyntheticLambda13(
    private val item: ImageItem,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val state2: MutableState<*>,
    private val classId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (this.classId) {
            0 -> onImageItemClick(this.item, this.state, this.state1, this.state2)
            else -> onImageItemLongClick(this.item, this.state, this.state1, this.state2)
        }
    }
}
