/*
 * Exposes the system clock and the default time zone's offset from UTC, in minutes, at a given
 * instant.
 */
package ir.cyritro.app.utils;

import java.util.TimeZone;

public final class DateTimePlatform_androidKt {
   public static final long currentTimeMillis() {
      return System.currentTimeMillis();
   }

   public static final int localUtcOffsetMinutes(long epochMillis) {
      // getOffset counts daylight saving at that instant and returns milliseconds, e.g. 12600000 /
      // 60000 = 210.
      return TimeZone.getDefault().getOffset(epochMillis) / 60000;
   }
}
