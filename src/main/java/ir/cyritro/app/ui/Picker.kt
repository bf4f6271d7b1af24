/*
 * Renders a tappable select field and a bottom-sheet dialog for choosing one or several options.
 * The field always shows the selection passed in by the caller. The sheet edits its own draft
 * copy, and confirming hands that draft to onChange or onConfirm, so the field only updates when
 * the caller feeds the result back. Opening and closing run three remembered Animatable values
 * (slide, sheet opacity, backdrop opacity) in coroutines from one scope, and visibility is cleared
 * only after the closing animations finish. Small internal composables and pure helpers draw the
 * rows and labels, compute display text and width, and compare option values.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.components.icons.Ionicons
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.platform.isIOS
import ir.cyritro.app.theme.CyritroColors
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

// ───── Theme ─────
val modalTimingEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

/**
 * Default-theme gradient pair. pickerThemeColors uses it as the primary and primaryDark colours
 * for the sheet's icon and confirm button.
 */
private val modernPrimary = Color(0xFF667EEA)
private val modernPrimaryDark = Color(0xFF764BA2)
internal val modernDark = Color(0xFF2C3E50)
internal val modernMedium = Color(0xFF34495E)

/**
 * A select/picker component that opens a bottom-sheet dialog with the options.
 *
 * @param options Options to choose from
 * @param onChange Called with the chosen option when confirming in single mode
 * @param placeholder Placeholder shown when nothing is selected, also used as the modal title
 * @param icon Material icon name shown in the field and the modal header
 * @param minLines Currently unused
 * @param selectedOption Currently selected option (for single select)
 * @param selectedOptions Currently selected options (for multiple select)
 * @param width Width of the select: a percentage such as "100%" or a number of dp
 * @param error Error message to display below
 * @param disabled Disables the field (dimmed, does not open)
 * @param onOpen Custom handler when the field is pressed (replaces the default modal)
 * @param theme Color theme: "default" or "subscription"
 * @param multiple Enable multiple selection
 * @param onSearch Callback when search text changes
 * @param searchText Current search text
 * @param searchable Show the search field in the modal
 * @param onConfirm Called with the chosen options when confirming in multiple mode
 * @param searchPlaceholder Placeholder for the search input
 * @param textModifier Currently unused
 */
