/*
 * Evaluates a yes-or-no condition over a captured lazy list state, using the check that belongs to
 * one of nine screens chosen by classId.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyListState

/** List-state condition shared by several screens; [classId] selects the screen check to run. */
class MagScreenLambda8(
    @JvmField val listState: LazyListState?,
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Declaring result as Boolean requires every called check to return a Boolean. Ids 0 to 7
        // are matched exactly, and all others fall to the portfolio-list check.
        val result: Boolean = when (classId) {
            0 -> MagScreenKt.`$r8$lambda$8xDrFT_j2K4om95mPqmAOY1fJRU`(listState)
            1 -> AllMemberGroupsScreenKt.`$r8$lambda$ZkaWo5IDHSt1Bgm2VN6ZJNHxxws`(listState)
            2 -> AllMembersScreenKt.`$r8$lambda$T_ccafnSvQydIghYblBr7RNpBLU`(listState)
            3 -> AllPortfolioScreenKt.`$r8$lambda$DxzxlKVZSrzvvPnY5gnwbgn6ozA`(listState)
            4 -> CourseStudentsScreenKt.`$r8$lambda$xV3pofYei3rFTSF3MCyT3iTF2Ac`(listState)
            5 -> MyPostsScreenKt.`$r8$lambda$hjSBCXledU1eX3MHllqSVIUuxBI`(listState)
            6 -> MyRegistrationsScreenKt.`$r8$lambda$rVsHqjiK_ebvveKw_XQjy6wRcUg`(listState)
            7 -> MyTeachingCoursesScreenKt.`$r8$lambda$qFmZO1E_NMJHiibuaFiOcl45H2c`(listState)
            else -> PortfolioListScreenKt.`$r8$lambda$NTyNXGdGbVh3lnn_MoGN23tsG1Q`(listState)
        }
        // The Boolean is returned as Any?, so callers reading it as a condition must cast it back.
        return result
    }
}
