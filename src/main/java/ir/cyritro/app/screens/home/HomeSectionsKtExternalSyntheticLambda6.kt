/*
 * Defers a call with only the stored navigation to one of seven home-screen functions picked by
 * classId, returning that function's result.
 */
package ir.cyritro.app.screens.home

import ir.cyritro.app.navigation.Navigation

// Shared click lambda; classId selects which body runs.
class HomeSectionsKtExternalSyntheticLambda6(@JvmField val navigation: Navigation, @JvmField val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                return homeLambda13(navigation)
            }
            1 -> {
                return homeLambda14(navigation)
            }
            2 -> {
                return homeLambda15(navigation)
            }
            3 -> {
                return homeLambda16(navigation)
            }
            4 -> {
                return homeLambda17(navigation)
            }
            5 -> {
                return homeLambda18(navigation)
            }
            else -> {
                return homeLambda19(navigation)
            }
        }
    }
}
