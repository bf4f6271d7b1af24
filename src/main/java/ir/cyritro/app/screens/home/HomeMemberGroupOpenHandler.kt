/*
 * Handles a tap on a member-group card by passing showToast, a fixed error message and a
 * HomeMemberGroupNavigateAction for the tapped element to homeTryNavigate.
 */
package ir.cyritro.app.screens.home

import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement

internal class HomeMemberGroupOpenHandler(private val showToast: (String, String) -> Unit, private val navigation: Navigation) : Function1<JsonElement, Unit> {
    override fun invoke(element: JsonElement) {
        homeTryNavigate(showToast,
                "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u06af\u0631\u0648\u0647",
                HomeMemberGroupNavigateAction(navigation, element))
    }
}
