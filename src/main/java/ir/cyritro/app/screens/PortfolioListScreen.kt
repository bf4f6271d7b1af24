/*
 * Shows the signed-in member's own portfolio items as a two-column grid. It supports
 * pull-to-refresh, loading more on scroll, and navigation to detail and add screens. A remembered
 * PortfolioFeed holds the items, page, loading flag, error and hasMore. fetchPortfolios passes it
 * a page number, a page size and a query built from the member id. Items are chunked into rows of
 * two, and a derived nearEnd flag read from the lazy list layout triggers the next page fetch.
 * Without a user, a login prompt replaces the list and every fetch path is skipped.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.portfolio.PortfolioCircleButton
import ir.cyritro.app.screens.portfolio.PortfolioDark
import ir.cyritro.app.screens.portfolio.PortfolioErrorState
import ir.cyritro.app.screens.portfolio.PortfolioFeed
import ir.cyritro.app.screens.portfolio.PortfolioGreyIcon
import ir.cyritro.app.screens.portfolio.PortfolioGridCard
import ir.cyritro.app.screens.portfolio.PortfolioGridSkeleton
import ir.cyritro.app.screens.portfolio.PortfolioPageBg
import ir.cyritro.app.screens.portfolio.PortfolioPrimary
import ir.cyritro.app.screens.portfolio.PortfolioSuccess
import ir.cyritro.app.screens.portfolio.myPortfolioQuery
import ir.cyritro.app.screens.portfolio.portfolioItemKey
import ir.cyritro.app.screens.portfolio.portfolioPressId
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.jsTruthy

import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

@Composable
fun PortfolioListScreen() {
  val navigation = useNavigation()
  val user = AuthState.user
  val scope = rememberCoroutineScope()
  val feed = remember { PortfolioFeed() }
  val statusBarHeight = statusBarHeight()
  // Two columns with 20dp outer margins on each side
  val itemWidth = (windowSize().first.value - 40f) / 2f
  val memberId = user?.memberId

  // Holds a single ToastData. Each showToast call replaces it whole, so only the latest message
  // shows, and onHide copies it with visible set to false.
  var toastState by remember { mutableStateOf(ToastData()) }
  var isRefreshing by remember { mutableStateOf(false) }

  fun showToast(message: String, type: String = "info") {
    toastState = ToastData(visible = true, message = message, type = type)
  }

  // The same page size of 20 goes both to the feed and into the query built for that page.
  suspend fun fetchPortfolios(targetPage: Int) {
    feed.fetch(
      targetPage,
      20,
      myPortfolioQuery(targetPage, 20, memberId),
    )
  }

  // An id that fails jsTruthy shows an error toast and does not navigate. A missing or empty Title
  // falls back to a generic label. Any exception from the lookup or the navigate call becomes a
  // generic error toast.
  fun handlePortfolioPress(item: JsonObject) {
    try {
      val portfolioId = portfolioPressId(item)
      val pressIdUseful = portfolioId.jsTruthy()
      if (!pressIdUseful) {
        showToast("خطا: شناسه نمونه کار نامعتبر است", "error")
        return
      }
      val title = item.str("Title")?.takeIf { it.isNotEmpty() } ?: "نمونه کار"
      navigation.navigate(
        "PortfolioDetail",
        mapOf(
          "title" to title,
          "portfolioId" to portfolioId,
        ),
      )
    } catch (e: Exception) {
      showToast("خطا در باز کردن نمونه کار", "error")
    }
  }

  // Keyed on memberId, so a change of account reloads page 1. The null check skips fetching while
  // signed out.
  LaunchedEffect(memberId) {
    if (user != null) {
      fetchPortfolios(1)
    }
  }

  // Keyed on the error value, so the toast shows again only when a new, unequal error replaces the
  // previous one.
  LaunchedEffect(feed.error) {
    if (feed.error != null) {
      showToast("خطا در دریافت اطلاعات نمونه کارها. لطفاً دوباره تلاش کنید.", "error")
    }
  }

  // isRefreshing drives the pull indicator and is cleared only after fetchPortfolios returns.
  fun onRefresh() {
    scope.launch {
      isRefreshing = true
      fetchPortfolios(1)
      isRefreshing = false
    }
  }

  // True only while the list is empty, so loading a later page keeps the existing cards and shows
  // the footer spinner instead of skeletons.
  val isInitialLoading = feed.loading && feed.items.isEmpty()
  // While the first page loads, show 20 skeleton cells in rows of two
  val rows = remember(feed.items, isInitialLoading) {
    // The nullable element type lets null stand for a skeleton cell.
    val gridItems: List<JsonObject?> =
      if (isInitialLoading) List(20) { null }
      else feed.items
    // For example, 5 items give rows of sizes 2, 2 and 1, and 20 placeholders give 10 skeleton
    // rows.
    gridItems.chunked(2)
  }

  val listState = rememberLazyListState()

  // Near the end once the remaining rows fit within 30% of the visible row count.
  fun isNearEnd(): Boolean {
    val layoutInfo = listState.layoutInfo
    val totalItems = layoutInfo.totalItemsCount
    val visibleItems = layoutInfo.visibleItemsInfo
    // Returns false before the first layout or on an empty list, so nothing is prefetched then.
    if (totalItems == 0 || visibleItems.isEmpty()) return false
    val lastVisibleIndex = visibleItems.last().index
    val visibleCount = visibleItems.size.coerceAtLeast(1)
    // totalItems counts LazyColumn entries, including the footer spinner item. For example, with
    // 10 entries and 5 visible ending at index 7, 2 remain, which is more than 1.5, so the result
    // is false. Ending at index 8 leaves 1, so the result is true.
    return totalItems - 1 - lastVisibleIndex <= visibleCount * 0.3f
  }

  // derivedStateOf reads layoutInfo, so the value is rechecked on every scroll but only notifies
  // readers when the boolean flips.
  val nearEnd by remember {
    derivedStateOf { isNearEnd() }
  }

  // rows.size and feed.loading are keys so that if the list is still near the end after a page
  // arrives, the effect runs again and requests the next page. The loading and hasMore checks
  // prevent overlapping requests and requests past the last page.
  LaunchedEffect(nearEnd, rows.size, feed.loading) {
    if (nearEnd && user != null) {
      if (!feed.loading && feed.hasMore) {
        // The fetch is launched in the composition scope rather than the effect's own coroutine. A
        // key change, such as feed.loading turning true, cancels the effect but does not cancel
        // this fetch.
        scope.launch {
          fetchPortfolios(feed.page + 1)
        }
      }
    }
  }

  // Takes an index into rows. Each cell is itemWidth dp wide with 5dp padding on each side. A null
  // cell draws a 280dp skeleton, and a real item draws a card that opens its detail screen.
  val renderItem: @Composable (rowIndex: Int) -> Unit = { rowIndex ->
    val row = rows[rowIndex]
    Row(
      modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
      horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start),
      verticalAlignment = Alignment.Top,
    ) {
      // A final odd row holds a single cell, placed at the start by Arrangement.Start.
      for (item in row) {
        Box(
          modifier = Modifier.width(itemWidth.dp).padding(horizontal = 5.dp),
          contentAlignment = Alignment.TopStart,
        ) {
          if (item == null) {
            PortfolioGridSkeleton(280.dp, true)
          } else {
            PortfolioGridCard(item = item, showStatusBadge = true) {
              handlePortfolioPress(item)
            }
          }
        }
      }
    }
  }

  // The effects above are still registered while signed out, but each one checks user first. This
  // branch draws only the back button and the login prompt.
  if (user == null) {
    Box(
      modifier = Modifier.fillMaxSize().background(PortfolioPageBg),
      contentAlignment = Alignment.TopStart,
    ) {
      MainBackground()
      // Uses the same position and offset as the back button in the signed-in layout, so the
      // button does not move between the two states.
      PortfolioCircleButton(
        modifier = Modifier.zIndex(1000f)
          .align(AbsoluteAlignment.TopRight)
          .absoluteOffset((-20).dp, statusBarHeight + 33.dp),
        content = { MaterialIcons("arrow_forward", 24f, PortfolioDark) },
        onPress = { navigation.goBack() },
      )
      Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 60.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        MaterialIcons("login", 80f, PortfolioGreyIcon)
        AppText(
          text = "لطفا وارد حساب کاربری خود شوید",
          modifier = Modifier.padding(top = 20.dp),
          fontSize = 20.sp,
          color = PortfolioDark,
          fontFamily = RNFonts.Yekan_Bakh_Bold,
          textAlign = TextAlign.Center,
        )
        AppText(
          text = "برای مشاهده نمونه کارها باید وارد حساب کاربری شوید",
          modifier = Modifier.padding(top = 12.dp),
          fontSize = 16.sp,
          color = PortfolioGreyIcon,
          fontFamily = RNFonts.Yekan_Bakh_Regular,
          textAlign = TextAlign.Center,
          lineHeight = 24.sp,
        )
      }
    }
    return
  }

  Box(modifier = Modifier.fillMaxSize().background(PortfolioPageBg), contentAlignment = Alignment.TopStart) {
    MainBackground()

    Column(
      modifier = Modifier.fillMaxSize().padding(top = statusBarHeight + 35.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center,
      ) {
        AppText(
          text = "نمونه کارهای من",
          modifier = Modifier.fillMaxWidth().padding(horizontal = 56.dp),
          fontSize = 22.sp,
          color = PortfolioDark,
          fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Clip,
          maxLines = 2,
        )
      }

      Box(
        modifier = Modifier.fillMaxWidth().weight(1f),
        contentAlignment = Alignment.Center,
      ) {
        // An error replaces the whole list, including pull-to-refresh, with a retry view that
        // refetches page 1.
        if (feed.error != null) {
          PortfolioErrorState(onRetry = {
            scope.launch { fetchPortfolios(1) }
          })
        } else {
          val pullRefreshState = rememberPullToRefreshState()
          PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = ::onRefresh,
            modifier = Modifier.fillMaxSize(),
            state = pullRefreshState,
            indicator = {
              PullToRefreshDefaults.Indicator(
                state = pullRefreshState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = Color.White,
                color = PortfolioPrimary,
              )
            },
          ) {
            LazyColumn(
              modifier = Modifier.fillMaxSize(),
              state = listState,
              contentPadding = PaddingValues(0.dp),
            ) {
              // The grid renders when there are items, skeleton rows or a load in progress. The
              // empty message shows only when nothing is loading and no items exist.
              if (isInitialLoading || feed.items.isNotEmpty() || feed.loading) {
                items(
                  rows.size,
                  key = { i ->
                    val left = rows[i][0]
                    val leftKey = left?.let { portfolioItemKey(it, i * 2) }
                    leftKey ?: "skeleton-row-$i"
                  },
                ) { index -> renderItem(index) }

                // The footer spinner appears only for later pages, because the first page shows
                // skeletons instead.
                if (feed.loading && feed.items.isNotEmpty()) {
                  item {
                    Box(
                      modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
                      contentAlignment = Alignment.Center,
                    ) {
                      CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = PortfolioPrimary,
                      )
                    }
                  }
                }
              } else if (!feed.loading) {
                item {
                  Box(
                    modifier = Modifier.fillParentMaxSize(),
                    contentAlignment = Alignment.Center,
                  ) {
                    AppText(
                      text = "شما تاکنون نمونه کاری ثبت نکرده اید",
                      modifier = Modifier.padding(horizontal = 20.dp),
                      textAlign = TextAlign.Center,
                    )
                  }
                }
              }
            }
          }
        }
      }
    }

    // Drawn after the Column with a high zIndex, so it stays above the scrolling list.
    PortfolioCircleButton(
      modifier = Modifier.zIndex(1000f)
        .align(AbsoluteAlignment.TopRight)
        .absoluteOffset((-20).dp, statusBarHeight + 33.dp),
      content = { MaterialIcons("arrow_forward", 24f, PortfolioDark) },
      onPress = { navigation.goBack() },
    )

    // This top-left button opens AddPortfolio. Its shadow and touch handling are applied to the
    // same 44dp circle the gradient fills.
    Box(
      modifier = Modifier
        .zIndex(1000f)
        .align(AbsoluteAlignment.TopLeft)
        .absoluteOffset(20.dp, statusBarHeight + 33.dp)
        .size(44.dp)
        .rnShadow(5.dp, CircleShape, PortfolioSuccess)
        .touchableOpacity { navigation.navigate("AddPortfolio") },
      contentAlignment = Alignment.TopStart,
    ) {
      LinearGradient(
        colors = listOf(PortfolioSuccess, Color(0xFF27AE60)),
        modifier = Modifier.fillMaxSize(),
        start = Offset(0f, 0f),
        end = Offset(1f, 1f),
        shape = CircleShape,
      ) {
        MaterialIcons("add", 24f, Color.White)
      }
    }

    // Placed last in the Box, so the toast draws over the list and both corner buttons.
    Toast(
      visible = toastState.visible,
      message = toastState.message,
      type = toastState.type,
      onHide = { toastState = toastState.copy(visible = false) },
    )
  }
}
