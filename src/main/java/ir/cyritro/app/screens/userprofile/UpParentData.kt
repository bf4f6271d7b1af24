/*
 * Carries one UpFlow child's margins, alignment, drawing order and optional fixed size, and
 * returns itself as that child's parent data.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class UpParentData(
    val marginTop: Dp,
    val marginBottom: Dp,
    val align: Int,
    val zIndex: Float,
    val width: Dp?,
    val height: Dp?
) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any? = this@UpParentData
}
