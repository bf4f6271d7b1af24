/*
 * Holds four composable lambdas for the course registration screen as single shared instances,
 * each wrapped in ComposableLambdaImpl under a fixed integer key so the runtime can find its group
 * again on recomposition. Each lambda runs its change flags through shouldExecute and either emits
 * its content or calls skipToGroupEnd to keep what it emitted before. The lambdas draw a centered
 * book icon, a round icon badge with a label, and a receipt icon with a payment-summary title. The
 * last lambda lays out that title row by passing the third lambda to RowReverse.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package ir.cyritro.app.screens

import ir.cyritro.app.ui.shouldExecute
import ir.cyritro.app.ui.AppText_WQWaV6U
import ir.cyritro.app.components.icons.MaterialIcons_PZ_HvWI

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse


internal object ComposableSingletonsCourseRegistrationScreenKt {
    /**
     * Box content that draws a white book icon of size 32 at the center of the enclosing BoxScope;
     * it reads scope for align, so scope's change state is tracked.
     */
    public val lambda1391926796: Function3<*, *, *, *> =
        ComposableLambdaImpl(1391926796, false) { scope: BoxScope, composer: Composer, changed: Int ->
            var dirty = changed
            // If the caller left scope's two flag bits (mask 6) unset, the lambda compares scope
            // itself and records 4 when it changed or 2 when it is the same, so the test below
            // always reads defined bits.
            if ((dirty and 6) == 0) {
                dirty = dirty or if ((composer as GapComposer).changed(scope)) 4 else 2
            };
            val gapComposer = composer as GapComposer
            // Masking with 0x13 keeps the bits worth 1, 2 and 16; only dirty values like 18 (scope
            // unchanged plus bit 16) make the second argument false, and any change bit makes it
            // true.
            if (gapComposer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                MaterialIcons_PZ_HvWI(
                    "book", 32f, Color.White,
                    with(scope) { Modifier.align(Alignment.Center) }, gapComposer, 438, 0
                )
            } else {
                // Skipping leaves the icon from the previous composition in place.
                gapComposer.skipToGroupEnd()
            }
            Unit
        };
    /**
     * Row content: a 36 dp light-blue circle with a 20 dp book icon centered in it, followed by a
     * 13 sp label.
     */
    public val lambda1055767774: Function3<*, *, *, *> =
        ComposableLambdaImpl(1055767774, false) { scope: RowScope, composer: Composer, changed: Int ->
            val gapComposer = composer as GapComposer
            // RowScope is never read, so only the bits worth 1 and 16 are checked: changed = 16 or
            // 48 gives 16 and so false, while changed = 17 gives true.
            if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // Padding comes before size, so the 8 dp gap sits outside the 36 dp square. clip
                // comes before background, so the rectangular fill is cut to the circle.
                val modifier = Modifier
                    .then(Modifier.absolutePadding(left = 8.dp).size(36.dp)).clip(CircleShape)
                    .background(Color(0xFFE0F2FE), RectangleShape)
                // Emits the centered box node that holds the icon
                val measurePolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                // The key hash, current locals and resolved modifier are gathered before the node
                // starts because the Updater below writes them into it.
                val compositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                val localMap: CompositionLocalMap = gapComposer.currentCompositionLocalMap
                val materialized = gapComposer.materialize(modifier)
                val factory = ComposeUiNode.Constructor
                // On first composition (inserting) a new ComposeUiNode is built from factory; on
                // later passes the node already at this position is reused.
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(factory)
                } else {
                    gapComposer.useNode()
                }
                // Each set writes its value only when inserting or when it differs from the stored
                // one; reconcile runs its block on every pass.
                val updater = Updater<ComposeUiNode>(gapComposer)
                updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                updater.set(materialized, ComposeUiNode.SetModifier)
                // Emitted between startReusableNode and endNode, the icon is the box's only child
                // and is centered by the box measure policy.
                MaterialIcons_PZ_HvWI("menu-book", 20f, Color(0xFF3498DB), null, gapComposer, 438, 8);
                gapComposer.endNode()
                // Emitted after endNode, the label is a sibling of the circle in the row, not
                // inside it.
                AppText_WQWaV6U(
                    "نام دوره", null, 13.sp, RegMedium,
                    RNFonts.getYekan_Bakh_Regular(gapComposer, 6), null, null, 0, 0L,
                    0L, null, 0, 0, false,
                    null, gapComposer, 3462, 0, 32738
                )
            } else {
                gapComposer.skipToGroupEnd()
            }
            Unit
        };
    /**
     * Title row contents: a white 20 receipt icon, then a bold white 14 sp title with 8 dp start
     * padding.
     */
    public val lambda2077796280: Function3<*, *, *, *> =
        ComposableLambdaImpl(-2077796280, false) { scope: RowScope, composer: Composer, changed: Int ->
            val gapComposer = composer as GapComposer
            if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                MaterialIcons_PZ_HvWI("receipt", 20f, Color.White, null, gapComposer, 438, 8);
                AppText_WQWaV6U(
                    "خلاصه پرداخت", Modifier.padding(start = 8.dp), 14.sp, Color.White,
                    RNFonts.getYekan_Bakh_Bold(gapComposer, 6), null, null, 3, 0L, 0L,
                    null, 0, 0, false, null, gapComposer, 3510,
                    0, 32608
                )
            } else {
                gapComposer.skipToGroupEnd()
            }
            Unit
        };
    /**
     * Fills the width with 16 dp horizontal and 12 dp vertical padding and centers the title row
     * both ways. It reads lambda2077796280 from this object, which is declared above and so
     * already initialized.
     */
    public val lambda1472777832: Function3<*, *, *, *> =
        ComposableLambdaImpl(1472777832, false) { scope: BoxScope, composer: Composer, changed: Int ->
            val gapComposer = composer as GapComposer
            if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                RowReverse(
                    Modifier
                        .then(
                            Modifier.fillMaxWidth(1f).absolutePadding(
                                left = 16.dp, top = 12.dp, right = 16.dp,
                                bottom = 12.dp
                            )
                        ),
                    Arrangement.Center, Alignment.CenterVertically,
                    ComposableSingletonsCourseRegistrationScreenKt.lambda2077796280, gapComposer, 3504, 0
                )
            } else {
                gapComposer.skipToGroupEnd()
            }
            Unit
        }
}
