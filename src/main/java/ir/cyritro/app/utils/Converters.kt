/*
 * Converts between Jalali and Gregorian dates, formats dates and prices for Persian display, and
 * coerces loosely typed values, including kotlinx JSON elements, the way JavaScript would. Inputs
 * usually pass through jsUnwrap first, then toJsDate or the js* coercions, and many entry points
 * catch Exception and return null, an empty string or a fallback instead of throwing.
 * gregorianToPersian does the Gregorian to Jalali arithmetic inline, and the formatters and
 * calculatePersianDateDifference build on it. The reverse direction goes through toGregorian and
 * JsDate.local. jsNumberToString, jsToFixed and jsToLocaleString share one digit decomposition,
 * decimalDigits, and toPersianDigits swaps digits as the last step.
 */
package ir.cyritro.app.utils

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Jalali (Persian) <-> Gregorian conversions, price formatting and
// JavaScript-style defensive coercions.

private const val MS_PER_DAY = 86_400_000L

/**
 * Accepts an optional sign, digits with an optional point or a leading-point fraction, and an
 * optional exponent: "+1.5e3", ".5" and "5." match, while "1e" and "abc" do not.
 */
private val numberRegex = Regex("^[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?$")

/**
 * Index 0 is blank so month numbers 1 to 12 index directly; getPersianMonthName turns the blank
 * into "".
 */
private val persianMonthNames = listOf(
    "", "فروردین", "اردیبهشت", "خرداد",
    "تیر", "مرداد", "شهریور",
    "مهر", "آبان", "آذر",
    "دی", "بهمن", "اسفند",
)

/**
 * Read at index d.day or date.day, so the order must follow that field's numbering.
 */
private val persianDayNames = listOf(
    "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنج‌شنبه", "جمعه", "شنبه",
)

// ---------------------------------------------------------------------------
// Gregorian -> Jalali
// ---------------------------------------------------------------------------

fun gregorianToPersian(date: Any?): PersianDate? = try {
    // Falsy input (null, "", 0, false, NaN, JsonNull) returns null before any parsing.
    if (!jsTruthy(date)) {
        null
    } else {
        // Only a JsDate or a string survives toJsDate; a number here gives null.
        val d = toJsDate(date)
        if (d == null || !d.isValid) {
            null
        } else {
            val gy = d.fullYear
            val gm = d.month + 1
            val gd = d.date

            val gdm = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)

            // Years after 1600 start from 979 with gy - 1600; earlier years start from 0 with gy -
            // 621.
            var jy = if (gy > 1600) 979 else 0
            val gy2 = if (gy > 1600) gy - 1600 else gy - 621
            // Worked example for 2024-03-20: gy2 = 424, days = 154760 + 106 - 5 + 2 - 80 + 20 + 59
            // + 1 = 154863.
            var days = 365 * gy2 + fd(gy2 + 3, 4) - fd(gy2 + 99, 100) + fd(gy2 + 399, 400) - 80 + gd +
                gdm[gm - 1] + (if (gm > 2 && isGregorianLeapYear(gy)) 1 else 0)

            // Each whole 12053 days adds 33 years, then each 1461 adds 4; the example gives 12
            // blocks (jy 1375, rest 10227), then 7 blocks (jy 1403, rest 0).
            jy += 33 * fd(days, 12053)
            days %= 12053
            jy += 4 * fd(days, 1461)
            days %= 1461

            // The first year of a 1461-day block takes 366 days; past it, one day is removed and
            // the rest is split into 365-day years.
            if (days > 365) {
                jy += fd(days - 1, 365)
                days = (days - 1) % 365
            }

            val jm: Int
            val jd: Int
            // The first six months take 31 days each (186 days) and later months 30; the example's
            // days = 0 gives month 1, day 1, so 1403/01/01.
            if (days < 186) {
                jm = 1 + fd(days, 31)
                jd = 1 + (days % 31)
            } else {
                jm = 7 + fd(days - 186, 30)
                jd = 1 + ((days - 186) % 30)
            }

            val jalaliString =
                "${toPersianDigits(jy)}/" +
                    "${toPersianDigits(jm.toString().padStart(2, '0'))}/" +
                    toPersianDigits(jd.toString().padStart(2, '0'))
            PersianDate(jy, jm, jd, jalaliString)
        }
    }
} catch (e: Exception) {
    null
}

