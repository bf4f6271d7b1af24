/*
 * Converts between Gregorian and Jalaali dates by way of Julian Day Numbers. g2d and d2g map
 * Gregorian dates to and from day numbers, and jalCal places 1 Farvardin of a Jalaali year in
 * March of its Gregorian year. Every Jalaali path goes through jalCal, so a year outside the break
 * table throws IllegalArgumentException.
 */
package ir.cyritro.app.utils

// Jalaali (Persian solar) calendar after the jalaali-js algorithm: the 33-year cycles between the
// break years below, with day numbers (Julian Day Numbers) as the common ground between the
// calendars. Valid for Jalaali years -61 to 3177.

/**
 * Jalaali years where the leap-year pattern breaks (jalaali-js "breaks").
 */
private val jalaaliBreaks = intArrayOf(
    -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
    1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178,
)

/** Gregorian (gy, gm 1-12, gd) to Jalaali. */
fun toJalaali(gy: Int, gm: Int, gd: Int): JalaaliDate = d2j(g2d(gy, gm, gd))

/** Jalaali (jy, jm 1-12, jd) to Gregorian. */
fun toGregorian(jy: Int, jm: Int, jd: Int): GregorianDate = d2g(j2d(jy, jm, jd))

/** Gregorian (gy, gm, gd) to Jalaali as [jy, jm, jd], the form the date picker keeps. */
fun rnGregorianToPersian(gy: Int, gm: Int, gd: Int): List<Int> {
    val j = toJalaali(gy, gm, gd)
    return listOf(j.jy, j.jm, j.jd)
}

fun rnPersianToGregorian(jy: Int, jm: Int, jd: Int): GregorianDate = toGregorian(jy, jm, jd)

/** Today's local date as Jalaali [jy, jm, jd]. */
fun rnTodayPersian(): List<Int> {
    val now = JsDate.now()
    return rnGregorianToPersian(now.fullYear, now.month + 1, now.date)
}

/**
 * For Jalaali year [jy]: leap is the number of years since the last leap year (0 = jy itself is
 * leap), gy is the Gregorian year in which jy begins, and march is the day of March of
 * 1 Farvardin in gy.
 */
private fun jalCal(jy: Int): JalCalResult {
    val bl = jalaaliBreaks.size
    val gy = jy + 621
    var leapJ = -14
    var jp = jalaaliBreaks[0]
    if (jy < jp || jy >= jalaaliBreaks[bl - 1]) throw IllegalArgumentException("Invalid Jalaali year $jy")

    // Find the limiting years for the Jalaali year jy.
    var jump = 0
    for (i in 1 until bl) {
        val jm = jalaaliBreaks[i]
        jump = jm - jp
        if (jy < jm) break
        leapJ += jump / 33 * 8 + jump % 33 / 4
        jp = jm
    }
    // For jy 1395, the loop stops at break 1635 with jp 1210 and leapJ 294. That gives n 185 and
    // leapJ 339, and leapG for 2016 is also 339, so march is 20. leap is (186 % 33 - 1) % 4 = 0,
    // so 1395 is a leap year beginning 20 March 2016.
    var n = jy - jp

    // Leap years from AD 621 to the beginning of jy, in the Jalaali calendar and then in the
    // Gregorian calendar (until gy).
    leapJ += n / 33 * 8 + (n % 33 + 3) / 4
    if (jump % 33 == 4 && jump - n == 4) leapJ += 1
    val leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150

    // The Gregorian date of 1 Farvardin.
    val march = 20 + leapJ - leapG

    // Years passed since the last leap year.
    if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33
    var leap = ((n + 1) % 33 - 1) % 4
    // Kotlin's % keeps the dividend's sign, so when n + 1 is a multiple of 33 the result is -1,
    // which becomes 4.
    if (leap == -1) leap = 4

    return JalCalResult(leap, gy, march)
}

/** Jalaali date to day number. */
private fun j2d(jy: Int, jm: Int, jd: Int): Int {
    val r = jalCal(jy)
    // (jm - 1) * 31 counts 31-day months, and jm / 7 * (jm - 7) takes back one day per month from
    // the seventh on. For jm 8, that gives 217 - 1 = 216 days.
    return g2d(r.gy, 3, r.march) + (jm - 1) * 31 - jm / 7 * (jm - 7) + jd - 1
}

/** Day number to Jalaali date. */
private fun d2j(jdn: Int): JalaaliDate {
    val gy = d2g(jdn).gy
    var jy = gy - 621
    val r = jalCal(jy)
    val jdn1f = g2d(gy, 3, r.march)

    // Days passed since 1 Farvardin.
    var k = jdn - jdn1f
    if (k >= 0) {
        // For 1395, 2016-09-21 is k 185, the 31st of month 6. 2016-09-22 drops to k 0 after 186 is
        // taken off, which is the first of month 7.
        if (k <= 185) {
            // The first six months, of 31 days.
            return JalaaliDate(jy, 1 + k / 31, k % 31 + 1)
        }
        k -= 186
    } else {
        // The date falls in the previous Jalaali year.
        jy -= 1
        k += 179
        // leap 1 for jy means the year before was leap, so its twelfth month has a 30th day. For
        // 2016-03-19, k is -1 + 179 = 178, giving month 12, day 29 of 1394.
        if (r.leap == 1) k += 1
    }
    return JalaaliDate(jy, 7 + k / 30, k % 30 + 1)
}

/** Gregorian date to day number. */
private fun g2d(gy: Int, gm: Int, gd: Int): Int {
    // g2d(2016, 3, 20) gives 2457468, and d2g turns it back into 2016-03-20, all in Int
    // arithmetic.
    val d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408
    return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752
}

/** Day number to Gregorian date. */
private fun d2g(jdn: Int): GregorianDate {
    var j = 4 * jdn + 139361631
    j += (4 * jdn + 183187720) / 146097 * 3 / 4 * 4 - 3908
    val i = j % 1461 / 4 * 5 + 308
    val gd = i % 153 / 5 + 1
    val gm = i / 153 % 12 + 1
    val gy = j / 1461 - 100100 + (8 - gm) / 6
    return GregorianDate(gy, gm, gd)
}
