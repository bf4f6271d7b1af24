/*
 * Routes one incoming value to a per-field handler, together with a single captured MutableState.
 * The classId chosen at construction fixes both the handler and the cast applied to the value.
 * Text handlers expect a String, option handlers a PickerOption, ids 4 to 7 a Long, list handlers
 * a List, ids 1 and 8 an ImageChange, and every id outside 0 to 28 an AsyncImagePainter error
 * state. The same state object is passed on every call.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter
import ir.cyritro.app.ui.ImageChange
import ir.cyritro.app.ui.PickerOption

/**
 * One-argument callback that hands its captured state and the received value
 * to the screen handler selected by [classId].
 */
class StateCallback(
    val classId: Int,
    val state: MutableState<*>,
) : (Any?) -> Any {
    /**
     * Returns whatever the selected handler returns. If value is null, or of a different type than
     * the branch casts to, the cast throws before the handler runs. For example, 5 arriving as an
     * Int under id 4 fails, because a boxed Int is not a Long.
     */
    override fun invoke(value: Any?): Any {
        // Ids 0 to 28 each have their own branch. Any other id, including negative ones, reaches
        // onGalleryImageError.
        when (classId) {
            0 -> return onGalleryTextChanged(
                state,
                value as String,
            )
            1 -> return onGalleryImageChanged(
                state,
                value as ImageChange,
            )
            2 -> return onFirstCourseOptionSelected(
                state,
                value as PickerOption,
            )
            3 -> return onFirstCourseTextChanged(
                state,
                value as String,
            )
            // Ids 4 to 7 require an exact Long, with no widening from Int or other numbers.
            4 -> return onFirstCourseValueSelected(
                state,
                value as Long,
            )
            5 -> return onSecondCourseValueSelected(
                state,
                value as Long,
            )
            6 -> return onThirdCourseValueSelected(
                state,
                value as Long,
            )
            7 -> return onFourthCourseValueSelected(
                state,
                value as Long,
            )
            8 -> return onCourseImageChanged(
                state,
                value as ImageChange,
            )
            9 -> return onSecondCourseTextChanged(
                state,
                value as String,
            )
            10 -> return onThirdCourseTextChanged(
                state,
                value as String,
            )
            11 -> return onSecondCourseOptionSelected(
                state,
                value as PickerOption,
            )
            12 -> return onFourthCourseTextChanged(
                state,
                value as String,
            )
            // List casts check only that value is a List. Element types are not checked here, for
            // ids 13, 18 and 27 alike.
            13 -> return onCourseListChanged(
                state,
                value as List<*>,
            )
            14 -> return onThirdCourseOptionSelected(
                state,
                value as PickerOption,
            )
            15 -> return onFourthCourseOptionSelected(
                state,
                value as PickerOption,
            )
            16 -> return onFifthCourseOptionSelected(
                state,
                value as PickerOption,
            )
            17 -> return onFirstPostTextChanged(
                state,
                value as String,
            )
            18 -> return onPostListChanged(
                state,
                value as List<*>,
            )
            19 -> return onSecondPostTextChanged(
                state,
                value as String,
            )
            20 -> return onPostOptionSelected(
                state,
                value as PickerOption,
            )
            // Ids 21 to 26 are plain String forwards for the portfolio and product text fields.
            21 -> return onFirstPortfolioTextChanged(
                state,
                value as String,
            )
            22 -> return onSecondPortfolioTextChanged(
                state,
                value as String,
            )
            23 -> return onFirstProductTextChanged(
                state,
                value as String,
            )
            24 -> return onSecondProductTextChanged(
                state,
                value as String,
            )
            25 -> return onThirdProductTextChanged(
                state,
                value as String,
            )
            26 -> return onFourthProductTextChanged(
                state,
                value as String,
            )
            27 -> return onProductListChanged(
                state,
                value as List<*>,
            )
            28 -> return onProductOptionSelected(
                state,
                value as PickerOption,
            )
            else -> return onGalleryImageError(
                state,
                value as AsyncImagePainter.State.Error,
            )
        }
    }
}
