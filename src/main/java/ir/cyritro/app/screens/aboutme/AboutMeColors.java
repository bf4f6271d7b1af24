/*
 * Fixed color table for the about-me screen, built once in the static block and read through
 * getters that return each color as a packed long. icon_vNxB06k maps an icon name to one of these
 * colors and falls back to primary, so a caller can tint an icon by its name. Several fields hold
 * equal values but remain separate fields.
 */
package ir.cyritro.app.screens.aboutme;

import androidx.compose.ui.graphics.ColorKt;

public final class AboutMeColors {

    private static final long accent;

    private static final long addressIcon;

    private static final long emailIcon;

    private static final long error;

    private static final long fashionIcon;

    private static final long groupIcon;

    private static final long instagramIcon;

    private static final long locationIcon;

    private static final long phoneIcon;

    private static final long primary;

    private static final long success;

    private static final long surface;

    private static final long telegramIcon;

    private static final long tertiary;

    private static final long websiteIcon;

    private static final long whatsappIcon;
    public static final int $stable = 0;

    public static final AboutMeColors INSTANCE = new AboutMeColors();

    static {
        // Each argument is a 32-bit ARGB value held in a long, as ColorKt.Color takes it. The
        // static block runs after INSTANCE is built, which is fine because the constructor reads
        // no field.
        primary = ColorKt.Color(4284704497L);
        tertiary = ColorKt.Color(4278630100L);
        accent = ColorKt.Color(4279286145L);
        surface = ColorKt.Color(4294967295L);
        // success and phoneIcon get the same value as accent. Likewise, emailIcon matches error,
        // websiteIcon matches tertiary, locationIcon matches fashionIcon and groupIcon matches
        // primary. Each is its own field, so changing one leaves its twins as they are.
        success = ColorKt.Color(4279286145L);
        error = ColorKt.Color(4293870660L);
        fashionIcon = ColorKt.Color(4287323382L);
        phoneIcon = ColorKt.Color(4279286145L);
        emailIcon = ColorKt.Color(4293870660L);
        websiteIcon = ColorKt.Color(4278630100L);
        telegramIcon = ColorKt.Color(4278225100L);
        instagramIcon = ColorKt.Color(4292948076L);
        whatsappIcon = ColorKt.Color(4280669030L);
        addressIcon = ColorKt.Color(4294286859L);
        locationIcon = ColorKt.Color(4287323382L);
        groupIcon = ColorKt.Color(4284704497L);
    }

    private AboutMeColors() {
    }

    /**
     * Each getter returns the stored packed color unchanged; the value cannot change because all
     * fields are static final.
     */
    public final long getAccent_0d7_KjU() {
        return accent;
    }

    public final long getAddressIcon_0d7_KjU() {
        return addressIcon;
    }

    public final long getEmailIcon_0d7_KjU() {
        return emailIcon;
    }

    public final long getError_0d7_KjU() {
        return error;
    }

    public final long getFashionIcon_0d7_KjU() {
        return fashionIcon;
    }

    public final long getGroupIcon_0d7_KjU() {
        return groupIcon;
    }

    public final long getInstagramIcon_0d7_KjU() {
        return instagramIcon;
    }

    public final long getLocationIcon_0d7_KjU() {
        return locationIcon;
    }

    public final long getPhoneIcon_0d7_KjU() {
        return phoneIcon;
    }

    public final long getPrimary_0d7_KjU() {
        return primary;
    }

    public final long getSuccess_0d7_KjU() {
        return success;
    }

    public final long getSurface_0d7_KjU() {
        return surface;
    }

    public final long getTelegramIcon_0d7_KjU() {
        return telegramIcon;
    }

    public final long getTertiary_0d7_KjU() {
        return tertiary;
    }

    public final long getWebsiteIcon_0d7_KjU() {
        return websiteIcon;
    }

    public final long getWhatsappIcon_0d7_KjU() {
        return whatsappIcon;
    }

    /**
     * Matches the name case-sensitively: "email" gives emailIcon, but "Email" or any unknown name
     * gives primary, and a null name throws NullPointerException from getClass. Some names map to
     * general colors rather than an icon field, such as "videocam" to tertiary, "camera" to accent
     * and "person" to fashionIcon.
     */
    public final long icon_vNxB06k(String iconName) {
        iconName.getClass();
        switch (iconName) {
            case "videocam":
                return tertiary;
            case "email":
                return emailIcon;
            case "phone":
                return phoneIcon;
            case "telegram":
                return telegramIcon;
            case "person":
                return fashionIcon;
            case "group":
                return groupIcon;
            case "website":
                return websiteIcon;
            case "instagram":
                return instagramIcon;
            case "camera":
                return accent;
            case "location":
                return locationIcon;
            case "whatsapp":
                return whatsappIcon;
            case "address":
                return addressIcon;
            default:
                return primary;
        }
    }
}
