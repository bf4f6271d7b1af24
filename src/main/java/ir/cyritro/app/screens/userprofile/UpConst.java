/*
 * Holds fixed integer sizes for the profile screen layout, readable statically or through the
 * INSTANCE singleton.
 */
package ir.cyritro.app.screens.userprofile;

/**
 * ═══════════════════════════════════════════════════════════
 *
 *          فایل: UpConst.java
 *          توضیح: ثابت‌های عددی ماژول پروفایل
 *
 * ═══════════════════════════════════════════════════════════
 */
public final class UpConst {

    public static final int $stable = 0;

    public static final UpConst INSTANCE = new UpConst();

    private UpConst() {}

    // ═══════════════════════════════════════════════════════════
    // Layout
    // ═══════════════════════════════════════════════════════════

    public static final int CIRCLE        = 1800;
    public static final int PROFILE_TOP   = 840;

    // ═══════════════════════════════════════════════════════════
    // Avatar
    // ═══════════════════════════════════════════════════════════

    public static final int AVATAR        = 120;
    /**
     * The three avatar sizes rise by 5 each, 120 then 125 then 130, so AVATAR_MIDDLE lies 5 above
     * AVATAR and 5 below AVATAR_OUTER.
     */
    public static final int AVATAR_MIDDLE = 125;
    public static final int AVATAR_OUTER  = 130;

}
