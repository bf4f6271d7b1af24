/*
 * Bundles a course type's label, presential flag, color and icon name.
 */
package ir.cyritro.app.ui

import androidx.compose.ui.graphics.Color

internal class CourseTypeInfo(
    val text: String,
    val isPresential: Boolean,
    val color: Color,
    val icon: String
)
