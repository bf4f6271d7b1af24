/*
 * Turns JSON elements into ActiveSub, SubPlan and SubOption values, and parses hex color strings
 * into packed Compose colors. Every field read goes through the JsonExtKt helpers. Missing text or
 * numbers become empty strings, zero or null, so a missing field does not make parsing fail.
 * transformPlans maps a JSON array through transformPlan one element at a time. transformPlan
 * builds one plan's feature labels, its purchasable duration options and its color lists. subHex
 * turns null input, unsupported lengths and non-hex digits into transparent.
 */
package ir.cyritro.app.screens.subscription;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;

import ir.cyritro.app.network.JsonExtKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import kotlinx.serialization.json.JsonElement;

public final class SubscriptionDataKt {
    /**
     * The plan id is passed on as read, so it may be null. A missing name becomes "", the finish
     * date stays nullable, and both day counts default to 0.0 when they are absent or not numeric.
     */
    public static final ActiveSub parseActiveSub(JsonElement element) {
        String it;
        Double it2;
        Double it3;
        return new ActiveSub(JsonExtKt.getInt(JsonExtKt.get(element, "SubscriptionPlanId")), (it = JsonExtKt.getStr(JsonExtKt.get(element, "SubscriptionPlanName"))) != null ? it : "", JsonExtKt.getStr(JsonExtKt.get(element, "ShamsiFinishDate")), (it2 = JsonExtKt.getDouble(JsonExtKt.get(element, "RemainingDaysToFinishDate"))) != null ? it2.doubleValue() : 0.0d, (it3 = JsonExtKt.getDouble(JsonExtKt.get(element, "SubscriptionTotalDays"))) != null ? it3.doubleValue() : 0.0d);
    }

    // Parses "#RGB", "#RRGGBB" or "#RRGGBBAA"; anything else yields transparent.
    public static final long subHex(String hex) {
        // Null input returns at once with the same transparent color used for every rejected
        // value.
        if (hex == null) {
            return SubscriptionDataBridgeKt.transparentColor();
        }
        // Whitespace is trimmed before a single leading '#' is dropped, so "  #1A2B3C " and
        // "1A2B3C" parse alike.
        String h = StringsKt.removePrefix(StringsKt.trim((CharSequence) hex).toString(), "#");
        try {
            // The digit count alone picks the format. Lengths 4, 5 and 7, and any other length,
            // fall through to the transparent default.
            switch (h.length()) {
                case 3:
                    String substring = h.substring(0, 1);
                    // The short form doubles each digit. For example, "F80" becomes FF, 88 and 00,
                    // which gives 255, 136 and 0, so the channels are 1.0, 0.533 and 0.0, with
                    // alpha fixed at 1.0.
                    int intValue = Integer.parseInt(StringsKt.repeat(substring, 2), CharsKt.checkRadix(16));
                    String substring2 = h.substring(1, 2);
                    int intValue2 = Integer.parseInt(StringsKt.repeat(substring2, 2), CharsKt.checkRadix(16));
                    String substring3 = h.substring(2, 3);
                    int intValue3 = Integer.parseInt(StringsKt.repeat(substring3, 2), CharsKt.checkRadix(16));
                    return ColorKt.Color(intValue / 255.0f, intValue2 / 255.0f, intValue3 / 255.0f, 1.0f, ColorSpaces.INSTANCE.getSrgb());
                case 4:
                case 5:
                default:
                    return SubscriptionDataBridgeKt.transparentColor();
                case 6:
                    String substring4 = h.substring(0, 2);
                    // Each pair is read in base 16 and scaled to the range 0 to 1. For example,
                    // "80" is 128, and 128/255 ≈ 0.502.
                    float intValue4 = Integer.parseInt(substring4, CharsKt.checkRadix(16)) / 255.0f;
                    String substring5 = h.substring(2, 4);
                    float intValue5 = Integer.parseInt(substring5, CharsKt.checkRadix(16)) / 255.0f;
                    String substring6 = h.substring(4, 6);
                    return ColorKt.Color(intValue4, intValue5, Integer.parseInt(substring6, CharsKt.checkRadix(16)) / 255.0f, 1.0f, ColorSpaces.INSTANCE.getSrgb());
                case 8:
                    String substring7 = h.substring(0, 2);
                    // Alpha comes from the last pair, so "3366FF80" gives an alpha of 128/255 ≈
                    // 0.502.
                    float intValue6 = Integer.parseInt(substring7, CharsKt.checkRadix(16)) / 255.0f;
                    String substring8 = h.substring(2, 4);
                    float intValue7 = Integer.parseInt(substring8, CharsKt.checkRadix(16)) / 255.0f;
                    String substring9 = h.substring(4, 6);
                    float intValue8 = Integer.parseInt(substring9, CharsKt.checkRadix(16)) / 255.0f;
                    String substring10 = h.substring(6, 8);
                    return ColorKt.Color(intValue6, intValue7, intValue8, Integer.parseInt(substring10, CharsKt.checkRadix(16)) / 255.0f, ColorSpaces.INSTANCE.getSrgb());
            }
        } catch (NumberFormatException e) {
            // A non-hex character such as "G" makes parseInt throw, and the color falls back to
            // transparent instead of letting the exception out.
            return SubscriptionDataBridgeKt.transparentColor();
        }
    }

