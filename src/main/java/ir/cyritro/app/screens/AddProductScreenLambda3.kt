/*
 * Packs two unrelated one-argument callbacks into one class. The first constructor builds an
 * image-change handler for the add-product screen, and the second builds a lazy-list item builder
 * for member groups. Both constructors fill the same untyped fields, and invoke casts them back
 * according to classId, so the meaning of each field depends on which constructor ran.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.ui.ImageChange

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

/** Two merged callbacks; [classId] tells which constructor built the instance. */
class AddProductScreenLambda3 : (Any?) -> Unit {
    private val classId: Int
    /**
     * Holds a JsonElement for classId 0 and a List for classId 1.
     */
    private val subject: Any?
    private val isFlipped: Boolean
    /**
     * Holds the CoroutineScope for classId 0 and the Navigation for classId 1.
     */
    private val owner: Any?
    private val firstState: MutableState<*>
    private val secondState: MutableState<*>

    constructor(
        element: JsonElement,
        isFlipped: Boolean,
        scope: CoroutineScope,
        state: MutableState<*>,
        otherState: MutableState<*>,
    ) {
        this.classId = 0
        this.subject = element
        this.isFlipped = isFlipped
        this.owner = scope
        this.firstState = state
        this.secondState = otherState
    }

    constructor(
        isFlipped: Boolean,
        list: List<*>,
        state: MutableState<*>,
        otherState: MutableState<*>,
        navigation: Navigation,
    ) {
        this.classId = 1
        this.isFlipped = isFlipped
        this.subject = list
        this.firstState = state
        this.secondState = otherState
        this.owner = navigation
    }

    /**
     * A wrong argument type, such as a LazyListScope passed to a classId 0 instance, fails with a
     * ClassCastException at the cast.
     */
    override fun invoke(arg: Any?) {
        when (classId) {
            0 -> addProductOnImageChange(
                subject as JsonElement, isFlipped, owner as CoroutineScope, firstState, secondState, arg as ImageChange
            )
            else -> allMemberGroupsItems(
                isFlipped, subject as List<*>, firstState, secondState, owner as Navigation, arg as LazyListScope
            )
        }
    }
}
