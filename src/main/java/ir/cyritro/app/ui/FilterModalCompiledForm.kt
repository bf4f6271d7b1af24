/*
 * Lets the filter sheet's restart scopes recompose FilterModal: the shown path and the hidden path
 * both end in the same call, with the arguments they captured.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ir.cyritro.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Recomposes FilterModal with the arguments of its last call, as its restart scope does when the
 * sheet is shown. Defaulted arguments arrive already filled in, so [default] changes nothing.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun filterModalRecompose(
    visible: Boolean,
    onClose: () -> Any?,
    onApply: (Any?) -> Any?,
    filterType: String,
    initialFilters: Map<Any?, Any?>,
    customFilterOptions: FilterOptions,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
) {
    // The low bit marks the call as forced, as a restart requires, so FilterModal runs its body
    // instead of skipping.
    invokeComposable(composer, updateChangedFlags(changed or 1)) {
        // The callbacks are wrapped so that the Any?-returning functions fit FilterModal's
        // parameter types; the map cast relies on the keys being strings.
        FilterModal(
            visible = visible,
            onClose = { onClose() },
            onApply = { onApply(it) },
            filterType = filterType,
            initialFilters = initialFilters as Map<String, Any?>,
            customFilterOptions = customFilterOptions,
        )
    }
}

/**
 * The restart scope of the early return taken while the sheet is hidden. It recomposes the same
 * call.
 */
internal fun filterModalRecomposeHidden(
    visible: Boolean,
    onClose: () -> Any?,
    onApply: (Any?) -> Any?,
    filterType: String,
    initialFilters: Map<Any?, Any?>,
    customFilterOptions: FilterOptions,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
) {
    // Every argument is forwarded unchanged, and FilterModal checks visible again on its own.
    filterModalRecompose(
        visible, onClose, onApply, filterType, initialFilters, customFilterOptions,
        changed, default, composer, force,
    )
}

