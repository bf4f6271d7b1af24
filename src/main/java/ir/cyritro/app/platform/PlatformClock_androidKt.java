/*
 * Supplies the wall-clock time and the default time zone's offset, both in milliseconds.
 */
package ir.cyritro.app.platform;

import java.util.TimeZone;

public final class PlatformClock_androidKt {
    public static final long rnLocalOffsetMillis(long epochMs) {
        // The offset includes any daylight-saving shift in effect at epochMs.
        return TimeZone.getDefault().getOffset(epochMs);
    }

    public static final long rnNowMillis() {
        return System.currentTimeMillis();
    }
}
