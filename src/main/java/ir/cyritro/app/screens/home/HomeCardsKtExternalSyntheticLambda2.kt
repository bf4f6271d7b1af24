/*
 * Wraps a JsonElement and a size as box content; each call casts the composer arguments and passes
 * them, with the captured values, to either the home or the member image box.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.member.memberImageBox
import kotlinx.serialization.json.JsonElement

public final class HomeCardsKtExternalSyntheticLambda2(val element: JsonElement, val size: Float, val variant: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(boxScope: Any?, composer: Any?, number: Any?): Any? {
        val scope = boxScope as BoxScope
        val currentComposer = composer as Composer
        val changed = number as Int
        return when (variant) {
            // Only variant 0 uses the home box; every other value goes to memberImageBox.
            0 -> homeCardImageBox(element, size, scope, currentComposer, changed)
            else -> memberImageBox(element, size, scope, currentComposer, changed)
        }
    }
}