@Composable
fun Picker(
    options: List<PickerOption>,
    onChange: (PickerOption) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    icon: String? = null,
    minLines: Int = 1,
    selectedOption: PickerOption? = null,
    selectedOptions: List<PickerOption> = emptyList(),
    width: String = "100%",
    error: String? = null,
    disabled: Boolean = false,
    onOpen: (() -> Unit)? = null,
    theme: String = "default",
    multiple: Boolean = false,
    onSearch: ((String) -> Unit)? = null,
    searchText: String? = null,
    searchable: Boolean = false,
    onConfirm: ((List<PickerOption>) -> Unit)? = null,
    searchPlaceholder: String? = null,
    textModifier: Modifier = Modifier,
) {
    // Draft state edited inside the modal. The field itself always shows the props, which change
    // only when the caller handles onChange or onConfirm.
    var modalVisible by remember { mutableStateOf(false) }
    // These initial values are read only on first composition. openModal copies the current props
    // in again on every open, so a draft abandoned with Cancel does not carry over to the next
    // open.
    var selectedOptionState by remember { mutableStateOf(selectedOption) }
    var selectedOptionsState by remember { mutableStateOf(selectedOptions) }

    // Only the height component of windowSize() is used. It serves both as a Dp, for the iOS inset
    // check, and as a raw float for the sheet-height arithmetic.
    val windowHeight = windowSize().second
    val windowHeightDp = windowHeight.value

    // Scope tied to this composable's lifetime. If Picker leaves the composition, any running open
    // or close animation is cancelled with it.
    val scope = rememberCoroutineScope()

    // Modal animation values
    val modalSlideAnim = remember { Animatable(300f) }      // translateY 300→0
    val modalOpacityAnim = remember { Animatable(0f) }      // opacity 0→1
    // The drawBehind backdrop multiplies this value by 0.6. At 1f the backdrop is black at 60%
    // alpha, and at 0f it is invisible.
    val backdropAnim = remember { Animatable(0f) }          // backdrop opacity, drawn at 60%

    // Modal height: a share of the window height, clamped to 320–820dp
    val calculatedHeight = remember(windowHeightDp, options.size) {
        // Worked example for an 800dp window with 5 options: screenPercent is 720, maxHeight is
        // min(720, 760) = 720, optionBasedHeight stays 720, and the final height is 720dp.
        val screenPercent = windowHeightDp * 0.9f
        val maxScreenHeight = 760f
        val minHeight = 320f
        val maxHeight = minOf(screenPercent, maxScreenHeight)
        // Lists with more than 10 options may grow to 96% of the window, capped at 820. With 12
        // options on an 800dp window this gives min(768, 820) = 768dp instead of 720.
        val optionBasedHeight = if (options.size > 10) minOf(windowHeightDp * 0.96f, 820f) else maxHeight
        // The 320dp floor can exceed a small window. On a 300dp window this yields 320dp, but the
        // sheet's heightIn(max = 95% of window) modifier comes before height() and wins, so 285dp
        // is used.
        val finalHeight = maxOf(minHeight, minOf(optionBasedHeight, 820f))
        finalHeight.dp
    }

    // Extra bottom space on tall iOS screens
    val bottomInset = if (isIOS() && windowHeight > 736.dp) 24f else 8f

    // Any theme string other than "subscription" falls back to the default palette.
    val colors = pickerThemeColors(theme)

    val borderRadius = 16f

    val bgColor = if (disabled) Color(0xFFF5F5F5) else CyritroColors.White
    val borderColor = Color(0xFF6E6E6E)

    val selectShape = RoundedCornerShape(borderRadius.dp)

    fun openModal() {
        if (disabled) return

        // A custom onOpen handler replaces the built-in sheet entirely. The draft is not reset and
        // no animation runs in that case.
        if (onOpen != null) {
            onOpen()
            return
        }
        // Setting visibility first lets the Dialog compose at the animations' starting values:
        // slid 300 down and fully transparent. The three tweens then run in parallel.
        modalVisible = true
        selectedOptionState = selectedOption
        selectedOptionsState = selectedOptions.toList()

        scope.launch {
            // coroutineScope waits for all three child launches to finish before the outer launch
            // completes.
            coroutineScope {
                // Backdrop fade in
                launch {
                    backdropAnim.animateTo(
                        1f,
                        animationSpec = tween(120, easing = LinearEasing),
                    )
                }
                // Modal slide up + fade in
                launch {
                    modalSlideAnim.animateTo(
                        0f,
                        animationSpec = tween(120, easing = LinearEasing),
                    )
                }
                launch {
                    modalOpacityAnim.animateTo(
                        1f,
                        animationSpec = tween(120, easing = LinearEasing),
                    )
                }
            }
        }
    }

    // Slide the sheet out, then fade the backdrop and hide the dialog
    fun closeModal() {
        // The slide and sheet-fade run in parallel and must both finish before the backdrop starts
        // fading. Hiding happens last, so the Dialog stays composed while anything is still
        // visible. If openModal starts a new animateTo on the same Animatable while this runs, the
        // running animation is cancelled, this coroutine ends early, and modalVisible stays true.
        scope.launch {
            coroutineScope {
                launch { modalSlideAnim.animateTo(300f, animationSpec = tween(120, easing = LinearEasing)) }
                launch { modalOpacityAnim.animateTo(0f, animationSpec = tween(120, easing = LinearEasing)) }
            }
            // Unlike the other tweens, this one uses tween's default easing rather than
            // LinearEasing.
            backdropAnim.animateTo(0f, animationSpec = tween(120))
            // Leaving the Animatables at 300/0/0 here is what lets the next openModal animate in
            // from the same starting point.
            modalVisible = false
        }
    }

    // Only the draft for the active mode is reported. Closing always follows, even if no callback
    // fired.
    fun handleConfirm() {
        if (multiple) {
            onConfirm?.invoke(selectedOptionsState)
        } else {
            // In single mode, a null draft reports nothing. The confirm button is disabled in that
            // state anyway.
            selectedOptionState?.let { onChange(it) }
        }
        closeModal()
    }

    // This only empties the draft. Nothing reaches the caller until confirm. The button that calls
    // it is shown only in multiple mode.
    fun clearSelection() {
        if (multiple) {
            selectedOptionsState = emptyList()
        } else {
            selectedOptionState = null
        }
    }

    // In multiple mode a tap toggles by value. In single mode a tap always replaces the draft, so
    // tapping the current choice again keeps it selected rather than clearing it.
    fun handleItemSelect(option: PickerOption) {
        if (multiple) {
            // Matching is by value through pickerValueEquals, not by object identity. The filter
            // removes every draft entry with an equal value, so duplicates leave together.
            if (selectedOptionsState.any { pickerValueEquals(it.value, option.value) }) {
                selectedOptionsState = selectedOptionsState.filter { !pickerValueEquals(it.value, option.value) }
            } else {
                selectedOptionsState = selectedOptionsState + option
            }
        } else {
            selectedOptionState = option
        }
    }

    // Mirrors handleItemSelect's value matching, so an option built as 1 and a draft entry holding
    // 1.0 both show as selected.
    fun isItemSelected(option: PickerOption): Boolean {
        return if (multiple) {
            selectedOptionsState.any { pickerValueEquals(it.value, option.value) }
        } else {
            val current = selectedOptionState
            current != null && pickerValueEquals(current.value, option.value)
        }
    }

    Column(modifier = modifier) {
        RowReverse(
            modifier = Modifier
                .pickerWidth(width)
                .then(
                    if (disabled) Modifier.alpha(0.6f) else Modifier
                )
                .rnShadow(3.dp, selectShape)
                .background(bgColor, selectShape)
                .border(
                    width = 0.5f.dp,
                    color = borderColor,
                    shape = selectShape,
                )
                .pressable { openModal() }
                .padding(15.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Receives the props, not the draft, so the field shows the last confirmed selection
            // while the sheet is open.
            PickerFieldRow(icon, disabled, multiple, selectedOptions, selectedOption, placeholder)
        }

        // Error message
        if (error != null && error.isNotEmpty()) {
            // Shown only for a non-empty message. A null or empty string reserves no space.
            AppText(
                text = error,
                modifier = Modifier
                    .fillMaxWidth()
                    .absolutePadding(top = 5.dp, right = 5.dp),
                fontSize = 12.sp,
                color = CyritroColors.Danger,
                textAlign = TextAlign.Right,
            )
        }
    }

    // Modal with options
    if (modalVisible) {
        val density = LocalDensity.current
        // Turning off the platform default width lets the backdrop Box and the sheet span the full
        // window. Dismissal via back or outside touch goes through the same animated close.
        Dialog(
            onDismissRequest = { closeModal() },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // Pressing anywhere on this full-size Box closes the sheet. BottomCenter alignment
            // places the sheet at the bottom, and imePadding lifts it above the keyboard.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .drawBehind {
                        // Backdrop
                        drawRect(Color(0f, 0f, 0f, backdropAnim.value * 0.6f))
                    }
                    .pressable {
                        // Backdrop press
                        closeModal()
                    }
                    .imePadding(),
                contentAlignment = Alignment.BottomCenter,
            ) {
                val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)

                // Modal content
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = (windowHeightDp * 0.95f).dp)
                        .height(calculatedHeight)
                        .graphicsLayer {
                            // The slide value is in dp-like units and is converted to pixels with
                            // the current density. The starting offset of 300 becomes 300 ×
                            // density pixels, for example 900px at density 3.
                            translationY = modalSlideAnim.value * density.density
                            alpha = modalOpacityAnim.value
                        }
                        .background(Color.White, sheetShape)
                        .clip(sheetShape)
                        .pressable { /* prevent backdrop dismiss */ },
                ) {
                    // Modal Header
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .modalBorderBottom(1.dp, Color(0xFFF0F0F0))
                            .padding(top = 12.dp, bottom = 20.dp)
                            .padding(horizontal = 20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Drag handle
                        Box(
                            modifier = Modifier
                                .padding(bottom = 15.dp)
                                .size(40.dp, 4.dp)
                                .background(Color(0xFFD1D5DB), RoundedCornerShape(2.dp)),
                        )

                        RowReverse(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Title
                            RowReverse(
                                modifier = Modifier.weight(1f),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                PickerTitleRow(icon, colors, placeholder)
                            }

                            // Clear button for multiple mode
                            if (multiple && selectedOptionsState.isNotEmpty()) {
                                val clearShape = RoundedCornerShape(8.dp)
                                RowReverse(
                                    modifier = Modifier
                                        .touchableOpacity(activeOpacity = 0.7f, onClick = { clearSelection() })
                                        .background(Color(0xFFF8FAFC), clearShape)
                                        .border(
                                            width = 1.dp,
                                            color = Color(0xFFE2E8F0),
                                            shape = clearShape,
                                        )
                                        .padding(horizontal = 10.dp, vertical = 6.dp),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    PickerClearLabel()
                                }
                            }
                        }
                    }

                    // Options list
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .padding(top = 10.dp),
                    ) {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(top = 8.dp, bottom = 12.dp),
                        ) {
                            // The search item sits inside the lazy list under a fixed key, so it
                            // scrolls with the options and keeps a stable identity when the
                            // options change.
                            if (searchable) {
                                item(key = "__search__") {
                                    // Searching here only reports text. The options list is
                                    // rendered as given, so any filtering depends on the caller
                                    // passing filtered options back.
                                    PickerSearchItem(searchText ?: "", onSearch, searchPlaceholder)
                                }
                            }

                            // Selection is recomputed from the draft on every recomposition, so
                            // toggling an item redraws its dot without any other state.
                            itemsIndexed(options) { _, option ->
                                PickerItem(
                                    option = option,
                                    onClick = { handleItemSelect(option) },
                                    selected = isItemSelected(option),
                                )
                            }
                        }
                    }

                    // Footer buttons
                    RowReverse(
                        modifier = Modifier
                            .fillMaxWidth()
                            .modalBorderTop(1.dp, Color(0xFFF0F0F0))
                            .padding(horizontal = 20.dp)
                            .padding(
                                top = 20.dp,
                                bottom = if (isIOS()) (18f + bottomInset).dp else 18.dp,
                            ),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                    ) {
                        val buttonShape = RoundedCornerShape(12.dp)

                        // Cancel
                        RowReverse(
                            modifier = Modifier
                                .weight(1f)
                                .touchableOpacity(activeOpacity = 0.8f, onClick = { closeModal() })
                                .background(Color(0xFFF8FAFC), buttonShape)
                                .border(
                                    width = 1.dp,
                                    color = Color(0xFFE2E8F0),
                                    shape = buttonShape,
                                )
                                .padding(vertical = 14.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            PickerCancelLabel()
                        }

                        // Confirm
                        val hasTempSelection = if (multiple) {
                            // Only the gradient colours depend on this. An empty draft shows the
                            // grey gradient, and a non-empty draft shows the theme's colours.
                            selectedOptionsState.isNotEmpty()
                        } else {
                            selectedOptionState != null
                        }
                        // In multiple mode confirm is always enabled, so confirming an empty draft
                        // calls onConfirm with an empty list. In single mode it waits for a draft
                        // option.
                        val confirmEnabled = multiple || selectedOptionState != null

                        // The weights 1 and 2 give the confirm button twice the width of cancel,
                        // after the 12dp gap.
                        Box(
                            modifier = Modifier
                                .weight(2f)
                                .touchableOpacity(
                                    enabled = confirmEnabled,
                                    activeOpacity = 0.8f,
                                    onClick = { handleConfirm() },
                                ),
                        ) {
                            // The gradient runs from Offset(0,0) to Offset(1,1), passed as given
                            // to LinearGradient.
                            LinearGradient(
                                colors = if (hasTempSelection) {
                                    listOf(colors.primary, colors.primaryDark)
                                } else {
                                    listOf(Color(0xFF9CA3AF), Color(0xFF6B7280))
                                },
                                modifier = Modifier.fillMaxWidth(),
                                start = Offset(0f, 0f),
                                end = Offset(1f, 1f),
                                shape = buttonShape,
                            ) {
                                PickerConfirmContent(multiple)
                            }
                        }
                    }

                    // Bottom safe-area filler
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(bottomInset.dp)
                            .background(Color.White),
                    )
                }
            }
        }
    }
}

