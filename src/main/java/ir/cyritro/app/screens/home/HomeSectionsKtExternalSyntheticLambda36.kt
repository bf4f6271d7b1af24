/*
 * Binds count, value and content so that a LazyListScope receiver can later be passed with them to
 * homeLambda5.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.lazy.LazyListScope

class HomeSectionsKtExternalSyntheticLambda36(value: Float, count: Int, content: Function3<Any?, Any?, Any?, Any?>) : Function1<Any?, Any?> {
    @JvmField val count: Int = count
    @JvmField val value: Float = value
    @JvmField val content: Function3<Any?, Any?, Any?, Any?> = content

    override fun invoke(p0: Any?): Any? {
        // Argument order here is count, value, content, unlike the constructor's value, count,
        // content.
        return homeLambda5(count, value, content, p0 as LazyListScope)
    }
}
