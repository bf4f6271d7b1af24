/*
 * Builds row content around one JsonElement: each call casts the row scope, composer and change
 * flags, then renders one of five row layouts selected by variant.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlinx.serialization.json.JsonElement

public final class HomeCardsKtExternalSyntheticLambda12(val variant: Int, val element: JsonElement) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(rowScope: Any?, composer: Any?, number: Any?): Any? {
        val scope = rowScope as RowScope
        val currentComposer = composer as Composer
        // The third argument must be a non-null Int, otherwise the cast throws before any row is
        // drawn.
        val changed = number as Int
        // Variant 4 and any value outside 0 to 3 render the action row.
        return when (variant) {
            0 -> homeCardTitleRow(element, scope, currentComposer, changed)
            1 -> homeCardInfoRow(element, scope, currentComposer, changed)
            2 -> homeCardPriceRow(element, scope, currentComposer, changed)
            3 -> homeCardStatusRow(element, scope, currentComposer, changed)
            else -> homeCardActionRow(element, scope, currentComposer, changed)
        }
    }
}
