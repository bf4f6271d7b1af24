/*
 * Defines a fixed palette of ten colors, each built once when the class loads and read through its
 * matching getter on the single INSTANCE. No field is ever reassigned, so every read returns the
 * same packed value. Callers get colors only through the getters, because the fields themselves
 * are private.
 */
package ir.cyritro.app.screens.subscription;

import androidx.compose.ui.graphics.ColorKt;

public final class SubColors {
    public static final int $stable = 0;
    public static final SubColors INSTANCE = new SubColors();
    /**
     * Each constant is a 32-bit ARGB value passed to Compose's Color(long), which stores it as a
     * packed sRGB color.
     */
    private static final long primary = ColorKt.Color(4284907242L);
    private static final long primaryDark = ColorKt.Color(4284114904L);
    private static final long secondary = ColorKt.Color(4285942690L);
    private static final long dark = ColorKt.Color(4279902252L);
    private static final long medium = ColorKt.Color(4281153352L);
    private static final long light = ColorKt.Color(4294441724L);
    private static final long success = ColorKt.Color(4281901417L);
    private static final long warning = ColorKt.Color(4293757238L);
    private static final long error = ColorKt.Color(4293213758L);
    private static final long info = ColorKt.Color(4281434830L);

    /**
     * The constructor is private, so INSTANCE stays the only object and every color lookup goes
     * through it.
     */
    private SubColors() {
    }

    public final long getDark_0d7_KjU() {
        return dark;
    }

    public final long getError_0d7_KjU() {
        return error;
    }

    public final long getInfo_0d7_KjU() {
        return info;
    }

    public final long getLight_0d7_KjU() {
        return light;
    }

    public final long getMedium_0d7_KjU() {
        return medium;
    }

    public final long getPrimary_0d7_KjU() {
        return primary;
    }

    public final long getPrimaryDark_0d7_KjU() {
        return primaryDark;
    }

    public final long getSecondary_0d7_KjU() {
        return secondary;
    }

    public final long getSuccess_0d7_KjU() {
        return success;
    }

    public final long getWarning_0d7_KjU() {
        return warning;
    }
}
