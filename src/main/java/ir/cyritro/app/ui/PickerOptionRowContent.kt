/*
 * Emits the content of one picker option inside a row: an optional circular icon box, then a
 * weighted column holding the label and, when a price exists, a price line. The selected flag
 * swaps colors throughout, giving a white icon and text on selection and theme or fixed colors
 * otherwise. Each layout node is emitted by hand through the composer: a new or reused node gets
 * its measure policy, composition locals, key hash and modifier set in turn, and every start call
 * is paired with an end. The trailing option content composes this as the body of its row.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package ir.cyritro.app.ui

import ir.cyritro.app.ui.PickerImageKt as ImageKt
import ir.cyritro.app.ui.PickerBoxKt as BoxKt
import ir.cyritro.app.ui.PickerColumnKt as ColumnKt
import ir.cyritro.app.ui.PickerOffsetKt as OffsetKt
import androidx.compose.foundation.layout.RowScope
import ir.cyritro.app.ui.PickerSizeKt as SizeKt
import ir.cyritro.app.ui.PickerRoundedCornerShapeKt as RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.InternalComposeApi
import ir.cyritro.app.ui.PickerGradientsKt as GradientsKt
import ir.cyritro.app.ui.PickerR8Lambdas as PickerKt
import ir.cyritro.app.ui.PickerUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ir.cyritro.app.ui.PickerZIndexModifierKt as ZIndexModifierKt
import ir.cyritro.app.ui.PickerColorKt as ColorKt
import androidx.compose.ui.node.ComposeUiNode
import ir.cyritro.app.ui.PickerFileSystemsKt as FileSystemsKt
import ir.cyritro.app.ui.PickerVectorIconsKt as VectorIconsKt
import ir.cyritro.app.ui.PickerPersianNumberUtilsKt as PersianNumberUtilsKt

// Optional icon bubble followed by the option label and its price.
internal class PickerOptionRowContent(
    private val item: PickerOption,
    private val selected: Boolean,
    private val themeColors: PickerThemeColors,
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        var flags = changed
        // When the caller has not reported whether scope changed (bits 2 and 4 both clear),
        // compute it: 4 means changed and 2 means unchanged.
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as GapComposer).changed(scope)) 4 else 2
        }
        // Masking with 0x13 and comparing to 18 allows skipping only when scope is unchanged (2)
        // and bit 16 is set with bit 1 clear. For example, flags 2 gives 2, not 18, so the body
        // runs; flags 18 gives 18 and may skip.
        val shouldRun = (flags and 0x13) != 18
        val composer1 = composer as GapComposer
        // When execution is skipped, the final else path jumps to the group end so the earlier
        // output stays in place.
        if (composer1.shouldExecute(flags and 1, shouldRun)) {
            val icon = item.icon
            val companion = Modifier
            // A null or empty icon name takes the empty replace group below instead, so both cases
            // keep a group at this position.
            if (icon != null && icon.length != 0) {
                composer1.startReplaceGroup(-218504048)
                // A 40-unit circle with 12 units of left padding; mask 14 marks the remaining
                // three padding arguments as defaulted.
                val modifier = SizeKt.size_3ABfNKs(
                    OffsetKt.`absolutePadding_qDBjuR0$default`(companion, 12.0f, 0.0f, 0.0f, 0.0f, 14), 40.0f)
                val modifier1 = ImageKt.background_bw27NRU(modifier,
                    if (selected) themeColors.getSelectedIconBackground_0d7_KjU() else themeColors.getIconBackground_0d7_KjU(),
                    RoundedCornerShapeKt.CircleShape)
                val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val hashCode = composer1.compositeKeyHashCode.hashCode()
                val map = composer1.currentCompositionLocalScope()
                val modifier2 = ZIndexModifierKt.materializeModifier(composer1, modifier1)
                val factory = ComposeUiNode.Constructor
                // While inserting, a fresh node is created; otherwise the existing node is reused,
                // and the setters below update it either way.
                composer1.startReusableNode()
                if (composer1.inserting) {
                    composer1.createNode(factory)
                } else {
                    composer1.useNode()
                }
                Updater.set_impl(composer1, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer1, map, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(composer1, hashCode, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(composer1, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer1, modifier2, ComposeUiNode.SetModifier)
                VectorIconsKt.MaterialIcons_PZ_HvWI(item.icon, 20.0f,
                    if (selected) ColorKt.Color(4294967295L) else themeColors.getPrimary_0d7_KjU(), null, composer1, 48, 8)
                // Closes the box node first, then the replace group opened for the icon.
                composer1.end(true)
                composer1.end(false)
            } else {
                composer1.startReplaceGroup(-217389288)
                composer1.end(false)
            }
            // The text column takes the row width left over after the icon box.
            val modifier = scope.weight(1.0f)
            val policy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer1, 0)
            val hashCode = composer1.compositeKeyHashCode.hashCode()
            val map = composer1.currentCompositionLocalScope()
            val modifier1 = ZIndexModifierKt.materializeModifier(composer1, modifier)
            val factory = ComposeUiNode.Constructor
            composer1.startReusableNode()
            if (composer1.inserting) {
                composer1.createNode(factory)
            } else {
                composer1.useNode()
            }
            Updater.set_impl(composer1, policy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer1, map, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(composer1, hashCode, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(composer1, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(composer1, modifier1, ComposeUiNode.SetModifier)
            val label = item.label
            // Full width with 4 units of bottom padding; mask 7 defaults the other three sides.
            val modifier2 = OffsetKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(companion, 1.0f), 0.0f, 0.0f,
                0.0f, 4.0f, 7)
            val sp = FileSystemsKt.getSp(16)
            val color = if (selected) ColorKt.Color(4294967295L) else PickerKt.modernDark
            val fonts = RNFonts
            AppText_WQWaV6U(label, modifier2, sp, color, fonts.getYekan_Bakh_Bold(composer1, 6), null, null, 0,
                0L, 0L, null, 0, 0, false, null, composer1, 432, 0, 32736)
            // The price is formatted as a number string, its digits converted to Persian digits,
            // and a fixed suffix appended; a null price emits an empty group instead.
            if (item.price != null) {
                composer1.startReplaceGroup(-815831121)
                AppText_WQWaV6U(
                    PersianNumberUtilsKt.toPersianDigits(PickerKt.jsNumberToString(item.price)) + " \u062a\u0648\u0645\u0627\u0646",
                    SizeKt.fillMaxWidth(companion, 1.0f),
                    FileSystemsKt.getSp(14),
                    if (selected) GradientsKt.rgba(255, 255, 255, 0.8f) else ColorKt.Color(4288455599L),
                    fonts.getYekan_Bakh_Regular(composer1, 6), null, null, 0, 0L, 0L, null, 0, 0, false, null,
                    composer1, 432, 0, 32736)
                composer1.end(false)
            } else {
                composer1.startReplaceGroup(-815217042)
                composer1.end(false)
            }
            // Closes the column node opened for the label and price.
            composer1.end(true)
            return
        }
        composer1.skipToGroupEnd()
    }
}
