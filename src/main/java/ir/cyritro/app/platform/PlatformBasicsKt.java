/*
 * Reports Android simply as the negation of the iOS check.
 */
package ir.cyritro.app.platform;

public final class PlatformBasicsKt {
    public static final boolean isAndroid() {
        return !PlatformBasics_androidKt.isIOS();
    }
}
