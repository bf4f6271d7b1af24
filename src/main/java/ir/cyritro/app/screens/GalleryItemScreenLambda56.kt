/*
 * Holds one amount row's values and, when invoked as a RowScope composable lambda, passes them
 * with the scope, composer and changed flags to galleryItemAmountRowContent for classId 0,
 * otherwise magDetailsAmountRowContent.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

internal class GalleryItemScreenLambda56(private val amount: Double, private val selected: Boolean, private val text: String, private val id: Long, private val classId: Int) : Function3<RowScope, Composer, Int, Any?> {
    override fun invoke(
        p1: RowScope, p2: Composer, p3: Int,
    ): Any? = when (this.classId) {
        0 -> galleryItemAmountRowContent(amount, selected, text, id, p1, p2, p3)
        else -> magDetailsAmountRowContent(amount, selected, text, id, p1, p2, p3)
    }
}
