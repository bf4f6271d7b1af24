/*
 * Pairs a Route with an Animatable float meant to track its progress in a navigation stack. Both
 * are fixed at construction, and getProgress always returns the same Animatable, so every caller
 * drives one shared animation state.
 */
package ir.cyritro.app.navigation;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationVector1D;

final class StackEntry {
    private final Route route;
    private final Animatable<Float, AnimationVector1D> progress;

    public StackEntry(Route route, Animatable<Float, AnimationVector1D> progress) {
        this.route = route;
        this.progress = progress;
    }

    public final Animatable<Float, AnimationVector1D> getProgress() {
        return this.progress;
    }

    public final Route getRoute() {
        return this.route;
    }
}
