/*
 * Captures nothing but an id, so each id stands for one fixed measure call or content slot. invoke
 * passes its three untyped arguments to the target chosen by that id, cast to the types the target
 * expects. The caller must supply matching types, since a wrong one throws ClassCastException at
 * the cast. The third argument, an Int, is passed through unchanged in every branch.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

// Shared lambda class: classId selects which body runs.
class AppDatePickerKtExternalSyntheticLambda33(
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Id 0 is the one measure call, and ids 1 to 28 each map to one named slot. Any id from 29 up,
     * and any negative id, reaches the else branch, which calls
     * ComposableSingletons$SubscriptionInfoKt.boxItem1.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            // This is the only branch that takes a MeasureScope, a Measurable and Constraints
            // instead of a scope, a Composer and an Int.
            0 -> return datePickerMeasure(
            p1 as MeasureScope,
            p2 as Measurable,
            p3 as Constraints
        )
            // Ids 1 to 5 belong to ComposableSingletons$AppDatePickerKt: rowItem1 to rowItem4 in
            // order, then boxItem1 at 5.
            1 -> return `ComposableSingletons$AppDatePickerKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            2 -> return `ComposableSingletons$AppDatePickerKt`.rowItem2(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            3 -> return `ComposableSingletons$AppDatePickerKt`.rowItem3(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            4 -> return `ComposableSingletons$AppDatePickerKt`.rowItem4(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            // For the BoxScope ids (5, 15, 18, 19, 24, 25 and the fallback), p1 must be a
            // BoxScope. Every other slot id needs a RowScope.
            5 -> return `ComposableSingletons$AppDatePickerKt`.boxItem1(
            p1 as BoxScope,
            p2 as Composer,
            p3 as Int
        )
            // Ids 6 and 7 each reach the single rowItem1 of their holder.
            6 -> return `ComposableSingletons$AppUpdateModalKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            7 -> return `ComposableSingletons$CourseCardKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            // Ids 8 to 11 are ComposableSingletons$CourseRegistrationCardKt's rowItem1 to
            // rowItem4, in order.
            8 -> return `ComposableSingletons$CourseRegistrationCardKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            9 -> return `ComposableSingletons$CourseRegistrationCardKt`.rowItem2(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            10 -> return `ComposableSingletons$CourseRegistrationCardKt`.rowItem3(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            11 -> return `ComposableSingletons$CourseRegistrationCardKt`.rowItem4(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            // Ids 12 to 14 are the three rows of ComposableSingletons$CustomTimePickerKt, and 15
            // is its box.
            12 -> return `ComposableSingletons$CustomTimePickerKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            13 -> return `ComposableSingletons$CustomTimePickerKt`.rowItem2(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            14 -> return `ComposableSingletons$CustomTimePickerKt`.rowItem3(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            15 -> return `ComposableSingletons$CustomTimePickerKt`.boxItem1(
            p1 as BoxScope,
            p2 as Composer,
            p3 as Int
        )
            // Ids 16 and 17 are ComposableSingletons$FilterModalKt's rows and 18 its box. 19 is
            // ComposableSingletons$GradientsKt's box, and 20 and 21 are
            // ComposableSingletons$ImageUploadPartsKt's rows.
            16 -> return `ComposableSingletons$FilterModalKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            17 -> return `ComposableSingletons$FilterModalKt`.rowItem2(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            18 -> return `ComposableSingletons$FilterModalKt`.boxItem1(
            p1 as BoxScope,
            p2 as Composer,
            p3 as Int
        )
            19 -> return `ComposableSingletons$GradientsKt`.boxItem1(
            p1 as BoxScope,
            p2 as Composer,
            p3 as Int
        )
            20 -> return `ComposableSingletons$ImageUploadPartsKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            21 -> return `ComposableSingletons$ImageUploadPartsKt`.rowItem2(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            // Ids 22 and 23 are ComposableSingletons$MenuModalKt's rows and 24 its box. 25 is
            // ComposableSingletons$PermissionToastKt's box, and 26 and 27 are
            // ComposableSingletons$PickerKt's rows.
            22 -> return `ComposableSingletons$MenuModalKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            23 -> return `ComposableSingletons$MenuModalKt`.rowItem2(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            24 -> return `ComposableSingletons$MenuModalKt`.boxItem1(
            p1 as BoxScope,
            p2 as Composer,
            p3 as Int
        )
            25 -> return `ComposableSingletons$PermissionToastKt`.boxItem1(
            p1 as BoxScope,
            p2 as Composer,
            p3 as Int
        )
            26 -> return `ComposableSingletons$PickerKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            27 -> return `ComposableSingletons$PickerKt`.rowItem2(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            // A new slot needs its own branch before else. Without one, its id silently runs the
            // fallback box slot and needs a BoxScope.
            28 -> return `ComposableSingletons$SubscriptionInfoKt`.rowItem1(
            p1 as RowScope,
            p2 as Composer,
            p3 as Int
        )
            else -> return `ComposableSingletons$SubscriptionInfoKt`.boxItem1(
            p1 as BoxScope,
            p2 as Composer,
            p3 as Int
        )
        }
    }
}
