/*
 * Supplies the picker's composable pieces, draft selection logic and modal animations as plain
 * functions and object members for its lambda classes. The draft lives in two MutableStates, a set
 * for multiple mode and one option otherwise. handleItemSelect writes them and isItemSelected
 * reads them, and both compare options by value through pickerValueEquals, not by identity.
 * Opening raises modalVisible before animating, while closing animates the sheet, then the
 * backdrop, and clears modalVisible last, so the modal stays composed through its exit.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.Ionicons
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.utils.PersianNumberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// ───── Bodies of the picker's merged lambda classes ─────
// The compiled picker kept its draft selection in two states: a set of the picked options for
// multiple mode and the one picked option for single mode. Options match by value, as in Picker.

/**
 * Restarts an option row with the arguments it was last composed with. The bit 8 in [default]
 * marks a modifier left at its default.
 */
internal fun restartPickerOption(
    option: PickerOption,
    onClick: () -> Unit,
    selected: Boolean,
    modifier: Modifier,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
) {
    // Runs in the caller's composer with invokeComposable's default flags; changed and force are
    // not passed on.
    invokeComposable(composer) {
        // Only bit 8 of default is checked: a default of 8 or 12 swaps the stored modifier for a
        // plain Modifier, while 4 keeps it.
        PickerItem(option, onClick, selected, if (default and 8 != 0) Modifier else modifier)
    }
}

/** An option row's content: the label, and a dot when the option is selected. */
internal fun pickerOptionRowContent(item: PickerOption, selected: Boolean, scope: RowScope, composer: Composer, changed: Int) {
    // The RowScope and the changed flags are not used; PickerOptionRow draws in whatever row is
    // being composed.
    invokeComposable(composer) { PickerOptionRow(item, selected) }
}

/** The modal header's title row: the icon in the theme's primary colour, then the title. */
internal fun pickerThemedRowContent(
    icon: String,
    colors: PickerThemeColors,
    title: String,
    scope: RowScope,
    composer: Composer,
    changed: Int,
) {
    // The colours come in as a PickerThemeColors, so the title row follows whichever theme the
    // modal passes.
    invokeComposable(composer) { PickerTitleRow(icon, colors, title) }
}

/** The confirm button's gradient content: its label row, centred with 14dp above and below. */
internal fun pickerBoxContent(multiple: Boolean, scope: BoxScope, composer: Composer, changed: Int) {
    // Only multiple reaches PickerConfirmContent; the BoxScope is not used.
    invokeComposable(composer) { PickerConfirmContent(multiple) }
}

/** The confirm button's label row: the check icon and the confirm text. */
internal fun pickerRowContent(multiple: Boolean, scope: RowScope, composer: Composer, changed: Int) {
    invokeComposable(composer) { PickerConfirmLabel(multiple) }
}

/** The search item at the top of the options list. */
@Suppress("UNCHECKED_CAST")
internal fun pickerLazyItemContent(
    searchText: String,
    onSearch: (Any?) -> Unit,
    searchPlaceholder: String,
    scope: LazyItemScope,
    composer: Composer,
    changed: Int,
) {
    // The item gets the current text and the edit callback, so the field stays controlled by
    // whoever holds searchText.
    invokeComposable(composer) { PickerSearchItem(searchText, onSearch, searchPlaceholder) }
}

/** The search row: the search icon and the controlled search field. */
internal fun pickerTextRowContent(
    searchText: String,
    onSearch: (Any?) -> Unit,
    searchPlaceholder: String,
    scope: RowScope,
    composer: Composer,
    changed: Int,
) {
    invokeComposable(composer) {
        // Unlike the bodies above, this one puts the RowScope in place, since PickerSearchRow is
        // called with it as receiver.
        with(scope) { PickerSearchRow(searchText, onSearch, searchPlaceholder) }
    }
}

/** modalBorderBottom's drawing: a line of [width] dp in the packed [color] along the bottom edge. */
internal fun drawPickerIndicator(width: Float, color: Long, scope: DrawScope) {
    drawPickerBorderBottom(width, color, scope)
}

/** modalBorderTop's drawing: the same line along the top edge. */
internal fun drawPickerOverlay(width: Float, color: Long, scope: DrawScope) {
    drawPickerBorderTop(width, color, scope)
}

/** Whether [item] is in the draft selection of the mode in use. */
internal fun isItemSelected(
    multiSelect: Boolean,
    tempSelectedItems: MutableState<Set<Any>>,
    tempSelectedItem: MutableState<Any?>,
    item: PickerOption,
): Boolean {
    // Only the draft of the current mode is read; the other state is ignored even if it still
    // holds options.
    return if (multiSelect) {
        // Because matching is by value, an equal option built anew counts as selected; an empty
        // set gives false.
        tempSelectedItems.value.any { pickerValueEquals((it as PickerOption).value, item.value) }
    } else {
        // A null single draft means nothing is picked yet, so every option reads as unselected.
        val current = tempSelectedItem.value as PickerOption?
        current != null && pickerValueEquals(current.value, item.value)
    }
}

