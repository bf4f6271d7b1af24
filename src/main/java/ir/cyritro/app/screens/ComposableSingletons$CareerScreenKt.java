/*
 * Builds two shared composable lambdas once, when the class loads, for the career screen. Each one
 * draws a white icon inside a round two-color gradient badge, then shadowed text. The static block
 * wraps dispatcher objects with ids 0 and 15 in ComposableLambdaImpl. When Compose invokes one,
 * the dispatcher calls briefcaseIconLambda or linkIconLambda, which forward to the private content
 * methods. Each content method reads the changed bitmask to decide whether to run or skip, emits a
 * centered box layout node through the GapComposer, puts the icon in it, and then draws the text
 * as a sibling. The two getters return the stored instances, so every caller shares the same
 * objects.
 */
package ir.cyritro.app.screens;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.ZIndexModifierKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode$Companion$Constructor$1;
import androidx.compose.ui.text.font.FontFamily;

import coil3.util.FileSystemsKt;

import ir.cyritro.app.components.icons.VectorIconsKt;
import ir.cyritro.app.ui.CoreKt;
import ir.cyritro.app.ui.GradientsKt;
import ir.cyritro.app.ui.RNFonts;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.uuid.UuidKt;

/**
 * Compose lambda singletons backing {@code CareerScreen}.
 */
public final class ComposableSingletons$CareerScreenKt {
    public static final ComposableSingletons$CareerScreenKt INSTANCE = new ComposableSingletons$CareerScreenKt();
    /**
     * Set only in the static block and returned unchanged by getLambda$2142717732$shared, so all
     * compositions reuse one lambda instance.
     */
    private static Function3 briefcaseIconLambdaShared;
    private static Function3 linkIconLambdaShared;

    static {
        // Id 0 makes the dispatcher route calls to briefcaseIconLambda, and id 15 below routes to
        // linkIconLambda; changing either id breaks the pairing with the when table in the
        // dispatcher class.
        ComposableSingletons$CareerScreenKt$$ExternalSyntheticLambda0 briefcaseDispatcher = new ComposableSingletons$CareerScreenKt$$ExternalSyntheticLambda0(0);
        // The integer key given here equals the number in the name of the getter that returns this
        // lambda.
        briefcaseIconLambdaShared = new ComposableLambdaImpl(2142717732, briefcaseDispatcher, false);
        ComposableSingletons$CareerScreenKt$$ExternalSyntheticLambda0 linkDispatcher = new ComposableSingletons$CareerScreenKt$$ExternalSyntheticLambda0(15);
        linkIconLambdaShared = new ComposableLambdaImpl(83268018, linkDispatcher, false);
    }

    public static Unit linkIconLambda(RowScope scope, Composer composer, int changed) {
        return linkIconContent(scope, composer, changed);
    }

    public static Unit briefcaseIconLambda(FlowRowScope scope, Composer composer, int changed) {
        return briefcaseIconContent(scope, composer, changed);
    }

