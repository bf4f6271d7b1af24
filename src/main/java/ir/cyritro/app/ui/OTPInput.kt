/*
 * Renders a row of single-digit code cells that edit one shared code string, accepting Persian or
 * English digits and always showing Persian ones. OTPInput sizes the cells from the window width
 * and creates one FocusRequester per cell. It then builds each cell from the character at that
 * position in value. Each OTPCell reports typed text and backspace presses to handleTextChange and
 * handleBackspace. Those rebuild the code through codeToList, pass it to the caller's
 * onValueChange, and move focus to a neighbouring cell. The caller must feed the new string back
 * as value, because the cells only show what value contains.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.platform.isIOS
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.utils.PersianNumberUtils

import kotlin.math.floor
import kotlin.math.max

/**
 * Stateless toward the code itself: the displayed digits come only from value, so an onValueChange
 * that does not update value leaves the cells unchanged.
 */
@Composable
fun OTPInput(
    onValueChange: (String) -> Unit,
    value: String,
    length: Int = 5,
    modifier: Modifier = Modifier
) {
    // Index of the cell that currently has focus, or -1 when none does; it only drives styling,
    // while real focus moves through requesters.
    var focusedIndex by remember { mutableStateOf(0) }
    // Keyed on length so a different cell count gets a fresh list of matching size, since cells
    // index into it directly.
    val requesters = remember(length) { List(length) { FocusRequester() } }

    val (screenWidth) = windowSize()
    val layout = getResponsiveDimensions(screenWidth.value, length)

    // Forces left-to-right layout so the first digit sits in the leftmost cell even under an RTL
    // locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = layout.containerPadding.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                for (index in 0 until length) {
                    key(index) {
                        // Cells past the end of value get null, which OTPCell treats as empty.
                        val char = value.getOrNull(index)?.toString()
                        OTPCell(
                            value = char,
                            index = index,
                            count = length,
                            isFocused = focusedIndex == index,
                            requesters = requesters,
                            layout = layout,
                            onValueChange = { newText ->
                                handleTextChange(value, length, onValueChange, requesters, { focusedIndex = it }, newText, index)
                            },
                            onBackspace = {
                                handleBackspace(value, length, onValueChange, requesters, { focusedIndex = it }, index)
                            },
                            onFocusGained = { focusedIndex = index },
                            onFocusLost = { if (focusedIndex == index) focusedIndex = -1 }
                        )
                    }
                }
            }
        }
    }
}

private fun handleTextChange(
    currentCode: String,
    length: Int,
    onValueChange: (String) -> Unit,
    requesters: List<FocusRequester>,
    onFocusChange: (Int) -> Unit,
    newText: String,
    index: Int
) {
    // Maps Persian digits to ASCII and drops everything else, so "۷" becomes "7" and "a" becomes
    // "".
    val numeric = newText.toEnglishDigits().filter { it in '0'..'9' }
    // Input that still holds two or more digits, such as a paste, is dropped without changing the
    // code.
    if (numeric.length <= 1) {
        // Padding to length guarantees arr[index] exists even when the code is shorter than this
        // cell's position.
        val arr = codeToList(currentCode, length, pad = true)
        arr[index] = numeric
        onValueChange(arr.joinToString(""))
        // Focus only advances after a digit was entered and never past the last cell.
        if (numeric.isNotEmpty() && index < length - 1) {
            runCatching { requesters[index + 1].requestFocus() }
            onFocusChange(index + 1)
        }
    }
}

