/*
 * Wraps one captured value as a GraphicsLayerScope block and chooses the apply function by
 * classId. When invoked, the captured value is cast to the type that function takes.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Graphics layer block driven by an animated value; [classId] picks the block.
 */
class ProductDetailsPartsLambda24(
  val classId: Int,
  val captured: Any?,
) : Function1<GraphicsLayerScope, Any?> {
  /**
   * A captured value of the wrong type fails at the cast when invoked, not at construction.
   */
  override fun invoke(layer: GraphicsLayerScope): Any? = when (classId) {
    0 -> applyBackdropLayer(captured as Animatable<*, *>, layer)
    1 -> applySheetLayer(captured as Animatable<*, *>, layer)
    2 -> applyContentLayer(captured as Animatable<*, *>, layer)
    else -> applyStateLayer(captured as State<*>, layer)
  }
}
