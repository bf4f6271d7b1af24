/*
 * Serves as a graphics-layer block. invoke receives the GraphicsLayerScope and passes it, with the
 * captured value, density and extent, to the header transform for classId 0 or the footer
 * transform otherwise.
 */
package ir.cyritro.app.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density

// Dispatches to one of several graphics layer blocks, chosen by classId.
class SubscriptionInfoLambda47(
    val value: Float,
    val density: Density,
    val extent: Float,
    val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val scope = p1 as GraphicsLayerScope
                headerGraphicsLayer(value, density, extent, scope)
            }
            else -> {
                val scope = p1 as GraphicsLayerScope
                footerGraphicsLayer(value, density, extent, scope)
            }
        }
    }
}
