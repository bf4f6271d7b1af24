// Stand-in for the backend (see StandInServer.kt): the Persian (Jalali) calendar that the backend uses for
// its Shamsi* dates.
package ir.cyritro.stubs

import java.time.LocalDate

object Jalali {
    private val breaks = intArrayOf(
        -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178
    )

    /** Days from the Julian day number of 1 Farvardin [jy] and whether [jy] is leap. */
    private fun jalCal(jy: Int): Pair<Int, Int> {
        var jp = breaks[0]
        var jump = 0
        var leapJ = -14
        for (i in 1 until breaks.size) {
            val jm = breaks[i]
            jump = jm - jp
            if (jy < jm) break
            leapJ += jump / 33 * 8 + (jump % 33) / 4
            jp = jm
        }
        var n = jy - jp
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4
        if (jump % 33 == 4 && jump - n == 4) leapJ += 1
        val gy = jy + 621
        val leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150
        val march = 20 + leapJ - leapG
        if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33
        var leap = ((n + 1) % 33 - 1) % 4
        if (leap == -1) leap = 4
        return march to leap
    }

    fun toGregorian(jy: Int, jm: Int, jd: Int): LocalDate {
        val march = jalCal(jy).first
        val start = LocalDate.of(jy + 621, 3, march)
        val dayOfYear = if (jm <= 6) (jm - 1) * 31 + jd - 1 else 186 + (jm - 7) * 30 + jd - 1
        return start.plusDays(dayOfYear.toLong())
    }

    fun fromGregorian(date: LocalDate): Triple<Int, Int, Int> {
        var jy = date.year - 621
        var start = LocalDate.of(date.year, 3, jalCal(jy).first)
        if (date.isBefore(start)) {
            jy -= 1
            start = LocalDate.of(date.year - 1, 3, jalCal(jy).first)
        }
        val k = (date.toEpochDay() - start.toEpochDay()).toInt()
        return if (k < 186) Triple(jy, k / 31 + 1, k % 31 + 1) else Triple(jy, (k - 186) / 30 + 7, (k - 186) % 30 + 1)
    }

    /** "1403/07/10" */
    fun format(date: LocalDate): String {
        val (y, m, d) = fromGregorian(date)
        return "%04d/%02d/%02d".format(y, m, d)
    }

    /** Reads a Jalali date written "1403-07-10" or "1403/07/10" (Persian digits allowed). */
    fun parse(text: String): LocalDate? {
        val ascii = text.map { c -> if (c in '۰'..'۹') '0' + (c - '۰') else c }.joinToString("")
        val parts = Regex("""(\d{4})[-/](\d{1,2})[-/](\d{1,2})""").find(ascii)?.groupValues ?: return null
        val y = parts[1].toInt()
        // A year below 1700 is Jalali; anything else is already Gregorian.
        return if (y < 1700) toGregorian(y, parts[2].toInt(), parts[3].toInt())
        else LocalDate.of(y, parts[2].toInt(), parts[3].toInt())
    }
}
