/*
 * Wraps one untyped value and renders it through a list call or a text call, depending on classId.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.runtime.Composer

class PortfolioDetailPartsExternalLambda29(val classId: Int, val value: Any?) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int): Unit =
        when (classId) {
            // The value must match the branch: a List for classId 0 and a String for any other id,
            // or else the cast throws ClassCastException.
            0 -> itemsContent(value as List<Any?>, composer, changed)
            else -> textContent(value as String, composer, changed)
        }
}
