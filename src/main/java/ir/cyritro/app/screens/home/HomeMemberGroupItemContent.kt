/*
 * Renders one member-group entry of a lazy list: it reads items[index], keeps a remembered
 * HomeMemberGroupOpenHandler, and passes both to HomeMemberGroupCard. The handler is rebuilt only
 * when showToast or navigation changes.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import ir.cyritro.app.ui.invokeComposable
import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement

@OptIn(InternalComposeApi::class)
class HomeMemberGroupItemContent(private val items: List<JsonElement>, private val showToast: Function2<Any?, Any?, Unit>, private val navigation: Navigation) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Compose change flags: bits for scope and index, skip when nothing changed
        var dirty: Int
        // The scope is compared only when the caller left its bits unset: 4 marks it changed, 2
        // marks it unchanged.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // E.g. changed = 128 with scope and index unchanged gives dirty = 128|2|16 = 146, so
        // shouldRun is false.
        val shouldRun = (dirty and 0x93) != 146
        if (composer.shouldExecute(shouldRun, dirty and 1)) {
            val element = items[index]
            composer.startReplaceGroup(-1018509882)
            val invalid = composer.changed(showToast) or composer.changedInstance(navigation)
            var handler = composer.rememberedValue()
            // The handler is reused unless a dependency changed or nothing was remembered yet.
            if (invalid || handler === Composer.Empty) {
                handler = HomeMemberGroupOpenHandler(showToast, navigation)
                composer.updateRememberedValue(handler)
            }
            invokeComposable(composer) { HomeMemberGroupCard(element, handler as Function1<JsonElement, Unit>) }
            composer.endReplaceGroup()
            return
        }
        // Skipping keeps this item's previous output.
        composer.skipToGroupEnd()
    }
}
