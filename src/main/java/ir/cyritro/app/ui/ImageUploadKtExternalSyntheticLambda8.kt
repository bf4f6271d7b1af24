/*
 * A one-argument callback with two public constructors, each of which fixes classId and packs its
 * captures into shared untyped slots. invoke casts those slots back to the types the matching
 * constructor stored, so what each slot means depends on classId.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope

/**
 * The text constructor stores the integer in first, the two-argument function in second, the
 * string in third and the one-argument function in fourth; the image constructor stores the scope
 * in first and its later states in second through fourth.
 */
class ImageUploadKtExternalSyntheticLambda8 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val state: MutableState<*>,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : (Any) -> Any? {

    // Text input change handler (classId 1).
    constructor(
        integer: Int?,
        function: Function2<*, *, *>,
        s: String,
        function1: Function1<*, *>,
        state: MutableState<*>
    ) : this(1, integer, state, function, s, function1)

    // Image item handler (classId 0).
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>
    ) : this(0, scope, state, state1, state2, state3)

    override fun invoke(p1: Any): Any? {
        // Only 0 takes the image branch and expects an ImageItem argument; every other classId,
        // which is 1 from the text constructor, expects a TextFieldValue.
        return if (classId == 0) {
            onImageItemConfirmed(
                first as CoroutineScope,
                state,
                second as MutableState<*>,
                third as MutableState<*>,
                fourth as MutableState<*>,
                p1 as ImageItem
            )
        } else {
            onTextFieldValueChange(
                first as Int?,
                second as Function2<*, *, *>,
                third as String,
                fourth as Function1<*, *>,
                state,
                p1 as TextFieldValue
            )
        }
    }
}
