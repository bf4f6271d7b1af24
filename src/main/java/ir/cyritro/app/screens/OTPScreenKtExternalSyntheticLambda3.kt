/*
 * Lets one two-argument function object stand in for any of thirty composable screen lambdas.
 * invoke casts its arguments to a Composer and an Int. The when on classId then forwards the
 * stored value and both arguments to one target and returns that target's result unchanged.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

// Shared (Composer, Int) lambda; classId selects which screen lambda is run.
class OTPScreenKtExternalSyntheticLambda3 : (Any?, Any?) -> Any? {
    /**
     * Picks the branch in invoke. Values 0 through 28 map to fixed targets, and any other value,
     * including negatives, falls through to welcomeIntroLambda30.
     */
    val classId: Int
    /**
     * Passed unchanged as the first argument to whichever target runs; nothing else here reads it.
     */
    val value: Int

    constructor(value: Int, classId: Int) {
        this.classId = classId
        this.value = value
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be a Composer and p2 an Int, or these casts fail before any target is reached.
        val composer = p1 as Composer
        val intValue = p2 as Int
        // Example: classId 2 with value 7 calls myGalleryLambda3(7, composer, intValue).
        return when (classId) {
            0 -> otpScreenComposeLambda(value, composer, intValue)
            1 -> myCoursesLambda2(value, composer, intValue)
            2 -> myGalleryLambda3(value, composer, intValue)
            3 -> myGalleryLambda4(value, composer, intValue)
            4 -> myPostsLambda5(value, composer, intValue)
            5 -> myProductLambda6(value, composer, intValue)
            6 -> myRegistrationsLambda7(value, composer, intValue)
            7 -> myRegistrationsLambda8(value, composer, intValue)
            8 -> myResumeLambda9(value, composer, intValue)
            9 -> myResumeLambda10(value, composer, intValue)
            10 -> myResumeLambda11(value, composer, intValue)
            11 -> myResumeLambda12(value, composer, intValue)
            12 -> myTeachingCoursesLambda13(value, composer, intValue)
            13 -> portfolioDetailLambda14(value, composer, intValue)
            14 -> portfolioListLambda15(value, composer, intValue)
            15 -> portfolioListLambda16(value, composer, intValue)
            16 -> productDetailsLambda17(value, composer, intValue)
            17 -> productDetailsLambda18(value, composer, intValue)
            18 -> productDetailsLambda19(value, composer, intValue)
            19 -> productDetailsLambda20(value, composer, intValue)
            20 -> profileLambda21(value, composer, intValue)
            21 -> signupLambda22(value, composer, intValue)
            22 -> signupLambda23(value, composer, intValue)
            23 -> subscriptionPurchaseLambda24(value, composer, intValue)
            24 -> subscriptionLambda25(value, composer, intValue)
            25 -> subscriptionLambda26(value, composer, intValue)
            26 -> userProfileLambda27(value, composer, intValue)
            27 -> userProfileLambda28(value, composer, intValue)
            28 -> userProfileLambda29(value, composer, intValue)
            else -> welcomeIntroLambda30(value, composer, intValue)
        }
    }
}
