/*
 * Holds an Int and a Boolean and forwards them, with the RowScope, Composer and Int supplied at
 * call time, to a single target.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

// Row content lambda of the gallery item screen.
class GalleryItemScreenLambda45(
    val value: Int,
    val enabled: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Passes enabled before value, the reverse of constructor order.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        GalleryItemScreenKt.`$r8$lambda$8twxsXs_eg_q08_B9_ujJCtLdfQ`(
            enabled,
            value,
            p1 as RowScope,
            p2 as Composer,
            p3 as Int,
        )
}
