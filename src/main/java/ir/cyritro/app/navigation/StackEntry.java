package ir.cyritro.app.navigation;

import androidx.compose.animation.core.Animatable;

/**
 * Pairs a route with the Animatable holding its progress. Both are fixed at construction.
 */
final class StackEntry {
    private final Route route;
    private final Animatable progress;

    public StackEntry(Route route, Animatable progress) {
        this.route = route;
        this.progress = progress;
    }

    public final Animatable getProgress() {
        return this.progress;
    }

    public final Route getRoute() {
        return this.route;
    }
}
