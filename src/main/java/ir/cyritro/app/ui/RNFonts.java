/*
 * Builds Compose font families from the Yekan Bakh font resources, plus getters under Iran Sans
 * names that simply return one of the Yekan Bakh families. Each Yekan Bakh getter registers a
 * single font file under one or more weights, so a request for any of those weights resolves to
 * that same file. Every call creates a new FontListFontFamily; nothing is cached in this object,
 * so callers that need a stable instance must keep it themselves.
 */
package ir.cyritro.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.AndroidAssetFont;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;

import ir.cyritro.app.resources.Font0_commonKt;
import ir.cyritro.app.resources.Res;

import java.util.Arrays;
import java.util.Objects;


public final class RNFonts {
    public static final int $stable = 0;
    public static final RNFonts INSTANCE = new RNFonts();
    
    private RNFonts() {
    }
    
    public final FontFamily getIran_sans_black(Composer $composer, int $changed) {
        // The three Iran Sans getters pass on only the mask-14 bits of their change flags, and the
        // Yekan Bakh getters never read $changed at all.
        return getYekan_Bakh_ExtraBold($composer, $changed & 14);
    }
    
    public final FontFamily getIran_sans_bold(Composer $composer, int $changed) {
        return getYekan_Bakh_Bold($composer, $changed & 14);
    }
    
    public final FontFamily getIran_sans_medium(Composer $composer, int $changed) {
        return getYekan_Bakh_Regular($composer, $changed & 14);
    }
    
    /**
     * Bold and Normal weights both map to the bold file, so regular-weight text in this family is
     * drawn bold.
     */
    public final FontFamily getYekan_Bakh_Bold(Composer $composer, int $changed) {
        AndroidAssetFont[] fontArr = new AndroidAssetFont[2];
        Res.font fontRes = Res.font.INSTANCE;
        fontArr[0] = RangesKt.Font_r4zq5rk(Font0_commonKt.getYekan_bakh_bold(fontRes), FontWeight.Companion.getBold(), $composer, 48, 12);
        fontArr[1] = RangesKt.Font_r4zq5rk(Font0_commonKt.getYekan_bakh_bold(fontRes), FontWeight.Companion.getNormal(), $composer, 48, 12);
        return new FontListFontFamily(Objects.requireNonNull(Arrays.asList(fontArr)));
    }
    
    /**
     * The extrabold file is listed under ExtraBold, Bold and Normal weights, so all three render
     * the same glyphs.
     */
    public final FontFamily getYekan_Bakh_ExtraBold(Composer $composer, int $changed) {
        AndroidAssetFont[] fontArr = new AndroidAssetFont[3];
        Res.font fontRes = Res.font.INSTANCE;
        fontArr[0] = RangesKt.Font_r4zq5rk(Font0_commonKt.getYekan_bakh_extrabold(fontRes), FontWeight.Companion.getExtraBold(), $composer, 48, 12);
        fontArr[1] = RangesKt.Font_r4zq5rk(Font0_commonKt.getYekan_bakh_extrabold(fontRes), FontWeight.Companion.getBold(), $composer, 48, 12);
        fontArr[2] = RangesKt.Font_r4zq5rk(Font0_commonKt.getYekan_bakh_extrabold(fontRes), FontWeight.Companion.getNormal(), $composer, 48, 12);
        return new FontListFontFamily(Objects.requireNonNull(Arrays.asList(fontArr)));
    }
    
    /**
     * Only the Normal weight is registered, so this family has a single entry backed by the
     * regular file.
     */
    public final FontFamily getYekan_Bakh_Regular(Composer $composer, int $changed) {
        AndroidAssetFont[] fontArr = new AndroidAssetFont[1];
        Res.font fontRes = Res.font.INSTANCE;
        fontArr[0] = RangesKt.Font_r4zq5rk(Font0_commonKt.getYekan_bakh_regular(fontRes), FontWeight.Companion.getNormal(), $composer, 48, 12);
        return new FontListFontFamily(Objects.requireNonNull(Arrays.asList(fontArr)));
    }
}