/** A press on an option row: the same action as [PickerItemSelectAction]. */
internal typealias PickerOptionClick = PickerItemSelectAction

/** An option's title is its label. */
internal val PickerOption.title: String
    get() = label

/** The line under an option's title: its price in Persian digits with the currency, if it has one. */
internal val PickerOption.subtitle: String?
    get() = price?.let { PersianNumberUtils.toPersianDigits(jsNumberToString(it)) + " \u062a\u0648\u0645\u0627\u0646" }

/** The option rows' font: the app's regular Yekan Bakh family. */
internal val PickerFontFamily: FontFamily
    @Composable get() = RNFonts.Yekan_Bakh_Regular

/**
 * The picker's lambda bodies under their compiled names. Kotlin cannot name the file facade
 * PickerKt, so the merged lambda classes import this object under that name.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
internal object PickerR8Lambdas {
    /**
     * Forwards to the top-level modernDark so callers can read it as a member of this object;
     * jsNumberToString below forwards the same way.
     */
    val modernDark: Color
        get() = ir.cyritro.app.ui.modernDark

    fun jsNumberToString(number: Number): String = ir.cyritro.app.ui.jsNumberToString(number)

    /** Toggles [item] in the multiple draft, or makes it the single draft choice. */
    fun `Picker$handleItemSelect`(
        multiSelect: Boolean,
        tempSelectedItems: MutableState<*>,
        tempSelectedItem: MutableState<*>,
        item: PickerOption,
    ) {
        // Multiple mode toggles, while single mode only replaces the draft, so pressing the picked
        // option again keeps it picked.
        if (multiSelect) {
            val items = tempSelectedItems as MutableState<Set<Any>>
            // Each toggle assigns a new set instead of changing the old one, so the state records
            // a write and its readers recompose.
            items.value = if (items.value.any { pickerValueEquals((it as PickerOption).value, item.value) }) {
                // LinkedHashSet keeps the remaining options in their order: a draft of {A, B, C}
                // without B becomes {A, C}.
                items.value.filterTo(LinkedHashSet()) { !pickerValueEquals((it as PickerOption).value, item.value) }
            } else {
                // The check above found no option with this value, so appending cannot add a
                // duplicate by value.
                items.value + item
            }
        } else {
            (tempSelectedItem as MutableState<Any?>).value = item
        }
    }

    // The search field's edits go to onSearch.
    fun `$r8$lambda$_QlTTnXXykDDfUuZ_cNgndImD4A`(onSearch: Function1<*, *>?, text: String?) {
        (onSearch as ((String?) -> Unit)?)?.invoke(text)
    }

    // The search field's decoration box.
    fun `$r8$lambda$ZQto0ADuPcoQ_h6gupU_RPicwl4`(
        query: String?,
        searchPlaceholder: String?,
        innerTextField: Function2<*, *, *>?,
        composer: Composer?,
        changed: Int,
    ) {
        invokeComposable(composer!!) {
            // A null query becomes empty text; the decoration must call innerTextField for the
            // editable field to appear.
            PickerSearchDecoration(query ?: "", searchPlaceholder, innerTextField as @Composable () -> Unit)
        }
    }

    // The field's row content.
    fun `$r8$lambda$CkLtD7uEU8CUUDYI0qQZP2_gGrk`(
        icon: String?,
        disabled: Boolean,
        multiple: Boolean,
        selectedOptions: List<*>?,
        selectedOption: PickerOption?,
        placeholder: String?,
        scope: RowScope?,
        composer: Composer?,
        changed: Int,
    ) {
        invokeComposable(composer!!) {
            with(scope!!) {
                // A null scope or composer throws; selectedOptions is taken to hold PickerOptions,
                // and a null placeholder becomes empty text.
                PickerFieldRow(icon, disabled, multiple, selectedOptions as List<PickerOption>, selectedOption, placeholder ?: "")
            }
        }
    }

    // Opening the modal: shown at once, then the backdrop, slide and fade run together.
    fun `$r8$lambda$eI2LlqdAzMuntXz_iIlmx8bABHM`(
        scope: CoroutineScope?,
        backdropAnim: Animatable<*, *>?,
        modalSlideAnim: Animatable<*, *>?,
        modalOpacityAnim: Animatable<*, *>?,
        modalVisible: MutableState<*>?,
    ) {
        (modalVisible as MutableState<Boolean>).value = true
        // modalVisible is raised before the launch, so the modal is composed by the time its
        // animations run.
        scope!!.launch {
            // openModalAnimations runs inside the launched coroutine, so this handler returns at
            // once.
            openModalAnimations(
                backdropAnim as Animatable<Float, AnimationVector1D>,
                modalSlideAnim as Animatable<Float, AnimationVector1D>,
                modalOpacityAnim as Animatable<Float, AnimationVector1D>,
            )
        }
    }

    // The backdrop press closes the modal.
    fun `$r8$lambda$GUXdxDL86sQeibB5Y8FS5JjdGXo`(
        scope: CoroutineScope?,
        backdropAnim: Animatable<*, *>?,
        modalSlideAnim: Animatable<*, *>?,
        modalOpacityAnim: Animatable<*, *>?,
        modalVisible: MutableState<*>?,
    ) {
        // Each press launches its own close; on a shared Animatable, a newer animation interrupts
        // the one already running.
        closePickerModal(scope!!, backdropAnim, modalSlideAnim, modalOpacityAnim, modalVisible)
    }

    // The cancel button closes the modal the same way.
    fun `$r8$lambda$y__cEav8ZiH1rF_EPApDZ0pWOy4`(
        scope: CoroutineScope?,
        backdropAnim: Animatable<*, *>?,
        modalSlideAnim: Animatable<*, *>?,
        modalOpacityAnim: Animatable<*, *>?,
        modalVisible: MutableState<*>?,
    ) {
        // This is the same close as the backdrop press, with the same order of animations.
        closePickerModal(scope!!, backdropAnim, modalSlideAnim, modalOpacityAnim, modalVisible)
    }

    // The backdrop's drawing: black that reaches 60% alpha as the animation reaches 1.
    fun `$r8$lambda$gHyfQjsmjQ3Cr3iR798U5iBjlwY`(backdropAnim: Animatable<*, *>?, scope: DrawScope?) {
        // At 0.5 the rect is black at 30% alpha, and at 0 it is fully transparent; with no size
        // given, it fills the whole draw area.
        scope!!.drawRect(Color(0f, 0f, 0f, (backdropAnim!!.value as Float) * 0.6f))
    }

    /**
     * The sheet slides out and fades together; the backdrop fades only after both finish, and the
     * modal is removed last.
     */
    private fun closePickerModal(
        scope: CoroutineScope,
        backdropAnim: Animatable<*, *>?,
        modalSlideAnim: Animatable<*, *>?,
        modalOpacityAnim: Animatable<*, *>?,
        modalVisible: MutableState<*>?,
    ) {
        // Launched in the given scope, so cancelling that scope stops the close, including the
        // final clearing of modalVisible.
        scope.launch {
            // coroutineScope returns only after everything started inside it has finished, so the
            // backdrop fade cannot start while the sheet still moves.
            coroutineScope {
                closeModalAnimations(
                    modalSlideAnim as Animatable<Float, AnimationVector1D>,
                    modalOpacityAnim as Animatable<Float, AnimationVector1D>,
                )
            }
            (backdropAnim as Animatable<Float, AnimationVector1D>).animateTo(0f, tween(200))
            (modalVisible as MutableState<Boolean>).value = false
        }
    }
}

