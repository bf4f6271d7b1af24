/*
 * Captures two strings and, when invoked as a RowScope composable lambda, hands them with the
 * scope, composer and changed flags to one of six titled-row content functions chosen by classId.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

import ir.cyritro.app.screens.myresume.myResumeTitledRowContent
import ir.cyritro.app.screens.subscription.subscriptionTitledRowContent
import ir.cyritro.app.screens.userprofile.userProfileTitledRowContent

internal class GalleryItemScreenLambda58(private val classId: Int, private val first: String, private val second: String) : Function3<RowScope, Composer, Int, Any?> {
    override fun invoke(
        scope: RowScope, composer: Composer, changed: Int,
    ): Any? = when (this.classId) {
        // Values 0 through 4 each select their own function; any other classId, negatives
        // included, ends in the else branch with userProfileTitledRowContent, and the chosen
        // function's result is returned as Any?.
        0 -> galleryItemTitledRowContent(first, second, scope, composer, changed)
        1 -> editContactInfoTitledRowContent(first, second, scope, composer, changed)
        2 -> myRegistrationsTitledRowContent(first, second, scope, composer, changed)
        3 -> myResumeTitledRowContent(first, second, scope, composer, changed)
        4 -> subscriptionTitledRowContent(first, second, scope, composer, changed)
        else -> userProfileTitledRowContent(first, second, scope, composer, changed)
    }
}
