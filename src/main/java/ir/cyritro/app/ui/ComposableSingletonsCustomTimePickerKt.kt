/*
 * Holds the composable bodies of a time-picker dialog as single shared instances: a title row with
 * a clock icon, the cancel and confirm button rows, and a box that centres the confirm row. Each
 * body is a ComposableLambdaImpl built once, together with the object, so every caller gets the
 * same instance and its fixed key. Callers either fetch a body through a getLambda getter or run
 * it directly through rowItem1 to rowItem3 or boxItem1, passing their own composer and changed
 * flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ir.cyritro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons_PZ_HvWI
import ir.cyritro.app.theme.CyritroColors

object ComposableSingletonsCustomTimePickerKt {
    // Clock icon followed by the picker title
    private val titleRow: Function3<*, *, *, *> = ComposableLambdaImpl(-1372588873, { _: RowScope, composer: Composer, i: Int ->
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        // The guard above is false only when bit 4 of i is set and bit 0 is clear. For example, i
        // = 16 gives 16 and so false, while i = 17 gives 17 and i = 0 gives 0, both true.
        MaterialIcons_PZ_HvWI("access-time", 24.0f, CyritroColors.INSTANCE.getPrimary_0d7_KjU(), null, composer, 54, 8)
        // Icon and title take the same primary color getter, so they stay matched. absolutePadding
        // keeps the 8 dp gap on the right whatever the layout direction.
        AppText_WQWaV6U("انتخاب زمان", Modifier.absolutePadding(right = 8.dp), 18.sp, CyritroColors.INSTANCE.getPrimary_0d7_KjU(), RNFonts.INSTANCE.getYekan_Bakh_Bold(composer, 6), null, null, 0, 0L, 0L, null, 0, 0, false, null, composer, 438, 0, 32736)
        } else {
        // Skipping keeps what this group drew on the last pass, so the title stays on screen
        // rather than vanishing.
        composer.skipToGroupEnd()
        }
    }, false)

    // Cancel button content
    private val cancelRow: Function3<*, *, *, *> = ComposableLambdaImpl(-302672799, { _: RowScope, composer: Composer, i: Int ->
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        MaterialIcons_PZ_HvWI("close", 20.0f, CyritroColors.INSTANCE.getMedium_0d7_KjU(), null, composer, 54, 8)
        AppText_WQWaV6U("لغو", Modifier.absolutePadding(right = 6.dp), 16.sp, CyritroColors.INSTANCE.getMedium_0d7_KjU(), RNFonts.INSTANCE.getYekan_Bakh_Bold(composer, 6), null, null, 0, 0L, 0L, null, 0, 0, false, null, composer, 438, 0, 32736)
        } else {
        composer.skipToGroupEnd()
        }
    }, false)

    // Confirm button content
    private val confirmRow: Function3<*, *, *, *> = ComposableLambdaImpl(-554024228, { _: RowScope, composer: Composer, i: Int ->
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        MaterialIcons_PZ_HvWI("check", 20.0f, Color(4294967295L), null, composer, 438, 8)
        // Icon and label use the literal Color(4294967295L) instead of a CyritroColors getter, so
        // this row does not follow the theme colors.
        AppText_WQWaV6U("تأیید", Modifier.absolutePadding(right = 6.dp), 16.sp, Color(4294967295L), RNFonts.INSTANCE.getYekan_Bakh_Bold(composer, 6), null, null, 0, 0L, 0L, null, 0, 0, false, null, composer, 3510, 0, 32736)
        } else {
        composer.skipToGroupEnd()
        }
    }, false)

    private val confirmBox: Function3<*, *, *, *> = ComposableLambdaImpl(-974567172, { _: BoxScope, composer: Composer, i: Int ->
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        // Lays confirmRow in a full-width RowReverse with 14 dp above and below, centred on both
        // axes. confirmRow is read only when this body runs, after the object is fully built.
        RowReverse(Modifier.fillMaxWidth(1.0f).padding(vertical = 14.dp), Arrangement.Center, Alignment.CenterVertically, confirmRow, composer, 3510, 0)
        } else {
        composer.skipToGroupEnd()
        }
    }, false)

    /**
     * Each getter returns the stored instance, never a new one. The names carry the lambda keys
     * with an underscore for the minus sign, as in _1372588873 for -1372588873.
     */
    fun `getLambda$_1372588873$shared`(): Function3<*, *, *, *> = titleRow

    fun `getLambda$_302672799$shared`(): Function3<*, *, *, *> = cancelRow

    fun `getLambda$_554024228$shared`(): Function3<*, *, *, *> = confirmRow

    fun `getLambda$_974567172$shared`(): Function3<*, *, *, *> = confirmBox

    // The bodies as a lambda class calls them: the title row, the cancel row, the confirm row and
    // the confirm box.
    @Suppress("UNCHECKED_CAST")
    fun rowItem1(scope: RowScope, composer: Composer, changed: Int): Any? =
        (titleRow as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    /**
     * As in rowItem1, the unchecked cast only lets three typed arguments through. A wrong argument
     * type would fail inside the body at the call, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun rowItem2(scope: RowScope, composer: Composer, changed: Int): Any? =
        (cancelRow as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    @Suppress("UNCHECKED_CAST")
    fun rowItem3(scope: RowScope, composer: Composer, changed: Int): Any? =
        (confirmRow as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    /**
     * Running confirmBox also composes confirmRow inside it, so one call draws the whole confirm
     * button content.
     */
    @Suppress("UNCHECKED_CAST")
    fun boxItem1(scope: BoxScope, composer: Composer, changed: Int): Any? =
        (confirmBox as Function3<BoxScope, Composer, Int, Any?>)(scope, composer, changed)
}

/**
 * The compose plugin emits its own class named ComposableSingletons$CustomTimePickerKt for the
 * lambdas of CustomTimePicker.kt, so the object above goes by a name without the dollar and its
 * callers reach it through this alias.
 */
typealias `ComposableSingletons$CustomTimePickerKt` = ComposableSingletonsCustomTimePickerKt
