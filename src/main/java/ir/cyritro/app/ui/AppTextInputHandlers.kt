/*
 * Handles one edit in AppTextInput. It converts digits, enforces the length cap and stores the
 * result in the shared state, then notifies the parent only when the text differs from what the
 * state held before. The state is written on every call, so a selection-only change still moves
 * the cursor, while the callbacks fire only for text changes.
 */
@file:Suppress("UNCHECKED_CAST")

package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import ir.cyritro.app.utils.PersianNumberUtils

/**
 * AppTextInput's onValueChange in the form its merged lambda class calls it, with what the lambda
 * captured passed in. Same steps as there: Persian digits become Latin, the text is cut to
 * [maxChars], and the parent hears only of a changed string, onFieldChange first.
 */
internal fun onTextFieldValueChange(
    maxChars: Int?,
    onFieldChange: Function2<*, *, *>?,
    fieldName: String,
    onValueChange: Function1<*, *>,
    internalTextFieldValue: MutableState<*>,
    newValue: TextFieldValue,
) {
    val textFieldValue = internalTextFieldValue as MutableState<TextFieldValue>
    // Digits are converted before the length check, so the cap counts the converted text.
    var modifiedText = PersianNumberUtils.toEnglishDigits(newValue.text)
    if (maxChars != null && modifiedText.length > maxChars) {
        // take keeps the leading characters, so with maxChars 4 the text "12345" becomes "1234".
        modifiedText = modifiedText.take(maxChars)
    }
    // A cut text keeps the selection inside its new length.
    val effectiveValue = if (modifiedText != newValue.text) {
        // The rebuilt value keeps only the selection, clamped to the new length, so a cursor at 5
        // in "1234" lands at 4.
        TextFieldValue(
            modifiedText,
            selection = TextRange(
                newValue.selection.start.coerceAtMost(modifiedText.length),
                newValue.selection.end.coerceAtMost(modifiedText.length)
            )
        )
    } else {
        // Text that comes through unaltered keeps newValue whole, including any composition range.
        newValue
    }
    // Compared before the write, so the check sees the text the state held before this edit.
    val unchanged = modifiedText == textFieldValue.value.text
    textFieldValue.value = effectiveValue
    if (!unchanged) {
        // onFieldChange runs only when it is given and fieldName is non-empty, and always before
        // onValueChange.
        if (onFieldChange != null && fieldName.isNotEmpty()) {
            (onFieldChange as (String, String) -> Unit)(fieldName, modifiedText)
        }
        (onValueChange as (String) -> Unit)(modifiedText)
    }
}
