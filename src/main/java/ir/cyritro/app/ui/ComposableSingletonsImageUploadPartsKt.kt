@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons_PZ_HvWI

object ComposableSingletonsImageUploadPartsKt {
    // Video badge content
    private val videoBadge: Function3<*, *, *, *> = ComposableLambdaImpl(646283731, { _: RowScope, composer: Composer, i: Int ->
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        MaterialIcons_PZ_HvWI("videocam", 12.0f, Color.White, null, composer, 438, 8)
        // absolutePadding keeps the 2dp gap on the right side of the label in both layout
        // directions.
        AppText_WQWaV6U("فیلم", Modifier.absolutePadding(right = 2.dp), 9.sp, Color.White, RNFonts.INSTANCE.getYekan_Bakh_Bold(composer, 6), null, null, 0, 0L, 0L, null, 0, 0, false, null, composer, 3510, 0, 32736)
        } else {
        composer.skipToGroupEnd()
        }
    }, false)

    // Delete confirmation button content
    private val deleteRow: Function3<*, *, *, *> = ComposableLambdaImpl(613941960, { _: RowScope, composer: Composer, i: Int ->
        if (composer.shouldExecute(i and 1, (i and 0x11) != 16)) {
        // Color(4294967295L) is 0xFFFFFFFF, the same opaque white as Color.White in the video
        // badge.
        MaterialIcons_PZ_HvWI("delete-forever", 20.0f, Color(4294967295L), null, composer, 438, 8)
        // No modifier is passed here, so unlike the video badge, this label gets no explicit
        // padding next to its icon.
        AppText_WQWaV6U("بله، حذف کن", null, 16.sp, Color(4294967295L), RNFonts.INSTANCE.getYekan_Bakh_Bold(composer, 6), null, null, 0, 0L, 0L, null, 0, 0, false, null, composer, 3462, 0, 32738)
        } else {
        composer.skipToGroupEnd()
        }
    }, false)

    fun `getLambda$613941960$shared`(): Function3<*, *, *, *> = deleteRow

    fun `getLambda$646283731$shared`(): Function3<*, *, *, *> = videoBadge

    // The bodies as a lambda class calls them: the delete row, then the video badge, in the order
    // their composables stand in ImageUploadParts.kt.
    @Suppress("UNCHECKED_CAST")
    fun rowItem1(scope: RowScope, composer: Composer, changed: Int): Any? =
        (deleteRow as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    @Suppress("UNCHECKED_CAST")
    fun rowItem2(scope: RowScope, composer: Composer, changed: Int): Any? =
        (videoBadge as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)
}

/**
 * The compose plugin itself emits a class named ComposableSingletons$ImageUploadPartsKt for the
 * lambdas of ImageUploadParts.kt, so the object above carries another name and callers reach it
 * through this alias.
 */
typealias `ComposableSingletons$ImageUploadPartsKt` = ComposableSingletonsImageUploadPartsKt