/** Check if any option is selected */
private fun isSelected(
    multiple: Boolean,
    selectedOptions: List<PickerOption>,
    selectedOption: PickerOption?,
): Boolean {
    // In single mode an option with an empty label counts as no selection. getDisplayText matches
    // this by showing the placeholder, so the field's font and colour agree with its text.
    return if (multiple) selectedOptions.isNotEmpty()
    else selectedOption?.label?.isNotEmpty() == true
}

/** Compare two option values; numbers are compared by their double value */
fun pickerValueEquals(a: Any?, b: Any?): Boolean {
    // Numbers of different types compare by double value: Int 1, Long 1L and Double 1.0 are all
    // equal. A number and its string form, such as 1 and "1", are not, because that falls through
    // to ==.
    if (a is Number && b is Number) {
        return a.toDouble() == b.toDouble()
    }
    return a == b
}

/** Get display text for selected options or placeholder */
private fun getDisplayText(
    multiple: Boolean,
    selectedOptions: List<PickerOption>,
    placeholder: String,
    selectedOption: PickerOption?,
): String {
    // In multiple mode, one option shows its label, several show their labels joined, and none
    // shows the placeholder.
    return if (multiple) {
        if (selectedOptions.isNotEmpty()) {
            if (selectedOptions.size == 1) {
                selectedOptions[0].label
            } else {
                // For example, labels "A" and "B" produce "A، B" using the separator in this
                // literal.
                val joined = selectedOptions.joinToString("، ") { it.label }
                // Beyond 40 characters, the joined labels are replaced by the count of selected
                // options followed by the fixed text in this literal.
                if (joined.length > 40) "${selectedOptions.size} مورد انتخاب شده"
                else joined
            }
        } else {
            placeholder
        }
    } else {
        // Null and empty labels both fall back to the placeholder.
        selectedOption?.label?.takeIf { it.isNotEmpty() } ?: placeholder
    }
}

