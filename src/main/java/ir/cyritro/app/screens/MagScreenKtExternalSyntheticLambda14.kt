/*
 * Wraps a pull-to-refresh state and a MutableState into a three-argument function that receives a
 * BoxScope, a Composer and an Int, and routes each call by `$r8$classId` to one screen's
 * composable body. All 21 branches take the same five arguments in the same order, so the class
 * only picks which screen function draws with them. Both fields are passed through untouched on
 * every call, so the chosen screen reads the refresh progress and its own state directly.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Shared pull-to-refresh indicator content; `$r8$classId` selects which screen's body runs.
 */
class `MagScreenKt$$ExternalSyntheticLambda14` : (Any?, Any?, Any?) -> Any? {
    /**
     * Chosen by the caller at construction; any value below 0 or above 19 runs the subscription
     * screen body.
     */
    @JvmField
    val `$r8$classId`: Int
    /**
     * Declared as PullToRefreshState but filled from a PullToRefreshStateImpl by the only
     * constructor.
     */
    @JvmField
    val `f$0`: PullToRefreshState?
    @JvmField
    val `f$1`: MutableState<*>?

    constructor(impl: PullToRefreshStateImpl?, state: MutableState<*>?, i: Int) {
        // Nothing ties i to a screen; an unknown i still composes something, through the else
        // branch.
        `$r8$classId` = i
        `f$0` = impl
        `f$1` = state
    }

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        // The casts throw ClassCastException if a caller passes the arguments in another order;
        // the third argument must be a boxed Int.
        val scope = o as BoxScope
        val composer = o1 as Composer
        val intValue = o2 as Int
        return when (`$r8$classId`) {
            0 -> MagScreenKt.`$r8$lambda$LYh8up7PFHhWJ5j7T4Xwpo1VC0E`(`f$0`, `f$1`, scope, composer, intValue)
            1 -> AllCoursesScreenKt.`$r8$lambda$A7KUWRbCnFuZSlq15Xil9cVDACU`(`f$0`, `f$1`, scope, composer, intValue)
            2 -> AllGalleriesScreenKt.`$r8$lambda$BvxZogAbWXwy_PsN9CaEl22YX1E`(`f$0`, `f$1`, scope, composer, intValue)
            3 -> AllMemberGroupsScreenKt.`$r8$lambda$fAGVezHapmTeQIE4RHH94cfWnr0`(`f$0`, `f$1`, scope, composer,
                    intValue)
            4 -> AllMembersScreenKt.`$r8$lambda$DLJC_dqty7LYvQodL0SLggWt_q4`(`f$0`, `f$1`, scope, composer, intValue)
            5 -> AllPortfolioScreenKt.`$r8$lambda$0txqXuicYxRGAq7Say3CJxqkEhw`(`f$0`, `f$1`, scope, composer, intValue)
            6 -> AllProductsScreenKt.`$r8$lambda$5hKxeQLLivYeUirTs5l8RUUM354`(`f$0`, `f$1`, scope, composer, intValue)
            7 -> CourseStudentsScreenKt.`$r8$lambda$ieTZuat5fB3yJ_uiXkS0D9o_mTo`(`f$0`, `f$1`, scope, composer,
                    intValue)
            8 -> GalleryItemScreenKt.`$r8$lambda$3VaZuVWK2jnG0_KY49vr7NetC_4`(`f$0`, `f$1`, scope, composer, intValue)
            9 -> MagDetailesScreenKt.`$r8$lambda$XFqfDbToI2yO9UQn9NOOEzdcuGk`(`f$0`, `f$1`, scope, composer, intValue)
            10 -> ManageGalleryItemsScreenKt.`$r8$lambda$0UH3uPKb9LeRTe2L9JD5c5Cz8pU`(`f$0`, `f$1`, scope, composer,
                    intValue)
            11 -> MyGalleryScreenKt.`$r8$lambda$ZEhPlFcpuNCbmqUa_w_h7Xpbi_g`(`f$0`, `f$1`, scope, composer, intValue)
            12 -> MyPostsScreenKt.`$r8$lambda$4F8LJnN3u5qP8vOfdh6uBclbSgE`(`f$0`, `f$1`, scope, composer, intValue)
            13 -> MyProductScreenKt.`$r8$lambda$LXkDZIEqmxHpNQSMyEu7tj4nPfE`(`f$0`, `f$1`, scope, composer, intValue)
            14 -> MyRegistrationsScreenKt.`$r8$lambda$MtEYjISpfDmhwKtY77M_lWSWkqA`(`f$0`, `f$1`, scope, composer,
                    intValue)
            15 -> MyTeachingCoursesScreenKt.`$r8$lambda$qJbiBJDSDzU4lYphRk8ry7_YS5E`(`f$0`, `f$1`, scope, composer,
                    intValue)
            16 -> PortfolioDetailScreenKt.`$r8$lambda$s7YBEWe9tG9Emg3HNwEaahUEl6g`(`f$0`, `f$1`, scope, composer,
                    intValue)
            17 -> PortfolioListScreenKt.`$r8$lambda$q8XMWO_9FfEAV3RX0yoHvUweHeg`(`f$0`, `f$1`, scope, composer, intValue)
            18 -> ProductDetailsScreenKt.`$r8$lambda$JjzVgHeIT9CcAqRwCgF2oLj0ge8`(`f$0`, `f$1`, scope, composer,
                    intValue)
            19 -> ProfileScreenKt.`$r8$lambda$fbn31pw3bmZkqZ6DNr34zrn40g0`(`f$0`, `f$1`, scope, composer, intValue)
            else -> SubscriptionScreenKt.`$r8$lambda$1WUfsem6P__ln72cJDfI2qZeIMo`(`f$0`, `f$1`, scope, composer,
                    intValue)
        }
    }
}
