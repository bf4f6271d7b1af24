/*
 * Fetches the first page of portfolio entries for a member, and shows an error toast rather than
 * throwing when the request fails.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.list
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonObject

// Returns the fetched items; a failure shows the toast and returns none.
suspend fun fetchPortfolioItems(user: UserData?, toast: ToastState): List<JsonObject> {
    try {
        // Asks for page 1 with 10 items; when user or its memberId is null, the literal
        // "undefined" is sent as memberId.
        val res = Api.get("Portfolio/GetAll", mapOf("page" to 1, "pageSize" to 10, "memberId" to (user?.memberId ?: "undefined")))
        if (!res.ok) showPortfolioToast(toast, "خطا در دریافت پورتفولیوها", "error")
        else return res.json.list("Data").filterIsInstance<JsonObject>()
    } catch (e: CancellationException) {
        // Rethrown so the coroutine can still be cancelled; the broader catch below would
        // otherwise swallow it.
        throw e
    } catch (e: Exception) {
        showPortfolioToast(toast, "خطا در دریافت پورتفولیوها", "error")
    }
    // Reached only after a non-ok response or an exception, and both have already shown the toast.
    return emptyList()
}

internal fun showPortfolioToast(toast: ToastState, message: String, type: String) {
    toast.showToast(message, type)
}
