/*
 * Defines the app's color palette as Compose colors built from 32-bit ARGB literals with
 * ColorKt.Color, and exposes each one in up to three ways. Some colors are stored as public boxed
 * Color fields and the rest as private longs. A second set of lower-case public fields gives boxed
 * Color views: it reuses the boxed objects directly and boxes the private longs with
 * ColorBoxingKt.boxedColor. Instance getters on the INSTANCE singleton always return the long
 * form, unboxing the public fields through packedColor and returning the private ones as they are.
 * Fields are set in declaration order when the class loads.
 */
package ir.cyritro.app.theme;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

/**
 * ═══════════════════════════════════════════════════════════
 *
 *          فایل: CyritroColors.kt
 *          توضیح: طرح رنگی اصلی برنامه (Cyritro Color Palette)
 *
 * ═══════════════════════════════════════════════════════════
 */
public final class CyritroColors {

    /**
     * Primary is public and boxed, so Java code can read it as a Color; primary below points at
     * this same object, and getPrimary unboxes it.
     */
    public static final Color Primary = (Color) ColorBoxingKt.boxedColor(ColorKt.Color(4288743097L));

    public static final Color PrimaryLight = (Color) ColorBoxingKt.boxedColor(ColorKt.Color(4293908211L));

    /**
     * PrimaryDark is kept as a raw long: getPrimaryDark returns it unchanged, and primaryDark
     * boxes it for Color callers.
     */
    private static final long PrimaryDark = ColorKt.Color(4284548207L);

    /**
     * PrimaryButton, PrimaryDarkButton and Black have no lower-case field, so their getters are
     * the only way to read them.
     */
    private static final long PrimaryButton = ColorKt.Color(4284907242L);

    private static final long PrimaryDarkButton = ColorKt.Color(4285942690L);

    private static final long Secondary = ColorKt.Color(4283354564L);

    private static final long Black = ColorKt.Color(4278190080L);

    /**
     * White and InputBackground use the same literal, so they start equal but are independent
     * fields; editing one does not change the other.
     */
    public static final Color White = (Color) ColorBoxingKt.boxedColor(ColorKt.Color(4294967295L));

    public static final Color Medium = (Color) ColorBoxingKt.boxedColor(ColorKt.Color(4285426025L));

    public static final Color Light = (Color) ColorBoxingKt.boxedColor(ColorKt.Color(4294505716L));

    public static final Color Gray = (Color) ColorBoxingKt.boxedColor(ColorKt.Color(4291348680L));

    public static final Color DarkGray = (Color) ColorBoxingKt.boxedColor(ColorKt.Color(4283782485L));

    public static final Color Dark = (Color) ColorBoxingKt.boxedColor(ColorKt.Color(4278979596L));

    public static final Color Danger = (Color) ColorBoxingKt.boxedColor(ColorKt.Color(4292345908L));

    /**
     * Success, Warning, Info and Tertiary stay private longs, but each gets a boxed lower-case
     * alias below.
     */
    private static final long Success = ColorKt.Color(4279358071L);

    private static final long Warning = ColorKt.Color(4294947584L);

    private static final long Info = ColorKt.Color(4280645850L);

    private static final long Tertiary = ColorKt.Color(4293977855L);

    /**
     * Gold, Silver, Bronze, CardBorder, InputBackground, SurfaceBackground and the two Otp colors
     * have no alias and are read only through their getters.
     */
    private static final long Gold = ColorKt.Color(4294956800L);

    private static final long Silver = ColorKt.Color(4290822336L);

    private static final long Bronze = ColorKt.Color(4291657522L);

    private static final long CardBorder = ColorKt.Color(4293782014L);

    private static final long InputBackground = ColorKt.Color(4294967295L);

    private static final long SurfaceBackground = ColorKt.Color(4294507002L);

    private static final long OtpBorder = ColorKt.Color(2164248296L);

    /**
     * The literal here is an int, not a long, so the int overload of ColorKt.Color is chosen;
     * Compose reads both overloads as ARGB, so the field still holds a packed long.
     */
    private static final long OtpFilledBackground = ColorKt.Color(1090506472);

    // Source-form names that Kotlin callers read as Compose Colors; each holds the same value as
    // the field above it spelled with a capital.
    public static final Color primary = Primary;

    /**
     * primaryLight reuses the PrimaryLight object. Aliases like this read fields declared above
     * them, so they must stay below those fields, or Java rejects the forward reference.
     */
    public static final Color primaryLight = PrimaryLight;

    /**
     * Aliases of private longs box the long here, once, when the class loads.
     */
    public static final Color primaryDark = (Color) ColorBoxingKt.boxedColor(PrimaryDark);

