/*
 * Dispatches a single untyped argument to one of many screen-level functions, chosen by the
 * integer classId fixed at construction. Each instance can be held as an ordinary (Any?) -> Any?
 * function by draw blocks, list builders or picker callbacks without knowing the target. invoke
 * casts the argument to the type the chosen function expects and returns that function's result
 * unchanged.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope

import ir.cyritro.app.ui.PickerOption

import kotlinx.serialization.json.JsonElement

// Shared one-argument lambda that forwards to the screen function selected by classId.
class MagScreenKtExternalSyntheticLambda0(val classId: Int) : (Any?) -> Any? {
    /**
     * The argument's runtime type must match the branch. A value of another type makes the cast
     * throw ClassCastException, and null also fails these casts to non-null types.
     */
    override fun invoke(p0: Any?): Any? {
        // Any classId outside 0 to 27, negatives included, falls through to the final branch and
        // calls myPostsNumber. An unknown id therefore fails only when its argument is not an Int.
        when (classId) {
            0 -> return magScreenFeedRow(p0 as MagFeedRow)
            1 -> return addGalleryScreenDrawing(p0 as DrawScope)
            2 -> return addNewCoursePickerOption(p0 as PickerOption)
            3 -> return addNewCourseScreenDrawing(p0 as DrawScope)
            4 -> return addNewPostScreenDrawing(p0 as DrawScope)
            5 -> return addNewPostPickerOption(p0 as PickerOption)
            6 -> return addNewPostGraphicsLayer(p0 as GraphicsLayerScope)
            7 -> return addNewPostScreenSecondDrawing(p0 as DrawScope)
            8 -> return addNewPostScreenThirdDrawing(p0 as DrawScope)
            9 -> return addPortfolioScreenDrawing(p0 as DrawScope)
            10 -> return addPortfolioScreenSecondDrawing(p0 as DrawScope)
            11 -> return addProductScreenDrawing(p0 as DrawScope)
            12 -> return addProductPickerOption(p0 as PickerOption)
            13 -> return addProductScreenSecondDrawing(p0 as DrawScope)
            14 -> return addProductScreenThirdDrawing(p0 as DrawScope)
            15 -> return allMemberGroupsNumber(p0 as Int)
            16 -> return allMembersJsonElement(p0 as JsonElement)
            17 -> return courseRegistrationScreenDrawing(p0 as DrawScope)
            18 -> return courseRegistrationScreenSecondDrawing(p0 as DrawScope)
            19 -> return courseStudentsListItems(p0 as LazyListScope)
            20 -> return editContactInfoPickerOption(p0 as PickerOption)
            21 -> return editContactInfoScreenDrawing(p0 as DrawScope)
            22 -> return editProfileScreenDrawing(p0 as DrawScope)
            23 -> return galleryItemScreenDrawing(p0 as DrawScope)
            24 -> return galleryItemScreenText(p0 as String)
            25 -> return galleryItemScreenSecondText(p0 as String)
            26 -> return homeScreenDisposableEffect(p0 as DisposableEffectScope)
            27 -> return magDetailesScreenDrawing(p0 as DrawScope)
            else -> return myPostsNumber(p0 as Int)
        }
    }
}