/** Formats a number like JavaScript does: integral values below 1e15 without a fraction */
internal fun jsNumberToString(number: Number): String {
    // Worked examples: 3.0 gives "3", 2.5 gives "2.5", and 1e15 fails the bound and gives Double's
    // own "1.0E15".
    val doubleValue = number.toDouble()
    val longValue = doubleValue.toLong()
    // Values beyond Long's range saturate in toLong and fail the equality test, so they fall
    // through. NaN converts to 0 and fails the test too, giving "NaN".
    if (doubleValue == longValue.toDouble() && abs(doubleValue) < 1e15) {
        return longValue.toString()
    }
    return number.toString()
}

// ───── Picker Item ─────

@Composable
fun PickerItem(
    option: PickerOption,
    onClick: () -> Unit,
    selected: Boolean,
    modifier: Modifier = Modifier,
) {
    RowReverse(
        modifier = modifier
            .padding(5.dp)
            .touchableOpacity(onClick = onClick)
            .modalBorderBottom(1.dp, CyritroColors.Primary),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PickerOptionRow(option, selected)
    }
}

// ───── Borders ─────

/** Draws a bottom border of the given width and reserves space for it */
fun Modifier.modalBorderBottom(width: Dp, color: Color): Modifier =
    drawBehind {
        // The packed Color value is passed as a Long, with the width in dp units rather than
        // pixels. drawPickerBorderBottom does the actual drawing.
        drawPickerBorderBottom(width.value, color.value.toLong(), this)
    }.padding(bottom = width)