/** Returns true when the caller should consume the event (e.g. backspace). */
private fun handleBackspace(
    currentCode: String,
    length: Int,
    onValueChange: (String) -> Unit,
    requesters: List<FocusRequester>,
    onFocusChange: (Int) -> Unit,
    index: Int
): Boolean {
    // A filled cell, or the first cell, is cleared in place; returning false lets the text field
    // handle the key as well.
    if (index in currentCode.indices || index <= 0) {
        val arr = codeToList(currentCode, length)
        while (arr.size <= index) arr += ""
        arr[index] = ""
        onValueChange(arr.joinToString(""))
        return false
    }

    // Empty cell: clear the previous one and move focus back to it
    val arr = codeToList(currentCode, length)
    // Pads so that index - 1 is a valid position before clearing it.
    while (arr.size <= index - 1) arr += ""
    arr[index - 1] = ""
    onValueChange(arr.joinToString(""))
    // runCatching keeps a focus request that throws from breaking the edit; the new code has
    // already been sent either way.
    runCatching { requesters[index - 1].requestFocus() }
    onFocusChange(index - 1)
    return true
}

/**
 * onBackspace returns whether the key event is consumed, which onPreviewKeyEvent passes back to
 * Compose.
 */
@Composable
private fun OTPCell(
    value: String?,
    index: Int,
    count: Int,
    isFocused: Boolean,
    requesters: List<FocusRequester>,
    layout: OTPDimensions,
    onValueChange: (String) -> Unit,
    onBackspace: () -> Boolean,
    onFocusGained: () -> Unit,
    onFocusLost: () -> Unit
) {
    val persianDisplay = value?.toPersianDigits().orEmpty()
    // Local TextFieldValue holds the selection; the text is reset with the cursor at the end
    // whenever the parent value changes.
    var textValue by remember { mutableStateOf(TextFieldValue(persianDisplay, selection = TextRange(persianDisplay.length))) }
    if (textValue.text != persianDisplay) {
        textValue = TextFieldValue(persianDisplay, selection = TextRange(persianDisplay.length))
    }
    
    val shape = RoundedCornerShape(15.dp)
    
    // State-based styling: filled cells win over the focused style
    val bgColor = if (value != null) rgba(255, 206, 232, 0.25f)
                 else if (isFocused) rgba(255, 255, 255, 1f)
                 else rgba(255, 255, 255, 0.9f)

    val borderColor = if (value != null || isFocused) CyritroColors.primary else rgba(255, 206, 232, 0.5f)

    val borderWidth = if (value != null) 2f else if (isFocused) 3f else 2f

    val elevation = if (isFocused) 5f else 3f
    // Only on iOS does focus raise the shadow alpha from 0.4 to 0.6.
    val shadowColor = rgba(255, 206, 232, if (isIOS()) (if (isFocused) 0.6f else 0.4f) else 0.4f)

    // Applied in graphicsLayer, so the focused cell grows when drawn without moving its neighbours
    // in layout.
    val focusScale = if (isFocused) 1.05f else 1.0f

    // LineHeightStyle keeps the digit vertically centered in the cell
    val fontSize = layout.fontSize
    // Example: with fontSize 15, iOS uses line height 15 and other platforms use 18.
    val lineHeight = if (isIOS()) fontSize.toFloat() else (fontSize * 1.2f)

    val textStyle = TextStyle(
        color = CyritroColors.primary,
        fontSize = fontSize.sp,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        textAlign = TextAlign.Center,
        lineHeight = lineHeight.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.Both
        )
    )

    // absolutePadding comes before graphicsLayer, so the gap to the right of each cell except the
    // last is not scaled with focus.
    val cellModifier = modifier@{
        var mod = Modifier
            .absolutePadding(right = if (index < count - 1) layout.gap.dp else 0.dp)
            .graphicsLayer {
                scaleX = focusScale
                scaleY = focusScale
            }
            .size(layout.inputSize.dp)
            .rnShadow(elevation.dp, shape, shadowColor)
            .background(bgColor, shape)
            .border(borderWidth.dp, borderColor, shape)
        return@modifier mod
    }

    Box(
        modifier = cellModifier(),
        contentAlignment = Alignment.Center
    ) {
        BasicTextField(
            value = textValue,
            onValueChange = { raw ->
                var newText = raw.text
                if (newText.length > 1) {
                    // Multi-character input into a filled cell without a selection is ignored
                    if (textValue.text.isNotEmpty() && textValue.selection.collapsed) {
                        return@BasicTextField
                    }
                    // Reached only when the cell is empty or part of its text is selected; only
                    // the first character is kept.
                    newText = newText.take(1)
                }
                onValueChange(newText)
            },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = "فیلد کد تأیید ${(index + 1).toString().toPersianDigits()}" }
                .focusRequester(requesters[index])
                .onFocusChanged { fs ->
                    if (fs.isFocused) {
                        // Selecting the whole digit on focus means the next keystroke replaces it
                        // instead of producing two characters.
                        textValue = textValue.copy(selection = TextRange(0, textValue.text.length))
                        onFocusGained()
                    } else {
                        onFocusLost()
                    }
                }
                .onPreviewKeyEvent { e ->
                    if (e.type == KeyEventType.KeyDown && e.key == Key.Backspace) {
                        // Backspace is intercepted before the text field sees it, so a true result
                        // stops the field's own deletion.
                        onBackspace()
                    } else false
                },
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = if (index == count - 1) ImeAction.Done else ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onDone = { },
                onNext = { }
            ),
            singleLine = true,
            cursorBrush = SolidColor(CyritroColors.primary)
        )
    }
}