    public static final List<SubPlan> transformPlans(JsonElement element) {
        Iterable plans = JsonExtKt.getList(element);
        // Capacity is the source size when the source is a collection, and 10 otherwise. The
        // results keep the source order, with one plan per element.
        ArrayList<SubPlan> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(plans, 10));
        for (Object obj : plans) {
            JsonElement it = (JsonElement) obj;
            destination.add(transformPlan(it));
        }
        return destination;
    }

    /**
     * Builds one plan. The feature labels and duration options are gathered first. Then the color,
     * icon and badge fields are read and passed to SubPlan, with false and null as its last two
     * arguments.
     */
    public static final SubPlan transformPlan(JsonElement element) {
        String str;
        Integer it;
        String it2;
        Double it4;
        Double it5;
        Double it6;
        Double it7;
        Double it8;
        // Labels are added in this fixed order, one for each PlanOption_ flag that reads true.
        List features = new ArrayList();
        if (JsonExtKt.getBool(JsonExtKt.get(element, "PlanOption_ShowContanctInfo"))) {
            features.add("نمایش اطلاعات تماس");
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "PlanOption_ShowBlueTick"))) {
            features.add("تیک آبی تایید هویت");
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "PlanOption_AllowAboutMeText"))) {
            features.add("امکان افزودن درباره من");
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "PlanOption_AllowAddImageGallery"))) {
            features.add("گالری تصاویر");
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "PlanOption_AllowAddPortfolio"))) {
            features.add("نمونه کارها");
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "PlanOption_AllowAddProduct"))) {
            features.add("افزودن محصول");
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "PlanOption_AllowAddCourse"))) {
            features.add("افزودن دوره آموزشی");
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "PlanOption_AllowAddBlogPost"))) {
            features.add("انتشار مقاله");
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "PlanOption_AllowAddDocument"))) {
            features.add("اسناد و مدارک");
        }
        // A plan with no true flags still gets a single fallback label, so the feature list is
        // never empty.
        if (features.isEmpty()) {
            features.add("امکانات محدود");
        }
        // Durations are checked from shortest to longest, so the options keep that order whatever
        // the key order in the JSON.
        List options = new ArrayList();
        // An option needs both its Allow flag and a present price key. A price that getDouble
        // cannot read still produces the option, with a price of 0.0.
        if (JsonExtKt.getBool(JsonExtKt.get(element, "AllowFourteenDaysSubscription")) && JsonExtKt.get(element, "FourteenDaysSubscriptionPrice") != null) {
            options.add(new SubOption("fourteen_days", "۱۴ روزه", (it8 = JsonExtKt.getDouble(JsonExtKt.get(element, "FourteenDaysSubscriptionPrice"))) != null ? it8.doubleValue() : 0.0d, "۱۴ روزه", "schedule"));
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "AllowOneMonthSubscription")) && JsonExtKt.get(element, "OneMonthSubscriptionPrice") != null) {
            options.add(new SubOption("one_month", "یک ماهه", (it7 = JsonExtKt.getDouble(JsonExtKt.get(element, "OneMonthSubscriptionPrice"))) != null ? it7.doubleValue() : 0.0d, "یک ماهه", "calendar-today"));
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "AllowThreeMonthsSubscription")) && JsonExtKt.get(element, "ThreeMonthsSubscriptionPrice") != null) {
            options.add(new SubOption("three_months", "سه ماهه", (it6 = JsonExtKt.getDouble(JsonExtKt.get(element, "ThreeMonthsSubscriptionPrice"))) != null ? it6.doubleValue() : 0.0d, "سه ماهه", "calendar-view-month"));
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "AllowSixMonthsSubscription")) && JsonExtKt.get(element, "SixMonthsSubscriptionPrice") != null) {
            options.add(new SubOption("six_months", "شش ماهه", (it5 = JsonExtKt.getDouble(JsonExtKt.get(element, "SixMonthsSubscriptionPrice"))) != null ? it5.doubleValue() : 0.0d, "شش ماهه", "date-range"));
        }
        if (JsonExtKt.getBool(JsonExtKt.get(element, "AllowAnnualSubscription")) && JsonExtKt.get(element, "AnnualSubscriptionPrice") != null) {
            options.add(new SubOption("annual", "سالانه", (it4 = JsonExtKt.getDouble(JsonExtKt.get(element, "AnnualSubscriptionPrice"))) != null ? it4.doubleValue() : 0.0d, "سالانه", "event"));
        }
        // A missing color becomes "". That empty string is a length subHex maps to transparent.
        String color = JsonExtKt.getStr(JsonExtKt.get(element, "ColorHexCode"));
        if (color == null) {
            color = "";
        }
        String icon = JsonExtKt.getStr(JsonExtKt.get(element, "IconName"));
        int id = (it = JsonExtKt.getInt(JsonExtKt.get(element, "SubscriptionPlanId"))) != null ? it.intValue() : 0;
        String name = (it2 = JsonExtKt.getStr(JsonExtKt.get(element, "Name"))) != null ? it2 : "";
        // The first list holds the same color string twice.
        List listOf = CollectionsKt.listOf(new String[]{color, color});
        // Appending two hex digits turns a six-digit color into eight digits, which subHex reads
        // as RRGGBBAA. For example, "#3366FF" becomes "#3366FF20" with an alpha of 32/255 ≈ 0.125,
        // and "#3366FF10" with 16/255 ≈ 0.063. A three-digit or empty color instead gives 5 or 2
        // digits, which subHex maps to transparent.
        str = color + "20";
        String color2 = color + "10";
        List listOf2 = CollectionsKt.listOf(new String[]{str, color2});
        // An icon name that is null or empty falls back to "star".
        String icon2 = (icon == null || icon.length() == 0) ? "star" : icon;
        boolean showBadge = JsonExtKt.getBool(JsonExtKt.get(element, "ShowBadge"));
        // The badge color and text are passed through unchanged and may be null. showBadge is read
        // separately, so it can be true while the text is null.
        String badgeColor = JsonExtKt.getStr(JsonExtKt.get(element, "BadgeBackgroundColorHexCode"));
        String badgeText = JsonExtKt.getStr(JsonExtKt.get(element, "BadgeText"));
        return new SubPlan(id, name, color, listOf, listOf2, icon2, showBadge, badgeColor, badgeText, false, features, options, null);
    }
}