// Floor division for Int
private fun fd(a: Int, b: Int): Int = floorDivL(a.toLong(), b.toLong()).toInt()

// Floor division for Long (rounds toward negative infinity)
internal fun floorDivL(a: Long, b: Long): Long {
    val q = a / b
    // Adjusts truncation toward zero into floor when the signs differ: floorDivL(-7, 2) has q = -3
    // and remainder -1, so it returns -4.
    return if (a % b != 0L && (a < 0L) != (b < 0L)) q - 1L else q
}

/**
 * The result takes the sign of b: floorModL(-1, 4) = -1 - (-1 * 4) = 3.
 */
internal fun floorModL(a: Long, b: Long): Long = a - floorDivL(a, b) * b

// Converts days since 1970-01-01 to (year, month, day)
internal fun civilFromDaysConv(days: Long): Triple<Int, Int, Int> {
    // Counts from a year that starts in March (mp 0 is March); trace for days = 0: z = 719468, era
    // 4, doe 135080, yoe 369, doy 306, mp 10, which gives 1970-01-01.
    val z = days + 719468L
    // Floors the era for negative z so that doe stays in 0..146096.
    val era = if (z >= 0L) z / 146097L else (z - 146096L) / 146097L
    val doe = z - era * 146097L
    val yoe = (doe - doe / 1460L + doe / 36524L - doe / 146096L) / 365L
    val y = era * 400L + yoe
    val doy = doe - (365L * yoe + yoe / 4L - yoe / 100L)
    val mp = (5L * doy + 2L) / 153L
    val day = (doy - (153L * mp + 2L) / 5L + 1L).toInt()
    val month = (if (mp < 10L) mp + 3L else mp - 9L).toInt()
    // January and February fall at the end of the internal March-based year, so they belong to the
    // next calendar year.
    val year = if (month <= 2) y + 1L else y
    return Triple(year.toInt(), month, day)
}

// Converts (year, month, day) to days since 1970-01-01
internal fun daysFromCivil(year: Long, month: Int, day: Int): Long {
    var y = year
    // Mirrors civilFromDaysConv; daysFromCivil(1970, 1, 1) gives y 1969, era 4, yoe 369, doy 306
    // and then 0.
    if (month <= 2) y -= 1L
    val era = if (y >= 0L) y / 400L else (y - 399L) / 400L
    val yoe = y - era * 400L
    val doy = (153 * (month + (if (month > 2) -3 else 9)) + 2) / 5 + day - 1
    return era * 146097L + (365L * yoe + yoe / 4L - yoe / 100L + doy) - 719468L
}

/**
 * Any month not in the two lists, February included, gets 28 or 29 from isLeapGregorian.
 */
internal fun daysInMonthGregorian(year: Int, month: Int): Int = when (month) {
    1, 3, 5, 7, 8, 10, 12 -> 31
    4, 6, 9, 11 -> 30
    else -> if (isLeapGregorian(year)) 29 else 28
}

private fun isLeapGregorian(year: Int): Boolean =
    year % 4 == 0 && year % 100 != 0 || year % 400 == 0

// ---------------------------------------------------------------------------
// Jalali -> Gregorian
// ---------------------------------------------------------------------------

fun persianToGregorian(jy: Int, jm: Int, jd: Int): JsDate? =
    if (jy < 1 || jm < 1 || jm > 12 || jd < 1) {
        null
    } else {
        try {
            // Through the Jalaali calendar's own conversion.
            val g = toGregorian(jy, jm, jd)
            // The toGregorian month is 1-based, and JsDate.local gets gm - 1, which matches the
            // d.month + 1 in gregorianToPersian.
            JsDate.local(g.gy, g.gm - 1, g.gd)
        } catch (e: Exception) {
            null
        }
    }

