/*
 * Picks and draws a screen for a Route by its name, inside a Compose restart group. RenderRoute
 * opens the group and works out from $changed, or by asking the composer, whether the route
 * changed. It then either switches on route.getName() to call one screen composable inside its own
 * replace group, or skips to the group end and keeps the earlier output. After closing the group,
 * it hands the runtime a callback built from $changed and route so the scope can be recomposed.
 * restartRenderRoute calls RenderRoute again with the force bit ORed into the flags. Names with no
 * case fall to a default that shows an "Unknown route" text instead of throwing.
 */
package ir.cyritro.app.navigation;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import ir.cyritro.app.screens.AboutMeScreenKt;
import ir.cyritro.app.screens.AddGalleryScreenKt;
import ir.cyritro.app.screens.AddNewCourseScreenKt;
import ir.cyritro.app.screens.AddNewPostScreenKt;
import ir.cyritro.app.screens.AddPortfolioScreenKt;
import ir.cyritro.app.screens.AddProductScreenKt;
import ir.cyritro.app.screens.AllCoursesScreenKt;
import ir.cyritro.app.screens.AllGalleriesScreenKt;
import ir.cyritro.app.screens.AllMemberGroupsScreenKt;
import ir.cyritro.app.screens.AllMembersScreenKt;
import ir.cyritro.app.screens.AllPortfolioScreenKt;
import ir.cyritro.app.screens.AllProductsScreenKt;
import ir.cyritro.app.screens.CareerScreenKt;
import ir.cyritro.app.screens.CourseDetailsScreenKt;
import ir.cyritro.app.screens.CourseRegistrationScreenKt;
import ir.cyritro.app.screens.CourseStudentsScreenKt;
import ir.cyritro.app.screens.EditContactInfoScreenKt;
import ir.cyritro.app.screens.EditProfileScreenKt;
import ir.cyritro.app.screens.EventsScreenKt;
import ir.cyritro.app.screens.GalleryItemScreenKt;
import ir.cyritro.app.screens.HomeScreenKt;
import ir.cyritro.app.screens.LoginScreenKt;
import ir.cyritro.app.screens.MagDetailesScreenKt;
import ir.cyritro.app.screens.MagScreenKt;
import ir.cyritro.app.screens.ManageGalleryItemsScreenKt;
import ir.cyritro.app.screens.MyCoursesScreenKt;
import ir.cyritro.app.screens.MyGalleryScreenKt;
import ir.cyritro.app.screens.MyPostsScreenKt;
import ir.cyritro.app.screens.MyProductScreenKt;
import ir.cyritro.app.screens.MyRegistrationsScreenKt;
import ir.cyritro.app.screens.MyResumeScreenKt;
import ir.cyritro.app.screens.MyTeachingCoursesScreenKt;
import ir.cyritro.app.screens.OTPScreenKt;
import ir.cyritro.app.screens.PortfolioDetailScreenKt;
import ir.cyritro.app.screens.PortfolioListScreenKt;
import ir.cyritro.app.screens.ProductDetailsScreenKt;
import ir.cyritro.app.screens.SignupScreenKt;
import ir.cyritro.app.screens.SubscriptionPurchaseScreenKt;
import ir.cyritro.app.screens.SubscriptionScreenKt;
import ir.cyritro.app.screens.UserProfileScreenKt;
import ir.cyritro.app.screens.WelcomeIntroScreenKt;
import ir.cyritro.app.screens.WhyFrimodScreenKt;

import kotlin.Unit;

public final class RegistryKt {

    // Entry point used by the synthetic restart lambda.
    public static Unit $r8$lambda$h7gEt8U62Dfpzz1hiooRr907WG0(Route route, int changed, Composer composer, int force) {
        return restartRenderRoute(route, changed, composer, force);
    }

