/*
 * Wraps a composable body that needs an item and a Double rating as a three-argument function
 * object. Its scope, Composer and change flags arrive untyped. Three targets share the class: two
 * row bodies that take a RowScope and one box body that takes a BoxScope.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.portfoliodetail.portfolioDetailRow
import ir.cyritro.app.ui.RatingOption

class ProductDetailsScreenLambda40 : Function3<Any?, Any?, Any?, Any> {
    val classId: Int
    val currentRating: Double
    val item: Any

    constructor(item: Any, currentRating: Double, classId: Int) {
        this.classId = classId
        this.item = item
        this.currentRating = currentRating
    }

    // classId selects the target; item is a RatingOption for 0 and 1, a MutableState otherwise
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (classId) {
            0 -> {
                // For classId 0 and 1, the first argument must be a RowScope. A wrong type throws
                // ClassCastException at the cast.
                return productDetailsRating(
                    item as RatingOption,
                    currentRating,
                    p1 as RowScope,
                    p2 as Composer,
                    p3 as Int
                )
            }
            1 -> {
                return portfolioDetailRow(
                    item as RatingOption,
                    currentRating,
                    p1 as RowScope,
                    p2 as Composer,
                    p3 as Int
                )
            }
            else -> {
                // Every classId other than 0 or 1 lands here, so the first argument must be a
                // BoxScope. item is cast to MutableState, and currentRating is still passed along.
                return subscriptionPurchaseBox(
                    item as MutableState<*>,
                    currentRating,
                    p1 as BoxScope,
                    p2 as Composer,
                    p3 as Int
                )
            }
        }
    }
}
