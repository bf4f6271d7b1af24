/*
 * Keeps a list and an index and forwards them to one of two list content calls when invoked, using
 * the primary call for classId 0 and the secondary one otherwise.
 */
package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.runtime.Composer

class PortfolioDetailPartsExternalLambda28(val items: List<Any?>, val index: Int, val classId: Int) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, changed: Int): Unit =
        when (classId) {
            0 -> listContentPrimary(items, index, composer, changed)
            else -> listContentSecondary(items, index, composer, changed)
        }
}