/** Draws a top border of the given width and reserves space for it */
fun Modifier.modalBorderTop(width: Dp, color: Color): Modifier =
    drawBehind {
        drawPickerBorderTop(width.value, color.value.toLong(), this)
    }.padding(top = width)

// ───── Theme colors ─────

private fun pickerThemeColors(theme: String): PickerThemeColors {
    // Only the first two colours, primary and primaryDark, are read in this file: by the title
    // icon and the confirm gradient.
    return when (theme) {
        "subscription" -> PickerThemeColors(
            Color(0xFF2ECC71),
            Color(0xFF27AE60),
            rgba(46, 204, 113, 0.1f),
            rgba(255, 255, 255, 0.2f),
        )
        else -> PickerThemeColors(
            modernPrimary,
            modernPrimaryDark,
            rgba(102, 126, 234, 0.1f),
            rgba(255, 255, 255, 0.2f),
        )
    }
}

// ───── Helpers ─────

private fun Modifier.pickerWidth(width: String): Modifier {
    // Trimming lets values such as " 50% " parse. Only a trailing % selects the percentage path.
    val trimmed = width.trim()
    if (trimmed.endsWith("%")) {
        // An unparsable percentage falls back to full width. The result is clamped, so "150%"
        // fills the width and "-20%" gives zero width.
        val percent = trimmed.dropLast(1).toFloatOrNull() ?: 100f
        return fillMaxWidth((percent / 100f).coerceIn(0f, 1f))
    }
    // A plain number such as "200" sets a fixed 200dp width.
    val dp = trimmed.toFloatOrNull()
    if (dp != null) {
        return this.width(dp.dp)
    }
    // Any other text, including an empty string, fills the available width.
    return fillMaxWidth()
}

