/*
 * Adapts a three-argument call of scope, Composer and changed flags to one of fifteen static
 * composable bodies chosen by classId. Each branch casts the scope to the receiver its target
 * expects, which is BoxScope, RowScope or LazyItemScope. It casts composer to Composer and unboxes
 * changed to Int, then returns the target's result. The instance holds no state besides classId,
 * so one instance can be invoked any number of times.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// classId picks which of the merged lambda bodies runs
public class ProfileScreenKtExternalSyntheticLambda1(@JvmField public val classId: Int) :
    (Object?, Object?, Object?) -> Any? {
    /**
     * Ids 0 through 13 are matched exactly, and any other value falls to the last branch. The
     * scope must match the branch, so classId 5 with a RowScope reaches the ProductDetails body,
     * while classId 5 with a BoxScope fails the cast and throws before any composable code runs.
     */
    public override operator fun invoke(scope: Object?, composer: Object?, changed: Object?): Any? = when (classId) {
        0 -> {
            // The ProfileScreenKt body is the only one here that is not read from a
            // ComposableSingletons holder.
            ProfileScreenKt.`Float$lambda$10`(scope as BoxScope, composer as Composer, changed as Int)
        }

        1 -> {
            // This is the only branch that takes a LazyItemScope, so it is meant to be invoked
            // from a lazy list item.
            `ComposableSingletons$PortfolioListScreenKt`.`lambda$1341232078$lambda$4`(scope as LazyItemScope, composer as Composer, changed as Int)
        }

        2 -> {
            `ComposableSingletons$PortfolioListScreenKt`.`lambda$32604121$lambda$2`(scope as BoxScope, composer as Composer, changed as Int)
        }

        3 -> {
            `ComposableSingletons$PortfolioListScreenKt`.`lambda$309949818$lambda$3`(scope as BoxScope, composer as Composer, changed as Int)
        }

        4 -> {
            `ComposableSingletons$ProductDetailsScreenKt`.`lambda$237986157$lambda$2`(scope as BoxScope, composer as Composer, changed as Int)
        }

        5 -> {
            `ComposableSingletons$ProductDetailsScreenKt`.`lambda$599080656$lambda$11`(scope as RowScope, composer as Composer, changed as Int)
        }

        6 -> {
            `ComposableSingletons$ProductDetailsScreenKt`.`lambda$629280231$lambda$12`(scope as RowScope, composer as Composer, changed as Int)
        }

        7 -> {
            `ComposableSingletons$ProductDetailsScreenKt`.`lambda$672368029$lambda$4`(scope as BoxScope, composer as Composer, changed as Int)
        }

        8 -> {
            `ComposableSingletons$ProductDetailsScreenKt`.`lambda$979785135$lambda$6`(scope as RowScope, composer as Composer, changed as Int)
        }

        9 -> {
            `ComposableSingletons$ProfileScreenKt`.`lambda$139024209$lambda$4`(scope as RowScope, composer as Composer, changed as Int)
        }

        10 -> {
            `ComposableSingletons$ProfileScreenKt`.`lambda$1513073486$lambda$3`(scope as BoxScope, composer as Composer, changed as Int)
        }

        11 -> {
            `ComposableSingletons$SignupScreenKt`.`lambda$1735394492$lambda$5`(scope as RowScope, composer as Composer, changed as Int)
        }

        12 -> {
            `ComposableSingletons$SubscriptionPurchaseScreenKt`.`lambda$581548047$lambda$16`(scope as RowScope, composer as Composer, changed as Int)
        }

        13 -> {
            `ComposableSingletons$SubscriptionPurchaseScreenKt`.`lambda$716083108$lambda$65`(scope as BoxScope, composer as Composer, changed as Int)
        }

        else -> {
            // This branch is reached for 14 and for every id outside 0 to 13, including negatives.
            `ComposableSingletons$WhyFrimodScreenKt`.`lambda$136667118$lambda$3`(scope as RowScope, composer as Composer, changed as Int)
        }
    }
}
