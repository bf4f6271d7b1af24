/*
 * Carries a single Boolean. When invoked with a layout scope, a Composer and an Int, it forwards
 * the flag and those arguments to one of twenty scope content functions for the picker,
 * subscription info and several screens. kind alone decides both the target function and whether
 * p1 is cast to a BoxScope or a RowScope. The caller must therefore supply the scope that matches
 * the chosen kind.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.addNewPostBoxContent
import ir.cyritro.app.screens.addPortfolioBoxContent
import ir.cyritro.app.screens.addProductBoxContent
import ir.cyritro.app.screens.allGalleriesBoxContent
import ir.cyritro.app.screens.courseDetailsBoxContent
import ir.cyritro.app.screens.courseDetailsRowContent
import ir.cyritro.app.screens.courses.coursesBoxContent
import ir.cyritro.app.screens.coursestudents.courseStudentsBoxContent
import ir.cyritro.app.screens.galleryItemBoxContent
import ir.cyritro.app.screens.galleryItemRowContent
import ir.cyritro.app.screens.magDetailesBoxContent
import ir.cyritro.app.screens.magDetailesRowContent
import ir.cyritro.app.screens.portfoliodetail.portfolioDetailBoxContent
import ir.cyritro.app.screens.portfoliodetail.portfolioDetailRowContent
import ir.cyritro.app.screens.productdetail.productDetailsBoxContent
import ir.cyritro.app.screens.productdetail.productDetailsRowContent

// Merged lambda; [kind] selects which lambda body runs.
class PickerScopeContentLambda(
    @JvmField val kind: Int,
    @JvmField val flag: Boolean
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Kinds 6, 8, 9, 14, 15, 17 and 18 need a RowScope. Kinds 0 to 5, 7, 10 to 13, 16, and any
     * value from 19 up or below 0 need a BoxScope. Passing only the other scope type fails at the
     * cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // The same flag reaches every target, and p3 is passed on unchanged as the changed
            // argument.
            0 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return pickerBoxContent(flag, boxScope, composer, changed)
            }
            // Kinds 1 to 4 and 11 to 13 each reach a single box content function for their screen.
            // Unlike courseDetails, galleryItem, magDetailes, portfolioDetail, productDetails and
            // subscriptionInfo, they have no row variant here.
            1 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return addNewPostBoxContent(flag, boxScope, composer, changed)
            }
            2 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return addPortfolioBoxContent(flag, boxScope, composer, changed)
            }
            3 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return addProductBoxContent(flag, boxScope, composer, changed)
            }
            4 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return allGalleriesBoxContent(flag, boxScope, composer, changed)
            }
            5 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return courseDetailsBoxContent(flag, boxScope, composer, changed)
            }
            // courseDetails is split across kind 5 for the box and kind 6 for the row. galleryItem
            // uses 7 and 8 in the same box-then-row order.
            6 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return courseDetailsRowContent(flag, rowScope, composer, changed)
            }
            7 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return galleryItemBoxContent(flag, boxScope, composer, changed)
            }
            8 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return galleryItemRowContent(flag, rowScope, composer, changed)
            }
            // magDetailes reverses that order: 9 is the row and 10 the box.
            9 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return magDetailesRowContent(flag, rowScope, composer, changed)
            }
            10 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return magDetailesBoxContent(flag, boxScope, composer, changed)
            }
            11 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return coursesBoxContent(flag, boxScope, composer, changed)
            }
            12 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return courseStudentsBoxContent(flag, boxScope, composer, changed)
            }
            13 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return portfolioDetailBoxContent(flag, boxScope, composer, changed)
            }
            // portfolioDetail follows box-then-row at 13 and 14, while productDetails at 15 and 16
            // is row-then-box. Neighbouring kinds therefore do not reliably share a scope type.
            14 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return portfolioDetailRowContent(flag, rowScope, composer, changed)
            }
            15 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return productDetailsRowContent(flag, rowScope, composer, changed)
            }
            16 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return productDetailsBoxContent(flag, boxScope, composer, changed)
            }
            // Kind 17 is the picker's row content, paired with the picker box content at kind 0.
            17 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return pickerRowContent(flag, rowScope, composer, changed)
            }
            // subscriptionInfo has its row at 18 and its box in the else branch, so kind 19 and
            // any unmatched kind lead to the box content.
            18 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return subscriptionInfoRowContent(flag, rowScope, composer, changed)
            }
            else -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                return subscriptionInfoBoxContent(flag, boxScope, composer, changed)
            }
        }
    }
}
