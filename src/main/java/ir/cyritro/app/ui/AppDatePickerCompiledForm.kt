/*
 * Connects the date picker's lambda classes to its composables. It provides restarts that re-run
 * AppDatePicker and SimpleDatePicker from stored arguments, row bodies that pass a RowScope
 * through, typed accessors for the shared lambdas, and library calls under the names those classes
 * use. Every entry takes a Composer and changed flags and forwards them, mostly through
 * invokeComposable. The file-wide suppression of invisible members lets it call the library's
 * internal LazyGrid directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ir.cyritro.app.ui

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGrid
import androidx.compose.foundation.lazy.grid.LazyGridSlotsProvider
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors

// The date picker's composable parts in compiled form, as its lambda classes call them: each
// takes the composer and changed flags it is handed and runs the matching part of AppDatePicker.kt.

/**
 * Recomposes AppDatePicker with the arguments of its last call, as its restart scope does.
 * Defaulted arguments arrive already filled in, so [default] changes nothing.
 */
@Suppress("UNUSED_PARAMETER")
internal fun datePickerLazyGrid(
    icon: String,
    label: String,
    value: Long?,
    onDateSelected: (Any?) -> Any?,
    hint: String,
    minDate: Long?,
    maxDate: Long?,
    disabled: Boolean,
    errorMessage: String,
    modifier: Modifier,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
) {
    // changed or 1 sets bit 0 of the flags word (6 becomes 7), and updateChangedFlags adjusts that
    // word before it reaches invokeComposable. onDateSelected is wrapped so its Any? result is not
    // returned to the picker.
    invokeComposable(composer, updateChangedFlags(changed or 1)) {
        AppDatePicker(
            icon = icon,
            label = label,
            value = value,
            onDateSelected = { onDateSelected(it) },
            hint = hint,
            minDate = minDate,
            maxDate = maxDate,
            disabled = disabled,
            errorMessage = errorMessage,
            modifier = modifier,
        )
    }
}

/**
 * Recomposes SimpleDatePicker with the arguments of its last call. [changed] is the flags word
 * of that call.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun datePickerSheetRestart(
    isVisible: Boolean,
    onDismiss: () -> Any?,
    onConfirm: (Any?) -> Any?,
    initial: List<Any?>,
    changed: Int,
    composer: Composer,
    force: Int,
) {
    // The flags are treated as in datePickerLazyGrid. initial is cast to List<Int> without
    // checking its elements, since the element type is erased, so a non-Int entry fails only where
    // SimpleDatePicker reads it.
    invokeComposable(composer, updateChangedFlags(changed or 1)) {
        SimpleDatePicker(
            isVisible = isVisible,
            onDismiss = { onDismiss() },
            onConfirm = { onConfirm(it) },
            initial = initial as List<Int>,
        )
    }
}

/**
 * The restart scope of the early return taken while the sheet is hidden. It recomposes the same
 * call.
 */
internal fun datePickerSheetContent(
    isVisible: Boolean,
    onDismiss: () -> Any?,
    onConfirm: (Any?) -> Any?,
    initial: List<Any?>,
    changed: Int,
    composer: Composer,
    force: Int,
) {
    // Every argument is passed on unchanged, so both restart paths recompose SimpleDatePicker the
    // same way.
    datePickerSheetRestart(isVisible, onDismiss, onConfirm, initial, changed, composer, force)
}

/**
 * The field's row: the optional icon, the picked date or else the label, and the calendar icon.
 * [iconColor] is the packed value of a Color.
 */
internal fun datePickerRow(
    icon: String,
    iconColor: Long,
    dateString: String,
    disabled: Boolean,
    label: String,
    scope: RowScope,
    composer: Composer,
    changed: Int,
) {
    // scope, composer and changed pass straight into the row content. iconColor is turned back
    // into a Color with the same bits it was packed from, so a colour round-trips through the
    // Long.
    recomposeRowWith(scope, composer, changed) {
        DatePickerFieldRow(icon, Color(iconColor.toULong()), dateString, disabled, label)
    }
}

/**
 * The sheet's footer: cancel, and confirm on two thirds of the width.
 */
