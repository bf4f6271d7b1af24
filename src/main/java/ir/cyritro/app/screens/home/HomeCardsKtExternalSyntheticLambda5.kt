/*
 * Captures an element, a click callback and a change mask so a composable content function can
 * later be called with only a composer and a second flag. The variant chooses among twelve content
 * functions for home cards, member items and user profile entries.
 */
package ir.cyritro.app.screens.home

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.member.memberItemContent
import ir.cyritro.app.screens.userProfileItemContent
import ir.cyritro.app.screens.userprofile.profileCourseContent
import ir.cyritro.app.screens.userprofile.profileGroupContent
import ir.cyritro.app.screens.userprofile.profileMemberContent
import ir.cyritro.app.screens.userprofile.profileOrderContent
import ir.cyritro.app.screens.userprofile.profileProductContent
import kotlinx.serialization.json.JsonElement

/**
 * changed is fixed when the object is built, while the second Int arrives with each call; both
 * follow onClick in that order.
 */
public final class HomeCardsKtExternalSyntheticLambda5(val element: JsonElement, val onClick: (JsonElement) -> Unit, val changed: Int, val variant: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, i: Any?): Any? {
        val currentComposer = composer as Composer
        // A null or non-Int second argument makes this cast throw.
        val force = i as Int
        return when (variant) {
            // Example: variant 0 calls courseCardContent(element, onClick, changed, composer,
            // force); every branch uses this same argument order.
            0 -> courseCardContent(element, onClick, changed, currentComposer, force)
            1 -> userProfileItemContent(element, onClick, changed, currentComposer, force)
            2 -> productCardContent(element, onClick, changed, currentComposer, force)
            3 -> memberCardContent(element, onClick, changed, currentComposer, force)
            4 -> orderCardContent(element, onClick, changed, currentComposer, force)
            5 -> bannerCardContent(element, onClick, changed, currentComposer, force)
            6 -> memberItemContent(element, onClick, changed, currentComposer, force)
            7 -> profileCourseContent(element, onClick, changed, currentComposer, force)
            8 -> profileOrderContent(element, onClick, changed, currentComposer, force)
            9 -> profileProductContent(element, onClick, changed, currentComposer, force)
            // Variant 11 and any out-of-range value render profileGroupContent.
            10 -> profileMemberContent(element, onClick, changed, currentComposer, force)
            else -> profileGroupContent(element, onClick, changed, currentComposer, force)
        }
    }
}
