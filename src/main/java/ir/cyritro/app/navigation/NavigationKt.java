/*
 * Holds navigation lookups for the app: two fixed sets of route names and two composition locals
 * meant to carry the current Navigation and Route down the UI tree. useNavigation and useRoute
 * read those locals from the composer, so they return a value only below a provider. Both locals
 * come from staticCompositionLocalOf, so a change to a provided value recomposes the whole
 * provided subtree, not just the readers. The locals get their defaults from factory lambdas, and
 * the two default methods here throw IllegalStateException instead of returning.
 */
package ir.cyritro.app.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import ir.cyritro.app.network.Api$$ExternalSyntheticLambda0;

import java.util.Set;

import kotlin.collections.ArraysKt;

public final class NavigationKt {
    /**
     * Entries must match Route names exactly as the RegistryKt switch spells them, including
     * "MagDetailes". A misspelled entry makes contains return false with no error. toSet collapses
     * duplicates.
     */
    private static final Set<String> HomeStackRoutes = ArraysKt.toSet(new String[]{
        "AllMembers", "AllProducts", "AllCourses", "AllMemberGroups",
        "PortfolioDetail", "ProductDetails", "CourseDetails", "UserProfile",
        "MagDetailes", "GalleryItem"});

    /**
     * Overlaps HomeStackRoutes: PortfolioDetail, ProductDetails, CourseDetails, AllProducts,
     * AllMembers and UserProfile appear in both sets.
     */
    private static final Set<String> GestureDisabledRoutes = ArraysKt.toSet(new String[]{
        "AddPortfolio", "AddProduct", "CourseStudents", "CourseRegistration",
        "AddNewPost", "PortfolioDetail", "PortfolioList", "AddNewCourse",
        "CourseDetails", "MyRegistrations", "MyTeachingCourses", "ProductDetails",
        "AllProducts", "AllMembers", "Subscription", "UserProfile"});

    private static final ProvidableCompositionLocal<Navigation> LocalNavigation =
        CompositionLocalKt.staticCompositionLocalOf(new Api$$ExternalSyntheticLambda0(9));

    private static final ProvidableCompositionLocal<Route> LocalRoute =
        CompositionLocalKt.staticCompositionLocalOf(new Api$$ExternalSyntheticLambda0(10));

    // Entry points used by the synthetic lambda classes.
    public static Navigation $r8$lambda$JzImeEZ1sCRjpWE_R2MyOc91HTs() {
        return defaultNavigation();
    }

    public static Route $r8$lambda$qFhcOJJl6l9Rh80KaPUJAhnmhxI() {
        return defaultRoute();
    }

    private static final Navigation defaultNavigation() {
        // Never returns normally, so no Navigation value is produced from here; the caller gets an
        // IllegalStateException with this message.
        throw new IllegalStateException("No Navigation provided".toString());
    }

    private static final Route defaultRoute() {
        throw new IllegalStateException("No Route provided".toString());
    }

    public static final Set<String> getHomeStackRoutes() { return HomeStackRoutes; }

    public static final Set<String> getGestureDisabledRoutes() { return GestureDisabledRoutes; }

    public static final ProvidableCompositionLocal<Navigation> getLocalNavigation() {
        return LocalNavigation;
    }

    public static final ProvidableCompositionLocal<Route> getLocalRoute() { return LocalRoute; }

    public static final Navigation useNavigation(Composer $composer, int $changed) {
        // consume yields the value of the nearest provider of LocalNavigation above this point;
        // $changed is not read.
        Object consume = $composer.consume(LocalNavigation);
        Navigation navigation = (Navigation) consume;
        return navigation;
    }

    public static final Route useRoute(Composer $composer, int $changed) {
        // Same lookup as useNavigation, for LocalRoute; the cast assumes the provided value is a
        // Route.
        Object consume = $composer.consume(LocalRoute);
        Route route = (Route) consume;
        return route;
    }
}
