/*
 * Process-wide singleton holding the active distribution channel, which defaults to the MYKET
 * entry, and exposing that channel's download-source number.
 */
package ir.cyritro.app.platform;

public final class AppBuildConfig {
    public static final int $stable = 0;
    public static final AppBuildConfig INSTANCE = new AppBuildConfig();
    /**
     * Static and mutable, so a setActiveDistribution call changes what every later getter returns.
     */
    private static AppDistribution activeDistribution = AppDistribution.MYKET;

    private AppBuildConfig() {
    }

    public final AppDistribution getActiveDistribution() {
        return activeDistribution;
    }

    public final int getDownloadSource() {
        return activeDistribution.getDownloadSource();
    }

    public final void setActiveDistribution(AppDistribution distribution) {
        // Rejects null with NullPointerException before the shared value is replaced.
        distribution.getClass();
        activeDistribution = distribution;
    }
}