/**
 * The picker's lambdas that capture nothing, as a lambda class calls them: the clear button's
 * label and the cancel button's label.
 */
internal object ComposableSingletonsPickerKt {
    /**
     * Neither label captures anything; the scope and the changed flags are unused.
     */
    fun rowItem1(scope: RowScope, composer: Composer, changed: Int): Any? =
        invokeComposable(composer) { PickerClearLabel() }

    fun rowItem2(scope: RowScope, composer: Composer, changed: Int): Any? =
        invokeComposable(composer) { PickerCancelLabel() }
}

/**
 * The compose plugin emits its own class named ComposableSingletons$PickerKt for the lambdas of
 * Picker.kt, so the object above goes by a name without the dollar.
 */
internal typealias `ComposableSingletons$PickerKt` = ComposableSingletonsPickerKt

// The theme colours under the names of their compiled getters, as the compiled-form row bodies
// read them.
internal fun PickerThemeColors.getPrimary_0d7_KjU(): Color = primary

/**
 * Like the primary getter, these return the stored colour as it is.
 */
internal fun PickerThemeColors.getIconBackground_0d7_KjU(): Color = iconBackground

internal fun PickerThemeColors.getSelectedIconBackground_0d7_KjU(): Color = selectedIconBackground

// The date picker's border lines, under the names the draw lambda class gives them: the bottom
// line (the selection indicator) and the top line.
internal fun drawDatePickerIndicator(width: Float, color: Long, scope: DrawScope) = drawPickerBorderBottom(width, color, scope)

/**
 * Forwards like drawPickerOverlay, so the date picker's top line is drawn the same way as the
 * picker's.
 */
internal fun drawDatePickerOverlay(width: Float, color: Long, scope: DrawScope) = drawPickerBorderTop(width, color, scope)
