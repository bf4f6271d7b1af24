/*
 * Routes the four item-content arguments to homeLambda3 or productDetailsLambda1 by classId,
 * forwarding the stored value and target; classId must match the type stored in target.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.productDetailsLambda1

// Shared item-content lambda; classId selects which body runs.
class HomeSectionsKtExternalSyntheticLambda30(@JvmField val value: Float, @JvmField val target: Any?, @JvmField val classId: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // Any non-zero classId takes the else branch, so only 0 reaches this call.
                return homeLambda3(value, target as Function3<Any?, Any?, Any?, Any?>, p0 as LazyItemScope, p1 as Int, p2 as Composer, p3 as Int)
            }
            else -> {
                // The List<String> cast is unchecked: it only verifies that target is a List, not
                // its element type.
                return productDetailsLambda1(value, target as List<String>, p0 as PagerScope, p1 as Int, p2 as Composer, p3 as Int)
            }
        }
    }
}
