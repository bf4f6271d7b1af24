/*
 * Wraps a button press as a function object that carries its own arguments, so one class serves
 * buttons on two screens. Each call forwards the stored values unchanged and returns the chosen
 * handler's result.
 */
package ir.cyritro.app.screens.products

import androidx.compose.animation.core.Animatable
import ir.cyritro.app.screens.productdetail.detailButtonPress
import ir.cyritro.app.screens.productdetail.detailIconButtonPress
import kotlinx.coroutines.CoroutineScope

// Press handler for an animated button; [variant] picks the products or product details handler.
class AnimatedPressAction(
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val scale: Animatable<*, *>,
    private val onPress: Function0<*>,
    private val variant: Int
) : () -> Any? {

    override fun invoke(): Any? {
        // Only 0 and 1 are matched; 2 or any other value, negative ones included, falls through to
        // detailIconButtonPress.
        return when (variant) {
            0 -> animatedPress(enabled, scope, scale, onPress)
            1 -> detailButtonPress(enabled, scope, scale, onPress)
            else -> detailIconButtonPress(enabled, scope, scale, onPress)
        }
    }
}
