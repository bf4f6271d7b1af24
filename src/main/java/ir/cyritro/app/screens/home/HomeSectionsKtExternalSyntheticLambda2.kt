/*
 * Dispatches one argument to one of three home-screen functions by classId, casting it to the
 * receiver type that function takes.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.drawscope.DrawScope

// Shared one-argument lambda; classId selects which body runs.
class HomeSectionsKtExternalSyntheticLambda2(@JvmField val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (classId) {
            0 -> {
                return homeLambda1(p0 as LazyListScope)
            }
            1 -> {
                return homeLambda2(p0 as LazyListScope)
            }
            else -> {
                // Any classId other than 0 or 1 lands here, so p0 must then be a DrawScope or the
                // cast throws.
                return homeSkeletonLambda1(p0 as DrawScope)
            }
        }
    }
}
