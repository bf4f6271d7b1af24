/*
 * Displays a field's text after PersianNumberUtils.toPersianDigits while the underlying value
 * keeps its original characters; one shared INSTANCE serves every field that uses it.
 */
package ir.cyritro.app.ui;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;

import ir.cyritro.app.utils.PersianNumberUtils;

import kotlin.collections.EmptyList;

final class PersianDigitsTransformation implements VisualTransformation {
    public static final PersianDigitsTransformation INSTANCE = new PersianDigitsTransformation();
    
    private PersianDigitsTransformation() {
    }
    
    @Override
    public TransformedText filter(AnnotatedString text) {
        String digits = PersianNumberUtils.INSTANCE.toPersianDigits(text.getText());
        // Span and paragraph styles are carried over, with an empty list standing in for either
        // one when the input has none.
        AnnotatedString transformedText = new AnnotatedString(
            digits,
            text.getSpanStylesOrNull$ui_text() != null ? text.getSpanStylesOrNull$ui_text() : EmptyList.INSTANCE,
            text.getParagraphStylesOrNull$ui_text() != null ? text.getParagraphStylesOrNull$ui_text() : EmptyList.INSTANCE
        );
        
        // Identity offsets require toPersianDigits to keep the length and every character
        // position; otherwise the cursor and selection would land on the wrong characters.
        return new TransformedText(transformedText, OffsetMapping.Companion.getIdentity());
    }
}
