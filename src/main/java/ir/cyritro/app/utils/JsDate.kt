package ir.cyritro.app.utils

/**
 * Minimal replacement for java.util.Date: an epoch-millisecond instant with
 * local-time getters, using the platform's UTC offset at that instant and
 * pure epoch math for the calendar and clock.
 */
class JsDate private constructor(private val ms: Double) {

    /**
     * The offset is read at the UTC instant, then added to get wall-clock millis.
     */
    private fun localMillis(): Long = ms.toLong() + localUtcOffsetMinutes(ms.toLong()) * 60_000L
    private fun localDays(): Long = floorDivL(localMillis(), 86_400_000L)
    private fun civil(): Triple<Int, Int, Int> = civilFromDaysConv(localDays())

    /** Milliseconds since epoch (getTime parity). */
    val time: Double get() = ms
    /** Local calendar year. */
    val fullYear: Int get() = civil().first
    /** 0-11 (java.util.Date parity). */
    val month: Int get() = civil().second - 1
    val isValid: Boolean get() = !ms.isNaN()
    /** 1..31 day of month (java.util.Date parity, local). */
    val date: Int get() = civil().third
    /** 0=Sunday..6=Saturday (java.util.Date parity, local; 1970-01-01 = Thursday). */
    val day: Int get() = ((((localDays() + 4) % 7) + 7) % 7).toInt()
    /**
     * floorMod keeps pre-1970 times in range: localMillis -1 gives 23:59:59.
     */
    val hours: Int get() = (floorModL(localMillis(), 86_400_000L) / 3_600_000L).toInt()
    val minutes: Int get() = (floorModL(localMillis(), 3_600_000L) / 60_000L).toInt()
    val seconds: Int get() = (floorModL(localMillis(), 60_000L) / 1_000L).toInt()

    /**
     * `"YYYY-MM-DDTHH:mm:ss"` in LOCAL time with zero-padded 2-digit parts,
     * or "Invalid Date" when the instant is NaN.
     */
    override fun toString(): String {
        if (!isValid) return "Invalid Date"
        val y = fullYear
        val mo = (month + 1).toString().padStart(2, '0')
        val d = date.toString().padStart(2, '0')
        val h = hours.toString().padStart(2, '0')
        val mi = minutes.toString().padStart(2, '0')
        val se = seconds.toString().padStart(2, '0')
        return "$y-$mo-${d}T$h:$mi:$se"
    }

