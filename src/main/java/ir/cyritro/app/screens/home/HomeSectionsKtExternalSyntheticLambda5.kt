/*
 * Defers a call with the stored navigation and element to one of four home-screen functions chosen
 * by classId, returning that function's result.
 */
package ir.cyritro.app.screens.home

import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement

// Shared click lambda; classId selects which body runs.
class HomeSectionsKtExternalSyntheticLambda5(@JvmField val navigation: Navigation, @JvmField val element: JsonElement, @JvmField val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                return homeLambda9(navigation, element)
            }
            1 -> {
                return homeLambda10(navigation, element)
            }
            2 -> {
                return homeLambda11(navigation, element)
            }
            else -> {
                return homeLambda12(navigation, element)
            }
        }
    }
}
