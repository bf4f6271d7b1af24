/*
 * Singleton palette of ten Compose colors held as packed longs, each returned by its own getter;
 * nothing is computed at call time.
 */
package ir.cyritro.app.ui;

import androidx.compose.ui.graphics.ColorKt;

/**
 * SubInfo color palette
 */
final class SubInfoColors {
    public static final SubInfoColors INSTANCE = new SubInfoColors();
    
    /**
     * primary shares its value with RatingColors.primary and with gradientStart below.
     */
    private static final long primary = ColorKt.Color(4284907242L);
    private static final long primaryLight = ColorKt.Color(4293981439L);
    /**
     * dark shares its value with RatingColors.dark.
     */
    private static final long dark = ColorKt.Color(4281089616L);
    private static final long medium = ColorKt.Color(4281616734L);
    private static final long light = ColorKt.Color(4293718257L);
    private static final long success = ColorKt.Color(4281257073L);
    private static final long warning = ColorKt.Color(4294155282L);
    private static final long error = ColorKt.Color(4293348412L);
    
    // Gradient colors
    private static final long gradientStart = ColorKt.Color(4284907242L);
    /**
     * gradientEnd uses the same value as RatingColors.primaryDarkButton, while gradientStart above
     * repeats primary, so the gradient begins on the primary color.
     */
    private static final long gradientEnd = ColorKt.Color(4285942690L);
    
    private SubInfoColors() {
    }
    
    public final long getDark_0d7_KjU() {
        return dark;
    }
    
    public final long getError_0d7_KjU() {
        return error;
    }
    
    public final long getGradientEnd_0d7_KjU() {
        return gradientEnd;
    }
    
    public final long getGradientStart_0d7_KjU() {
        return gradientStart;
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
    
    public final long getPrimaryLight_0d7_KjU() {
        return primaryLight;
    }
    
    public final long getSuccess_0d7_KjU() {
        return success;
    }
    
    public final long getWarning_0d7_KjU() {
        return warning;
    }
}
