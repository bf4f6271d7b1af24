/*
 * Fetches blog post categories into picker options while the loading flag is raised. A non-ok
 * response or another exception leaves an empty list, and finally always clears the flag.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.list
import ir.cyritro.app.network.long_
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.PickerOption
import java.util.concurrent.CancellationException

internal suspend fun loadCategories(
    loadingCategories: MutableState<Boolean>,
    categories: MutableState<List<PickerOption>>,
) {
    try {
        loadingCategories.value = true
        val categoriesResponse = Api.get("BlogPostCategory?filterActive=true&currentPage=1&pageSize=1000")
        val active = if (categoriesResponse.ok) {
            // Each entry is also checked for Active true, beyond the request's filterActive query.
            categoriesResponse.json.list("Data")
                .filter { getBool(get(it, "Active")) }
        } else {
            emptyList()
        }
        categories.value = active.map {
            // A missing id becomes 0, and a missing or empty name becomes the fixed prefix plus
            // the id, so id 7 gives the prefix followed by 7.
            val id = long_(it, "BlogPostCategoryId") ?: 0L
            val name = str(it, "Name")?.takeIf { value -> value.isNotEmpty() } ?: ("دسته " + id)
            PickerOption(name, id)
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (_: Exception) {
        categories.value = emptyList()
    } finally {
        loadingCategories.value = false
    }
}
