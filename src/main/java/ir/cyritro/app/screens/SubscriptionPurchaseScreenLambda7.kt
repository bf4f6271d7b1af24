/*
 * Composable content object that forwards its two strings, flag and count to one of two rendering
 * functions: classId 0 selects purchaseScreenLambda, and any other value selects
 * subscriptionWidgetLambda.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.subscription.subscriptionWidgetLambda

class SubscriptionPurchaseScreenLambda7(
    private val firstText: String,
    private val secondText: String,
    private val flag: Boolean,
    private val count: Int,
    private val classId: Int
) : Function2<Composer, Int, Any> {
    override fun invoke(composer: Composer, changed: Int): Any = when (classId) {
        0 -> purchaseScreenLambda(firstText, secondText, flag, count, composer, changed)
        else -> subscriptionWidgetLambda(firstText, secondText, flag, count, composer, changed)
    }
}
