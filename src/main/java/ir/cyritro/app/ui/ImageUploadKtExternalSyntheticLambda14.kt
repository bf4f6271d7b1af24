/*
 * A no-argument callback that captures an image item and two mutable states; classId 0 forwards
 * them to the preview handler and any other value forwards them to the remove handler.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState

class ImageUploadKtExternalSyntheticLambda14(
    private val item: ImageItem,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val classId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (this.classId) {
            0 -> onImageItemPreview(this.item, this.state, this.state1)
            else -> onImageItemRemove(this.item, this.state, this.state1)
        }
    }
}
