/*
 * Wraps a Long and a JsonElement as a three-argument function object for a composable slot. The
 * constructor used fixes classId, and invoke sends the cast scope, Composer and changed Int to the
 * Box body for 0 or the Row body for 1.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlinx.serialization.json.JsonElement

// Dispatches to one of several composable lambdas, chosen by classId.
class SubscriptionInfoLambda12 : Function3<Any?, Any?, Any?, Any?> {
    val classId: Int
    val value: Long
    val element: JsonElement

    /**
     * The (Long, JsonElement) argument order selects classId 0, the Box variant.
     */
    constructor(value: Long, element: JsonElement) {
        this.classId = 0
        this.value = value
        this.element = element
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> {
                val scope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                valueElementBoxContent(value, element, scope, composer, changed)
            }
            else -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                elementValueRowContent(element, value, scope, composer, changed)
            }
        }
    }

    /**
     * The (JsonElement, Long) argument order selects classId 1, so invoke then expects a RowScope
     * as p1.
     */
    constructor(element: JsonElement, value: Long) {
        this.classId = 1
        this.element = element
        this.value = value
    }
}
