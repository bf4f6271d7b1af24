/*
 * Routes a single value to one of eight actions, each also given the captured ToastState.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.hooks.ToastState

// Callback that reports through a ToastState; classId selects the target that runs.
class GalleryItemScreenLambda41(
    val value: ToastState,
    val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * The expected type of p1 depends on classId: Int for 0, Double for 1, and String for every
     * other id. A caller passing the wrong type gets a ClassCastException.
     */
    override fun invoke(p1: Any?): Any? =
        when (classId) {
            0 -> GalleryItemScreenKt.`$r8$lambda$Z3HqZyzlS1hyq2MqP_Ihfu9nCRM`(value, p1 as Int)
            1 -> GalleryItemScreenKt.`$r8$lambda$8dSNfZeooRVk7WFcyNXhD3VMqT0`(value, p1 as Double)
            2 -> GalleryItemScreenKt.`$r8$lambda$NZR4cNLt5FSFjeFdSmjQdCDXnoY`(value, p1 as String)
            3 -> MagDetailesScreenKt.`$r8$lambda$j9v_DWFUHZb7vkLrhan0E_9FVaw`(value, p1 as String)
            4 -> ManageGalleryItemsScreenKt.`$r8$lambda$tlGLVjjzbcL_KDbEJAnpSwP7cno`(value, p1 as String)
            5 -> ManageGalleryItemsScreenKt.`$r8$lambda$_PT4Ggod0BspDX9F3WrSMONF87E`(value, p1 as String)
            6 -> ProductDetailsScreenKt.`$r8$lambda$gqZtfXvV4y2TFkTcHXbfUL0g880`(value, p1 as String)
            else -> ProductDetailsScreenKt.`$r8$lambda$X_KYW9MYqc6fej6kem7degeBVkc`(value, p1 as String)
        }
}
