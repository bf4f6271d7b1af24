/*
 * Collects active provinces across pages of 20 and adds each page's rows to one list. Paging stops
 * on a short page, a reported total, or a failed or unrecognised response, and then everything
 * gathered is published as picker options. Cancellation propagates, and any other exception
 * publishes nothing.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.PickerOption
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

internal suspend fun loadProvinces(
    setLoadingProvinces: (Boolean) -> Unit,
    setProvinces: (List<PickerOption>) -> Unit
) {
    setLoadingProvinces(true)
    try {
        val all = mutableListOf<JsonElement>()
        var currentPage = 1
        while (true) {
            val data = Api.get(
                "Province/GetAllActive",
                query = mapOf("currentPage" to currentPage, "page" to currentPage, "pageSize" to 20)
            )
            // Stopping here still publishes the rows from earlier pages.
            if (!data.ok) break
            val json = data.json ?: break
            // The list may be the body itself or wrapped in "Items" or "Data".
            val items = when {
                json is JsonArray -> json
                json["Items"] is JsonArray -> json["Items"]
                json["Data"] is JsonArray -> json["Data"]
                else -> null
            } as? JsonArray ?: break
            val pageItems = items.list
            all.addAll(pageItems)
            // With no count field only the page size decides when paging ends.
            val total = json["Total"].int ?: json["TotalCount"].int ?: json["TotalItems"].int
            // With a total of 45, paging stops after page 3 (20+20+5 rows) because that page is
            // short. With a total of 40, it stops after page 2 because 40 >= 40.
            if (pageItems.size < 20 || (total != null && all.size >= total)) break
            currentPage++
        }
        // A missing name becomes an empty label, and a missing id becomes 0.
        setProvinces(all.map { item -> PickerOption(item.str("ProvinceName") ?: "", item.int("ProvinceId") ?: 0) })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
    } finally {
        setLoadingProvinces(false)
    }
}
