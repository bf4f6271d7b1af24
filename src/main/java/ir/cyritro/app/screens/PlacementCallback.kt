package ir.cyritro.app.screens

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope

/**
 * Layout placement callback that places the captured [item] through the screen
 * handler selected by [classId].
 */
class PlacementCallback(
    val item: Placeable,
    val classId: Int,
) : (Any?) -> Any {
    /**
     * value must be a PlacementScope; any id other than 0 places the item as contact info content.
     */
    override fun invoke(value: Any?): Any {
        val placeableItem = item
        val scope = value as PlacementScope
        when (classId) {
            0 -> return placeGalleryContent(placeableItem, scope)
            else -> return placeContactInfoContent(placeableItem, scope)
        }
    }
}

// The measured child placed where its layout puts it, at the top left (AddGalleryScreen's layouts).
private fun placeGalleryContent(placeable: Placeable, scope: PlacementScope) = with(scope) { placeable.place(0, 0) }

private fun placeContactInfoContent(placeable: Placeable, scope: PlacementScope) = with(scope) { placeable.place(0, 0) }
