/*
 * Wraps six screen content calls in one function object: invoke casts the composer and change
 * flags that Compose passes, then forwards them with the captured content and key to the function
 * that classId selects. Any classId other than 0 to 4 reaches the last branch.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

/** Composable content lambda shared by several screens; [classId] selects the screen body to run. */
class MagScreenLambda15(
    @JvmField val key: Int,
    @JvmField val classId: Int,
    @JvmField val content: Function0<*>?
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = classId
        // The composer may be null, but p2 is cast to a non-null Int, so a missing change-flags
        // argument throws here.
        val composer = p1 as Composer?
        val changed = p2 as Int
        return when (id) {
            0 -> MagScreenKt.`$r8$lambda$ZNwvnL79SgUvBV_QoA6Av_SX4_M`(content, key, composer, changed)
            1 -> AllGalleriesScreenKt.`$r8$lambda$7n0C8GSoh5dl8d4YtJxgC3sCKl4`(content, key, composer, changed)
            2 -> MyPostsScreenKt.`$r8$lambda$C4dsv_9BQp1_WyTZOj9Y_4sFYPI`(content, key, composer, changed)
            3 -> MyPostsScreenKt.`$r8$lambda$cYpqi6BVC37nZhhXHXWaBA9Dkvs`(content, key, composer, changed)
            4 -> MyTeachingCoursesScreenKt.`$r8$lambda$JwFmP6Iuivv_XmBEZAG46trttpA`(content, key, composer, changed)
            else -> MyTeachingCoursesScreenKt.`$r8$lambda$icZ86AKJXpuL1P_vFUg2YLOMcsg`(content, key, composer, changed)
        }
    }
}