    public static final Color secondary = (Color) ColorBoxingKt.boxedColor(Secondary);

    public static final Color white = White;

    public static final Color medium = Medium;

    public static final Color light = Light;

    public static final Color gray = Gray;

    public static final Color darkGray = DarkGray;

    public static final Color dark = Dark;

    public static final Color danger = Danger;

    public static final Color success = (Color) ColorBoxingKt.boxedColor(Success);

    public static final Color warning = (Color) ColorBoxingKt.boxedColor(Warning);

    public static final Color info = (Color) ColorBoxingKt.boxedColor(Info);

    public static final Color tertiary = (Color) ColorBoxingKt.boxedColor(Tertiary);

    public static final int $stable = 0;

    /**
     * The getters are instance methods, so Java callers go through this singleton, for example
     * CyritroColors.INSTANCE.getGold_0d7_KjU(); the private constructor stops other instances.
     */
    public static final CyritroColors INSTANCE = new CyritroColors();

    /**
     * @return Primary
     */
    public final long getPrimary_0d7_KjU() {
        // Boxed fields are unboxed with packedColor, so every getter hands back the same long form
        // whether its field is boxed or raw.
        return ColorBoxingKt.packedColor(Primary);
    }

    /**
     * @return PrimaryLight
     */
    public final long getPrimaryLight_0d7_KjU() {
        return ColorBoxingKt.packedColor(PrimaryLight);
    }

    /**
     * @return PrimaryDark
     */
    public final long getPrimaryDark_0d7_KjU() {
        // Raw long fields are returned directly, with no conversion.
        return PrimaryDark;
    }

    /**
     * @return PrimaryButton
     */
    public final long getPrimaryButton_0d7_KjU() {
        return PrimaryButton;
    }

    /**
     * @return PrimaryDarkButton
     */
    public final long getPrimaryDarkButton_0d7_KjU() {
        return PrimaryDarkButton;
    }

    /**
     * @return Secondary
     */
    public final long getSecondary_0d7_KjU() {
        return Secondary;
    }

    /**
     * @return Black
     */
    public final long getBlack_0d7_KjU() {
        return Black;
    }

    /**
     * @return White
     */
    public final long getWhite_0d7_KjU() {
        return ColorBoxingKt.packedColor(White);
    }

    /**
     * @return Medium
     */
    public final long getMedium_0d7_KjU() {
        return ColorBoxingKt.packedColor(Medium);
    }

    /**
     * @return Light
     */
    public final long getLight_0d7_KjU() {
        return ColorBoxingKt.packedColor(Light);
    }

    /**
     * @return Gray
     */
    public final long getGray_0d7_KjU() {
        return ColorBoxingKt.packedColor(Gray);
    }

    /**
     * @return DarkGray
     */
    public final long getDarkGray_0d7_KjU() {
        return ColorBoxingKt.packedColor(DarkGray);
    }

    /**
     * @return Dark
     */
    public final long getDark_0d7_KjU() {
        return ColorBoxingKt.packedColor(Dark);
    }

    /**
     * @return Danger
     */
    public final long getDanger_0d7_KjU() {
        return ColorBoxingKt.packedColor(Danger);
    }

    /**
     * @return Success
     */
    public final long getSuccess_0d7_KjU() {
        return Success;
    }

    /**
     * @return Warning
     */
    public final long getWarning_0d7_KjU() {
        return Warning;
    }

    /**
     * @return Info
     */
    public final long getInfo_0d7_KjU() {
        return Info;
    }

    /**
     * @return Tertiary
     */
    public final long getTertiary_0d7_KjU() {
        return Tertiary;
    }

    /**
     * @return Gold
     */
    public final long getGold_0d7_KjU() {
        return Gold;
    }

    /**
     * @return Silver
     */
    public final long getSilver_0d7_KjU() {
        return Silver;
    }

    /**
     * @return Bronze
     */
    public final long getBronze_0d7_KjU() {
        return Bronze;
    }

    /**
     * @return CardBorder
     */
    public final long getCardBorder_0d7_KjU() {
        return CardBorder;
    }

    /**
     * @return InputBackground
     */
    public final long getInputBackground_0d7_KjU() {
        return InputBackground;
    }

    /**
     * @return SurfaceBackground
     */
    public final long getSurfaceBackground_0d7_KjU() {
        return SurfaceBackground;
    }

    /**
     * @return OtpBorder
     */
    public final long getOtpBorder_0d7_KjU() {
        return OtpBorder;
    }

    /**
     * @return OtpFilledBackground
     */
    public final long getOtpFilledBackground_0d7_KjU() {
        return OtpFilledBackground;
    }

    private CyritroColors() {}
}
