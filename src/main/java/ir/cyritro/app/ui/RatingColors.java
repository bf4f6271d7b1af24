/*
 * Singleton palette of eight Compose colors stored as packed long values and returned by getters;
 * the _0d7_KjU suffixes are part of the getter names.
 */
package ir.cyritro.app.ui;

import androidx.compose.ui.graphics.ColorKt;

final class RatingColors {
    public static final RatingColors INSTANCE = new RatingColors();
    
    /**
     * primary and primaryButton are built from the same number, so they always hold the same
     * color.
     */
    private static final long primary = ColorKt.Color(4284907242L);
    private static final long gold = ColorKt.Color(4294956800L);
    private static final long silver = ColorKt.Color(4290822336L);
    private static final long white = ColorKt.Color(4294967295L);
    /**
     * dark uses the same value as SubInfoColors.dark, and primaryDarkButton below the same value
     * as SubInfoColors.gradientEnd.
     */
    private static final long dark = ColorKt.Color(4281089616L);
    private static final long gray = ColorKt.Color(4287997350L);
    private static final long primaryButton = ColorKt.Color(4284907242L);
    private static final long primaryDarkButton = ColorKt.Color(4285942690L);
    
    private RatingColors() {
    }
    
    public final long getDark_0d7_KjU() {
        return dark;
    }
    
    public final long getGold_0d7_KjU() {
        return gold;
    }
    
    public final long getGray_0d7_KjU() {
        return gray;
    }
    
    public final long getPrimary_0d7_KjU() {
        return primary;
    }
    
    public final long getPrimaryButton_0d7_KjU() {
        return primaryButton;
    }
    
    public final long getPrimaryDarkButton_0d7_KjU() {
        return primaryDarkButton;
    }
    
    public final long getSilver_0d7_KjU() {
        return silver;
    }
    
    public final long getWhite_0d7_KjU() {
        return white;
    }
}
