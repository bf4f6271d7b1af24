/*
 * Stores a Boolean and a SubOption and exposes them as a three-argument function whose arguments
 * are a layout scope, a Composer and an Int of changed flags. invoke casts these untyped arguments
 * and forwards them, together with the stored values, to one of three SubscriptionWidgetsR8Lambdas
 * entries chosen by `$r8$classId`; the target's result is returned unchanged.
 */
package ir.cyritro.app.screens.subscription

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.subscription.SubscriptionWidgetsR8Lambdas as SubscriptionWidgetsKt

class `SubscriptionWidgetsKt$$ExternalSyntheticLambda12`(flag: Boolean, option: SubOption, classId: Int) :
    (Any?, Any?, Any?) -> Any? {
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: Boolean = flag
    @JvmField val `f$1`: SubOption = option

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val classId = `$r8$classId`
        val option = `f$1`
        val flag = `f$0`
        // With value 0 the scope is cast to BoxScope, while 1 and any other value cast it to
        // RowScope, so a scope of the wrong kind throws ClassCastException.
        return when (classId) {
            0 -> SubscriptionWidgetsKt.`$r8$lambda$VSCjlZZDQknx9besUI622okmtKs`(flag, option, scope as BoxScope?,
                composer as Composer?, changed as Int?)
            1 -> SubscriptionWidgetsKt.`$r8$lambda$HJNeZkB9gTSlqZvo1BVg86scMH4`(flag, option, scope as RowScope?,
                composer as Composer?, changed as Int?)
            else -> SubscriptionWidgetsKt.`$r8$lambda$Ef0rcqDiUip_A6BPFvSXPNCzx3I`(flag, option, scope as RowScope?,
                composer as Composer?, changed as Int?)
        }
    }
}
