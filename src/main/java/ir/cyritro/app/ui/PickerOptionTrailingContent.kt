/*
 * Emits the trailing layout of one picker option: a weighted reversed row holding the option's
 * icon, label and price, followed by a check mark circle only when the option is selected. The row
 * body is a remembered composable lambda that wraps the option row content with the same item,
 * selected flag and theme colors. The check circle is built as a manual box node, in the same way
 * as the icon box in that content. Both branches open and close a replace group, so the slot
 * layout matches whether or not the option is selected.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package ir.cyritro.app.ui

import ir.cyritro.app.ui.PickerImageKt as ImageKt
import ir.cyritro.app.ui.PickerBoxKt as BoxKt
import androidx.compose.foundation.layout.RowScope
import ir.cyritro.app.ui.PickerSizeKt as SizeKt
import ir.cyritro.app.ui.PickerRoundedCornerShapeKt as RoundedCornerShapeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.InternalComposeApi
import ir.cyritro.app.ui.PickerGradientsKt as GradientsKt
import ir.cyritro.app.ui.PickerUpdater as Updater
import ir.cyritro.app.ui.PickerExpectJvmKt as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ir.cyritro.app.ui.PickerZIndexModifierKt as ZIndexModifierKt
import ir.cyritro.app.ui.PickerColorKt as ColorKt
import androidx.compose.ui.node.ComposeUiNode
import ir.cyritro.app.ui.PickerVectorIconsKt as VectorIconsKt

// Option row body plus a check mark bubble when the option is selected.
internal class PickerOptionTrailingContent(
    private val selected: Boolean,
    private val item: PickerOption,
    private val themeColors: PickerThemeColors,
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        var flags = changed
        // Same change check as the row content: bit 4 or 2 is set from the scope only when the
        // caller left both unset.
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as GapComposer).changed(scope)) 4 else 2
        }
        val shouldRun = (flags and 0x13) != 18
        val composer1 = composer as GapComposer
        if (composer1.shouldExecute(flags and 1, shouldRun)) {
            // Weight 1 gives the option content all the width except that of the 24-unit check
            // circle.
            RowReverse(scope.weight(1.0f), null, Alignment.CenterVertically,
                Expect_jvmKt.rememberComposableLambda(-1354484118, true,
                    PickerOptionRowContent(item, selected, themeColors), composer1), composer1, 3456, 2)
            if (selected) {
                composer1.startReplaceGroup(1426734715)
                // A 24-unit circle with a translucent white fill behind an 18-unit white check
                // icon.
                val modifier = ImageKt.background_bw27NRU(SizeKt.size_3ABfNKs(Modifier, 24.0f),
                    GradientsKt.rgba(255, 255, 255, 0.2f), RoundedCornerShapeKt.CircleShape)
                val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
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
                VectorIconsKt.MaterialIcons_PZ_HvWI("check", 18.0f, ColorKt.Color(4294967295L), null, composer1, 438, 8)
                // Closes the box node and then the selected replace group before returning.
                composer1.end(true)
                composer1.end(false)
                return
            }
            // Unselected options still open and close an empty group in place of the check mark.
            composer1.startReplaceGroup(1427285368)
            composer1.end(false)
            return
        }
        composer1.skipToGroupEnd()
    }
}