private fun isGregorianLeapYear(year: Int): Boolean =
    year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)

// ---------------------------------------------------------------------------
// Persian date validation
// ---------------------------------------------------------------------------

fun isValidPersianDate(year: Int, month: Int, day: Int): Boolean {
    if (year < 1 || month < 1 || month > 12 || day < 1) return false
    // Months 1 to 6 have 31 days and 7 to 11 have 30; month 12 has 30 only in a leap year, so
    // 1403/12/30 passes.
    val dim: Int = when {
        month <= 6 -> 31
        month <= 11 -> 30
        else -> {
            val leap = try {
                isPersianLeapYear(year)
            } catch (e: Exception) {
                // This return leaves isValidPersianDate itself, not just the try expression.
                return false
            }
            if (leap) 30 else 29
        }
    }
    return day <= dim
}

private fun isPersianLeapYear(year: Int): Boolean {
    val breaks = intArrayOf(-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178)
    var jp = breaks[0]
    var jump = 0
    // Stops at the first break above the year; jp keeps the break before it and jump the gap. For
    // 1403 that is jp = 1210 and jump = 425.
    for (ji in 1 until breaks.size) {
        val jj = breaks[ji]
        jump = jj - jp
        if (year < jj) break
        jp = jj
    }
    var n = year - jp
    // When fewer than 6 years of the interval remain, n is shifted by a whole multiple of 33.
    if (jump - n < 6) n = n - jump + fd(jump + 4, 33) * 33
    // For 1403, n = 193: (194 mod 33) = 29, 29 - 1 = 28, and 28 mod 4 = 0, so it is a leap year.
    return floorModL(floorModL((n + 1).toLong(), 33L) - 1L, 4L) == 0L
}

// ---------------------------------------------------------------------------
// Date difference (Persian, crude per-field difference plus total day count)
// ---------------------------------------------------------------------------

fun calculatePersianDateDifference(date1: Any?, date2: Any?): PersianDateDifference? {
    return try {
        // Each input is parsed and checked on its own; any failure returns null from the whole
        // function.
        val d1 = toJsDate(date1) ?: return null
        val d2 = toJsDate(date2) ?: return null
        if (!d1.isValid || !d2.isValid) return null

        val p1 = gregorianToPersian(d1) ?: return null
        val p2 = gregorianToPersian(d2) ?: return null

        val diffTime = d2.time - d1.time
        // The floor happens before abs, so -1.5 days gives 2 while 1.5 days gives 1.
        val totalDays = abs(floor(diffTime / MS_PER_DAY.toDouble())).roundToInt()

        // The earlier date is subtracted from the later one, so the fields do not depend on the
        // order of the dates.
        val (early, late) = if (diffTime >= 0) Pair(p1, p2) else Pair(p2, p1)
        var years = late.year - early.year
        var months = late.month - early.month
        var days = late.day - early.day

        // A negative day count borrows a fixed 30 days whatever the month: from 1403/01/31 to
        // 1403/02/05, days goes from -26 to 4 and months from 1 to 0.
        if (days < 0) {
            months -= 1
            days += 30
        }
        if (months < 0) {
            years -= 1
            months += 12
        }

        PersianDateDifference(years, months, days, totalDays)
    } catch (e: Exception) {
        null
    }
}

// ---------------------------------------------------------------------------
// Display formatting
// ---------------------------------------------------------------------------

fun getCurrentPersianDate(): PersianDate? = gregorianToPersian(JsDate.now())

