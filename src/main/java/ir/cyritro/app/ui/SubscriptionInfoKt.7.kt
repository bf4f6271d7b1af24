package ir.cyritro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.getDouble
import ir.cyritro.app.network.int_
import ir.cyritro.app.utils.PersianNumberUtils
import kotlinx.serialization.json.JsonElement
import kotlin.math.abs
import kotlin.math.round

/** Four placeholder cards shown while the first page loads. */
private fun LazyGridScope.skeletonItems() {
    // The fixed keys 1 to 4 keep the skeleton items stable across recompositions.
    itemsIndexed(
        listOf(1, 2, 3, 4),
        key = { _, item -> item },
    ) { _, _ ->
        SubInfoStudentCardSkeleton()
    }
}

/** True when the last visible item is within four items of the end of the grid. */
private fun shouldLoadMore(state: LazyGridState): Boolean {
    val layoutInfo = state.layoutInfo
    val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
    val totalItemsCount = layoutInfo.totalItemsCount
    // Without the count check an empty grid would match, since -1 >= 0 - 4. Placeholder rows added
    // in studentItems count toward totalItemsCount.
    return totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 4
}

private fun onRefresh(
    subInfoStudents: SubInfoStudents,
    isRefreshing: MutableState<Boolean>,
) {
    // isRefreshing is cleared as soon as refresh() returns, so the indicator covers only that
    // call.
    isRefreshing.value = true
    subInfoStudents.refresh()
    isRefreshing.value = false
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BoxScope.pullIndicator(
    state: PullToRefreshState,
    isRefreshing: Boolean,
) {
    PullToRefreshDefaults.Indicator(
        state = state,
        isRefreshing = isRefreshing,
        modifier = Modifier.align(Alignment.TopCenter),
        containerColor = Color.White,
        color = SubInfoColors.primary
    )
}

@Composable
private fun studentsGrid(
    state: LazyGridState,
    contentPadding: PaddingValues,
    subInfoStudents: SubInfoStudents,
    selectedStudent: MutableState<JsonElement?>,
    isDrawerOpen: MutableState<Boolean>,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        content = {
            studentItems(
                subInfoStudents,
                selectedStudent,
                isDrawerOpen,
            )
        }
    )
}

private fun LazyGridScope.studentItems(
    subInfoStudents: SubInfoStudents,
    selectedStudent: MutableState<JsonElement?>,
    isDrawerOpen: MutableState<Boolean>,
) {
    itemsIndexed(
        subInfoStudents.data,
        key = { index, element ->
            "${element.int_("CourseRegistrationId")}-$index"
        },
    ) { index, element ->
        SubInfoStudentCard(element, index) {
            // The student is stored before the drawer opens, so the drawer has its element when
            // shown.
            selectedStudent.value = element
            isDrawerOpen.value = true
        }
    }
    // With no data this full-width row keeps totalItemsCount nonzero, so shouldLoadMore returns
    // true once the row is visible.
    if (subInfoStudents.data.isEmpty()) {
        item(
            span = { GridItemSpan(maxLineSpan) },
        ) { }
    }
    // This full-width row appears only while a page is loading and more pages remain.
    if (subInfoStudents.loading && subInfoStudents.hasMore) {
        item(
            span = { GridItemSpan(maxLineSpan) },
        ) { }
    }
}

private fun navigateHome(
    navigation: Navigation,
) {
    navigation.navigate(
        "MainTabs",
        mapOf("screen" to "خانه")
    )
}

private fun closeDrawer(
    isDrawerOpen: MutableState<Boolean>,
) {
    isDrawerOpen.value = false
}

private fun onDeletePress(
    scope: kotlinx.coroutines.CoroutineScope,
    isDrawerOpen: MutableState<Boolean>,
    deleteConfirmStudent: MutableState<JsonElement?>,
    isDeleteDialogOpen: MutableState<Boolean>,
    element: JsonElement,
) {
    handleDeletePress(
        scope,
        isDrawerOpen,
        deleteConfirmStudent,
        isDeleteDialogOpen,
        element
    )
}

