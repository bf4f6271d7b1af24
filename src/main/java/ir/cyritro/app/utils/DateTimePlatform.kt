package ir.cyritro.app.utils

// Source form of the platform clock in DateTimePlatform_androidKt, so Kotlin code calls these
// by their bare names.

fun currentTimeMillis(): Long = DateTimePlatform_androidKt.currentTimeMillis()

/**
 * The local UTC offset, in minutes, in effect at [epochMillis] (daylight saving included).
 */
fun localUtcOffsetMinutes(epochMillis: Long): Int = DateTimePlatform_androidKt.localUtcOffsetMinutes(epochMillis)
