/*
 * Wraps one shader brush as a draw block whose id picks the screen it paints for; every id ends in
 * the same full-area rectangle fill.
 */
package ir.cyritro.app.screens

import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class BrushDrawLambda(
    private val brush: ShaderBrush,
    private val classId: Int,
) : (DrawScope) -> Unit {
    /**
     * Ids 0 to 4 are listed; 5 and any other value draw the edit profile background.
     */
    override fun invoke(scope: DrawScope): Unit = when (classId) {
        0 -> drawAddNewPostBrush(brush, scope)
        1 -> drawAddGalleryBrush(brush, scope)
        2 -> drawAddNewCourseBrush(brush, scope)
        3 -> drawAddPortfolioBrush(brush, scope)
        4 -> drawAddProductBrush(brush, scope)
        else -> drawEditProfileBrush(brush, scope)
    }
}

// The forms' backgrounds: each screen's drawBehind fills its box with the image brush.
private fun drawAddNewPostBrush(brush: ShaderBrush, scope: DrawScope) = scope.drawRect(brush)

/**
 * drawRect given only a brush uses the scope's origin and full size, so the brush covers the whole
 * box, as in every function here.
 */
private fun drawAddGalleryBrush(brush: ShaderBrush, scope: DrawScope) = scope.drawRect(brush)

private fun drawAddNewCourseBrush(brush: ShaderBrush, scope: DrawScope) = scope.drawRect(brush)

private fun drawAddPortfolioBrush(brush: ShaderBrush, scope: DrawScope) = scope.drawRect(brush)

private fun drawAddProductBrush(brush: ShaderBrush, scope: DrawScope) = scope.drawRect(brush)

private fun drawEditProfileBrush(brush: ShaderBrush, scope: DrawScope) = scope.drawRect(brush)
