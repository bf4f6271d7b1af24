/*
 * Holds four composable lambdas used as lazy-list item content on the course students screen: a
 * loading row, an empty-state block, and a skeleton row. Each is one shared ComposableLambdaImpl
 * under a fixed key; it checks its change flags through shouldExecute and either emits content or
 * skips to the group end. The loading and empty-state lambdas emit their container layout node by
 * hand, writing measure policy, locals, key hash and modifier through an Updater. They then add
 * children and close the node with end(true). The skeleton row lambda hands its row content to
 * lambda812290136.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ir.cyritro.app.screens

import ir.cyritro.app.ui.shouldExecute
import ir.cyritro.app.ui.ComposableLambdaImpl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import coil3.util.getSp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.coursestudents.StudentCardSkeleton
import ir.cyritro.app.screens.coursestudents.studentDark
import ir.cyritro.app.screens.coursestudents.studentMedium
import ir.cyritro.app.screens.coursestudents.studentPrimary
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse

import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

internal object ComposableSingletonsCourseStudentsScreenKt {
    /**
     * Loading item: an 18 dp studentPrimary progress indicator with a 2 dp stroke, centered in a
     * full-width box with 20 dp padding above and below.
     */
    public val lambda1782016632: Function3<LazyItemScope, Composer, Int, Unit> =
        ComposableLambdaImpl(-1782016632, false) { scope: LazyItemScope, composer: Composer, changed: Int ->
            val gapComposer = composer as GapComposer
            // Scope is not read, so only the bits worth 1 and 16 matter; changed = 16 gives false,
            // and any value with bit 1 set or bit 16 clear gives true.
            if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val modifier = Modifier.fillMaxWidth(1f).absolutePadding(top = 20.dp, bottom = 20.dp)
                // Emits the centered box node that holds the progress indicator
                val measurePolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val compositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                // Locals are taken as a persistent map from currentCompositionLocalScope, and
                // materializeModifier resolves the modifier before the node exists, because both
                // are written into the node below.
                val localMap: PersistentCompositionLocalHashMap = gapComposer.currentCompositionLocalScope()
                val materialized = gapComposer.materializeModifier(modifier)
                val factory = ComposeUiNode.Constructor
                // The first composition creates a ComposeUiNode from factory; recompositions reuse
                // the one already in the slot.
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(factory)
                } else {
                    gapComposer.useNode()
                }
                // set writes only on insert or when the value changed; reconcile runs on every
                // pass.
                val updater = Updater<ComposeUiNode>(gapComposer)
                updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                updater.set(materialized, ComposeUiNode.SetModifier)
                // Emitted while the box node is open, so it becomes the box's child and is
                // centered by the measure policy.
                CircularProgressIndicator(
                    Modifier.size(18.dp), studentPrimary,
                    2.dp, 0L, 0, 0f, gapComposer, 390, 56
                )
                // end(true) closes the box node, so nothing emitted after this point lands inside
                // it.
                gapComposer.end(true)
            } else {
                gapComposer.skipToGroupEnd()
            }
            Unit
        };
    /**
     * Empty-state item: a full-height column, stacked from the top, with children centered
     * horizontally.
     */
    public val lambda350860463: Function3<LazyItemScope, Composer, Int, Unit> =
        ComposableLambdaImpl(-350860463, false) { scope: LazyItemScope, composer: Composer, changed: Int ->
            val gapComposer = composer as GapComposer
            if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // absolutePadding adds 40 dp on both sides, and the following padding adds 100 dp
                // on top, pushing the message well below the list top.
                val modifier = Modifier.then(
                    Modifier.fillMaxHeight(1f).absolutePadding(left = 40.dp, right = 40.dp)
                        .padding(top = 100.dp)
                )
                // Emits the column node for the empty-state message
                val measurePolicy: ColumnMeasurePolicy =
                    columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, gapComposer, 48)
                // Same node setup as the loading item, but driven by a column measure policy so
                // the icon and two texts stack vertically.
                val compositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                val localMap: PersistentCompositionLocalHashMap = gapComposer.currentCompositionLocalScope()
                val materialized = gapComposer.materializeModifier(modifier)
                val factory = ComposeUiNode.Constructor
                // A new node is created only while inserting; otherwise the existing column node
                // is reused and only changed properties are rewritten below.
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(factory)
                } else {
                    gapComposer.useNode()
                }
                val updater = Updater<ComposeUiNode>(gapComposer)
                updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                updater.set(materialized, ComposeUiNode.SetModifier)
                // The first child is a large 80 dp pale icon, so it sits above both texts in
                // column order.
                MaterialIcons("people-outline", 80.dp, Color(0xFFECF0F1), null, gapComposer, 438, 8);
                // The bold 18 sp headline in studentDark gets 20 dp above and 10 dp below,
                // separating it from the icon and the body text.
                AppText(
                    "هنوز هیچ دانشجویی ثبت\u200cنام نکرده",
                    Modifier.padding(top = 20.dp, bottom = 10.dp), getSp(18), studentDark,
                    RNFonts.getYekan_Bakh_Bold(gapComposer, 6), null, null, 3, 0L, 0L, null,
                    0, 0, false, null, gapComposer, 438, 0, 32608
                );
                // The body text uses the regular font at 15 sp in studentMedium, set lighter than
                // the headline.
                AppText(
                    "وقتی دانشجویان در این دوره ثبت\u200cنام کنند، اینجا نمایش داده می\u200cشوند",
                    null, getSp(15), studentMedium,
                    RNFonts.getYekan_Bakh_Regular(gapComposer, 6), null, null, 3,
                    getSp(24), 0L, null, 0, 0, false, null, gapComposer, 100663686, 0, 32354
                )
                // end(true) closes the column so the icon and both texts above are its only
                // children.
                gapComposer.end(true)
            } else {
                gapComposer.skipToGroupEnd()
            }
            Unit
        };
    /**
     * Indexed item content: the Int item index is ignored, so every item renders the same skeleton
     * row. The skip test checks the bits worth 1 and 128; changed = 128 makes the second argument
     * false.
     */
    public val lambda57931144: Function4<LazyItemScope, Int, Composer, Int, Unit> =
        ComposableLambdaImpl(57931144, false) { scope: LazyItemScope, _: Int, composer: Composer, changed: Int ->
            val gapComposer = composer as GapComposer
            if (gapComposer.shouldExecute(changed and 1, (changed and 0x81) != 128)) {
                // Builds a full-width row with SpaceBetween. It reads lambda812290136, which is
                // declared later, but only when this lambda runs at composition time, after the
                // object has finished initializing.
                RowReverse(
                    Modifier.then(Modifier.fillMaxWidth(1f)), Arrangement.SpaceBetween,
                    null, ComposableSingletonsCourseStudentsScreenKt.lambda812290136, gapComposer, 3126, 4
                )
            } else {
                gapComposer.skipToGroupEnd()
            }
            Unit
        };
    /**
     * Row content of two StudentCardSkeleton placeholders; under SpaceBetween they sit at opposite
     * ends of the row.
     */
    public val lambda812290136: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaImpl(-812290136, false) { scope: RowScope, composer: Composer, changed: Int ->
            val gapComposer = composer as GapComposer
            // The RowScope parameter is unused, so as elsewhere only the bits worth 1 and 16
            // decide the second argument.
            if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                StudentCardSkeleton(gapComposer, 0);
                StudentCardSkeleton(gapComposer, 0)
            } else {
                // Skipping keeps the two skeletons from the previous composition.
                gapComposer.skipToGroupEnd()
            }
            Unit
        }
}
