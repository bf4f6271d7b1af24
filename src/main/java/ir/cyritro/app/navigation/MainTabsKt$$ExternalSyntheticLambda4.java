/*
 * A Function2 called with a composer and an Integer that dispatches on lambdaId. Id 4 passes the
 * captured Route and the stored flags to RegistryKt. Any other id throws IllegalStateException.
 */
package ir.cyritro.app.navigation;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Restart block of a composable that takes one object and its changed flags, selected by the id
 * fixed at construction. Id 4 re-runs RenderRoute with the route and flags it was given.
 */
public final class MainTabsKt$$ExternalSyntheticLambda4 implements Function2 {
    /**
     * The flags stored at construction go with every restart; the restart's own Integer is passed
     * alongside them as the last argument.
     */
    public final int changed;
    public final int lambdaId;
    /**
     * Held as Object, so the cast to Route in invoke throws ClassCastException for anything else.
     */
    public final Object captured;

    public MainTabsKt$$ExternalSyntheticLambda4(int changed, int id, Object captured) {
        this.changed = changed;
        this.lambdaId = id;
        this.captured = captured;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object force) {
        switch (this.lambdaId) {
            case 4:
                return RegistryKt.$r8$lambda$h7gEt8U62Dfpzz1hiooRr907WG0((Route) this.captured, this.changed, (Composer) composer, (Integer) force);
            default:
                // An unknown id fails loudly instead of doing nothing.
                throw new IllegalStateException("No restart block with id " + this.lambdaId);
        }
    }
}
