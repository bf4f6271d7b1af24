/*
 * Wraps the add-product screen's box content as a composable lambda object that takes a BoxScope,
 * a Composer and the changed bitmask. The constructor captures the animation values, shapes, form
 * field states, edit target, coroutine scope, toast and navigation handles. invoke passes all of
 * them, followed by its own three arguments, to addProductBoxContent in one fixed order.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density

import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

/** Box content of the add-product screen; forwards all captured state to [addProductBoxContent]. */
class AddProductScreenLambda19(
    private val iconFade: Animatable<Float, AnimationVector1D>,
    private val iconSlide: Animatable<Float, AnimationVector1D>,
    private val density: Density,
    transition: InfiniteTransition.TransitionAnimationState<*, *>,
    private val shape: RoundedCornerShape,
    private val flipped: Boolean,
    private val errorState: MutableState<*>,
    private val title: String,
    private val images: ArrayList<*>,
    private val pending: MutableState<*>,
    private val price: MutableState<*>,
    private val description: MutableState<*>,
    private val buttonShape: RoundedCornerShape,
    private val editId: JsonElement,
    private val scope: CoroutineScope,
    private val toast: ToastState,
    private val category: MutableState<*>,
    private val brand: MutableState<*>,
    private val stock: MutableState<*>,
    private val discount: MutableState<*>,
    private val tags: MutableState<*>,
    private val subtitle: String,
    private val selectedImage: MutableState<*>,
    private val navigation: Navigation,
    private val isSaved: MutableState<*>,
) : (BoxScope, Composer, Int) -> Unit {
    /**
     * The transition is stored through its State interface, so only its current value can be read
     * here. This field, not the constructor parameter, is what invoke passes on.
     */
    private val transition: State<*> = transition

    /**
     * changed is the Compose change bitmask. It is forwarded as received rather than recomputed.
     */
    override fun invoke(boxScope: BoxScope, composer: Composer, changed: Int) {
        // The argument order must match addProductBoxContent's parameters exactly. Many of them
        // are MutableState<*>, so swapping two states would still compile but would bind the wrong
        // form field.
        addProductBoxContent(
            iconFade, iconSlide, density, transition, shape, flipped, errorState, title,
            images, pending, price, description, buttonShape,
            editId, scope, toast, category, brand, stock,
            discount, tags, subtitle, selectedImage, navigation,
            isSaved, boxScope, composer, changed
        )
    }
}