// ───── Bodies of the merged lambda classes ─────

/** The field's row: the icon, the selection or placeholder, and the dropdown arrow. */
@Composable
internal fun RowScope.PickerFieldRow(
    icon: String?,
    disabled: Boolean,
    multiple: Boolean,
    selectedOptions: List<PickerOption>,
    selectedOption: PickerOption?,
    placeholder: String,
) {
    // Icon
    if (!icon.isNullOrEmpty()) {
        // The icon is drawn only for a non-null, non-empty name. It is aligned to the vertical
        // centre even though the field row aligns its children to the top.
        MaterialIcons(
            name = icon,
            size = 20f,
            color = if (disabled) CyritroColors.Light else Color(0xFF6E6E6E),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .absoluteOffset(x = 3.dp)
                .absolutePadding(left = 7.dp),
        )
    }

    // Display text or placeholder
    val hasSelection = isSelected(multiple, selectedOptions, selectedOption)
    // A selection is drawn at 15sp in the regular font and dark colour. The placeholder is drawn
    // at 16sp, bold, in grey. Disabled overrides both colours with Light.
    val displayText = getDisplayText(multiple, selectedOptions, placeholder, selectedOption)

    AppText(
        text = displayText,
        modifier = Modifier.weight(1f),
        fontSize = if (hasSelection) 15.sp else 16.sp,
        color = when {
            disabled -> CyritroColors.Light
            hasSelection -> CyritroColors.Dark
            else -> Color(0xFF6E6E6E)
        },
        fontFamily = if (hasSelection) RNFonts.Yekan_Bakh_Regular else RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Right,
    )

    // Dropdown arrow
    MaterialIcons(
        name = "arrow-drop-down",
        size = 20f,
        color = if (disabled) CyritroColors.Light else modernDark,
    )
}

/** The search item at the top of the options list. */
@Composable
internal fun PickerSearchItem(query: String, onSearch: ((String) -> Unit)?, searchPlaceholder: String?) {
    val searchShape = RoundedCornerShape(12.dp)
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .height(48.dp)
            .background(Color(0xFFF5F7FA), searchShape)
            .border(
                width = 1.dp,
                color = Color(0xFFE4E7EC),
                shape = searchShape,
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PickerSearchRow(query, onSearch, searchPlaceholder)
    }
}

