/*
 * Opens the UserProfile screen with the whole member element under the single key userData.
 */
package ir.cyritro.app.screens.home

import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement
import java.util.Collections

internal class HomeMembersProfileNavigate(private val navigation: Navigation, private val member: JsonElement) : Function0<Unit> {
    override fun invoke() {
        // singletonMap gives an immutable one-entry map.
        val map = Collections.singletonMap("userData", member)
        navigation.navigate("UserProfile", map)
    }
}
