/*
 * Defers one of ten click actions, each given the same coroutine scope, two Animatables and
 * MutableState in constructor order. classId alone picks the action, and all fields are vals fixed
 * at construction.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Click handler shared by several screens; classId selects the target that runs.
class GalleryItemScreenLambda19(
    val impl: CoroutineScope,
    val impl2: Animatable<*, *>,
    val impl3: Animatable<*, *>,
    val impl4: MutableState<*>,
    val classId: Int,
) : Function0<Any?> {
    /**
     * Ids 0 to 8 map one to one to a target. Any other value, negatives included, runs the last
     * PortfolioDetailScreenKt target.
     */
    override fun invoke(): Any? =
        when (classId) {
            0 -> GalleryItemScreenKt.`$r8$lambda$Tt3xVckfSY_FHw3VdiqWo3yIOWA`(impl, impl2, impl3, impl4)
            1 -> CourseDetailsScreenKt.`$r8$lambda$ZnPplzWxO8nxBMGuHvKTGRSOopQ`(impl, impl2, impl3, impl4)
            2 -> GalleryItemScreenKt.`$r8$lambda$cXlac6LWCYyGETs4YkhXUVYkDDA`(impl, impl2, impl3, impl4)
            // Ids 3 to 6 all go to MagDetailesScreenKt, each to a different one of its actions.
            3 -> MagDetailesScreenKt.`$r8$lambda$P6zQ5DJePIpkxKdapOYRBZRsa2k`(impl, impl2, impl3, impl4)
            4 -> MagDetailesScreenKt.`$r8$lambda$x8QtOA_U7jZzagFrlag0SOjw4AU`(impl, impl2, impl3, impl4)
            5 -> MagDetailesScreenKt.`$r8$lambda$cOZhW87pfQnLavtZ0Snumu9E4bA`(impl, impl2, impl3, impl4)
            6 -> MagDetailesScreenKt.`$r8$lambda$PdGETqu_ROo76I_Ua1tJxQ_EC7c`(impl, impl2, impl3, impl4)
            7 -> ManageGalleryItemsScreenKt.`$r8$lambda$bDEUDUbyNyyPM4oMeB79On3SJV8`(impl, impl2, impl3, impl4)
            8 -> PortfolioDetailScreenKt.`$r8$lambda$MP_JZRb9I5GnvrjW7jMoyV7ENX0`(impl, impl2, impl3, impl4)
            else -> PortfolioDetailScreenKt.`$r8$lambda$U__SPN79wQS4cJfMZU_LdHh_1tk`(impl, impl2, impl3, impl4)
        }
}
