/*
 * Holds a toast state and an id, and when called forwards the toast state to the toast handler of
 * one of nine screens chosen by classId.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.hooks.ToastState

/** Toast callback shared by several screens; [classId] selects the screen handler to run. */
class MagScreenLambda4(
    @JvmField val toastState: ToastState?,
    @JvmField val classId: Int
) : Function0<Any?> {

    /**
     * Ids 0 to 7 match exact branches. An id of 8, or any other value including a negative one,
     * runs the product-details handler.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> MagScreenKt.`$r8$lambda$jBLxqSLJQ8oq6XN8rga1ruHfToc`(toastState)
            1 -> AddGalleryScreenKt.`$r8$lambda$BdjUlSJnIyqtvsUt0ZOuKWuaKyY`(toastState)
            2 -> AddPortfolioScreenKt.`$r8$lambda$KAcZ9gufch4rfi8m9V7Ds_E3GWg`(toastState)
            3 -> AddProductScreenKt.`$r8$lambda$TLHRSMRmPWP19MJkofsa_PFlI74`(toastState)
            4 -> AllGalleriesScreenKt.`$r8$lambda$tQ5kEogD1DN7jx13rye6QoCPh_Y`(toastState)
            5 -> GalleryItemScreenKt.`$r8$lambda$em2UgjhB2hWZSwV_5FlKfrAQ_LA`(toastState)
            6 -> MagDetailesScreenKt.`$r8$lambda$LjkRWT0h9i_qZgICzmFKbl1P1ss`(toastState)
            7 -> ManageGalleryItemsScreenKt.`$r8$lambda$oTPozMpha0iG8WANUYVhCciUT4s`(toastState)
            else -> ProductDetailsScreenKt.`$r8$lambda$jBjP9YBzt9gHEjtIuvNa_Vq_gtQ`(toastState)
        }
    }
}
