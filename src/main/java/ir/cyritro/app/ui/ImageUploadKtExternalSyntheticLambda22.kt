/*
 * A one-argument callback that pairs a read-only state and a mutable state with an incoming
 * string.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ImageUploadKtExternalSyntheticLambda22(
    private val state: State<*>,
    private val state1: MutableState<*>,
    private val classId: Int
) : (Any) -> Any? {
    override fun invoke(p1: Any): Any? {
        return when (classId) {
            // Here classId 0 routes to the change handler and any other value routes to the
            // confirm handler, and a non-String argument throws at the cast.
            0 -> onTextValueChange(this.state, this.state1, p1 as String)
            else -> onTextValueConfirm(this.state, this.state1, p1 as String)
        }
    }
}
