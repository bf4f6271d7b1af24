/*
 * Bundles scroll inputs and uses classId to pick which section-scroll function runs when invoked.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density

import kotlinx.coroutines.CoroutineScope

class UserProfileScreenLambda14(
    val map: Map<String, String>,
    val density: Density,
    val scope: CoroutineScope,
    val state: ScrollState,
    val classId: Int,
) : () -> Any?
{
    /**
     * Ids 0 to 2 select the first three sections; any other value, including negatives, falls
     * through to the fourth.
     */
    override fun invoke(): Any? = when(classId) {
        0 -> scrollToFirstSection(map, density, scope, state)
        1 -> scrollToSecondSection(map, density, scope, state)
        2 -> scrollToThirdSection(map, density, scope, state)
        else -> scrollToFourthSection(map, density, scope, state)
    }
}
