/*
 * Holds either a list with its callback, or a SubInfoStudents value with a second Boolean state.
 * In both cases a Boolean state is kept in title, and invoke runs the matching grid item builder
 * on a single argument.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda23 private constructor(
    private val target: Any,
    private val item: Any,
    private val title: MutableState<Boolean>,
    private val classId: Int
) : (Any?) -> Any? {
    /**
     * Builds classId 1. The state passed as item is stored in item, and invoke passes title before
     * item. p must then be a LazyGridScope.
     */
    constructor(students: SubInfoStudents, title: MutableState<Boolean>, item: MutableState<Boolean>) :
        this(students, item, title, 1)

    /**
     * Builds classId 0, where p must be an Int index.
     */
    constructor(target: List<Any>, item: (Any?) -> Any?, title: MutableState<Boolean>) :
        this(target, item, title, 0)

    override fun invoke(p: Any?): Any? {
        when (classId) {
            0 -> return datePickerGridItems(
            target as List<Any>,
            item as (Any?) -> Any?,
            title,
            p as Int
        )
            else -> return subscriptionInfoGridItem(
            target as SubInfoStudents,
            title,
            item as MutableState<Boolean>,
            p as LazyGridScope
        )
        }
    }
}