/**
 * Chooses a size tier by width, then shrinks cells to fit the width left after 70 units of margin
 * and padding.
 */
private fun getResponsiveDimensions(screenWidth: Float, count: Int): OTPDimensions {
    val margin = 40f
    val inputPadding = 30f
    var availableWidth = screenWidth - margin - inputPadding 
    
    var inputSize: Int
    var gap: Int

    // Initial target size based on screen width
    when {
        // Example: width 360 and count 5 give size 45 and gap 4; the row needs 5*45 + 4*4 = 241,
        // which fits the 290 available, so these values are kept.
        screenWidth < 350 -> { inputSize = 40; gap = 3 }
        screenWidth < 400 -> { inputSize = 45; gap = 4 }
        screenWidth < 450 -> { inputSize = 50; gap = 5 }
        else -> { inputSize = 55; gap = 6 }
    }

    // Ensure fits available width
    val totalWidthNeeded = (count * inputSize) + ((count - 1) * gap)
    
    if (totalWidthNeeded > availableWidth) {
        // Example: width 200 and count 5 leave 130 units, so the 40/3 tier needing 212 shrinks to
        // floor((130 - 12) / 5) = 23.
        inputSize = floor((availableWidth - ((count - 1) * gap)) / count).toInt()
        
        if (inputSize < 30) {
            // Below 30 the gap is recomputed and clamped to at least 1; continuing the example,
            // the gap becomes 1 and the size floor((130 - 4) / 5) = 25.
            gap = max(1, floor((availableWidth - (count * 30)) / (count - 1)).toInt())
            // Recalculate to fit exactly
            inputSize = floor((availableWidth - ((count - 1) * gap)) / count).toInt()
        }
    }

    // Size and gap are clamped here, but the font size uses the value before clamping: in the
    // example the size becomes 30 while the font size is floor(25 * 0.35) = 8.
    return OTPDimensions(
        inputSize = max(inputSize, 30),
        gap = max(gap, 1),
        fontSize = floor(inputSize * 0.35f).toInt(),
        containerPadding = 20
    )
}

/**
 * Splits the code into one string per character; with pad it extends to length with empty strings
 * but never truncates a longer code.
 */
private fun codeToList(code: String, length: Int, pad: Boolean = false): MutableList<String> {
    val list = code.map { it.toString() }.toMutableList()
    if (pad) {
        while (list.size < length) list.add("")
    }
    return list
}

/**
 * Thin wrappers that let the digit conversion in PersianNumberUtils be called as String
 * extensions.
 */
private fun String.toEnglishDigits(): String = PersianNumberUtils.toEnglishDigits(this)
private fun String.toPersianDigits(): String = PersianNumberUtils.toPersianDigits(this)
