/*
 * Renders one row item for a lazy list by looking up items at the given index, casting it to
 * JsonElement and passing it to itemContent. Before rendering it builds a dirty mask of which
 * parameters changed and lets the composer decide whether to run the body or skip to the group's
 * end.
 */
@file:OptIn(InternalComposeApi::class)

package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi

import kotlinx.serialization.json.JsonElement

class UpCardRowItemContent(
    private val items: List<Any?>,
    private val itemContent: Function3<Any?, Composer?, Int, Unit>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit>
{
    override fun invoke(scope: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When bits 6 carry no known state for scope, ask the composer: 4 marks it changed, 2
        // unchanged.
        if (changed and 6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // Same for the index in bits 0x30: 32 changed, 16 unchanged.
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(i)) 32 else 16)
        }
        // For example, changed=0 with both unchanged gives dirty 18, and 18 and 0x93 is 18, not
        // 146, so the first argument is true.
        if (composer.shouldExecute(dirty and 0x93 != 146, dirty and 1)) {
            // A non-JsonElement entry throws ClassCastException here.
            val item = items[i] as JsonElement
            composer.startReplaceGroup(-1339829479)
            itemContent(item, composer, 0)
            composer.endReplaceGroup()
            return
        }
        composer.skipToGroupEnd()
    }
}
