/*
 * Visual transformation that shows a field's text with its digits converted by
 * PersianNumberUtils.toPersianDigits, while the stored value keeps its original characters. Span
 * and paragraph styles are copied over unchanged. The identity offset mapping is correct only
 * while the converted text has the same length as the input, so that cursor and selection offsets
 * carry over one to one.
 */
package ir.cyritro.app.screens;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;

import ir.cyritro.app.utils.PersianNumberUtils;

import java.util.List;

import kotlin.collections.EmptyList;

final class EditProfilePersianTransformation implements VisualTransformation {

    public static final EditProfilePersianTransformation INSTANCE = new EditProfilePersianTransformation();

    private EditProfilePersianTransformation() {
    }

    @Override
    public TransformedText filter(AnnotatedString annotatedString) {
        annotatedString.getClass();
        String persianDigits = PersianNumberUtils.INSTANCE.toPersianDigits(annotatedString.getText());
        List list = annotatedString.getSpanStylesOrNull$ui_text();
        // Null style lists become empty lists, so the new AnnotatedString always receives non-null
        // lists.
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        List paragraphList = annotatedString.getParagraphStylesOrNull$ui_text();
        if (paragraphList == null) {
            paragraphList = EmptyList.INSTANCE;
        }
        return new TransformedText(new AnnotatedString(persianDigits, list, paragraphList), OffsetMapping.Companion.getIdentity());
    }
}
