/*
 * Holds fixed auto-scroll interval values for each home-screen carousel, from 5000 for slides and
 * courses up to 10000 for portfolios; the private constructor means they are reached only as
 * static fields or through INSTANCE.
 */
package ir.cyritro.app.screens.home;

public final class HomeAutoScrollIntervals {

    public static final HomeAutoScrollIntervals INSTANCE = new HomeAutoScrollIntervals();
    public static final int $stable = 0;

    public static final long slides = 5000L;

    public static final long courses = 5000L;

    public static final long products = 6000L;

    public static final long memberGroups = 6500L;

    public static final long members = 7000L;

    public static final long galleries = 8000L;

    public static final long blogPosts = 9000L;

    public static final long portfolios = 10000L;

    private HomeAutoScrollIntervals() {
    }
}