    companion object {
        /**
         * One shared NaN instance is returned for every parse failure.
         */
        private val invalid = JsDate(Double.NaN)

        fun fromEpochMs(epochMs: Double): JsDate = JsDate(epochMs)

        /**
         * (y, 0-11 month, day, h, m, s, ms) interpreted in the user's local
         * timezone (java.util.Date parity).
         */
        fun local(
            year: Int,
            monthZeroBased: Int,
            day: Int,
            hour: Int = 0,
            minute: Int = 0,
            second: Int = 0,
            millisecond: Int = 0,
        ): JsDate {
            val m = monthZeroBased.toLong()
            // Out-of-range months roll the year: 12 becomes January of year+1, and -1 becomes
            // December of year-1.
            val y = year + floorDivL(m, 12L)
            val mo = floorModL(m, 12L).toInt() + 1
            // Day 0 or an overflowing day rolls into the adjacent month by plain day arithmetic.
            val days = daysFromCivil(y, mo, 1) + (day - 1)
            val localMs = days * 86_400_000L +
                hour * 3_600_000L + minute * 60_000L + second * 1_000L + millisecond
            return fromLocalMillis(localMs)
        }

        fun now(): JsDate = JsDate(currentTimeMillis().toDouble())

        private val isoRegex = Regex(
            """^([+-]\d{6}|\d{4})(?:-(\d{2})(?:-(\d{2}))?)?(?:[T ](\d{2}):(\d{2})(?::(\d{2})(?:[.,](\d+))?)?)?\s*(Z|[+-]\d{2}(?::?\d{2})?)?$"""
        )

        private val slashRegex = Regex("""^(\d{1,4})/(\d{1,2})/(\d{1,4})(?:[ T](\d{1,2}):(\d{2})(?::(\d{2}))?)?$""")

        private fun fromLocalMillis(utcMs: Long): JsDate {
            // Fixed-point for DST (spring-forward gap / fall-back overlap edges).
            val o1 = localUtcOffsetMinutes(utcMs)
            // utcMs holds wall-clock millis here. The first guess uses the offset read as if they
            // were UTC; if the offset differs at the guessed instant (a DST edge), the second
            // offset is used instead. Example: with a +60 minute offset, local 12:00 becomes 11:00
            // UTC.
            var adjusted = utcMs - o1 * 60_000L
            val o2 = localUtcOffsetMinutes(adjusted)
            if (o2 != o1) adjusted = utcMs - o2 * 60_000L
            return JsDate(adjusted.toDouble())
        }

        /**
         * Parses `new Date(string)` forms:
         *   - ISO 8601: YYYY[-MM[-DD]][T|' 'hh:mm[:ss[.fff]]][Z|±HH[:]MM]
         *       date-only → UTC; date-time without zone → LOCAL;
         *       `Z` / `±HH:MM` zone honored
         *   - YYYY/M/D[ h:mm[:ss]] or M/D/YYYY[ h:mm[:ss]] local time
         * Unparseable → Invalid Date (getter parity).
         */
        fun parse(input: String): JsDate {
            // Leading and trailing whitespace is ignored; the ISO pattern is tried before the
            // slash pattern.
            val s = input.trim()
            isoRegex.matchEntire(s)?.let { m ->
                val y = m.groupValues[1].toInt()
                val mo = m.groupValues[2].takeIf { it.isNotEmpty() }?.toInt() ?: 1
                val d = m.groupValues[3].takeIf { it.isNotEmpty() }?.toInt() ?: 1
                val hasTime = m.groupValues[4].isNotEmpty()
                val h = m.groupValues[4].takeIf { it.isNotEmpty() }?.toInt() ?: 0
                val mi = m.groupValues[5].takeIf { it.isNotEmpty() }?.toInt() ?: 0
                val se = m.groupValues[6].takeIf { it.isNotEmpty() }?.toInt() ?: 0
                // Fraction is cut or padded to milliseconds: ".5" gives 500, ".12345" gives 123.
                val frac = m.groupValues[7].takeIf { it.isNotEmpty() }?.padEnd(3, '0')?.substring(0, 3)?.toInt() ?: 0
                val zone = m.groupValues[8].takeIf { it.isNotEmpty() }
                if (mo !in 1..12 || d !in 1..daysInMonthGregorian(y, mo)) return invalid
                // Hour 24 is accepted only as exactly 24:00:00.000, which the arithmetic below
                // rolls into midnight of the next day.
                if (h > 24 || mi > 59 || se > 59 || (h == 24 && (mi != 0 || se != 0 || frac != 0))) return invalid
                var utcMs = daysFromCivil(y.toLong(), mo, d) * 86_400_000L +
                    h * 3_600_000L + mi * 60_000L + se * 1_000L + frac
                if (zone != null) {
                    // Z = UTC; ±HH:MM / ±HHMM offset (the instant is NOT local
                    // in this case — subtract the offset to get UTC).
                    if (zone != "Z") {
                        val sign = if (zone[0] == '-') -1 else 1
                        val parts = zone.substring(1).replace(":", "")
                        // "+0330" or "+03:30" gives 210 minutes, and "+03" gives 180, so the local
                        // time is shifted back by that much to get UTC.
                        val offMinutes = parts.substring(0, 2).toInt() * 60 +
                            (if (parts.length >= 4) parts.substring(2, 4).toInt() else 0)
                        utcMs -= sign * offMinutes * 60_000L
                    }
                } else if (hasTime) {
                    // No zone on a date+time form → local (java parity).
                    return fromLocalMillis(utcMs)
                }
                // A date-only form with no zone, or any form with a zone, lands here as a UTC
                // instant.
                return fromEpochMs(utcMs.toDouble())
            }
            slashRegex.matchEntire(s)?.let { m ->
                val a = m.groupValues[1]
                val b = m.groupValues[2].toInt()
                val c = m.groupValues[3]
                // YYYY/M/D (4-digit leading) else M/D/YYYY (Date.parse rules).
                val (y, mo, d) = if (a.length == 4) Triple(a.toInt(), b, c.toInt())
                    else Triple(c.toInt(), a.toInt(), b)
                val h = m.groupValues[4].takeIf { it.isNotEmpty() }?.toInt() ?: 0
                val mi = m.groupValues[5].takeIf { it.isNotEmpty() }?.toInt() ?: 0
                val se = m.groupValues[6].takeIf { it.isNotEmpty() }?.toInt() ?: 0
                // Day is only checked against 31; a day past the month's end rolls into the next
                // month through local().
                if (mo !in 1..12 || d !in 1..31 || h > 23 || mi > 59 || se > 59) return invalid
                return local(y, mo - 1, d, h, mi, se)
            }
            return invalid
        }
    }
}