/** Closes the delete dialog unless a delete is still running. */
private fun onDismissDelete(
    isDeleting: MutableState<Boolean>,
    isDeleteDialogOpen: MutableState<Boolean>,
) {
    if (!isDeleting.value) {
        isDeleteDialogOpen.value = false
    }
}

@Composable
private fun deleteModal(
    scope: kotlinx.coroutines.CoroutineScope,
    subInfoStudents: SubInfoStudents,
    deleteConfirmStudent: MutableState<JsonElement?>,
    isDeleteDialogOpen: MutableState<Boolean>,
    isDeleting: MutableState<Boolean>,
    toastMessage: MutableState<String>,
    toastType: MutableState<String>,
    toastVisible: MutableState<Boolean>,
) {
    val deleting = isDeleting.value
    val onDismiss = {
        onDismissDelete(
            isDeleting = isDeleting,
            isDeleteDialogOpen = isDeleteDialogOpen
        )
    }
    val onConfirm = {
        handleConfirmDelete(
            scope,
            deleteConfirmStudent,
            subInfoStudents,
            isDeleting,
            isDeleteDialogOpen,
            toastMessage,
            toastType,
            toastVisible
        )
    }
    SubInfoDeleteModalContent(deleting, onDismiss, onConfirm)
}

private fun hideToast(
    toastVisible: MutableState<Boolean>,
) {
    toastVisible.value = false
}

private fun showToast(
    toastMessage: MutableState<String>,
    toastType: MutableState<String>,
    toastVisible: MutableState<Boolean>,
    message: String,
    type: String = "info",
) {
    toastMessage.value = message
    toastType.value = type
    toastVisible.value = true
}

/** Converts Latin digits to Persian; empty or null input gives "۰". */
private fun subInfoDigits(value: String?): String {
    if (value.isNullOrEmpty()) return "۰"
    return PersianNumberUtils.toPersianDigits(value)
}

/**
 * Formats with thousand separators, Persian digits and a custom suffix
 * (default "تومان").
 */
private fun subInfoFormatPrice(value: kotlinx.serialization.json.JsonElement?, suffix: String = "تومان"): String {
    val numValue = value.getDouble() ?: 0.0
    // A null or NaN value is formatted as zero.
    return subInfoDigits(subInfoLocaleString(if (numValue.isNaN()) 0.0 else numValue)) + " " + suffix
}

/** Comma-separated thousands with up to three decimal places. */
private fun subInfoLocaleString(value: Double): String {
    // The sign is taken before rounding, so a tiny negative value such as -0.0001 yields "-0".
    val negative = value < 0
    val absVal = abs(value)
    // Rounds to three decimals with ties going to the even neighbour. Magnitudes beyond Long range
    // saturate in toLong(). For example, 1234567.891 gives scaled 1234567891, so intPart is
    // 1234567 and fracPart is 891.
    val scaled = round(absVal * 1000).toLong()
    val intPart = scaled / 1000
    val fracPart = scaled % 1000
    // Grouping from the right: "1234567" reversed is "7654321", chunked into "765","432","1",
    // joined and reversed back gives "1,234,567".
    val intStr = intPart.toString().reversed().chunked(3).joinToString(",").reversed()
    return buildString {
        if (negative) append("-")
        append(intStr)
        if (fracPart != 0L) {
            // padStart keeps leading zeros before trailing ones are trimmed. For example, 2.05
            // gives fracPart 50, which becomes "050" and then ".05".
            val fracStr = fracPart.toString().padStart(3, '0').trimEnd('0')
            append(".$fracStr")
        }
    }
}

/**
 * Only states 1 and 2 have their own colour; null and other values fall back to medium.
 * subInfoStateIcon uses the same mapping.
 */
private fun subInfoStateColor(state: Int?): Color = when (state) {
    1 -> SubInfoColors.warning
    2 -> SubInfoColors.success
    else -> SubInfoColors.medium
}

private fun subInfoStateIcon(state: Int?): String = when (state) {
    1 -> "pending"
    2 -> "check-circle"
    else -> "info"
}
