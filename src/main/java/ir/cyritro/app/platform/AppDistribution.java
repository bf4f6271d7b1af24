/*
 * Enumerates three distribution channels. Each one carries a numeric download source, a Persian
 * title and store name, and two store addresses: one with a non-HTTP scheme and one web address.
 * Each is* method compares identity against one constant, and getEntries exposes all constants.
 */
package ir.cyritro.app.platform;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppDistribution {
    /**
     * Download sources run 1 to 3 in declaration order, and this first entry uses the same address
     * for both its scheme and web fields.
     */
    WEBSITE(1, "نسخه وب\u200cسایت (درگاه اختصاصی مستقیم)", "سایت نمونه", "https://shop.example", "https://shop.example"),
    CAFE_BAZAAR(2, "نسخه کافه بازار", "کافه بازار", "bazaar://details?id=com.example.app", "https://cafebazaar.ir/app/com.example.app"),
    MYKET(3, "نسخه مایکت", "مایکت", "myket://details?id=com.example.app", "https://myket.ir/app/com.example.app");

    /**
     * Built once from values(), so it lists the constants in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int downloadSource;
    private final String titleFa;
    private final String storeNameFa;
    /**
     * Holds the non-HTTP scheme form of the store address, unlike storeWebUrl below.
     */
    private final String storeSchemeUrl;
    private final String storeWebUrl;

    AppDistribution(int downloadSource, String titleFa, String storeNameFa, String storeSchemeUrl, String storeWebUrl) {
        this.downloadSource = downloadSource;
        this.titleFa = titleFa;
        this.storeNameFa = storeNameFa;
        this.storeSchemeUrl = storeSchemeUrl;
        this.storeWebUrl = storeWebUrl;
    }

    public final int getDownloadSource() {
        return this.downloadSource;
    }

    public final String getStoreNameFa() {
        return this.storeNameFa;
    }

    public final String getStoreSchemeUrl() {
        return this.storeSchemeUrl;
    }

    public final String getStoreWebUrl() {
        return this.storeWebUrl;
    }

    public final String getTitleFa() {
        return this.titleFa;
    }

    public final boolean isBazaar() {
        return this == CAFE_BAZAAR;
    }

    public final boolean isMyket() {
        return this == MYKET;
    }

    public final boolean isWebsite() {
        return this == WEBSITE;
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
