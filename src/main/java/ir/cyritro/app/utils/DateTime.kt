/*
 * Converts between epoch milliseconds and calendar fields, using integer day arithmetic for UTC
 * and JsDate for local time. JsDate's months run from 0, hence the month - 1 on the way in.
 * utcYmdOf floors the day index, so -1 ms falls on day -1, which is 1969-12-31, not 1970-01-01.
 */
package ir.cyritro.app.utils

// Epoch-millisecond helpers for the date and time pickers and the ISO stamps (no java.time).

private const val MS_PER_DAY = 86_400_000L

/** Milliseconds since epoch, as JavaScript's Date.now(). */
fun jsNow(): Long = currentTimeMillis()

/** Days since 1970-01-01 to (year, month 1-12, day). */
fun civilFromDays(days: Long): Triple<Int, Int, Int> = civilFromDaysConv(days)

/** UTC fields (month 1-12) to epoch millis, as Date.UTC with a one-based month. */
fun utcDateTimeToEpoch(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
    daysFromCivil(year.toLong(), month, day) * MS_PER_DAY + hour * 3_600_000L + minute * 60_000L + second * 1_000L + millisecond

/**
 * Local wall-clock fields (month 1-12) to epoch millis, using the platform's offset at that time
 * (the DST edges are resolved as JsDate.local does).
 */
fun localDateTimeToEpoch(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
    JsDate.local(year, month - 1, day, hour, minute, second, millisecond).time.toLong()

/** The UTC (year, month 1-12, day) of an instant. */
fun utcYmdOf(epochMillis: Long): Triple<Int, Int, Int> = civilFromDaysConv(floorDivL(epochMillis, MS_PER_DAY))

/** The local (hour, minute) of an instant. */
fun localHourMinuteOf(epochMillis: Long): Pair<Int, Int> {
    val d = JsDate.fromEpochMs(epochMillis.toDouble())
    // Both fields are in local time, so the same instant gives different values under different
    // UTC offsets.
    return Pair(d.hours, d.minutes)
}