/** The search row: the search icon and the controlled search field. */
@Composable
internal fun RowScope.PickerSearchRow(query: String, onSearch: ((String) -> Unit)?, searchPlaceholder: String?) {
    Ionicons(
        name = "search-outline",
        size = 20f,
        color = CyritroColors.Dark,
        modifier = Modifier.alpha(0.5f),
    )
    // The field is controlled. Its value is always the query prop, and edits only go to onSearch.
    // With a null onSearch, or a caller that does not pass the new text back as searchText, typing
    // leaves the text unchanged.
    BasicTextField(
        value = query,
        onValueChange = { onSearch?.invoke(it) },
        modifier = Modifier
            .weight(1f)
            .absolutePadding(right = 8.dp),
        textStyle = TextStyle(
            color = CyritroColors.Dark,
            fontSize = 14.sp,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Right,
        ),
        singleLine = true,
        cursorBrush = SolidColor(CyritroColors.Dark),
        decorationBox = { innerTextField -> PickerSearchDecoration(query, searchPlaceholder, innerTextField) },
    )
}

/** The search field's decoration: the placeholder behind the text while the query is empty. */
@Composable
internal fun PickerSearchDecoration(query: String, searchPlaceholder: String?, innerTextField: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // The placeholder shows only while the query is empty and a non-empty placeholder was
        // given. It sits in the same Box behind the inner field, so the cursor draws over it.
        if (query.isEmpty() && !searchPlaceholder.isNullOrEmpty()) {
            AppText(
                text = searchPlaceholder,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 14.sp,
                color = CyritroColors.Medium,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Right,
            )
        }
        // The inner text field must be called exactly once by the decoration box, or
        // BasicTextField shows no editable text.
        innerTextField()
    }
}

/** The modal header's title row: the icon in the theme's primary colour, then the title. */
@Composable
internal fun PickerTitleRow(icon: String?, colors: PickerThemeColors, title: String) {
    // The icon is skipped for a null or empty name, and the title then starts at the row's edge
    // with only its own 8dp right padding.
    if (!icon.isNullOrEmpty()) {
        MaterialIcons(
            name = icon,
            size = 24f,
            color = colors.primary,
        )
    }
    AppText(
        text = title,
        modifier = Modifier.absolutePadding(right = 8.dp),
        fontSize = 20.sp,
        color = Color(0xFF1F2937),
        fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
    )
}

/** The confirm button's gradient content: its label row, centred with 14dp above and below. */
@Composable
internal fun PickerConfirmContent(multiple: Boolean) {
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PickerConfirmLabel(multiple)
    }
}

/** The confirm button's label row: the check icon and the confirm text. */
@Composable
internal fun PickerConfirmLabel(multiple: Boolean) {
    MaterialIcons(
        name = "check",
        size = 20f,
        color = Color.White,
    )
    // Two fixed label strings are used: one for multiple mode and one for single mode.
    AppText(
        text = if (multiple) {
            "\u062a\u0623\u06cc\u06cc\u062f \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0647\u0627"
        } else {
            "\u062a\u0623\u06cc\u06cc\u062f \u0627\u0646\u062a\u062e\u0627\u0628"
        },
        modifier = Modifier.absolutePadding(right = 6.dp),
        fontSize = 16.sp,
        color = Color.White,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
    )
}

/** An option row's content: the label, and a dot when the option is selected. */
@Composable
internal fun PickerOptionRow(option: PickerOption, selected: Boolean) {
    AppText(
        text = option.label,
        modifier = Modifier.padding(10.dp),
    )

    // The dot appears only for selected options. Its 15dp left padding separates it from the label
    // in the SpaceBetween row.
    if (selected) {
        MaterialIcons(
            name = "circle",
            size = 18f,
            color = CyritroColors.PrimaryLight,
            modifier = Modifier.absolutePadding(left = 15.dp),
        )
    }
}

/** The clear button's label. */
@Composable
internal fun PickerClearLabel() {
    AppText(
        text = "پاک کردن",
        fontSize = 12.sp,
        color = modernMedium,
    )
}

/** The cancel button's label. */
@Composable
internal fun PickerCancelLabel() {
    AppText(
        text = "انصراف",
        fontSize = 16.sp,
        color = modernDark,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
    )
}
