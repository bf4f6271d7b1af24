/*
 * Renders a labelled, bordered text field on top of BasicTextField, with an optional icon, a
 * placeholder and an error line beneath it. The caller owns the string, but the field keeps its
 * own TextFieldValue so the cursor and selection survive recomposition, and it resets that value
 * whenever the caller's string differs. Each edit is converted to English digits and cut to
 * maxChars before the caller hears of it through onValueChange, and also through onFieldChange
 * when a fieldName is set. The display maps the stored digits back to Persian unless the field is
 * a password field. ErrorMessage is a small helper that shows red text only when it is asked to be
 * visible and has text.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.theme.CyritroColors as colors
import ir.cyritro.app.utils.PersianNumberUtils

@Composable
fun AppTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    icon: String? = null,
    label: String? = null,
    placeholder: String = "",
    multiline: Boolean = false,
    height: Dp? = null,
    error: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    maxChars: Int? = null,
    enabled: Boolean = true,
    onSubmit: (() -> Unit)? = null,
    imeAction: ImeAction = ImeAction.Default,
    inputModifier: Modifier = Modifier,
    styleTransform: ((TextStyle) -> TextStyle)? = null,
    tint: Color? = null,
    onFocus: (() -> Unit)? = null,
    onBlur: (() -> Unit)? = null,
    autoFocus: Boolean = false,
    bottomPadding: Float = 16f,
    fieldName: String = "",
    onFieldChange: ((String, String) -> Unit)? = null
) {
    // One requester is shared by autoFocus, by a tap anywhere on the bordered row, and by the text
    // field's own modifier, so all three move focus to the same field.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembers the last focus state that was reported, so onFocus and onBlur fire only on a real
    // change even if onFocusChanged reports the same state more than once.
    val localFocusState = remember { mutableStateOf(false) }
    
    // The cursor starts after the last character. The value is remembered once, so after that only
    // the sync below or an edit changes it.
    val internalTextFieldValue = remember {
        mutableStateOf(TextFieldValue(text = value, selection = TextRange(value.length)))
    }
    
    // Sync external value changes if different from internal
    if (internalTextFieldValue.value.text != value) {
        // This runs during composition. After a normal edit the caller passes back the same text,
        // so the check fails and the user's cursor is kept. If the caller rewrites or rejects the
        // text, the cursor jumps to the end. For example, if the caller turns "ab" into "AB", the
        // field shows "AB" with the cursor at index 2.
        internalTextFieldValue.value = TextFieldValue(
            text = value,
            selection = TextRange(value.length)
        )
    }
    
    // The Unit key makes this run once, when the field enters composition, so changing autoFocus
    // later has no effect. Any Throwable thrown by requestFocus is swallowed.
    LaunchedEffect(Unit) {
        if (autoFocus) {
            try {
                focusRequester.requestFocus()
            } catch (e: Throwable) {
                // Ignore focus request errors
            }
        }
    }
    
    // Single-line inputs hide the keyboard and drop focus after the IME action
    val handleImeAction: () -> Unit = {
        onSubmit?.invoke()
        if (!multiline) {
            // The keyboard controller can be null, and the safe call then skips hiding. Multiline
            // fields keep both the keyboard and focus.
            keyboardController?.hide()
            focusManager.clearFocus()
        }
    }
    
    // The same shape is passed to both background and border, so the fill and the outline share
    // the 16dp corners.
    val shape = RoundedCornerShape(16.dp)
    val yekan = RNFonts.Yekan_Bakh_Regular
    
    val baseTextStyle = TextStyle(
        color = colors.Dark,
        fontSize = 15.sp,
        fontFamily = yekan,
        textAlign = TextAlign.Right
    )
    
    // The transformed style is used for both the typed text and the placeholder (with its colour
    // changed), so the two stay aligned.
    val appliedTextStyle = styleTransform?.invoke(baseTextStyle) ?: baseTextStyle
    // The placeholder is converted to Persian digits here because the decoration box draws it
    // directly. The visual transformation applies only to the typed text.
    val safeHint = if (placeholder.isNotEmpty()) PersianNumberUtils.toPersianDigits(placeholder) else ""
    
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = bottomPadding.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When a tint is given it colours only the label. The border and icon keep their fixed
        // colours.
        if (!label.isNullOrEmpty()) {
            AppText(
                text = label,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                fontSize = 15.sp,
                color = tint ?: colors.Dark,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Right
            )
        }
        
        // inputModifier comes after the background and border, so anything it adds sits inside the
        // outline. A fixed height goes on the whole row only when the field is multiline.
        RowReverse(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.White, shape)
                .border(
                    width = 1.dp,
                    shape = shape,
                    color = colors.Gray
                )
                .then(inputModifier)
                .then(if (multiline && height != null) Modifier.height(height) else Modifier)
                .pressable {
                    try {
                        focusRequester.requestFocus()
                    } catch (e: Throwable) {
                        // Ignore focus request errors
                    }
                },
            verticalAlignment = if (multiline) Alignment.Top else Alignment.CenterVertically
        ) {
            // The extra 12dp top padding is needed only in multiline mode, where the row aligns
            // its children to the top instead of centring them.
            if (!icon.isNullOrEmpty()) {
                Box(
                    modifier = Modifier.absolutePadding(
                        top = if (multiline) 12.dp else 0.dp,
                        right = 10.dp
                    )
                ) {
                    MaterialIcons(icon, 20.dp, colors.Medium)
                }
            }
            
            // weight(1f) gives the text area all the width the icon leaves over. For single-line
            // fields a height is set here rather than on the row, so the content stays vertically
            // centred.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .then(if (height != null && !multiline) Modifier.height(height) else Modifier),
                contentAlignment = Alignment.CenterStart
            ) {
                // Stored text always holds English digits. PersianDigitsTransformation only
                // changes how they look, and a password field masks them instead. For example,
                // typing "۱۲۳۴" with maxChars 3 becomes "1234", then "123".
                BasicTextField(
                    value = internalTextFieldValue.value,
                    onValueChange = { newValue ->
                        var modifiedText = PersianNumberUtils.toEnglishDigits(newValue.text)
                        
                        // Apply maxChars limit (character count)
                        if (maxChars != null) {
                            if (modifiedText.length > maxChars) {
                                modifiedText = modifiedText.take(maxChars)
                            }
                        }
                        
                        val effectiveValue = if (modifiedText != newValue.text) {
                            // A rebuilt value clamps the incoming selection to the shortened text,
                            // so in the example above a cursor at 4 becomes 3. The rebuilt value
                            // also has no IME composition range.
                            TextFieldValue(
                                modifiedText,
                                selection = TextRange(
                                    newValue.selection.start.coerceAtMost(modifiedText.length),
                                    newValue.selection.end.coerceAtMost(modifiedText.length)
                                )
                            )
                        } else {
                            // The IME's value is kept as it is when nothing was converted or cut,
                            // so its selection and composition are preserved.
                            newValue
                        }
                        
                        val unchanged = modifiedText == internalTextFieldValue.value.text
                        internalTextFieldValue.value = effectiveValue
                        
                        // Only notify parent if change actually changed the string value
                        if (!unchanged) {
                            // Cursor moves and selection changes are still stored above but notify
                            // no one. When notification happens, onFieldChange runs only if both
                            // the callback and a non-empty fieldName exist, and it runs before
                            // onValueChange.
                            if (onFieldChange != null && fieldName.isNotEmpty()) {
                                onFieldChange(fieldName, modifiedText)
                            }
                            onValueChange(modifiedText)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                // The flag check stops onFocus from firing again for a repeated
                                // focused report. The blur branch below mirrors it for onBlur.
                                if (!localFocusState.value) {
                                    localFocusState.value = true
                                    onFocus?.invoke()
                                }
                            } else {
                                if (localFocusState.value) {
                                    localFocusState.value = false
                                    onBlur?.invoke()
                                }
                            }
                        },
                    readOnly = !enabled,
                    textStyle = appliedTextStyle,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        keyboardType = keyboardType,
                        imeAction = imeAction
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = { handleImeAction() },
                        onGo = { handleImeAction() },
                        onNext = { handleImeAction() },
                        onSearch = { handleImeAction() },
                        onSend = { handleImeAction() }
                    ),
                    singleLine = !multiline,
                    visualTransformation = if (isPassword) PasswordVisualTransformation() else PersianDigitsTransformation.INSTANCE,
                    cursorBrush = SolidColor(colors.Dark),
                    decorationBox = { innerTextField ->
                        Box {
                            // The hint is drawn before innerTextField in the same Box, so the
                            // cursor and text render on top of it. It disappears as soon as the
                            // stored text is non-empty.
                            if (internalTextFieldValue.value.text.isEmpty() && safeHint.isNotEmpty()) {
                                Text(
                                    text = safeHint,
                                    modifier = Modifier.fillMaxWidth(),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = if (multiline) Int.MAX_VALUE else 1,
                                    style = appliedTextStyle.copy(color = colors.DarkGray)
                                )
                            }
                            innerTextField()
                        }
                    }
                )
            }
        }
        
        // Any non-empty error string is shown in small Danger-coloured text below the border. An
        // empty string shows nothing, the same as null.
        if (!error.isNullOrEmpty()) {
            AppText(
                text = error,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                fontSize = 12.sp,
                color = colors.Danger,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Right
            )
        }
    }
}

// Error message component
@Composable
fun ErrorMessage(
    text: String?,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    // Both conditions must hold. A visible flag with a null or empty text renders nothing, and so
    // does a hidden message with text.
    if (visible && !text.isNullOrEmpty()) {
        AppText(
            text = text,
            modifier = modifier,
            color = Color.Red
        )
    }
}
