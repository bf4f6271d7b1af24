/*
 * Combines two captured Animatable values with a GraphicsLayerScope supplied at call time. Id 0
 * sends them to a ProfileScreen function, and any other id sends them to an AddGalleryScreen
 * function.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope

// classId picks which of the merged lambda bodies runs
public class ProfileScreenKtExternalSyntheticLambda24 public constructor(
    @JvmField public val firstAnimatable: Animatable<*, *>,
    @JvmField public val secondAnimatable: Animatable<*, *>,
    @JvmField public val classId: Int
) : (Object?) -> Any? {
    /**
     * The two animatables are passed in the same order to both targets, and the argument must be a
     * GraphicsLayerScope or the cast throws.
     */
    public override operator fun invoke(scope: Object?): Any? = when (classId) {
        0 -> {
            ProfileScreenKt.`ProfileScreen$lambda$970$lambda$54$lambda$48$lambda$45$lambda$43$lambda$40$lambda$39`(
                firstAnimatable,
                secondAnimatable,
                scope as GraphicsLayerScope
            )
        }

        else -> {
            AddGalleryScreenKt.`AddGalleryScreen$lambda$58$lambda$57$lambda$55$lambda$52`(
                firstAnimatable,
                secondAnimatable,
                scope as GraphicsLayerScope
            )
        }
    }
}
