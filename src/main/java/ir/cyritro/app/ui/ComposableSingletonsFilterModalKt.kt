/*
 * Keeps the button contents of a filter dialog as shared composable instances: a cancel row, an
 * apply row, and a box that centres the apply row across the full width with 14 dp of vertical
 * padding. Each is created once with the object. Callers either take a body from a getLambda
 * getter or run it through rowItem1, rowItem2 or boxItem1 with their own composer and changed
 * flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package ir.cyritro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons_PZ_HvWI

object ComposableSingletonsFilterModalKt {
    // Cancel button content
    private val cancelRow: Function3<*, *, *, *> = ComposableLambdaImpl(-1903826671, { _: RowScope, composer: Composer, i: Int ->
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        // fmMedium colors both the icon and the label, so one change recolours the whole cancel
        // row.
        MaterialIcons_PZ_HvWI("close", 20.0f, fmMedium, null, composer, 438, 8)
        AppText_WQWaV6U("انصراف", Modifier.absolutePadding(right = 6.dp), 16.sp, fmMedium, RNFonts.INSTANCE.getYekan_Bakh_Bold(composer, 6), null, null, 0, 0L, 0L, null, 0, 0, false, null, composer, 3510, 0, 32736)
        } else {
        // When the guard fails, the earlier icon and text are kept as drawn instead of being
        // emitted again.
        composer.skipToGroupEnd()
        }
    }, false)

    // Apply-filters button content
    private val applyRow: Function3<*, *, *, *> = ComposableLambdaImpl(1506734476, { _: RowScope, composer: Composer, i: Int ->
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        MaterialIcons_PZ_HvWI("check", 20.0f, Color(4294967295L), null, composer, 438, 8)
        // Both the icon and the label use the fixed Color(4294967295L). The text sits 6 dp away on
        // the absolute right in either layout direction.
        AppText_WQWaV6U("اعمال فیلترها", Modifier.absolutePadding(right = 6.dp), 16.sp, Color(4294967295L), RNFonts.INSTANCE.getYekan_Bakh_Bold(composer, 6), null, null, 0, 0L, 0L, null, 0, 0, false, null, composer, 3510, 0, 32736)
        } else {
        composer.skipToGroupEnd()
        }
    }, false)

    private val applyBox: Function3<*, *, *, *> = ComposableLambdaImpl(1840232364, { _: BoxScope, composer: Composer, i: Int ->
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        // applyRow is read when this body runs, not when the object is built, and is laid out
        // centred on both axes inside a full-width RowReverse.
        RowReverse(Modifier.fillMaxWidth(1.0f).padding(vertical = 14.dp), Arrangement.Center, Alignment.CenterVertically, applyRow, composer, 3510, 0)
        } else {
        composer.skipToGroupEnd()
        }
    }, false)

    /**
     * Every call returns the same stored instance. A leading underscore in the name marks a
     * negative key, so _1903826671 stands for -1903826671.
     */
    fun `getLambda$_1903826671$shared`(): Function3<*, *, *, *> = cancelRow

    fun `getLambda$1506734476$shared`(): Function3<*, *, *, *> = applyRow

    fun `getLambda$1840232364$shared`(): Function3<*, *, *, *> = applyBox

    // The bodies as a lambda class calls them: the cancel row, the apply row and the apply box.
    @Suppress("UNCHECKED_CAST")
    fun rowItem1(scope: RowScope, composer: Composer, changed: Int): Any? =
        (cancelRow as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    /**
     * The unchecked cast only lets three typed arguments through. A wrong receiver type would fail
     * inside the body when it is called, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun rowItem2(scope: RowScope, composer: Composer, changed: Int): Any? =
        (applyRow as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    /**
     * Running applyBox composes applyRow within it, so one call draws the whole apply button
     * content.
     */
    @Suppress("UNCHECKED_CAST")
    fun boxItem1(scope: BoxScope, composer: Composer, changed: Int): Any? =
        (applyBox as Function3<BoxScope, Composer, Int, Any?>)(scope, composer, changed)
}

/**
 * The compose plugin itself emits a class named ComposableSingletons$FilterModalKt for the
 * lambdas of FilterModal.kt, so the object above carries another name and callers reach it
 * through this alias.
 */
typealias `ComposableSingletons$FilterModalKt` = ComposableSingletonsFilterModalKt
