/*
 * Routes a single Function3 implementation to many screen lambdas: the classId fixed at
 * construction selects, on every invoke, which static method receives the three arguments. Each
 * branch casts the first argument to the scope type its target expects (FlowRowScope, BoxScope,
 * RowScope or LazyItemScope), the second to Composer and the third to Int, then returns that
 * method's result. Ids 0 to 28 each have their own branch, and every other id falls to the else
 * branch.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// Routes each composable lambda id to the screen lambda it stands for.
class `ComposableSingletons$CareerScreenKt$$ExternalSyntheticLambda0`(@JvmField val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * If an argument has the wrong type, the cast throws before the target runs; a null third
     * argument also fails, because the cast to Int does not accept null.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // classId is a val, so each instance always routes to the same target no matter how often
        // it is invoked.
        return when (classId) {
            // The career screen's static block uses id 0 for the briefcase lambda, so this branch
            // must keep pointing at briefcaseIconLambda with a FlowRowScope cast.
            0 -> `ComposableSingletons$CareerScreenKt`.briefcaseIconLambda(p1 as FlowRowScope, p2 as Composer, p3 as Int)
            // Several ids share one target class; for example, 16 through 22 all go to
            // ComposableSingletons$CourseDetailsScreenKt. Each id must stay unique so that it
            // selects exactly one method.
            1 -> `ComposableSingletons$AddNewCourseScreenKt`.`$r8$lambda$IyY_mn_DZE_upHpCSkPKnBcGbKU`(p1 as BoxScope, p2 as Composer, p3 as Int)
            2 -> `ComposableSingletons$AddPortfolioScreenKt`.`$r8$lambda$keg9wHyXXwjX22WUoj49tr1iIas`(p1 as RowScope, p2 as Composer, p3 as Int)
            3 -> `ComposableSingletons$AllCoursesScreenKt`.`$r8$lambda$lCA1xAdRc1jjJx0XYFY_Ukj7cAA`(p1 as LazyItemScope, p2 as Composer, p3 as Int)
            4 -> `ComposableSingletons$AllGalleriesScreenKt`.`$r8$lambda$gr3il7hIC44L7ddzM13TzRHp_V0`(p1 as RowScope, p2 as Composer, p3 as Int)
            5 -> `ComposableSingletons$AllGalleriesScreenKt`.`$r8$lambda$LPMceYxdA7lhnWHkUGm0szbhonA`(p1 as RowScope, p2 as Composer, p3 as Int)
            6 -> `ComposableSingletons$AllMemberGroupsScreenKt`.`$r8$lambda$mt1wMxTvG0LSoEFZZrarfdcrVeA`(p1 as LazyItemScope, p2 as Composer, p3 as Int)
            7 -> `ComposableSingletons$AllMemberGroupsScreenKt`.`$r8$lambda$UXVLMyWTq_qxSZ67sExvRP1Xg7I`(p1 as LazyItemScope, p2 as Composer, p3 as Int)
            8 -> `ComposableSingletons$AllMembersScreenKt`.`$r8$lambda$einrzohNYpCSCZFuYYSm0mgLLMQ`(p1 as LazyItemScope, p2 as Composer, p3 as Int)
            9 -> `ComposableSingletons$AllMembersScreenKt`.`$r8$lambda$ePWP2zQPQB_ttieHLRIIHiXl5cU`(p1 as RowScope, p2 as Composer, p3 as Int)
            10 -> `ComposableSingletons$AllPortfolioScreenKt`.`$r8$lambda$C1QnGcnAs78CPEME3rYxwVIBOLs`(p1 as BoxScope, p2 as Composer, p3 as Int)
            11 -> `ComposableSingletons$AllPortfolioScreenKt`.`$r8$lambda$6YCo20uXKle5hD_dSHbs1woZLWc`(p1 as LazyItemScope, p2 as Composer, p3 as Int)
            12 -> `ComposableSingletons$AllPortfolioScreenKt`.`$r8$lambda$7F_5dYcRXCz1EnqN0V8Hq2p0_Tg`(p1 as LazyItemScope, p2 as Composer, p3 as Int)
            13 -> `ComposableSingletons$AllPortfolioScreenKt`.`$r8$lambda$kC2QMyUsTc_Wb8WkIbeDhYoKw0M`(p1 as BoxScope, p2 as Composer, p3 as Int)
            14 -> `ComposableSingletons$AllProductsScreenKt`.`$r8$lambda$eQoRIyfn0rPx_1EqMCFDxF4J2cs`(p1 as LazyItemScope, p2 as Composer, p3 as Int)
            // Id 15 pairs with the career screen's link lambda; the RowScope cast matches
            // linkIconLambda's parameter, whose body calls weight on it.
            15 -> `ComposableSingletons$CareerScreenKt`.linkIconLambda(p1 as RowScope, p2 as Composer, p3 as Int)
            16 -> `ComposableSingletons$CourseDetailsScreenKt`.`$r8$lambda$2gN9Vfwoc0wlebr7b2OlIjXmzNw`(p1 as BoxScope, p2 as Composer, p3 as Int)
            17 -> `ComposableSingletons$CourseDetailsScreenKt`.`$r8$lambda$_Rf9pZZN_U31kOthKeFRqfkg2Gk`(p1 as RowScope, p2 as Composer, p3 as Int)
            18 -> `ComposableSingletons$CourseDetailsScreenKt`.`$r8$lambda$4BSiNCEM0nBPYIquzh_i5ZHm4cU`(p1 as RowScope, p2 as Composer, p3 as Int)
            19 -> `ComposableSingletons$CourseDetailsScreenKt`.`$r8$lambda$YDBYtETvjI62oeSSwvf15A2ukzg`(p1 as BoxScope, p2 as Composer, p3 as Int)
            20 -> `ComposableSingletons$CourseDetailsScreenKt`.`$r8$lambda$QqGD2GoO2r2HqKXCGl8wl4LCrCY`(p1 as RowScope, p2 as Composer, p3 as Int)
            21 -> `ComposableSingletons$CourseDetailsScreenKt`.`$r8$lambda$yscKl08iepkVN3bl9cRMcSA2liI`(p1 as BoxScope, p2 as Composer, p3 as Int)
            22 -> `ComposableSingletons$CourseDetailsScreenKt`.`$r8$lambda$lJXRGEbP5J_1B7jUh558zVMyskY`(p1 as RowScope, p2 as Composer, p3 as Int)
            23 -> `ComposableSingletons$CourseRegistrationScreenKt`.`$r8$lambda$LXKDpF1tP8X4kXMLtcq9ZQ6w1tM`(p1 as BoxScope, p2 as Composer, p3 as Int)
            24 -> `ComposableSingletons$CourseRegistrationScreenKt`.`$r8$lambda$ZhoWPWWHodizJKIuTwdiXWP12VM`(p1 as RowScope, p2 as Composer, p3 as Int)
            25 -> `ComposableSingletons$CourseRegistrationScreenKt`.`$r8$lambda$uZVcIcsJQsrdAvah3_OIPewNo0o`(p1 as RowScope, p2 as Composer, p3 as Int)
            26 -> `ComposableSingletons$CourseRegistrationScreenKt`.`$r8$lambda$tZfoGf1mHDrdUmugzBL0AzlcDQ0`(p1 as BoxScope, p2 as Composer, p3 as Int)
            27 -> `ComposableSingletons$CourseStudentsScreenKt`.`$r8$lambda$rMGTf4uYHhfx0AwxMQa185Is4BU`(p1 as RowScope, p2 as Composer, p3 as Int)
            // Id 28 is the last explicit branch; any id not listed, such as 29 or a negative
            // value, reaches the else branch that follows.
            28 -> `ComposableSingletons$CourseStudentsScreenKt`.`$r8$lambda$Qk8NyoOnoOxgehva2S8piLywheI`(p1 as LazyItemScope, p2 as Composer, p3 as Int)
            else -> `ComposableSingletons$CourseStudentsScreenKt`.`$r8$lambda$cBQWHLP3cXlTpKIIoJ3qWsgU2NY`(p1 as LazyItemScope, p2 as Composer, p3 as Int)
        }
    }
}
