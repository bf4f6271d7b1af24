package ir.cyritro.app.platform

// Kotlin form of the clock in PlatformClock_androidKt.

fun rnNowMillis(): Long = PlatformClock_androidKt.rnNowMillis()
