/*
 * Opens the AllMembers screen filtered to one group, passing the group id and name read from the
 * item.
 */
package ir.cyritro.app.screens.home

import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.str
import kotlinx.serialization.json.JsonElement

internal class HomeMemberGroupNavigateAction(private val navigation: Navigation, private val item: JsonElement) : Function0<Unit> {
    override fun invoke() {
        val pairs = arrayOfNulls<Pair<String, Any?>>(2)
        pairs[0] = Pair("filterGroupId", homeInt(item, "MemberGroupId"))
        pairs[1] = Pair("filterGroupName", str(item, "GroupName"))
        // requireNoNulls cannot fail here, since both slots were just filled.
        navigation.navigate("AllMembers", mapOf(*pairs.requireNoNulls()))
    }
}
