/*
 * Wraps a composable row body as a three-argument function object. The scope, Composer and change
 * flags arrive as Any? and are cast before being forwarded with the captured item and
 * selectedRating. One class serves two row bodies, and classId picks between them.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.userprofile.userProfileRow

class ProductDetailsScreenLambda33(
    selectedRating: MutableIntState,
    item: MutableState<*>,
    classId: Int,
) : Function3<Any?, Any?, Any?, Any> {
    val classId: Int
    val item: MutableState<*>
    val selectedRating: MutableIntState

    init {
        this.classId = classId
        this.item = item
        this.selectedRating = selectedRating
    }

    // classId selects which screen's row content is rendered
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (classId) {
            0 -> return productDetailsRow(
                item,
                selectedRating,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int
            )
            else -> return userProfileRow(
                item,
                selectedRating,
                p1 as RowScope,
                p2 as Composer,
                p3 as Int
            )
        }
    }

}
