package ir.cyritro.app.screens.userprofile;

/**
 * ═══════════════════════════════════════════════════════════
 *
 *          فایل: UpHex.java
 *          توضیح: ثابت‌های رنگ هگزادسیمال ماژول پروفایل
 *
 * ═══════════════════════════════════════════════════════════
 */
public final class UpHex {

    public static final int $stable = 0;

    /**
     * Colors here are '#'-prefixed six-digit hex strings with no alpha. They are strings, unlike
     * the numbers in CyritroColors, so they must be parsed before use as a Compose Color.
     */
    public static final UpHex INSTANCE = new UpHex();

    private UpHex() {}

    // ═══════════════════════════════════════════════════════════
    // Primary
    // ═══════════════════════════════════════════════════════════

    public static final String primary     = "#667eea";  // بنفش-آبی
    /**
     * Together with primary, this has the same RGB that CyritroColors holds in PrimaryButton and
     * PrimaryDarkButton. Edit both files together.
     */
    public static final String primaryDark = "#764ba2";  // بنفش تیره
    public static final String secondary   = "#ff6b6b";  // قرمز مرجانی
    public static final String accent      = "#45b7d1";  // آبی آسمانی

    // ═══════════════════════════════════════════════════════════
    // Status
    // ═══════════════════════════════════════════════════════════

    public static final String success     = "#2ecc71";  // سبز
    public static final String warning     = "#f39c12";  // نارنجی
    public static final String error       = "#e74c3c";  // قرمز
    public static final String info        = "#3498db";  // آبی

    // ═══════════════════════════════════════════════════════════
    // Neutral
    // ═══════════════════════════════════════════════════════════

    public static final String dark        = "#2c3e50";
    public static final String medium      = "#34495e";
    public static final String tertiary    = "#4ecdc4";
    public static final String surface     = "#ffffff";
}
