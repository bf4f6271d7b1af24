/*
 * The five states arrive typed as MutableState<*> and are cast back to their real types on entry.
 * Each call bumps the shared counter and keeps its own value, and that value is checked again
 * after the request, in the error path and in finally. The two small helpers at the end read the
 * page and set the refresh flag under the same untyped convention.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AuthState
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException

/**
 * MyProductScreen's fetch on its states, for the page and refresh actions: the signed-in member's
 * products of one page. Only the latest request (by generation) may write the list, total, error
 * and loading flag.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun myProductScreenFetchProducts(
    requestGen: MutableState<*>,
    productsLoading: MutableState<*>,
    productsError: MutableState<*>,
    products: MutableState<*>,
    total: MutableState<*>,
    page: Int,
    pageSize: Int,
) {
    // The casts are unchecked, so a state that holds another type fails only when its value is
    // read or written.
    val generation = requestGen as MutableState<Int>
    val loading = productsLoading as MutableState<Boolean>
    val error = productsError as MutableState<String?>
    val list = products as MutableState<List<JsonElement>>
    val count = total as MutableState<Int>
    // Example: two quick calls take generations 5 and 6. When call 5's response arrives, 5 differs
    // from 6, so it returns without writing, and its finally leaves loading to call 6.
    generation.value += 1
    val gen = generation.value
    loading.value = true
    error.value = null
    try {
        // The session user is used first, then the fetched user data. If both are null, the call
        // ends as an error message in the error state.
        val user = AuthState.user
            ?: AuthService.getUserData()
            ?: throw Exception("کاربر وارد نشده است")
        // A memberId of 0 is treated like a missing one.
        val memberId = user.memberId?.takeIf { it != 0 }
            ?: throw Exception("شناسه عضو یافت نشد")
        val res = Api.get(
            "Product/GetAll",
            mapOf(
                "filterMemberId" to memberId,
                "currentPage" to page,
                "pageSize" to pageSize
            )
        )
        // A newer request has been started; drop this result
        if (gen != generation.value) return
        // A non-ok status and a body without JSON both give the same message.
        if (!res.ok) throw Exception("HTTP error! status: ${res.status}")
        val json = res.json ?: throw Exception("HTTP error! status: ${res.status}")
        list.value = json["Data"].list
        // A missing Total gives 0.
        count.value = json.int("Total") ?: 0
    } catch (e: CancellationException) {
        // Cancellation is rethrown, not turned into an error text. The finally block still clears
        // loading for the current generation.
        throw e
    } catch (e: Exception) {
        if (gen != generation.value) return
        // An empty or null message falls back to a generic text. The list and total are cleared,
        // so no old page shows beside the error.
        error.value = e.message?.takeIf { it.isNotEmpty() } ?: "خطایی رخ داده است"
        list.value = emptyList()
        count.value = 0
    } finally {
        // Only the newest call clears loading, so an older call finishing late cannot hide the
        // spinner of a newer one.
        if (gen == generation.value) {
            loading.value = false
        }
    }
}

internal fun myProductScreenCurrentPage(page: MutableState<*>): Int = page.value as Int

@Suppress("UNCHECKED_CAST")
internal fun myProductScreenSetRefreshing(refreshing: MutableState<*>, value: Boolean) {
    (refreshing as MutableState<Boolean>).value = value
}
