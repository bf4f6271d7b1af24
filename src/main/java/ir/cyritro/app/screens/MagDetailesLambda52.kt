/*
 * Holds a target, a flag, two actions and an Int changedFlags. On invoke it renders a bar, a
 * gallery item or a product details part depending on kind, casting target to a Modifier, a
 * JsonObject or a third action.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.screens.productdetail.productDetailsPart2
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlinx.serialization.json.JsonObject

/** Dispatches composable content lambdas by kind. */
class MagDetailesLambda52 private constructor(private val kind: Int, private val target: Any?, private val flag: Boolean, private val firstAction: Function0<Unit>, private val secondAction: Function0<Unit>, private val changedFlags: Int) : Function2<Composer, Int, Any?> {
    /**
     * This constructor forces kind 2 and stores thirdAction in target, which invoke then passes as
     * the fourth argument to productDetailsPart2.
     */
    constructor(flag: Boolean, firstAction: Function0<Unit>, secondAction: Function0<Unit>, thirdAction: Function0<Unit>, changedFlags: Int) : this(2, thirdAction, flag, firstAction, secondAction, changedFlags)

    /**
     * Here the caller supplies kind: 0 expects a Modifier target and 1 a JsonObject.
     */
    constructor(target: Any?, flag: Boolean, firstAction: Function0<Unit>, secondAction: Function0<Unit>, changedFlags: Int, kind: Int) : this(kind, target, flag, firstAction, secondAction, changedFlags)

    override fun invoke(p1: Composer, p2: Int): Any? = when (kind) {
        0 -> magDetailesBar0(target as Modifier, flag, firstAction, secondAction, changedFlags, p1, p2)
        1 -> manageGalleryItem1(target as JsonObject, flag, firstAction, secondAction, changedFlags, p1, p2)
        else -> productDetailsPart2(flag, firstAction, secondAction, target as Function0<Unit>, changedFlags, p1, p2)
    }
}
