/*
 * Holds two floats and applies one of four screen-specific graphics layer blocks to the given
 * GraphicsLayerScope, chosen by classId.
 */
package ir.cyritro.app.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import ir.cyritro.app.screens.applyManageGalleryGraphicsLayer
import ir.cyritro.app.screens.applyWhyFrimodGraphicsLayer

// Graphics layer block; classId selects which screen's block runs.
class ImageUploadPartsGraphicsLayerLambda(
    val value0: Float,
    val value1: Float,
    val classId: Int
) : Function1<GraphicsLayerScope, Unit> {
    /**
     * Every branch gets the floats in stored order; any classId other than 0, 1 or 2, negatives
     * included, runs the Alt block.
     */
    override fun invoke(p1: GraphicsLayerScope): Unit = when (classId) {
        0    -> applyImageUploadGraphicsLayer(value0, value1, p1)
        1    -> applyManageGalleryGraphicsLayer(value0, value1, p1)
        2    -> applyWhyFrimodGraphicsLayer(value0, value1, p1)
        else -> applyImageUploadGraphicsLayerAlt(value0, value1, p1)
    }
}
