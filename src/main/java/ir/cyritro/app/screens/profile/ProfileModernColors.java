/*
 * Holds one fixed color, built once at class load and read through the getter on the single shared
 * instance.
 */
package ir.cyritro.app.screens.profile;

import androidx.compose.ui.graphics.ColorKt;

public final class ProfileModernColors {
    public static final int $stable = 0;
    public static final ProfileModernColors INSTANCE = new ProfileModernColors();
    private static final long primary = ColorKt.Color(4284704497L);

    private ProfileModernColors() {
    }

    public final long getPrimary_0d7_KjU() {
        return primary;
    }
}
