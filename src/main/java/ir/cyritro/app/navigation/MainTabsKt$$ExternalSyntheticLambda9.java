/*
 * A Function3 of (argument, composer, changed) that picks its body by lambdaId. Id 4 casts the
 * argument to Route and calls ComposableSingletons$MainTabsKt. Other ids throw
 * IllegalStateException.
 */
package ir.cyritro.app.navigation;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

/**
 * Body of a composable lambda that takes one parameter, selected by the id fixed at construction.
 * Id 4 is the home tab's card content: the route rendered by RenderRoute.
 */
public final class MainTabsKt$$ExternalSyntheticLambda9 implements Function3 {
    /**
     * This id is the only state, so instances made with the same id behave alike.
     */
    public final int lambdaId;

    public MainTabsKt$$ExternalSyntheticLambda9(int id) {
        this.lambdaId = id;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object first, Object composer, Object changed) {
        switch (this.lambdaId) {
            case 4:
                // A first argument that is not a Route throws ClassCastException here.
                return ComposableSingletons$MainTabsKt.$r8$lambda$8Bd8cBrBDp1iL_ZKGrLq0_DdthQ((Route) first, (Composer) composer, (Integer) changed);
            default:
                throw new IllegalStateException("No composable body with id " + this.lambdaId);
        }
    }
}
