/*
 * Wraps a Navigation and an integer id, and each call forwards the Navigation to one of thirty
 * top-level navigation handlers spread across many screens.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.navigation.Navigation

/** Runs the navigation callback of the screen selected by [id]. */
class OTPScreenLambda0(
    val navigation: Navigation,
    val id: Int
) : Function0<Unit> {
    /**
     * Ids 0 to 28 each map to one handler, and any other value, negatives included, falls to the
     * else branch; for example, id 17 runs otpScreenLambda2 while id 29 or 30 runs
     * subscriptionScreenLambda1. Ids 0 and 17 both belong to the OTP screen, so renumbering shifts
     * behaviour silently because nothing checks the range.
     */
    override fun invoke(): Unit = when (id) {
        0 -> otpScreenLambda1(navigation = navigation)
        1 -> myGalleryScreenLambda1(navigation = navigation)
        2 -> myGalleryScreenLambda2(navigation = navigation)
        3 -> myPostsScreenLambda1(navigation = navigation)
        4 -> myPostsScreenLambda2(navigation = navigation)
        5 -> myPostsScreenLambda3(navigation = navigation)
        6 -> myProductScreenLambda1(navigation = navigation)
        7 -> myProductScreenLambda2(navigation = navigation)
        8 -> myRegistrationsScreenLambda1(navigation = navigation)
        9 -> myRegistrationsScreenLambda2(navigation = navigation)
        10 -> myResumeScreenLambda1(navigation = navigation)
        11 -> myResumeScreenLambda2(navigation = navigation)
        12 -> myResumeScreenLambda3(navigation = navigation)
        13 -> myResumeScreenLambda4(navigation = navigation)
        14 -> myTeachingCoursesScreenLambda1(navigation = navigation)
        15 -> myTeachingCoursesScreenLambda2(navigation = navigation)
        16 -> myTeachingCoursesScreenLambda3(navigation = navigation)
        17 -> otpScreenLambda2(navigation = navigation)
        18 -> portfolioDetailScreenLambda1(navigation = navigation)
        19 -> portfolioListScreenLambda1(navigation = navigation)
        20 -> portfolioListScreenLambda2(navigation = navigation)
        21 -> portfolioListScreenLambda3(navigation = navigation)
        22 -> productDetailsScreenLambda1(navigation = navigation)
        23 -> productDetailsScreenLambda2(navigation = navigation)
        24 -> productDetailsScreenLambda3(navigation = navigation)
        25 -> productDetailsScreenLambda4(navigation = navigation)
        26 -> signupScreenLambda1(navigation = navigation)
        27 -> signupScreenLambda2(navigation = navigation)
        28 -> subscriptionPurchaseScreenLambda1(navigation = navigation)
        else -> subscriptionScreenLambda1(navigation = navigation)
    }
}
