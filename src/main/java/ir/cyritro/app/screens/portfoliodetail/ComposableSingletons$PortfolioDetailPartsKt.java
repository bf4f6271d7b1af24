/*
 * Keeps four composable lambdas that are built once as static fields and handed out through shared
 * getters, so callers get the same instances on every call. The bodies draw a centered white brush
 * icon, a centered white error-outline icon, a padded refresh button row, and that row's
 * icon-plus-label content; refreshButtonLambda places lambda$2004950551 inside RowReverse. Each
 * body follows the same pattern: fold in any needed change flags, ask shouldExecute, then either
 * draw or call skipToGroupEnd.
 */
package ir.cyritro.app.screens.portfoliodetail;

import androidx.compose.foundation.layout.Arrangement$SpacedAligned;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.platform.ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0;

import coil3.util.FileSystemsKt;

import ir.cyritro.app.components.icons.VectorIconsKt;
import ir.cyritro.app.navigation.MainTabsKt$$ExternalSyntheticLambda9;
import ir.cyritro.app.theme.CyritroColors;
import ir.cyritro.app.ui.CoreKt;
import ir.cyritro.app.ui.RNFonts;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$PortfolioDetailPartsKt {
    public static final ComposableSingletons$PortfolioDetailPartsKt INSTANCE = new ComposableSingletons$PortfolioDetailPartsKt();

    /**
     * Each field wraps a body in ComposableLambdaImpl under a fixed int key; the key and the
     * instance stay the same for the life of the class.
     */
    private static Function3 _lambda$_2039141199 = new ComposableLambdaImpl(-2039141199, new MainTabsKt$$ExternalSyntheticLambda9(23), false);

    private static Function3 lambda$2004950551 = new ComposableLambdaImpl(2004950551, new MainTabsKt$$ExternalSyntheticLambda9(24), false);

    private static Function3 _lambda$_1309746185 = new ComposableLambdaImpl(-1309746185, new MainTabsKt$$ExternalSyntheticLambda9(25), false);

    private static Function3 _lambda$_1170153810 = new ComposableLambdaImpl(-1170153810, new MainTabsKt$$ExternalSyntheticLambda9(26), false);

    /**
     * Public static entry points that forward their arguments unchanged to the private bodies
     * below.
     */
    public static Unit $r8$lambda$0OPeZMcC6AFg1a0cf0x2KNrF5_I(BoxScope boxScope, Composer composer, int i) {
        return errorIconLambda$lambda$0(boxScope, composer, i);
    }

    public static Unit $r8$lambda$ukZjZ8mCFxbULj5JQRwn8lu_gTc(RowScope RowReverse, Composer composer, int i) {
        return refreshLabelLambda$lambda$0(RowReverse, composer, i);
    }

    public static Unit $r8$lambda$gJWtV_auneDjxLmXLLkhlkfAeAI(BoxScope Box, Composer it, int i) {
        return refreshButtonLambda$lambda$0(Box, it, i);
    }

    public static Unit $r8$lambda$wpsUmxi6LJBAxAvIee3A_u65qgA(BoxScope boxScope, Composer composer, int i) {
        return brushIconLambda$lambda$0(boxScope, composer, i);
    }

    /**
     * Each getter returns the one static instance rather than building a new lambda.
     */
    public final Function3<RowScope, Composer, Integer, Unit> getLambda$2004950551$shared() {
        return lambda$2004950551;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda$_1309746185$shared() {
        return _lambda$_1309746185;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda$_2039141199$shared() {
        return _lambda$_2039141199;
    }

    public final Function3<BoxScope, Composer, Integer, Unit> getLambda$_1170153810$shared() {
        return _lambda$_1170153810;
    }

    /**
     * Draws a 22-size white refresh icon followed by a bold 16sp white label; its RowScope
     * argument is never read, so no change check on it is made first.
     */
    private static final Unit refreshLabelLambda$lambda$0(RowScope RowReverse, Composer composer, int i) {
        GapComposer gapComposer = (GapComposer) composer;
        // shouldExecute receives the force bit (i & 1) and whether (i & 17) differs from 16; when
        // it returns false, skipToGroupEnd keeps the content emitted last time.
        if (gapComposer.shouldExecute(i & 1, (i & 17) != 16)) {
            VectorIconsKt.MaterialIcons_PZ_HvWI("refresh", 22.0f, CyritroColors.INSTANCE.getWhite_0d7_KjU(), null, gapComposer, 54, 8);
            CoreKt.AppText_WQWaV6U("تلاش مجدد", null, FileSystemsKt.getSp(16), CyritroColors.INSTANCE.getWhite_0d7_KjU(), RNFonts.INSTANCE.getYekan_Bakh_Bold(gapComposer, 6), null, null, 0, 0L, 0L, null, 0, 0, false, null, gapComposer, 390, 0, 32738);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Lays out lambda$2004950551 in a RowReverse with 25 left and right padding, 15 top and
     * bottom, 10 spacing between children, vertically centered; the Box scope is not read.
     */
    private static final Unit refreshButtonLambda$lambda$0(BoxScope Box, Composer composer, int i) {
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(i & 1, (i & 17) != 16)) {
            CoreKt.RowReverse(
                    OffsetKt.absolutePadding_qDBjuR0(Modifier$Companion.$$INSTANCE, 25.0f, 15.0f, 25.0f, 15.0f),
                    new Arrangement$SpacedAligned(10.0f, true, new ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0(3)),
                    Alignment$Companion.CenterVertically,
                    lambda$2004950551,
                    gapComposer, 3504, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Centers a 60-size white brush icon with Box.align; because that reads the scope, the scope's
     * change state is folded into i first.
     */
    private static final Unit brushIconLambda$lambda$0(BoxScope Box, Composer composer, int i) {
        // When bits 1 and 2 say nothing about Box, the composer is asked: 4 if it changed, 2 if
        // not. Trace: i=16 with Box unchanged becomes 18, (18 & 19) == 18, so the changed argument
        // is false and the body can be skipped.
        if ((i & 6) == 0) {
            i |= ((GapComposer) composer).changed(Box) ? 4 : 2;
        }
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(i & 1, (i & 19) != 18)) {
            VectorIconsKt.MaterialIcons_PZ_HvWI("brush", 60.0f, Color.White, Box.align(Modifier$Companion.$$INSTANCE, Alignment$Companion.Center), gapComposer, 438, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same shape as brushIconLambda, including the change check on Box, but draws the
     * error-outline icon.
     */
    private static final Unit errorIconLambda$lambda$0(BoxScope Box, Composer composer, int i) {
        if ((i & 6) == 0) {
            i |= ((GapComposer) composer).changed(Box) ? 4 : 2;
        }
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(i & 1, (i & 19) != 18)) {
            VectorIconsKt.MaterialIcons_PZ_HvWI("error-outline", 60.0f, Color.White, Box.align(Modifier$Companion.$$INSTANCE, Alignment$Companion.Center), gapComposer, 438, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
