/*
 * Turns the four values a lazy list passes to item content into one function: it casts them to
 * scope, index, composer and changed bits, then forwards them with the stored items, dimension and
 * navigation to the item composable of the screen that classId picks.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

// List item content of the screens, picked by classId
class LazyItemContentLambda(
    val items: List<*>,
    val dimension: Float,
    val navigation: Navigation,
    val classId: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * The list casts are unchecked, so a wrongly shaped list fails only inside the chosen item
     * composable.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val scope = p1 as LazyItemScope
        val index = p2 as Int
        val composer = p3 as Composer
        // The changed bits pass through unaltered to the helper.
        val changed = p4 as Int
        return when (classId) {
            0 -> allCoursesItemContent(items as List<List<JsonElement?>>, dimension, navigation, scope, index, composer, changed)
            1 -> allMembersItemContent(items as List<List<JsonElement>>, dimension, navigation, scope, index, composer, changed)
            2 -> myRegistrationsItemContent(items as List<List<JsonElement?>>, dimension, navigation, scope, index, composer, changed)
            else -> myTeachingCoursesItemContent(items as List<JsonObject>, dimension, navigation, scope, index, composer, changed)
        }
    }
}
