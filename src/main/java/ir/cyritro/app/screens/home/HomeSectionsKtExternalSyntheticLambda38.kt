/*
 * Turns an index and an item into a result by passing them to one of three functions chosen by
 * classId. Only classId 1 takes a HomeJobSlide; the others take a JsonElement.
 */
package ir.cyritro.app.screens.home

import kotlinx.serialization.json.JsonElement

// Shared key lambda; classId selects which body runs.
class HomeSectionsKtExternalSyntheticLambda38(@JvmField val classId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // p0 is cast before dispatch, so a non-Int index throws whatever classId is set.
        val index = p0 as Int
        when (classId) {
            0 -> {
                return homeLambda7(index, p1 as JsonElement)
            }
            1 -> {
                return ComposableSingletonsHomeJobSliderKt.homeJobSliderLambda1(index, p1 as HomeJobSlide)
            }
            else -> {
                return homeLambda8(index, p1 as JsonElement)
            }
        }
    }
}
