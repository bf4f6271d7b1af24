/*
 * Wraps a JsonElement and a text as box content; each call casts the box scope, composer and
 * change flags and passes them to a label box picked by variant.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.membergroup.memberGroupLabelBox
import kotlinx.serialization.json.JsonElement

/**
 * Fields are stored as text, variant, element, but both targets take element first and text
 * second.
 */
public final class HomeCardsKtExternalSyntheticLambda23(val text: String, val variant: Int, val element: JsonElement) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(boxScope: Any?, composer: Any?, number: Any?): Any? {
        val scope = boxScope as BoxScope
        val currentComposer = composer as Composer
        val changed = number as Int
        return when (variant) {
            0 -> homeCardLabelBox(element, text, scope, currentComposer, changed)
            else -> memberGroupLabelBox(element, text, scope, currentComposer, changed)
        }
    }
}
