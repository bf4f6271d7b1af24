package ir.cyritro.app.ui

import ir.cyritro.app.screens.portfoliodetail.portfolioDetailAction
import ir.cyritro.app.screens.portfoliodetail.portfolioDetailImageAction
import ir.cyritro.app.screens.productdetail.productDetailsAction

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda34(
    private val callback: (Int) -> Unit,
    private val index: Int,
    private val classId: Int
) : () -> Any {
    /**
     * Every body receives the callback and index captured at construction. The index is fixed per
     * instance, not per call.
     */
    override fun invoke(): Any {
        when (classId) {
            0 -> return datePickerAction(
            callback, 
            index
        )
            1 -> return coursesPartClick(
            callback, 
            index
        )
            2 -> return coursesPartLongClick(
            callback, 
            index
        )
            3 -> return myResumeAction(
            callback, 
            index
        )
            4 -> return portfolioDetailAction(
            callback, 
            index
        )
            5 -> return portfolioDetailImageAction(
            callback, 
            index
        )
            6 -> return productDetailsAction(
            callback, 
            index
        )
        }
        // Every classId outside 0 to 6 calls ratingComponentAction, so an unexpected id runs this
        // body instead of throwing.
        return ratingComponentAction(
            callback, 
            index
        )
    }
}

// The course list's press and long press and the resume's item action: each hands the item's index
// to its callback, as datePickerAction does.
private fun coursesPartClick(onPress: (Int) -> Unit, index: Int) = onPress(index)

private fun coursesPartLongClick(onLongPress: (Int) -> Unit, index: Int) = onLongPress(index)

private fun myResumeAction(onAction: (Int) -> Unit, index: Int) = onAction(index)