internal fun datePickerButtonsRow(
    onDismiss: () -> Any?,
    onConfirm: () -> Any?,
    scope: RowScope,
    composer: Composer,
    changed: Int,
) {
    // Forwards both callbacks unchanged to DatePickerFooterButtons, with the same scope and flags
    // pass-through as datePickerRow.
    recomposeRowWith(scope, composer, changed) { DatePickerFooterButtons(onDismiss, onConfirm) }
}

/**
 * The compose plugin itself emits a class named ComposableSingletons$AppDatePickerKt for the
 * lambdas of AppDatePicker.kt, so the picker's shared lambdas live in
 * ComposableSingletonsAppDatePickerKt and callers reach them through this alias.
 */
internal typealias `ComposableSingletons$AppDatePickerKt` = ComposableSingletonsAppDatePickerKt

// The shared lambdas in the order they are declared: the calendar title, the title row, the
// cancel label, the confirm label and the confirm row.
@Suppress("UNCHECKED_CAST")
internal fun ComposableSingletonsAppDatePickerKt.rowItem1(scope: RowScope, composer: Composer, changed: Int): Any? =
    (calendarTitleLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

/**
 * Like rowItem1, this casts its stored lambda to a function of scope, composer and flags and calls
 * it directly. The cast is unchecked, so it holds only if the stored lambda takes those three
 * arguments.
 */
@Suppress("UNCHECKED_CAST")
internal fun ComposableSingletonsAppDatePickerKt.rowItem2(scope: RowScope, composer: Composer, changed: Int): Any? =
    (titleRowLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

/**
 * Calls the cancel label's lambda in the same way.
 */
@Suppress("UNCHECKED_CAST")
internal fun ComposableSingletonsAppDatePickerKt.rowItem3(scope: RowScope, composer: Composer, changed: Int): Any? =
    (cancelLabelLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

/**
 * Calls the confirm label's lambda in the same way.
 */
@Suppress("UNCHECKED_CAST")
internal fun ComposableSingletonsAppDatePickerKt.rowItem4(scope: RowScope, composer: Composer, changed: Int): Any? =
    (confirmLabelLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

/**
 * The confirm row's lambda takes a BoxScope instead of a RowScope, so this is the one accessor on
 * boxes.
 */
@Suppress("UNCHECKED_CAST")
internal fun ComposableSingletonsAppDatePickerKt.boxItem1(scope: BoxScope, composer: Composer, changed: Int): Any? =
    (confirmRowLambda as Function3<BoxScope, Composer, Int, Any?>)(scope, composer, changed)

/**
 * Library calls that AppDatePickerKtExternalSyntheticLambda20 reaches under the names the
 * shrinker gave them (UtilsKt.LazyGrid, Updater.updateChangedFlags).
 */
internal object AppDatePickerLibraryCalls {
    // Forwards the flags word unchanged to the runtime's updateChangedFlags and returns its
    // result.
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /**
     * LazyGrid's restart: the grid is vertical and not reversed, the two arguments the shrinker
     * folded away, so the one flag left is userScrollEnabled.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun LazyGrid(
        modifier: Modifier,
        state: LazyGridState,
        slots: LazyGridSlotsProvider,
        contentPadding: PaddingValues,
        flingBehavior: FlingBehavior,
        userScrollEnabled: Boolean,
        overscrollEffect: OverscrollEffect?,
        verticalArrangement: Arrangement.Vertical,
        horizontalArrangement: Arrangement.Horizontal,
        content: (Any?) -> Any?,
        composer: Composer,
        changed: Int,
        changed1: Int,
    ) {
        // changed goes to invokeComposable as it came. reverseLayout and isVertical are fixed at
        // false and true. content receives the grid's scope receiver as its single argument.
        invokeComposable(composer, changed) {
            LazyGrid(
                modifier = modifier,
                state = state,
                slots = slots,
                contentPadding = contentPadding,
                reverseLayout = false,
                isVertical = true,
                flingBehavior = flingBehavior,
                userScrollEnabled = userScrollEnabled,
                overscrollEffect = overscrollEffect,
                verticalArrangement = verticalArrangement,
                horizontalArrangement = horizontalArrangement,
                content = { content(this) },
            )
        }
    }
}


// The same for a row's content, which also takes the RowScope.
@Suppress("UNCHECKED_CAST")
private fun recomposeRowWith(scope: RowScope, composer: Composer, changed: Int, content: @Composable RowScope.() -> Unit) {
    (content as (RowScope, Composer, Int) -> Unit)(scope, composer, changed)
}
