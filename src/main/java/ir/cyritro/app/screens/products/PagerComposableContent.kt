/*
 * Holds the arguments of one composable body in a single object that the runtime can call with a
 * composer and a changed value. The two constructors fill the same four untyped slots with
 * different types, and invoke casts them back according to variant, so the slot types and the
 * variant must agree.
 */
package ir.cyritro.app.screens.products

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.productdetail.productDetailsSectionContent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Composable content shared by the pager buttons and the product details section;
// the untyped slots hold different values depending on [variant].
class PagerComposableContent : (Composer, Int) -> Any? {
    private val variant: Int
    private val number: Int
    private val enabled: Boolean
    private val callback: Function1<*, *>
    /**
     * Holds a CoroutineScope for variants 0 and 1 and the item List for variant 2. The three slots
     * below split the same way: the Animatable, IntRef and MutableState on one side, and the
     * String, select callback and Function3 on the other.
     */
    private val scopeOrItems: Any?
    private val scaleOrText: Any?
    private val counterOrOnSelect: Any?
    private val changedFlags: Int
    private val defaultFlags: Int
    private val stateOrContent: Any?

    constructor(
        items: List<*>,
        text: String,
        enabled: Boolean,
        number: Int,
        callback: Function1<*, *>,
        onSelect: Function1<*, *>,
        content: Function3<*, *, *, *>,
        changedFlags: Int,
        defaultFlags: Int
    ) {
        // Fixed at 2, so objects built here always reach the else branch of invoke.
        variant = 2
        scopeOrItems = items
        scaleOrText = text
        this.enabled = enabled
        this.number = number
        this.callback = callback
        counterOrOnSelect = onSelect
        stateOrContent = content
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    /**
     * Only variants 0 and 1 match the types this constructor stores, because the else branch casts
     * the slots to List, String and Function3.
     */
    constructor(
        number: Int,
        enabled: Boolean,
        callback: Function1<*, *>,
        scope: CoroutineScope,
        scale: Animatable<*, *>,
        counter: Ref.IntRef,
        changedFlags: Int,
        defaultFlags: Int,
        state: MutableState<*>,
        variant: Int
    ) {
        this.variant = variant
        this.number = number
        this.enabled = enabled
        this.callback = callback
        scopeOrItems = scope
        scaleOrText = scale
        // Keeps the IntRef reference itself, so changes to its element made elsewhere are visible
        // when the content runs.
        counterOrOnSelect = counter
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
        stateOrContent = state
    }

    override fun invoke(composer: Composer, changed: Int): Any? {
        // Variants 0 and 1 share one argument list, while the details call takes enabled before
        // number.
        return when (variant) {
            0 -> pageButtonContent(
                number, enabled, callback, scopeOrItems as CoroutineScope, scaleOrText as Animatable<*, *>,
                counterOrOnSelect as Ref.IntRef, changedFlags, defaultFlags, stateOrContent as MutableState<*>,
                composer, changed
            )
            1 -> pageButtonRowContent(
                number, enabled, callback, scopeOrItems as CoroutineScope, scaleOrText as Animatable<*, *>,
                counterOrOnSelect as Ref.IntRef, changedFlags, defaultFlags, stateOrContent as MutableState<*>,
                composer, changed
            )
            else -> productDetailsSectionContent(
                scopeOrItems as List<*>, scaleOrText as String, enabled, number, callback,
                counterOrOnSelect as Function1<*, *>, stateOrContent as Function3<*, *, *, *>,
                changedFlags, defaultFlags, composer, changed
            )
        }
    }
}