fun formatPersianDate(date: Any?, format: String = "medium", autoSync: Boolean = false): String =
    try {
        if (!jsTruthy(date)) {
            ""
        } else {
            val d = toJsDate(date)
            if (d == null || !d.isValid) {
                ""
            } else {
                val p = gregorianToPersian(d) ?: return ""
                // Any format other than the four listed yields "".
                when (format) {
                    "short" -> "${toPersianDigits(p.year)}/${toPersianDigits(p.month.toString().padStart(2, '0'))}/${toPersianDigits(p.day.toString().padStart(2, '0'))}"
                    "medium" -> "${toPersianDigits(p.day)} ${persianMonthNames[p.month]} ${toPersianDigits(p.year)}"
                    "long" -> "${persianDayNames[d.day]}، ${toPersianDigits(p.day)} ${persianMonthNames[p.month]} ${toPersianDigits(p.year)}"
                    "full" -> "${persianDayNames[d.day]}، ${toPersianDigits(p.day)} ${persianMonthNames[p.month]} سال ${toPersianDigits(p.year)}"
                    else -> ""
                }.also {
                    if (autoSync) {
                        throw IllegalStateException("parsianDate is not defined")
                    }
                }
            }
        }
    } catch (e: Exception) {
        ""
    }

/**
 * Index 0, negative and out-of-range months all give "".
 */
fun getPersianMonthName(month: Int): String =
    persianMonthNames.getOrNull(month)?.takeIf { it.isNotEmpty() } ?: ""

fun getPersianDayName(date: JsDate): String = persianDayNames.getOrNull(date.day) ?: ""

/**
 * 1500 becomes "1,500" through jsToLocaleString and then Persian digits, followed by a space and
 * the currency; null or non-numeric input counts as 0.
 */
fun formatPrice(price: Any?, currency: String = "تومان"): String =
    "${toPersianDigits(jsToLocaleString(safeNumber(price)))} $currency"

fun parsePersianDateString(persianString: String?): JsDate? = try {
    if (persianString.isNullOrEmpty()) null
    else {
        val englishDigits = buildString {
            for (c in persianString) {
                val code = c.code
                // Extended Arabic-Indic digits U+06F0..U+06F9 (1776..1785) shift down by 1728 to
                // ASCII '0'..'9'; other characters are copied unchanged.
                if (code in 1776..1785) append((code - 1728).toChar())
                else append(c)
            }
        }
        val parts = englishDigits.split("/")
        // The text needs exactly two slashes.
        if (parts.size != 3) null
        else {
            // jsParseInt reads only leading digits, so "1403x" gives 1403.
            val year = jsParseInt(parts[0]) ?: return null
            val month = jsParseInt(parts[1]) ?: return null
            val day = jsParseInt(parts[2]) ?: return null
            persianToGregorian(year, month, day)
        }
    }
} catch (e: Exception) {
    null
}

// ---------------------------------------------------------------------------
// Defensive coercion / digit helpers
// ---------------------------------------------------------------------------

fun safeNumber(value: Any?, fallback: Number = 0): Double {
    // null and empty strings, and values that coerce to NaN, yield the fallback
    val unwrapped = jsUnwrap(value)
    // An empty string gives the fallback here, where jsToNumber would give 0.
    val isNull = unwrapped == null ||
        (unwrapped is String && unwrapped.isEmpty())
    if (isNull) return fallback.toDouble()
    // Strings go through jsToNumber: "0x10" gives 16.0, and "abc" gives NaN, which falls back.
    val num = if (unwrapped is Number) unwrapped.toDouble() else jsToNumber(unwrapped)
    return if (num.isNaN()) fallback.toDouble() else num
}

fun safeString(value: Any?, fallback: String = ""): String {
    // Checked first because jsToString would render null as "null".
    if (jsUnwrap(value) == null) return fallback
    return try {
        jsToString(value)
    } catch (e: Exception) {
        fallback
    }
}

