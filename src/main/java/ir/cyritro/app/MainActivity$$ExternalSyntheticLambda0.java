/*
 * Maps a fixed id to one of two composable bodies: invoke switches on the id given at construction
 * and forwards its two arguments, cast to Composer and Integer, to the matching function of
 * ComposableSingletons$MainTabsKt.
 */
package ir.cyritro.app;

import androidx.compose.runtime.Composer;

import ir.cyritro.app.navigation.ComposableSingletons$MainTabsKt;

import kotlin.jvm.functions.Function2;

/**
 * The cases of the MainActivity dispatcher that the app builds: ids 22 and 23, the profile and
 * blog tab bodies of ComposableSingletons$MainTabsKt. The dispatcher's other cases (Compose's text
 * savers and kotlin's context folds, merged in by the shrinker) stand in
 * MainActivityExternalSyntheticLambda0.java, which stays out of the build: they read private and
 * package-private library members.
 */
public final class MainActivity$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Set once by the constructor; only 22 and 23 lead to a body.
     */
    public final int lambdaId;

    public MainActivity$$ExternalSyntheticLambda0(int id) {
        this.lambdaId = id;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.lambdaId) {
            case 22:
                return ComposableSingletons$MainTabsKt.$r8$lambda$OwInXtSs2DN9X8duCGlTBv8_jMs((Composer) first, (Integer) second);
            case 23:
                return ComposableSingletons$MainTabsKt.$r8$lambda$Isjx2Y6bNEWQgcMSwEvxz28ivX8((Composer) first, (Integer) second);
            default:
                // Any other id fails only when invoked, not when constructed, because the
                // constructor accepts every int.
                throw new IllegalStateException("No case with id " + this.lambdaId);
        }
    }
}
