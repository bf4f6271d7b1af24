/*
 * Adapts two content functions to the three-argument lambda shapes that FlowRow and Row content
 * expects. Each class keeps the screen's state objects it was built with and forwards them
 * unchanged, followed by the receiver scope, the Composer and the Int.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonObject

/**
 * Forwards the five states in their captured order, then the FlowRowScope, Composer and Int, to
 * pickerFlowRowContent.
 */
class ManageGalleryItemsLambda0(private val state: MutableState<List<JsonObject>>, private val state1: MutableState<Int?>, private val state2: MutableState<String?>, private val state3: MutableState<JsonObject?>, private val state4: MutableState<Boolean>) : Function3<FlowRowScope, Composer, Int, Unit> { override fun invoke(p1: FlowRowScope, p2: Composer, p3: Int) = pickerFlowRowContent(state, state1, state2, state3, state4, p1, p2, p3) }
/**
 * Follows the same pattern for RowScope content, and passes the nullable s on as it is.
 */
class ManageGalleryItemsLambda1(private val navigation: Navigation, private val s: String?, private val state: MutableState<List<JsonObject>>, private val state1: MutableState<Boolean>, private val state2: MutableState<Boolean>) : Function3<RowScope, Composer, Int, Unit> { override fun invoke(p1: RowScope, p2: Composer, p3: Int) = pickerRowContent(navigation, s, state, state1, state2, p1, p2, p3) }