fun toPersianDigits(value: Any?): String {
    val unwrapped = jsUnwrap(value)
    val isNull = unwrapped == null ||
        (unwrapped is String && unwrapped.isEmpty())
    // Null or empty input gives a single Persian zero.
    if (isNull) return "۰"
    return try {
        // Non-strings go through jsToString, so 5.0 becomes "5", not "5.0".
        val str = if (unwrapped is String) unwrapped else jsToString(unwrapped)
        buildString(str.length) {
            for (ch in str) {
                append(if (ch in '0'..'9') "۰۱۲۳۴۵۶۷۸۹"[ch - '0'] else ch)
            }
        }
    } catch (e: Exception) {
        "۰" // PERSIAN_ZERO
    }
}

fun safeStringIncludes(str: Any?, search: String): Boolean {
    // Falsy values return false at once, so the number 0 never matches "0"; 12.0 becomes "12" and
    // contains "2".
    if (!jsTruthy(str)) return false
    return try {
        jsToString(str).contains(search)
    } catch (e: Exception) {
        false
    }
}

/**
 * JSON string primitives arrive here as plain strings after unwrapping and go through
 * JsDate.parse.
 */
private fun toJsDate(value: Any?): JsDate? = when (val v = jsUnwrap(value)) {
    is JsDate -> v
    is String -> JsDate.parse(v)
    else -> null
}

// ---------------------------------------------------------------------------
// JavaScript-style value semantics
// ---------------------------------------------------------------------------

// Turns JSON primitives into String, Boolean or Double; JsonNull becomes null
private fun jsUnwrap(value: Any?): Any? {
    // Both Kotlin null and JsonNull become null.
    if (value == null || value is JsonNull) return null
    if (value is JsonPrimitive) {
        if (value.isString) return value.content
        if (value.content == "true") return true
        if (value.content == "false") return false
        // A non-string primitive becomes a Double when its content parses, so JsonPrimitive(5)
        // gives 5.0; otherwise its content is returned as a string.
        return value.content.toDoubleOrNull() ?: value.content
    }
    return value
}

/**
 * JsonArray, JsonObject and other objects fall to else and are truthy even when empty; NaN is
 * falsy.
 */
fun jsTruthy(value: Any?): Boolean {
    val v = jsUnwrap(value) ?: return false
    return when (v) {
        is Boolean -> v
        is String -> v.isNotEmpty()
        is Int -> v != 0
        is Long -> v != 0L
        is Double -> v != 0.0 && !v.isNaN()
        is Float -> v != 0.0f && !v.isNaN()
        is Number -> v.toDouble() != 0.0
        else -> true
    }
}

fun jsToString(value: Any?): String {
    // Null and JsonNull render as "null".
    val v = jsUnwrap(value) ?: return "null"
    return when (v) {
        is String -> v
        is Boolean -> v.toString()
        is Int -> v.toString()
        is Long -> v.toString()
        is Double -> jsNumberToString(v)
        is Float -> jsNumberToString(v.toDouble())
        is Number -> jsNumberToString(v.toDouble())
        is JsonArray -> v.joinToString(",") { element ->
            if (element is JsonNull) "" else jsToString(element)
        }
        is JsonObject -> "[object Object]"
        is JsDate -> v.toString()
        else -> v.toString()
    }
}

fun jsToNumber(value: Any?): Double {
    // Null counts as 0.0.
    val v = jsUnwrap(value) ?: return 0.0
    return when (v) {
        is Boolean -> if (v) 1.0 else 0.0
        is Int -> v.toDouble()
        is Long -> v.toDouble()
        is Double -> v
        is Float -> v.toDouble()
        is Number -> v.toDouble()
        is String -> jsStringToNumber(v)
        is JsonArray -> {
            val content: List<JsonElement> = v
            // [] gives 0, ["7"] gives 7, [null] becomes "" and so 0, and two or more elements give
            // NaN.
            when (content.size) {
                0 -> 0.0
                1 -> jsToNumber(if (content[0] is JsonNull) "" else jsToString(content[0]))
                else -> Double.NaN
            }
        }
        is JsDate -> v.time.toDouble()
        else -> Double.NaN
    }
}