    public static final void RenderRoute(Route route, Composer $composer, int $changed) {
        GapComposer composer = (GapComposer) $composer;
        // Opened before any branch and closed by endRestartGroup after the if/else, which both
        // branches reach, so the group stays balanced whether the body runs or is skipped.
        composer.startRestartGroup(77570237);
        int $dirty = $changed;
        // Example: $changed = 0 leaves bits 2 and 4 clear, so the composer is asked. If it reports
        // a change, $dirty becomes 4; if not, 2. When bit 8 is set, changedInstance compares by
        // instance instead of changed.
        if (($changed & 6) == 0) {
            $dirty |= (($changed & 8) == 0 ? composer.changed(route) : composer.changedInstance(route)) ? 4 : 2;
        }
        // With $dirty = 4, 4 & 3 = 0, which is not 2, so the switch runs. With $dirty = 2, 2 & 3 =
        // 2 and the first argument is false. The force bit, $dirty & 1, goes in as the second
        // argument.
        if (composer.shouldExecute(($dirty & 3) != 2, $dirty & 1)) {

            // A String switch throws NullPointerException if getName returns null. Every case must
            // open a replace group with its own key and close it with endReplaceGroup() before break. A
            // missing end leaves the groups unbalanced.
            switch (route.getName()) {
                // Names are matched exactly and case-sensitively. Each screen is called with only
                // the composer and 0 flags, so nothing from route reaches it through this call.
                case "HomeScreen":
                    // Every case uses a key no other case uses, so moving from one route to
                    // another replaces the old screen's slots instead of reusing them for the new
                    // one.
                    composer.startReplaceGroup(1530566793);
                    HomeScreenKt.HomeScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "Signup":
                    composer.startReplaceGroup(1530564587);
                    SignupScreenKt.SignupScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "OTP":
                    composer.startReplaceGroup(1530563560);
                    OTPScreenKt.OTPScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "Login":
                    composer.startReplaceGroup(1530562570);
                    LoginScreenKt.LoginScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "CareerScreen":
                    composer.startReplaceGroup(1530561483);
                    CareerScreenKt.CareerScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // The same MagScreen composable is also called directly by magContent in
                // ComposableSingletons$MainTabsKt.
                case "MagScreen":
                    composer.startReplaceGroup(1530567944);
                    MagScreenKt.MagScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "EventsScreen":
                    composer.startReplaceGroup(1530560171);
                    EventsScreenKt.EventsScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "WhyFrimod":
                    composer.startReplaceGroup(1530558766);
                    WhyFrimodScreenKt.WhyFrimodScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "WelcomeIntro":
                    composer.startReplaceGroup(1530557361);
                    WelcomeIntroScreenKt.WelcomeIntroScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "AboutMe":
                    composer.startReplaceGroup(1530585452);
                    AboutMeScreenKt.AboutMeScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "EditProfile":
                    composer.startReplaceGroup(1530584144);
                    EditProfileScreenKt.EditProfileScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "AddGallery":
                    composer.startReplaceGroup(1530571311);
                    AddGalleryScreenKt.AddGalleryScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // AddPortfolio is one of NavigationKt.GestureDisabledRoutes; AddGallery above is
                // not.
                case "AddPortfolio":
                    composer.startReplaceGroup(1530569873);
                    AddPortfolioScreenKt.AddPortfolioScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "AddProduct":
                    composer.startReplaceGroup(1530576399);
                    AddProductScreenKt.AddProductScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // AllMemberGroups is in NavigationKt.HomeStackRoutes but not in
                // GestureDisabledRoutes.
                case "AllMemberGroups":
                    composer.startReplaceGroup(1530572852);
                    AllMemberGroupsScreenKt.AllMemberGroupsScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // CourseRegistration and CourseStudents are both in
                // NavigationKt.GestureDisabledRoutes.
                case "CourseRegistration":
                    composer.startReplaceGroup(1530579671);
                    CourseRegistrationScreenKt.CourseRegistrationScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "CourseStudents":
                    composer.startReplaceGroup(1530577907);
                    CourseStudentsScreenKt.CourseStudentsScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "MyProduct":
                    composer.startReplaceGroup(1530581262);
                    MyProductScreenKt.MyProductScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "AllPortfolio":
                    composer.startReplaceGroup(1530582673);
                    AllPortfolioScreenKt.AllPortfolioScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "AllGalleries":
                    composer.startReplaceGroup(1530592945);
                    AllGalleriesScreenKt.AllGalleriesScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "MyGallery":
                    composer.startReplaceGroup(1530591534);
                    MyGalleryScreenKt.MyGalleryScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "ManageGalleryItems":
                    composer.startReplaceGroup(1530588695);
                    ManageGalleryItemsScreenKt.ManageGalleryItemsScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // GalleryItem is in NavigationKt.HomeStackRoutes only; the other gallery routes
                // are in neither set.
                case "GalleryItem":
                    composer.startReplaceGroup(1530618352);
                    GalleryItemScreenKt.GalleryItemScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "AddNewPost":
                    composer.startReplaceGroup(1530595567);
                    AddNewPostScreenKt.AddNewPostScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "MyPosts":
                    composer.startReplaceGroup(1530594284);
                    MyPostsScreenKt.MyPostsScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "MyResume":
                    composer.startReplaceGroup(1530590253);
                    MyResumeScreenKt.MyResumeScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "EditContactInfo":
                    composer.startReplaceGroup(1530586900);
                    EditContactInfoScreenKt.EditContactInfoScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // Subscription is in NavigationKt.GestureDisabledRoutes, while
                // SubscriptionPurchase below is in neither set.
                case "Subscription":
                    composer.startReplaceGroup(1530614001);
                    SubscriptionScreenKt.SubscriptionScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "SubscriptionPurchase":
                    composer.startReplaceGroup(1530574713);
                    SubscriptionPurchaseScreenKt.SubscriptionPurchaseScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // AllMembers is in both NavigationKt sets.
                case "AllMembers":
                    composer.startReplaceGroup(1530612559);
                    AllMembersScreenKt.AllMembersScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // PortfolioDetail is in both NavigationKt sets; PortfolioList below is only in
                // GestureDisabledRoutes.
                case "PortfolioDetail":
                    composer.startReplaceGroup(1530597108);
                    PortfolioDetailScreenKt.PortfolioDetailScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "PortfolioList":
                    composer.startReplaceGroup(1530598738);
                    PortfolioListScreenKt.PortfolioListScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "AddNewCourse":
                    composer.startReplaceGroup(1530601585);
                    AddNewCourseScreenKt.AddNewCourseScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "CourseDetails":
                    composer.startReplaceGroup(1530604498);
                    CourseDetailsScreenKt.CourseDetailsScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // AllCourses is in HomeStackRoutes only, while CourseDetails above is in both
                // NavigationKt sets.
                case "AllCourses":
                    composer.startReplaceGroup(1530603023);
                    AllCoursesScreenKt.AllCoursesScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "MyCourses":
                    composer.startReplaceGroup(1530600174);
                    MyCoursesScreenKt.MyCoursesScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // MyTeachingCourses and MyRegistrations are in GestureDisabledRoutes; MyCourses
                // above is not.
                case "MyTeachingCourses":
                    composer.startReplaceGroup(1530607894);
                    MyTeachingCoursesScreenKt.MyTeachingCoursesScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "MyRegistrations":
                    composer.startReplaceGroup(1530606132);
                    MyRegistrationsScreenKt.MyRegistrationsScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "ProductDetails":
                    composer.startReplaceGroup(1530609619);
                    ProductDetailsScreenKt.ProductDetailsScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "AllProducts":
                    composer.startReplaceGroup(1530611152);
                    AllProductsScreenKt.AllProductsScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                case "UserProfile":
                    composer.startReplaceGroup(1530615472);
                    UserProfileScreenKt.UserProfileScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // The spelling "MagDetailes" must match the entry in NavigationKt.HomeStackRoutes;
                // changing one without the other breaks the set lookup for this route.
                case "MagDetailes":
                    composer.startReplaceGroup(1530616912);
                    MagDetailesScreenKt.MagDetailesScreen(composer, 0);
                    composer.endReplaceGroup();
                    break;
                // Any other name, including one added to a NavigationKt set without a case here,
                // ends up here. The replace group is still opened and closed, so the slot
                // structure stays balanced.
                default:
                    composer.startReplaceGroup(1530619521);
                    // The raw name is appended to the message, so an empty name shows only the
                    // prefix.
                    RegistryTextKt.Text_Nvy7gAk("Unknown route: " + route.getName(), null, 0L, 0L, 0L, null, 0L, 0,
                            false, 0, 0, null, null, composer, 0, 0, 262142);
                    composer.endReplaceGroup();
                    break;
            }

        } else {
            // On this path the switch is not evaluated and getName is not called; the previously
            // composed screen stays in place.
            composer.skipToGroupEnd();
        }

        // When endRestartGroup returns null, no callback is registered. Otherwise updateScope
        // stores a callback that carries $changed and route, so a later recomposition of this
        // scope can run RenderRoute again.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new MainTabsKt$$ExternalSyntheticLambda4($changed, 4, route));
        }
    }

    private static final Unit restartRenderRoute(Route route, int $changed, Composer $composer, int force) {
        // ORing in 1 sets the force bit before updateChangedFlags adjusts the flags, so the rerun
        // sees $dirty & 1 set no matter what the original call passed.
        RenderRoute(route, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }
}
