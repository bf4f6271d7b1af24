/*
 * Routes a three-argument call, typed Any in and Any out, to one of fourteen layout or content
 * functions picked by [class], always passing the captured Float first. Two call shapes are
 * served: measure policies that get a MeasureScope, a Measurable and Constraints, and scoped
 * composable bodies that get a BoxScope or RowScope, a Composer and an Int. The caller must pass
 * arguments that match the shape of the selected branch, because a mismatch throws
 * ClassCastException at the first cast.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

import ir.cyritro.app.screens.addGalleryLayout
import ir.cyritro.app.screens.addNewPostLayout
import ir.cyritro.app.screens.addPortfolioLayout
import ir.cyritro.app.screens.addProductLayout
import ir.cyritro.app.screens.allGalleriesRowContent
import ir.cyritro.app.screens.editContactInfoLayout
import ir.cyritro.app.screens.welcomeIntroRowContent
import ir.cyritro.app.screens.coursestudents.courseStudentsBoxContent
import ir.cyritro.app.screens.home.homeSupportLayout
import ir.cyritro.app.screens.magdetailes.magDetailLayout
import ir.cyritro.app.screens.myresume.myResumeHeaderLayout
import ir.cyritro.app.screens.myresume.myResumeItemLayout

// Shared lambda class; [class] selects which captured body runs.
class TooltipLambda11(
    private val size: Float,
    private val `class`: Int,
) : Function3<Any, Any, Any, Any> {
  /**
   * The result is returned as Any because the branches produce different things, so the caller has
   * to cast it back to what its branch yields.
   */
  override operator fun invoke(
    p0: Any,
    p1: Any,
    p2: Any,
  ): Any = when (`class`) {
    // Branches 0, 5, 7 and 8 are the composable shape; p2 arrives boxed as Any and the cast to Int
    // unboxes it before it is passed on as the flags.
    0 -> {
        val boxScope: BoxScope = p0 as BoxScope
        val composer: Composer = p1 as Composer
        val int: Int = p2 as Int
        tooltipArrowBox(size, boxScope, composer, int)
      }
    // Branches 1 to 4, 6, 9 to 12 and the else branch are the measure shape; Constraints is a
    // Compose value class, so p2 arrives boxed and the cast unwraps it.
    1 -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        addGalleryLayout(size, measureScope, measurable, constraints)
      }
    2 -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        addNewPostLayout(size, measureScope, measurable, constraints)
      }
    3 -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        addPortfolioLayout(size, measureScope, measurable, constraints)
      }
    4 -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        addProductLayout(size, measureScope, measurable, constraints)
      }
    // RowScope branches (5 and 7) differ from the BoxScope ones only in the receiver type that the
    // first argument must have.
    5 -> {
        val rowScope: RowScope = p0 as RowScope
        val composer: Composer = p1 as Composer
        val int: Int = p2 as Int
        allGalleriesRowContent(size, rowScope, composer, int)
      }
    6 -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        editContactInfoLayout(size, measureScope, measurable, constraints)
      }
    7 -> {
        val rowScope: RowScope = p0 as RowScope
        val composer: Composer = p1 as Composer
        val int: Int = p2 as Int
        welcomeIntroRowContent(size, rowScope, composer, int)
      }
    8 -> {
        val boxScope: BoxScope = p0 as BoxScope
        val composer: Composer = p1 as Composer
        val int: Int = p2 as Int
        courseStudentsBoxContent(size, boxScope, composer, int)
      }
    9 -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        homeSupportLayout(size, measureScope, measurable, constraints)
      }
    10 -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        magDetailLayout(size, measureScope, measurable, constraints)
      }
    11 -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        myResumeHeaderLayout(size, measureScope, measurable, constraints)
      }
    12 -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        myResumeItemLayout(size, measureScope, measurable, constraints)
      }
    else -> {
        val measureScope: MeasureScope = p0 as MeasureScope
        val measurable: Measurable = p1 as Measurable
        val constraints: Constraints = p2 as Constraints
        ratingLayout(size, measureScope, measurable, constraints)
      }
  }
}
