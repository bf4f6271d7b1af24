/*
 * Stores either datePickerLazyGrid's arguments or a lazy grid's configuration in one set of
 * untyped fields, and runs them as a two-argument body. The secondary constructor used sets
 * classId and decides which field holds which argument. invoke casts each field back to the type
 * that constructor put there, so a change to either mapping must be matched in the other branch,
 * or a ClassCastException follows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package ir.cyritro.app.ui

import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridSlotCache
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import ir.cyritro.app.ui.AppDatePickerLibraryCalls as Updater
import androidx.compose.ui.Modifier
import ir.cyritro.app.ui.AppDatePickerLibraryCalls as UtilsKt

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda20 private constructor(
    private val target: Any?,
    private val item: Any?,
    private val title: Any?,
    private val callback: (Any?) -> Any?,
    private val subtitle: Any?,
    private val stableIconOnly: Any?,
    private val max: Any?,
    private val centerContent: Boolean,
    private val placeholder: Any?,
    private val classId: Int,
    private val value: Modifier,
    private val diff: Int,
    private val format: Int
) : (Any?, Any?) -> Any {
    /**
     * Builds classId 1. The grid parts are stored out of name order: state in target, cache in
     * item, effect in title, padding in subtitle, the vertical and horizontal arrangements in
     * stableIconOnly and max, and fling in placeholder. These positions match the casts in the
     * else branch.
     */
    constructor(
        value: Modifier,
        state: LazyGridState,
        cache: GridSlotCache,
        values: PaddingValues,
        behavior: FlingBehavior,
        centerContent: Boolean,
        effect: AndroidEdgeEffectOverscrollEffect,
        vertical: Arrangement.Vertical,
        horizontal: Arrangement.Horizontal,
        callback: (Any?) -> Any?,
        diff: Int,
        format: Int
    ) : this(
        state, cache, effect, callback, values, vertical, horizontal,
        centerContent, behavior, 1, value, diff, format
    )

    /**
     * Builds classId 0, with every argument stored in the field of its own name.
     */
    constructor(
        target: String,
        item: String,
        title: Long?,
        callback: (Any?) -> Any?,
        subtitle: String,
        stableIconOnly: Long?,
        max: Long?,
        centerContent: Boolean,
        placeholder: String,
        value: Modifier,
        diff: Int,
        format: Int
    ) : this(
        target, item, title, callback, subtitle, stableIconOnly, max,
        centerContent, placeholder, 0, value, diff, format
    )

    /**
     * p1 is cast to Composer in both branches, and branch 0 also requires p2 to be an Int.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (classId) {
            0 -> return datePickerLazyGrid(
            target as String,
            item as String,
            title as Long?,
            callback,
            subtitle as String,
            stableIconOnly as Long?,
            max as Long?,
            centerContent,
            placeholder as String,
            value,
            diff,
            format,
            p1 as Composer,
            p2 as Int
        )
            else -> {
                val composer = p1 as Composer
                // Updater and UtilsKt both alias AppDatePickerLibraryCalls. diff has bit 0 set
                // before the call, so 6 is passed as 7 and 7 stays 7. format is passed unchanged.
                val changed = Updater.updateChangedFlags(
                    diff or 1
                )
                val changed1 = Updater.updateChangedFlags(format)
                UtilsKt.LazyGrid(
                    value,
                    target as LazyGridState,
                    item as GridSlotCache,
                    subtitle as PaddingValues,
                    placeholder as FlingBehavior,
                    centerContent,
                    title as AndroidEdgeEffectOverscrollEffect,
                    stableIconOnly as Arrangement.Vertical,
                    max as Arrangement.Horizontal,
                    callback,
                    composer,
                    changed,
                    changed1
                )
                // This branch returns Unit, while branch 0 returns whatever datePickerLazyGrid
                // gives.
                return Unit
            }
        }
    }
}