    private static final Unit briefcaseIconContent(FlowRowScope scope, Composer composer, int changed) {
        // Skipping is possible only when bit 0x10 is set and bit 0x1 is clear: changed = 16 gives
        // 16 & 0x11 = 16, so hasChanges is false, while 17 or 0 give true. The scope is never
        // compared because this body does not read it.
        boolean hasChanges = (changed & 0x11) != 16;
        int forced = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        // shouldExecute combines the forced bit with hasChanges; when it returns false the body is
        // bypassed and skipToGroupEnd keeps the earlier output.
        if (gapComposer.shouldExecute(forced, hasChanges)) {
            Modifier$Companion companion = Modifier$Companion.$$INSTANCE;
            Modifier sized = SizeKt.size_3ABfNKs(companion, 50.0F);
            RoundedCornerShape shape = RoundedCornerShapeKt.CircleShape;
            // The shadow modifier wraps the 50-dp size before clip applies the circle, with black
            // at 0.3 alpha as its color.
            Modifier clipped = ClipKt.clip(CoreKt.rnShadow_bgxUv_o(sized, 10.0F, shape,
                    Color.copy_wmQWz5c$default(0.3F, Color.Black)), shape);
            Color[] colors = new Color[2];
            long gold = ColorKt.Color(4294956800L);
            colors[0] = new Color(gold);
            long orange = ColorKt.Color(4294944000L);
            colors[1] = new Color(orange);
            // The circle shape is passed again so the two-color linear gradient follows the
            // clipped badge outline.
            Modifier gradient = GradientsKt.linearGradient_pGV3PM0$default(clipped, UuidKt.listOf(colors), 0L, 0L,
                    null, shape, 14, null);
            // Circular gradient badge holding the briefcase icon.
            MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.Center, false);
            // Long.hashCode folds the 64-bit composite key into an int by XORing its high and low
            // halves, the int form that SetCompositeKeyHash takes.
            int hashCode = Long.hashCode(gapComposer.compositeKeyHashCode);
            PersistentCompositionLocalHashMap map = gapComposer.currentCompositionLocalScope();
            Modifier materialized = ZIndexModifierKt.materializeModifier(gapComposer, gradient);
            LayoutNode$Companion$Constructor$1 nodeFactory = ComposeUiNode$Companion.Constructor;
            // Opens a node group. On first composition inserting is true and createNode builds a
            // layout node from the factory; on recomposition useNode picks up the existing node.
            // The set_impl calls below must come after this because they target the current node.
            gapComposer.startReusableNode();
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeFactory);
            } else {
                gapComposer.useNode();
            }
            // Each set_impl writes only when inserting or when the value differs from what the
            // node holds, so an unchanged recomposition does not touch the node.
            Updater.set_impl(gapComposer, policy, ComposeUiNode$Companion.SetMeasurePolicy);
            Updater.set_impl(gapComposer, map, ComposeUiNode$Companion.SetResolvedCompositionLocals);
            Updater.set_impl(gapComposer, hashCode, ComposeUiNode$Companion.SetCompositeKeyHash);
            Updater.reconcile_impl(gapComposer, ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion);
            Updater.set_impl(gapComposer, materialized, ComposeUiNode$Companion.SetModifier);
            long white = Color.White;
            // The box policy uses center alignment, so the 30-dp icon sits centered in the 50-dp
            // circle.
            VectorIconsKt.MaterialCommunityIcons_PZ_HvWI("briefcase-variant", 30.0F, white, null, gapComposer, 438, 8);
            // Closes the group opened by startReusableNode, so the text that follows becomes a
            // sibling of the badge rather than its child.
            gapComposer.end(true);
            // Draws the fixed heading at 20 sp in white with the bold font, with 15 dp of padding
            // on the left and right; the remaining numeric arguments go unchanged to
            // CareerShadowText.
            CareerScreenKt._access$CareerShadowText_Lg0DK5c("\u067e\u0631\u0648\u0698\u0647\u200c\u06af\u06cc\u0631\u06cc \u0648 \u06a9\u0627\u0631\u06cc\u0627\u0628\u06cc \u0641\u0634\u0646",
                    FileSystemsKt.getSp(20), white, RNFonts.INSTANCE.getYekan_Bakh_Bold(gapComposer, 6), 3, 0.4F, 3.0F, 6.0F,
                    OffsetKt.absolutePadding_qDBjuR0$default(companion, 15.0F, 0.0F, 15.0F, 0.0F, 10), 0L, gapComposer,
                    115016118, 512);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit linkIconContent(RowScope scope, Composer composer, int changed) {
        // When bits 0x6 are clear the scope's change state is unknown, so the composer is asked
        // and sets 4 for a changed scope or 2 for an unchanged one. The scope must be tracked here
        // because the body reads it through weight.
        if ((changed & 6) == 0) {
            changed |= ((GapComposer) composer).changed(scope) ? 4 : 2;
        }
        // Trace: changed = 16 with an unchanged scope becomes 18, and 18 & 0x13 = 18, so
        // hasChanges is false; a changed scope gives 20, and 20 & 0x13 = 16, so the body runs.
        boolean hasChanges = (changed & 0x13) != 18;
        int forced = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(forced, hasChanges)) {
            // Padding comes before size, so the 15-dp left gap lies outside the 45-dp circle,
            // making the badge take 60 dp of row width; unlike the briefcase badge, no shadow is
            // added here.
            Modifier sized = SizeKt.size_3ABfNKs(OffsetKt.absolutePadding_qDBjuR0$default(Modifier$Companion.$$INSTANCE,
                    15.0F, 0.0F, 0.0F, 0.0F, 14), 45.0F);
            RoundedCornerShape shape = RoundedCornerShapeKt.CircleShape;
            Modifier clipped = ClipKt.clip(sized, shape);
            Color[] colors = new Color[2];
            long indigo = ColorKt.Color(4282339765L);
            colors[0] = new Color(indigo);
            long darkIndigo = ColorKt.Color(4279903102L);
            colors[1] = new Color(darkIndigo);
            Modifier gradient = GradientsKt.linearGradient_pGV3PM0$default(clipped, UuidKt.listOf(colors), 0L, 0L,
                    null, shape, 14, null);
            // Circular gradient badge holding the link icon.
            MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.Center, false);
            int hashCode = Long.hashCode(gapComposer.compositeKeyHashCode);
            PersistentCompositionLocalHashMap map = gapComposer.currentCompositionLocalScope();
            Modifier materialized = ZIndexModifierKt.materializeModifier(gapComposer, gradient);
            LayoutNode$Companion$Constructor$1 nodeFactory = ComposeUiNode$Companion.Constructor;
            gapComposer.startReusableNode();
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeFactory);
            } else {
                gapComposer.useNode();
            }
            Updater.set_impl(gapComposer, policy, ComposeUiNode$Companion.SetMeasurePolicy);
            Updater.set_impl(gapComposer, map, ComposeUiNode$Companion.SetResolvedCompositionLocals);
            Updater.set_impl(gapComposer, hashCode, ComposeUiNode$Companion.SetCompositeKeyHash);
            Updater.reconcile_impl(gapComposer, ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion);
            Updater.set_impl(gapComposer, materialized, ComposeUiNode$Companion.SetModifier);
            long white = Color.White;
            // The 24-dp icon is centered by the box policy inside the 45-dp circle.
            VectorIconsKt.MaterialCommunityIcons_PZ_HvWI("link-variant", 24.0F, white, null, gapComposer, 438, 8);
            gapComposer.end(true);
            long fontSize = FileSystemsKt.getSp(15);
            FontFamily yekanBakhRegular = RNFonts.INSTANCE.getYekan_Bakh_Regular(gapComposer, 6);
            long lineHeight = FileSystemsKt.getSp(22);
            // weight(1.0F) gives the text all row width left after the badge, so the badge keeps
            // its size; the text uses 15 sp with a 22 sp line height and the regular font.
            CareerScreenKt._access$CareerShadowText_Lg0DK5c("\u0644\u06cc\u0646\u06a9 \u0633\u0627\u06cc\u062a\u200c\u0647\u0627\u06cc \u06a9\u0627\u0631\u06cc\u0627\u0628\u06cc \u0645\u062f \u0648 \u0641\u0634\u0646 \u0631\u0627 \u0627\u0632 \u0645\u0627 \u0628\u062e\u0648\u0627\u0647\u06cc\u062f",
                    fontSize, white, yekanBakhRegular, 2, 0.3F, 1.0F, 2.0F, scope.weight(1.0F), lineHeight, gapComposer, 819659190, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns the instance built in the static block; the number in the name equals the key passed
     * to its ComposableLambdaImpl.
     */
    public final Function3 getLambda$2142717732$shared() {
        return briefcaseIconLambdaShared;
    }

    public final Function3 getLambda$83268018$shared() {
        return linkIconLambdaShared;
    }
}
