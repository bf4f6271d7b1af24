package ir.cyritro.app.screens.portfoliodetail

import androidx.compose.foundation.pager.PagerState

/**
 * value must be a List for classId 0, a PagerState for 1, otherwise an ArrayList.
 */
class PortfolioDetailPartsExternalLambda8(val classId: Int, val value: Any?) : () -> Int {
    override operator fun invoke(): Int =
        when (classId) {
            0 -> indexFromList(value as List<Any?>)
            1 -> (value as PagerState).currentPage
            else -> indexFromArrayList(value as ArrayList<Any?>)
        }
}

// The index of the last entry, for the list-backed branches (nothing constructs them with
// classId 0 or 2 today).
private fun indexFromList(list: List<Any?>): Int = list.lastIndex

private fun indexFromArrayList(list: ArrayList<Any?>): Int = list.lastIndex
