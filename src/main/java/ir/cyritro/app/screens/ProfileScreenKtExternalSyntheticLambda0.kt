/*
 * Routes a one-argument call to one of two static functions: classId 0 casts the argument to
 * ProfileItem for ProfileScreenKt, and every other id, negatives included, casts it to DrawScope
 * for SubscriptionPurchaseScreenKt.
 */
package ir.cyritro.app.screens

import androidx.compose.ui.graphics.drawscope.DrawScope
import ir.cyritro.app.screens.profile.ProfileItem

// classId picks which of the merged lambda bodies runs
public class ProfileScreenKtExternalSyntheticLambda0(@JvmField public val classId: Int) : (Object?) -> Any? {
    public override operator fun invoke(value: Object?): Any? = when (classId) {
        0 -> {
            ProfileScreenKt.`SectionTitle$lambda$2`(value as ProfileItem)
        }

        else -> {
            SubscriptionPurchaseScreenKt.`SubscriptionPurchaseScreen$lambda$136$lambda$86$lambda$70$lambda$65$lambda$64`(value as DrawScope)
        }
    }
}
