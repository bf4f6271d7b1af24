/*
 * Renders one row of a portfolio grid inside a lazy list. Each slot in the row becomes a
 * fixed-width box that holds either a loading skeleton, when the slot is null, or a clickable
 * card. Tapping a card goes through handlePortfolioPress, which takes an id from the item and
 * navigates to the detail screen. If the id is unusable or anything throws, it writes an error
 * into the shared toast state instead.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.portfolio.PortfolioGridCard
import ir.cyritro.app.screens.portfolio.PortfolioGridSkeleton
import kotlinx.serialization.json.JsonObject
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.portfolio.portfolioPressId
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.utils.jsTruthy

/**
 * items holds rows of slots: index picks one row, and each entry in that row fills one grid cell.
 */
class AllPortfolioItemContent(
    @JvmField val items: List<List<JsonObject?>>,
    val itemWidth: Dp,
    @JvmField val navigation: Navigation,
    @JvmField val toast: MutableState<*>
) {
    @Composable
    operator fun invoke(boxScope: LazyItemScope, index: Int) {
        // یک آیتم = یک «ردیف» گرید: کارت‌ها پهلوبه‌پهلو (PortfolioGridCard/Skeleton).
        val row = items.get(index)
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp), horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start), verticalAlignment = Alignment.Top) {
            for (slot in row) {
                // The 5dp left and right padding sits inside itemWidth, so each card is drawn 10dp
                // narrower than the box.
                Box(modifier = Modifier.width(itemWidth).absolutePadding(left = 5.dp, right = 5.dp)) {
                    if (slot == null) {
                        // A null slot stands for an item not yet loaded; the 320dp skeleton keeps
                        // the row's height steady while it waits.
                        PortfolioGridSkeleton(height = 320.dp, animated = true)
                    } else {
                        PortfolioGridCard(item = slot, showStatusBadge = false, onClick = { handlePortfolioPress(navigation, toast, slot) })
                    }
                }
            }
        }
    }
}

/** Opens the card's portfolio; an unusable id shows an error toast instead. */
@Suppress("UNCHECKED_CAST")
private fun handlePortfolioPress(navigation: Navigation, toast: MutableState<*>, item: JsonObject) {
    // The cast is unchecked, so the caller must pass a state that really holds ToastData.
    val toastData = toast as MutableState<ToastData>
    try {
        val portfolioId = portfolioPressId(item)
        // If jsTruthy rejects the id, an error toast is shown and the method returns before it
        // navigates.
        if (!portfolioId.jsTruthy()) {
            toastData.value = ToastData(visible = true, message = "خطا: شناسه نمونه کار نامعتبر است", type = "error")
            return
        }
        // A missing or empty Title falls back to the default label, so the detail screen always
        // receives some title.
        val title = item.str("Title")?.takeIf { it.isNotEmpty() } ?: "نمونه کار"
        navigation.navigate("PortfolioDetail", mapOf("title" to title, "portfolioId" to portfolioId))
    } catch (e: Exception) {
        toastData.value = ToastData(visible = true, message = "خطا در باز کردن نمونه کار", type = "error")
    }
}
