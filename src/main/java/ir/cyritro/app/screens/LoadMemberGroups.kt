/*
 * Fetches member groups in one request and passes the active ones to the caller as picker options;
 * a non-ok response keeps the old list, while an exception clears it.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.PickerOption
import java.util.concurrent.CancellationException

internal suspend fun loadMemberGroups(
    setLoadingGroups: (Boolean) -> Unit,
    setMemberGroups: (List<PickerOption>) -> Unit
) {
    setLoadingGroups(true)
    try {
        // A page size of 1000 with an empty name filter gets all groups at once.
        val data = Api.get("MemberGroup/GetAll", query = mapOf("filterGroupName" to "", "currentPage" to 1, "pageSize" to 1000))
        if (data.ok) {
            val items = data.json["Data"].list.filter { it.bool("Active") }
            // An unnamed group gets a label built from its id, which defaults to 0.
            setMemberGroups(items.map { item -> val id = item.int("MemberGroupId") ?: 0; PickerOption(item.str("GroupName") ?: "گروه $id", id) })
        }
    } catch (e: CancellationException) { throw e } catch (e: Exception) { setMemberGroups(emptyList()) } finally { setLoadingGroups(false) }
}
