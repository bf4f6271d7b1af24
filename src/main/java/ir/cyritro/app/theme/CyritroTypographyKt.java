/*
 * Builds the app's Material 3 Typography from one font family loaded from resources.
 * getYekanBakhFontFamily looks up regular, bold and extra-bold font files through resourceFont,
 * which takes the current Composer, and wraps them in a FontListFontFamily; getIranSansFontFamily
 * returns that same family. getCyritroTypography fetches the family once, feeds it to fifteen
 * textStyle calls, one per Material role, and passes the results to the Typography constructor.
 * Because every path needs a Composer, these functions can only be called while composing.
 */
package ir.cyritro.app.theme;

import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.ui.unit.TextUnitKt;

import ir.cyritro.app.resources.Font0_commonKt;
import ir.cyritro.app.resources.Res;

import java.util.Arrays;
import java.util.Objects;


/**
 * ═══════════════════════════════════════════════════════════
 *
 *          فایل: CyritroTypography.kt
 *          توضیح: تنظیمات تایپوگرافی برنامه - فونت فارسی
 *
 * ═══════════════════════════════════════════════════════════
 */
public final class CyritroTypographyKt {

    /**
     * @param $composer
     * @param $changed
     * @return CyritroTypography
     */
    public static final Typography getCyritroTypography(Composer $composer, int $changed) {
        // The family is read once per call, and every style below shares it. The incoming $changed
        // is not forwarded: 0 is passed instead, and the same $composer reaches resourceFont for
        // each weight.
        FontFamily yekanBakhFontFamily = getYekanBakhFontFamily($composer, 0);
        // Each style differs only in size, weight and line height; the other arguments are
        // identical in all fifteen calls. displayLarge is the one style at ExtraBold, so it alone
        // draws from the extra-bold font file, as 32sp text on a 40sp line.
        TextStyle displayLarge = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(32),
                FontWeight.Companion.getExtraBold(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(40),
                null,
                16613337
        );
        // 28sp on 36sp, Bold. The display roles step down by 4sp in both size and line height:
        // 32/40, 28/36, 24/32.
        TextStyle displayMedium = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(28),
                FontWeight.Companion.getBold(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(36),
                null,
                16613337
        );
        TextStyle displaySmall = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(24),
                FontWeight.Companion.getBold(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(32),
                null,
                16613337
        );
        // Headline sizes fall by 2sp (22, 20, 18) while line heights fall from 28 to 26 to 24, so
        // each headline keeps 6sp of extra leading.
        TextStyle headlineLarge = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(22),
                FontWeight.Companion.getBold(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(28),
                null,
                16613337
        );
        TextStyle headlineMedium = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(20),
                FontWeight.Companion.getBold(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(26),
                null,
                16613337
        );
        TextStyle headlineSmall = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(18),
                FontWeight.Companion.getBold(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(24),
                null,
                16613337
        );
        // titleLarge repeats headlineSmall exactly, 18sp Bold on 24sp, but it is a separate call,
        // so editing the arguments of one leaves the other as it is.
        TextStyle titleLarge = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(18),
                FontWeight.Companion.getBold(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(24),
                null,
                16613337
        );
        TextStyle titleMedium = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(16),
                FontWeight.Companion.getBold(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(22),
                null,
                16613337
        );
        // titleSmall is the only title role at Normal weight, and it matches bodyMedium at 14sp on
        // 20sp.
        TextStyle titleSmall = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(14),
                FontWeight.Companion.getNormal(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(20),
                null,
                16613337
        );
        // Body styles run 16/24, 14/20 and 12/16, so bodyLarge gets 8sp of leading and the smaller
        // two get 6sp and 4sp.
        TextStyle bodyLarge = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(16),
                FontWeight.Companion.getNormal(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(24),
                null,
                16613337
        );
        TextStyle bodyMedium = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(14),
                FontWeight.Companion.getNormal(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(20),
                null,
                16613337
        );
        TextStyle bodySmall = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(12),
                FontWeight.Companion.getNormal(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(16),
                null,
                16613337
        );
        // labelLarge, 15sp Bold on 20sp, is the only Bold label; labelMedium and labelSmall use
        // Normal weight at 13/18 and 11/14.
        TextStyle labelLarge = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(15),
                FontWeight.Companion.getBold(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(20),
                null,
                16613337
        );
        TextStyle labelMedium = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(13),
                FontWeight.Companion.getNormal(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(18),
                null,
                16613337
        );
        // labelSmall is the smallest style, with 11sp text on a 14sp line.
        TextStyle labelSmall = TypographyPartsKt.textStyle(
                0L,
                TextUnitKt.getSp(11),
                FontWeight.Companion.getNormal(),
                null,
                yekanBakhFontFamily,
                0L,
                null,
                2,
                TextUnitKt.getSp(14),
                null,
                16613337
        );
        // The same styles serve as both the regular and the emphasized set
        return new Typography(
                displayLarge, displayMedium, displaySmall,
                headlineLarge, headlineMedium, headlineSmall,
                titleLarge, titleMedium, titleSmall,
                bodyLarge, bodyMedium, bodySmall,
                labelLarge, labelMedium, labelSmall,
                displayLarge, displayMedium, displaySmall,
                headlineLarge, headlineMedium, headlineSmall,
                titleLarge, titleMedium, titleSmall,
                bodyLarge, bodyMedium, bodySmall,
                labelLarge, labelMedium, labelSmall);
    }

    /**
     * @param $composer
     * @param $changed
     * @return IranSansFontFamily
     */
    public static final FontFamily getIranSansFontFamily(Composer $composer, int $changed) {
        // A request for IranSans returns the same three-font family as getYekanBakhFontFamily,
        // passing the composer on with 0 for $changed.
        return getYekanBakhFontFamily($composer, 0);
    }

    /**
     * @param $composer
     * @param $changed
     * @return YekanBakhFontFamily
     */
    public static final FontFamily getYekanBakhFontFamily(Composer $composer, int $changed) {
        // Res.font.INSTANCE is handed to each Font0_commonKt getter to pick the font resource for
        // that weight.
        Res.font resFont = Res.font.INSTANCE;

        // بارگذاری فونت‌ها
        Font regularWeight = TypographyPartsKt.resourceFont(Font0_commonKt.getYekan_bakh_regular(resFont),
                FontWeight.Companion.getNormal(), $composer, 48);
        // Each resourceFont call ties a font file to the FontWeight given with it; pairing a file
        // with the wrong weight would make every style of that weight draw with that file.
        Font boldWeight = TypographyPartsKt.resourceFont(Font0_commonKt.getYekan_bakh_bold(resFont),
                FontWeight.Companion.getBold(), $composer, 48);
        Font extraBoldWeight = TypographyPartsKt.resourceFont(Font0_commonKt.getYekan_bakh_extrabold(resFont),
                FontWeight.Companion.getExtraBold(), $composer, 48);

        // The family holds exactly three weights, Normal, Bold and ExtraBold, and these are the
        // only weights the styles ask for; a new style at another weight would rely on Compose's
        // nearest-weight matching.
        java.util.List<Font> asList = Arrays.asList(regularWeight, boldWeight,
                extraBoldWeight);
        // A new FontListFontFamily is constructed around the three-font list on every call.
        return new FontListFontFamily(Objects.requireNonNull(asList));
    }
}