private fun jsStringToNumber(str: String): Double {
    val s = str.trim()
    // A blank string counts as 0.
    if (s.isEmpty()) return 0.0
    // A prefix counts only on unsigned text with at least one character after it: "0x1F" gives 31,
    // and bad digits give NaN through toLongOrNull.
    if (s.length > 2 && s[0] == '0') {
        val radix = when (s[1]) {
            'b', 'B' -> 2
            'o', 'O' -> 8
            'x', 'X' -> 16
            else -> 0
        }
        if (radix != 0) {
            return s.substring(2).toLongOrNull(radix)?.toDouble() ?: Double.NaN
        }
    }
    when (s) {
        "Infinity", "+Infinity" -> return Double.POSITIVE_INFINITY
        "-Infinity" -> return Double.NEGATIVE_INFINITY
    }
    if (!numberRegex.matches(s)) return Double.NaN
    return s.toDoubleOrNull() ?: Double.NaN
}

fun jsParseInt(str: String?): Int? {
    if (str == null) return null
    // Leading whitespace is skipped and trailing text ignored: "  -12px" gives -12, while "+" or
    // "abc" gives null.
    val s = str.trimStart()
    var start = 0
    var negative = false
    if (s.isNotEmpty() && (s[0] == '+' || s[0] == '-')) {
        negative = s[0] == '-'
        start = 1
    }
    var end = start
    while (end < s.length && s[end] in '0'..'9') end++
    if (end == start) return null
    // Digit runs too long for a Long give null.
    val parsed = s.substring(start, end).toLongOrNull(10) ?: return null
    return (if (negative) -parsed else parsed).toInt()
}

// Significant digits of a positive number and the position of the decimal point
private fun decimalDigits(value: Double): Pair<String, Int> {
    // Double.toString may use E notation such as "1.0E21". The result satisfies value = 0.digits ×
    // 10^pointPos, so 0.05 gives ("5", -1) and 123.45 gives ("12345", 3).
    val s = value.toString()
    val expIndex = s.indexOfFirst { it == 'E' || it == 'e' }
    val mantissa = if (expIndex >= 0) s.substring(0, expIndex) else s
    val exponent = if (expIndex >= 0) s.substring(expIndex + 1).removePrefix("+").toInt() else 0
    val dotIndex = mantissa.indexOf('.')
    val intPart = if (dotIndex >= 0) mantissa.substring(0, dotIndex) else mantissa
    val allDigits = intPart + (if (dotIndex >= 0) mantissa.substring(dotIndex + 1) else "")
    val pointPos = intPart.length + exponent
    val firstNonZero = allDigits.indexOfFirst { it != '0' }
    if (firstNonZero < 0) return Pair("0", 1)
    return Pair(allDigits.substring(firstNonZero).trimEnd('0'), pointPos - firstNonZero)
}

// Splits a positive number into integer and fraction digit strings without exponent
private fun plainDecimal(value: Double): Pair<String, String> {
    if (value == 0.0) return Pair("0", "")
    val (digits, pointPos) = decimalDigits(value)
    // 0.05 gives ("0", "05"), and 1e21 (digits "1", pointPos 22) gives "1" followed by 21 zeros.
    val intPart = if (pointPos <= 0) {
        "0"
    } else if (pointPos >= digits.length) {
        digits + "0".repeat(pointPos - digits.length)
    } else {
        digits.substring(0, pointPos)
    }
    val fracPart = if (pointPos < digits.length) {
        if (pointPos <= 0) "0".repeat(-pointPos) + digits else digits.substring(pointPos)
    } else {
        ""
    }
    return Pair(intPart, fracPart)
}

/**
 * Adds one with carry: "129" becomes "130", and an all-nines string grows, so "99" becomes "100".
 */
private fun incrementDecimalString(s: String): String {
    val chars = s.toCharArray()
    for (i in chars.size - 1 downTo 0) {
        if (chars[i] != '9') {
            chars[i] = chars[i] + 1
            return String(chars)
        }
        chars[i] = '0'
    }
    return "1" + String(chars)
}

