/*
 * Handles opening a member's profile by handing showToast, a fixed error message and a
 * HomeMembersProfileNavigate for this member to homeTryNavigate, the same wrapper the group
 * handler uses.
 */
package ir.cyritro.app.screens.home

import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement

internal class HomeMembersProfileOpen(private val showToast: (String, String) -> Unit, private val navigation: Navigation, private val member: JsonElement) : Function0<Unit> {
    override fun invoke() {
        homeTryNavigate(showToast,
                "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u067e\u0631\u0648\u0641\u0627\u06cc\u0644 \u06a9\u0627\u0631\u0628\u0631",
                HomeMembersProfileNavigate(navigation, member))
    }
}
