/*
 * Builds three ComposableLambdaImpl objects once, in the static initializer, each with its own
 * key, and returns them from getters whose names carry those keys. The public static methods
 * forward to three private bodies: one renders a Route through RegistryKt.RenderRoute, and the
 * others show ProfileScreen and MagScreen. Each body reads the change bits in $changed and either
 * runs its content or calls skipToGroupEnd to keep what was composed before.
 */
package ir.cyritro.app.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import ir.cyritro.app.MainActivity$$ExternalSyntheticLambda0;
import ir.cyritro.app.screens.MagScreenKt;
import ir.cyritro.app.screens.ProfileScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$MainTabsKt {
    public static final ComposableSingletons$MainTabsKt INSTANCE = new ComposableSingletons$MainTabsKt();

    private static Function2 profileLambda;
    private static Function2 magLambda;
    private static Function3 renderRouteLambda;

    public ComposableSingletons$MainTabsKt() {
    }

    static {

        // Built in the static block, so each lambda exists once per class load and every getter
        // call hands out the same object.
        renderRouteLambda = new ComposableLambdaImpl(
            354862143, false, new MainTabsKt$$ExternalSyntheticLambda9(4));

        profileLambda = new ComposableLambdaImpl(
            -583002181, false, new MainActivity$$ExternalSyntheticLambda0(22));

        magLambda = new ComposableLambdaImpl(
            -863729934, false, new MainActivity$$ExternalSyntheticLambda0(23));
    }

    // Entry points used by the synthetic lambda classes.
    public static Unit $r8$lambda$8Bd8cBrBDp1iL_ZKGrLq0_DdthQ(Route route, Composer composer, int changed) {
        return renderRouteContent(route, composer, changed);
    }

    public static Unit $r8$lambda$Isjx2Y6bNEWQgcMSwEvxz28ivX8(Composer composer, int changed) {
        return magContent(composer, changed);
    }

    public static Unit $r8$lambda$OwInXtSs2DN9X8duCGlTBv8_jMs(Composer composer, int changed) {
        return profileContent(composer, changed);
    }

    /**
     * Works out from the flags and the route whether the route's content must be composed again,
     * then renders it or skips.
     */
    private static final Unit renderRouteContent(Route route, Composer $composer, int $changed) {
        GapComposer composer = (GapComposer) $composer;
        int $dirty = $changed;
        // Bits with values 2 and 4 hold the route's change state. When both are clear, the
        // composer compares the route itself, using changedInstance if bit 8 is set and changed
        // otherwise, and records 4 for changed or 2 for the same.
        if (($changed & 6) == 0) {
            $dirty |= ((($changed & 8) == 0 ? composer.changed(route) : composer.changedInstance(route)) ? 4 : 2);
        }
        // The mask 19 covers the force bit, the route's "same" bit and bit 16, so the first
        // argument is false only when $dirty & 19 equals 18. Example: $changed = 16 with an
        // unchanged route gives $dirty = 18, so the body may be skipped. $changed = 0 with an
        // unchanged route gives $dirty = 2, and since 2 & 19 is 2, not 18, the body still runs.
        if (composer.shouldExecute(($dirty & 19) != 18, $dirty & 1)) {
            // Only the route's three bits (mask 14) are passed on, combined with Route.$stable, so
            // RenderRoute does not compare the route a second time.
            RegistryKt.RenderRoute(route, composer, $dirty & 14 | Route.$stable);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit profileContent(Composer $composer, int $changed) {
        GapComposer composer = (GapComposer) $composer;
        // With no parameters, only the two low bits matter: $changed = 2 gives 2 & 3 == 2, which
        // marks nothing as changed. The force bit is passed separately as the second argument.
        if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            ProfileScreenKt.ProfileScreen(composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit magContent(Composer $composer, int $changed) {
        GapComposer composer = (GapComposer) $composer;
        // Same test as profileContent. MagScreen is also reached through the "MagScreen" case in
        // RegistryKt.RenderRoute.
        if (composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            MagScreenKt.MagScreen(composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The number in each getter name matches the key given to the lambda it returns.
     */
    public final Function2 getLambda$_583002181$shared() { return profileLambda; }

    public final Function2 getLambda$_863729934$shared() { return magLambda; }

    public final Function3 getLambda$354862143$shared() { return renderRouteLambda; }
}