fun jsNumberToString(value: Double): String {
    if (value.isNaN()) return "NaN"
    if (value.isInfinite()) return if (value > 0.0) "Infinity" else "-Infinity"
    if (value == 0.0) return "0"
    val negative = value < 0.0
    val (digits, pointPos) = decimalDigits(abs(value))
    val length = digits.length
    // 1.5e20 gives "150000000000000000000" and 123.45 gives "123.45"; 1e-6 (pointPos -5) gives
    // "0.000001", while 1e-7 and 1e21 use exponent form, "1e-7" and "1e+21".
    val s = if (length <= pointPos && pointPos < 22) {
        digits + "0".repeat(pointPos - length)
    } else if (1 <= pointPos && pointPos < 22) {
        digits.substring(0, pointPos) + "." + digits.substring(pointPos)
    } else if (-5 <= pointPos && pointPos < 1) {
        "0." + "0".repeat(-pointPos) + digits
    } else {
        val exponent = pointPos - 1
        val sign = if (exponent < 0) "-" else "+"
        val mantissa = if (length != 1) "${digits[0]}.${digits.substring(1)}" else digits
        "${mantissa}e$sign${abs(exponent)}"
    }
    return if (negative) "-$s" else s
}

fun jsToFixed(value: Double, fractionDigits: Int = 0): String {
    if (value.isNaN()) return "NaN"
    if (abs(value) >= 1e21 || value.isInfinite()) return jsNumberToString(value)
    val negative = value < 0.0
    val (intPart, fracPart) = plainDecimal(abs(value))
    // Rounds half up on the decimal string, looking at one digit past the cut: for 9.96 at 1 place
    // the next digit is '6', so "99" becomes "100".
    val roundUp = fracPart.length > fractionDigits && fracPart[fractionDigits] >= '5'
    var s = intPart + if (fracPart.length >= fractionDigits) {
        fracPart.substring(0, fractionDigits)
    } else {
        fracPart.padEnd(fractionDigits, '0')
    }
    if (roundUp) s = incrementDecimalString(s)
    // The point is counted from the end, so a carry that lengthens s goes into the integer part:
    // "100" becomes "10.0".
    val pointIndex = s.length - fractionDigits
    if (fractionDigits > 0) {
        s = s.substring(0, pointIndex) + "." + s.substring(pointIndex)
    }
    return if (negative) "-$s" else s
}

fun jsToLocaleString(value: Double): String {
    if (value.isNaN()) return "NaN"
    if (value.isInfinite()) return if (value > 0.0) "∞" else "-∞"
    // -0.0 == 0.0 is true, so 1.0 / value being negative infinity is what detects negative zero.
    val negative = value < 0.0 || (value == 0.0 && 1.0 / value < 0.0)
    val absValue = abs(value)
    // At or above 1e21 the fraction is dropped and the integer is written out in full.
    val (intPart, fracRaw) = if (absValue >= 1e21) {
        Pair(plainDecimal(absValue).first, "")
    } else {
        // Rounds to 3 places, then trailing zeros are trimmed: 2.5 becomes "2.500" and then "2.5",
        // and 3.0 becomes "3".
        val fixed = jsToFixed(absValue, 3)
        val dotIndex = fixed.indexOf('.')
        Pair(fixed.substring(0, dotIndex), fixed.substring(dotIndex + 1))
    }
    val fraction = fracRaw.trimEnd('0')
    val grouped = StringBuilder()
    for (i in intPart.indices) {
        // A comma goes before each digit whose remaining count is a multiple of 3: 1234567 gives
        // "1,234,567".
        if (i > 0 && (intPart.length - i) % 3 == 0) grouped.append(',')
        grouped.append(intPart[i])
    }
    return (if (negative) "-" else "") + grouped.toString() + (if (fraction.isNotEmpty()) ".$fraction" else "")
}
