/*
 * Adapts one stored function to a no-argument call. It passes that function to a helper chosen by
 * classId, in AboutMeUiKt, CourseStudentsPartsKt, MemberPartsKt, MyResumeUiKt, ProductsUiKt,
 * SubscriptionWidgetsKt or UserProfileWidgetsKt. The class does nothing with the function itself:
 * what happens to it is up to the chosen helper, and invoke returns whatever that helper returns.
 */
package ir.cyritro.app.screens.aboutme

import ir.cyritro.app.screens.coursestudents.CourseStudentsPartsKt
import ir.cyritro.app.screens.member.MemberPartsKt
import ir.cyritro.app.screens.myresume.MyResumeUiKt
import ir.cyritro.app.screens.products.ProductsUiKt
import ir.cyritro.app.screens.subscription.SubscriptionWidgetsKt
import ir.cyritro.app.screens.userprofile.UserProfileWidgetsKt

/**
 * Any Int is accepted for classId; nothing checks its range when the instance is built.
 */
class AboutMeUiKtLambda3(
    // Selects which lambda body this instance runs
    val classId: Int,
    val function: Function0<*>
) : Function0<Any?> {
    /**
     * Every branch passes the stored function through unchanged as its only argument.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> AboutMeUiKt.`$r8$lambda$_WtBJcE_FTRPot0lzWbgzjynsuI`(function)
            1 -> CourseStudentsPartsKt.`$r8$lambda$BPJMcPXxN_Syngy7rXw_rUOYSvA`(function)
            2 -> CourseStudentsPartsKt.`$r8$lambda$X8_YBuUSdY85UN_N_oi2tUsNxyc`(function)
            3 -> CourseStudentsPartsKt.`$r8$lambda$VRkRlwzMlGA1o_y_Rxkyw0QCFlQ`(function)
            4 -> CourseStudentsPartsKt.`$r8$lambda$8_qq2iM8mpmPXkluchmk_PqM1b8`(function)
            5 -> MemberPartsKt.`$r8$lambda$VQ_4H1zBUHvYBSUiLxW8OU_4AE4`(function)
            6 -> MyResumeUiKt.`$r8$lambda$Rwez0LZg6r7IN3L0j7KJGQQXkks`(function)
            7 -> MyResumeUiKt.`$r8$lambda$FSw4HhApDHgLBB3miBNfBHN7YAQ`(function)
            8 -> MyResumeUiKt.`$r8$lambda$3At6748uK2_5SxYEesz8QLa9Z34`(function)
            9 -> MyResumeUiKt.`$r8$lambda$_KdH_h_V_tQmTyWJvzED7XKfwxA`(function)
            10 -> ProductsUiKt.`$r8$lambda$BzPkK8PstmC_otmZviCBcAwB__o`(function)
            11 -> SubscriptionWidgetsKt.`$r8$lambda$mzjsO6eDZR2JTQxpiNytFP_Y7Lo`(function)
            12 -> SubscriptionWidgetsKt.`$r8$lambda$9IQJNf5Kv3uTQvpg86y83Ld4g7A`(function)
            13 -> SubscriptionWidgetsKt.`$r8$lambda$VReNsSTH1shVK3DQUddl4CVF_Qg`(function)
            14 -> SubscriptionWidgetsKt.`$r8$lambda$jYiDuzdEVO_j6x1GknQ8EbVo_yo`(function)
            // Values 0 through 15 each select their own helper; 16, any higher value or any
            // negative value falls to the UserProfileWidgetsKt branch below.
            15 -> SubscriptionWidgetsKt.`$r8$lambda$rAREkEok8Rz6yQZ9cPapg9GX44Q`(function)
            else -> UserProfileWidgetsKt.`$r8$lambda$9l91htbR_HZtuIGwghfnWo2Elf8`(function)
        }
    }
}
