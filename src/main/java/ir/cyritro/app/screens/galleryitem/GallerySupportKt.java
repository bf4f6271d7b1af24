/*
 * Helpers for gallery screens: they pull a created gallery's numeric id out of differently shaped
 * JSON responses, read a gallery's InsertDate as epoch milliseconds (or negative infinity), and
 * format the current UTC time as an ISO-8601 string. galleryUtcIsoNow splits the clock's
 * milliseconds into time-of-day fields and whole days with floorDiv and floorMod, then
 * civilFromUnixDays turns the day count into a Gregorian year, month and day. No state is kept
 * between calls.
 */
package ir.cyritro.app.screens.galleryitem;

import ir.cyritro.app.network.JsonExtKt;
import ir.cyritro.app.utils.DateTimePlatform_androidKt;
import ir.cyritro.app.utils.JsDate;

import java.util.List;

import kotlin.Triple;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class GallerySupportKt {

    /** تبدیل تعداد روز از ۱۹۷۰-۰۱-۰۱ به (سال، ماه، روز) میلادی */
    private static final Triple<Integer, Integer, Integer> civilFromUnixDays(long unixDays) {
        // Shifts the epoch so day 0 is 0000-03-01, which puts the leap day at the end of each
        // year; 146097 is the number of days in a 400-year Gregorian cycle. Trace for unixDays 0:
        // z=719468, era=4, doe=135080, yoe=369, doy=306, mp=10, d=1, mm=1, and year is 1969+1,
        // giving 1970-01-01.
        long z = unixDays + 719468L;
        // Rounds the era toward negative infinity, so days before year 0 still leave doe in
        // 0..146096.
        long era = z >= 0 ? z / 146097L : (z - 146096L) / 146097L;
        long doe = z - era * 146097L;
        // Corrects for leap days (one every 4 years, none every 100, one every 400) to get the
        // year within the era, 0..399.
        long yoe =
            (doe
                    - doe / 1460L
                    + doe / 36524L
                    - doe / 146096L)
                / 365L;
        long yRaw = yoe + era * 400L;
        long doy = doe - (365L * yoe + yoe / 4L - yoe / 100L);
        // Month index counted from March (0 is March, 11 is February); 153 is the number of days
        // in each five-month run such as March to July.
        long mp = (5L * doy + 2L) / 153L;
        long day0 = (153L * mp + 2L) / 5L;
        long d = doy - day0 + 1L;
        long mm = mp < 10L ? mp + 3L : mp - 9L;
        // January and February move to the next calendar year because the computed year starts in
        // March.
        long year = mm <= 2L ? yRaw + 1L : yRaw;
        return new Triple<>((int) year, (int) mm, (int) d);
    }

    /**
     * Division rounded toward negative infinity: floorDiv(-1, 1000) gets q=0, the remainder is
     * nonzero and the signs differ, so it returns -1.
     */
    private static final long floorDiv(long a, long b) {
        long q = a / b;
        if (a % b != 0L && (a < 0L) != (b < 0L)) {
            return q - 1L;
        }
        return q;
    }

    /**
     * The result takes the sign of b, e.g. floorMod(-1, 1000) = -1 - (-1000) = 999, so times
     * before the epoch still give fields in range.
     */
    private static final long floorMod(long a, long b) {
        return a - floorDiv(a, b) * b;
    }

    /** شناسهٔ گالری را از خود JSON یا از فیلدهای data / Data استخراج می‌کند */
    public static final Integer galleryCreatedId(JsonElement json) {
        if (json == null) {
            return null;
        }
        // A bare primitive is taken to be the id itself.
        if (json instanceof JsonPrimitive) {
            return JsonExtKt.getInt(json);
        }
        // Lookup order is keys on the object itself, then under data, then under Data, and last a
        // direct ImageGalleryId read through int_; the first non-null, nonzero id from the first
        // three steps wins.
        Integer from = galleryCreatedId$from(json);
        if (from != null) {
            return from;
        }
        Integer fromData =
            galleryCreatedId$from(JsonExtKt.get(json, "data"));
        if (fromData != null) {
            return fromData;
        }
        Integer fromDataPascal =
            galleryCreatedId$from(JsonExtKt.get(json, "Data"));
        if (fromDataPascal != null) {
            return fromDataPascal;
        }
        return JsonExtKt.int_(json, "ImageGalleryId");
    }

    private static final Integer galleryCreatedId$from(JsonElement source) {
        if (source == null) {
            return null;
        }
        // Keys are tried in this order on each source; a zero or missing value falls through to
        // the next key, so a response whose ImageGalleryId is 0 can still yield an id from id or
        // Id.
        List<String> keys = (List<String>) CollectionsKt.listOf(new String[]{"ImageGalleryId", "imageGalleryId", "id", "Id"});
        for (String key : keys) {
            Integer got = JsonExtKt.getInt(JsonExtKt.get(source, key));
            if (got != null && got != 0) {
                return got;
            }
        }
        return null;
    }

    /**
     * Returns negative infinity when InsertDate is missing or does not parse, so such a gallery
     * compares below any finite time.
     */
    public static final double galleryInsertMillis(JsonObject g) {
        String s = JsonExtKt.str(g, "InsertDate");
        if (s == null) {
            return Double.NEGATIVE_INFINITY;
        }
        JsDate d = JsDate.Companion.parse(s);
        return d.isValid() ? d.getTime() : Double.NEGATIVE_INFINITY;
    }

    /**
     * Produces yyyy-MM-ddTHH:mm:ss.SSSZ with zero padding; e.g. millis 1500 gives
     * 1970-01-01T00:00:01.500Z.
     */
    public static final String galleryUtcIsoNow() {
        long millis = DateTimePlatform_androidKt.currentTimeMillis();
        // Each step takes one unit off with floorMod and carries the rest with floorDiv, ending
        // with whole days since the epoch for civilFromUnixDays.
        int ms = (int) floorMod(millis, 1000L);
        long sec = floorDiv(millis, 1000L);
        int s = (int) floorMod(sec, 60L);
        long mi = floorDiv(sec, 60L);
        int minute = (int) floorMod(mi, 60L);
        long hr = floorDiv(mi, 60L);
        int hour = (int) floorMod(hr, 24L);
        long d = floorDiv(hr, 24L);
        Triple<Integer, Integer, Integer> ymd = civilFromUnixDays(d);
        int year = ymd.component1();
        int month = ymd.component2();
        int day = ymd.component3();
        return
            StringsKt.padStart(String.valueOf(year), 4, '0') +
                "-" + StringsKt.padStart(String.valueOf(month), 2, '0') +
                "-" + StringsKt.padStart(String.valueOf(day), 2, '0') +
                "T" + StringsKt.padStart(String.valueOf(hour), 2, '0') +
                ":" + StringsKt.padStart(String.valueOf(minute), 2, '0') +
                ":" + StringsKt.padStart(String.valueOf(s), 2, '0') +
                "." + StringsKt.padStart(String.valueOf(ms), 3, '0') +
                "Z";
    }
}
