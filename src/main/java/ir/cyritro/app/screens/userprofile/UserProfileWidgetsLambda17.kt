/*
 * Captures an animatable, a density and a float once, and on each invocation hands them with the
 * current GraphicsLayerScope to a screen-specific layer function. The caller must pass the classId
 * for its own screen.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import ir.cyritro.app.screens.coursestudents.courseStudentsGraphicsLayer

// Shared graphics-layer lambda: classId 0 targets this screen, any other value the course students screen.
internal class UserProfileWidgetsLambda17(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val density: Density,
    private val value: Float,
    private val classId: Int
) : Function1<GraphicsLayerScope, Unit> {
  override fun invoke(graphicsLayerScope: GraphicsLayerScope): Unit {
    // classId is fixed at construction, so a given instance always takes the same branch.
    when (classId) {
      0 -> userProfileGraphicsLayer(animatable, density, value, graphicsLayerScope)
      else -> courseStudentsGraphicsLayer(animatable, density, value, graphicsLayerScope)
    }
  }
}
