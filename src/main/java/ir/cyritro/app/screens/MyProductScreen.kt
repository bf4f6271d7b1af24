/*
 * Shows the signed-in member's own products as a paged two-column grid with pull-to-refresh, a
 * back button, an add-product button and a toast. Compose state holds the page, the product JSON,
 * the total count and the loading and error flags. A LaunchedEffect keyed on the page calls
 * fetchProducts, which writes that state, and the grid, pagination and error view read it back. A
 * generation counter lets only the newest fetch write results, so overlapping page changes,
 * refreshes and retries cannot leave stale data, and a second effect shows a toast whenever an
 * error appears.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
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
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.long
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.products.ProductsCircleButton
import ir.cyritro.app.screens.products.ProductsEmptyState
import ir.cyritro.app.screens.products.ProductsErrorState
import ir.cyritro.app.screens.products.ProductsPagination
import ir.cyritro.app.screens.products.ProductsPrimary
import ir.cyritro.app.services.AuthService
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.ceil

@Composable
fun MyProductScreen() {
  val navigation = useNavigation()
  val coroutineScope = rememberCoroutineScope()
  
  // State
  var products by remember { mutableStateOf<List<JsonElement>>(emptyList()) }
  // Server-side count of all matching products, used only to derive totalPages; reset to 0 on
  // failure.
  var total by remember { mutableStateOf(0) }
  var productsLoading by remember { mutableStateOf(false) }
  var productsError by remember { mutableStateOf<String?>(null) }
  // Incremented per request so that only the latest response updates the state
  var requestGen by remember { mutableStateOf(0) }
  // One-based page number and the key of the loading effect, so assigning it from pagination
  // starts a new fetch.
  var currentPage by remember { mutableStateOf(1) }
  val pageSize = 20
  // Rounds up: a total of 41 with pageSize 20 gives 2.05, so 3 pages; a total of zero or below
  // gives 0, which hides pagination.
  val totalPages = if (total <= 0) 0 else (total.toDouble() / pageSize).let { ceil(it).toInt() }
  // Holding the toast as one value means each showToast replaces visibility, message and type
  // together.
  var toast by remember { mutableStateOf(ToastData()) }
  // Separate from productsLoading: it only drives the pull indicator and is set only around a
  // pull-triggered fetch.
  var isRefreshing by remember { mutableStateOf(false) }
  
  val pullToRefreshState = rememberPullToRefreshState()
  
  // The type defaults to "info"; the only caller here passes "error".
  fun showToast(message: String, type: String = "info") {
    toast = ToastData(true, message, type)
  }
  
  // Takes the user from AuthState first and falls back to AuthService's stored data; throws when
  // no user is found or when memberId is null or 0, and fetchProducts turns that message into
  // productsError.
  fun memberIdOrThrow(): Int {
    val user = AuthState.user
      ?: AuthService.getUserData()
      ?: throw Exception("کاربر وارد نشده است")
    return user.memberId?.takeIf { it != 0 }
      ?: throw Exception("شناسه عضو یافت نشد")
  }
  
  // Bumps requestGen and keeps its own copy, then compares after the suspending call. For example,
  // a page 1 request gets gen 1; switching to page 2 makes gen 2, so when the page 1 response
  // arrives it returns without touching products, and its finally leaves the loading flag to
  // request 2.
  suspend fun fetchProducts(page: Int, pageSize: Int) {
    requestGen += 1
    val gen = requestGen
    productsLoading = true
    // Clearing the error first switches the view from the error state back to the grid or skeleton
    // while the request runs.
    productsError = null
    try {
      // Called inside the try so a missing user becomes an error state instead of an uncaught
      // exception.
      val memberId = memberIdOrThrow()
      val res = Api.get(
        "Product/GetAll",
        mapOf(
          "filterMemberId" to memberId,
          "currentPage" to page,
          "pageSize" to pageSize
        )
      )
      // A newer request has been started; drop this result
      if (gen != requestGen) return
      // A non-ok response and a missing JSON body both become exceptions carrying the status,
      // handled by the catch below.
      if (!res.ok) throw Exception("HTTP error! status: ${res.status}")
      val json = res.json ?: throw Exception("HTTP error! status: ${res.status}")
      // The page's items come from "Data"; "Total" falls back to 0 when absent.
      products = json["Data"].list
      total = json.int("Total") ?: 0
    } catch (e: CancellationException) {
      // Rethrown so that cancelling the effect, on a page change or on leaving the screen, shows
      // no error; the finally block still runs.
      throw e
    } catch (e: Exception) {
      // A failure from a superseded request is ignored just like a superseded success.
      if (gen != requestGen) return
      // Empty or missing messages get a generic fallback, so productsError is never an empty
      // string; a non-null value drives both the error view and the toast.
      productsError = e.message?.takeIf { it.isNotEmpty() } ?: "خطایی رخ داده است"
      products = emptyList()
      total = 0
    } finally {
      // Only the latest request clears the flag; otherwise an older request finishing late would
      // hide the skeleton while a newer one is still loading.
      if (gen == requestGen) {
        productsLoading = false
      }
    }
  }
  
  // Dimensions
  val itemWidth = (windowSize().first.value - 50f) / 2f
  
  // Load products when page changes
  LaunchedEffect(currentPage) {
    // Runs at first composition and again on each currentPage change, cancelling the previous
    // effect's coroutine and so any fetch it was still awaiting.
    fetchProducts(currentPage, pageSize)
  }
  
  // Show error toast
  LaunchedEffect(productsError) {
    // The effect reruns when the error value changes; since each fetch first sets it to null, the
    // null run shows nothing.
    if (productsError != null) {
      showToast("خطا در دریافت اطلاعات محصولات من. لطفاً دوباره تلاش کنید.", "error")
    }
  }
  
  // Build rows for grid
  val showSkeleton = productsLoading && products.isEmpty()
  // Placeholders only appear while loading with nothing to show: pageSize 20 gives 20 nulls
  // chunked into 10 rows of 2. Otherwise products are paired, so 5 products give rows of 2, 2 and
  // 1, and a reload keeps the old products visible.
  val productRows = if (showSkeleton) {
    (0 until pageSize).map { null }.chunked(2)
  } else {
    products.chunked(2)
  }
  
  val statusBar = statusBarHeight()
  
  // Refresh handler
  val onRefresh: () -> Unit = {
    coroutineScope.launch {
      // Set and cleared in the same coroutine as the fetch, so the indicator stays up until
      // fetchProducts returns.
      isRefreshing = true
      fetchProducts(currentPage, pageSize)
      isRefreshing = false
    }
  }
  
  Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
    MainBackground()
    
    Column(modifier = Modifier.fillMaxSize()) {
      // Header
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = statusBar + 35.dp)
          .padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center
      ) {
        AppText(
          text = "محصولات من",
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 56.dp),
          fontSize = 22.sp,
          fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
          color = Color(0xFF2C3E50),
          textAlign = TextAlign.Center,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis
        )
      }
      
      // Products grid with pull to refresh
      Box(
        modifier = Modifier.fillMaxWidth().weight(1f),
        contentAlignment = Alignment.Center
      ) {
        // An error replaces both the grid and the pagination; retry refetches the current page
        // without changing currentPage.
        if (productsError != null) {
          ProductsErrorState(
            onRetry = {
              coroutineScope.launch {
                fetchProducts(currentPage, pageSize)
              }
            }
          )
        } else {
          Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
          ) {
            // Products List
            PullToRefreshBox(
              isRefreshing = isRefreshing,
              onRefresh = onRefresh,
              state = pullToRefreshState,
              modifier = Modifier.fillMaxWidth().weight(1f),
              indicator = {
                PullToRefreshDefaults.Indicator(
                  state = pullToRefreshState,
                  isRefreshing = isRefreshing,
                  modifier = Modifier.align(Alignment.TopCenter),
                  containerColor = Color.White,
                  color = ProductsPrimary
                )
              }
            ) {
              LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 8.dp, end = 8.dp, top = 10.dp, bottom = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
              ) {
                // The empty state needs loading to be finished; an empty list while loading is
                // covered by the skeleton rows instead.
                if (!showSkeleton && products.isEmpty() && !productsLoading) {
                  // Nothing loaded and nothing loading: show empty state
                  item(key = "empty", content = ComposableSingletonsMyProductScreen.`lambda-1`)
                } else {
                  itemsIndexed(
                    productRows,
                    key = { rowIndex, row ->
                      if (showSkeleton) {
                        "skeleton-$rowIndex"
                      } else {
                        // The first product's ProductId is read as a string, else as a number,
                        // else "x"; a row 0 starting with id 17 gets "row-0-17". The row index
                        // keeps keys unique even when ids repeat or are missing.
                        val firstId = row.firstOrNull()?.str("ProductId")
                          ?: row.firstOrNull()?.long("ProductId")?.toString()
                          ?: "x"
                        "row-$rowIndex-$firstId"
                      }
                    }
                  ) { rowIndex, rowProducts ->
                    Row(
                      modifier = Modifier
                        .padding(horizontal = 2.dp)
                        .padding(bottom = 16.dp)
                    ) {
                      rowProducts.forEachIndexed { columnIndex, product ->
                        val index = rowIndex * 2 + columnIndex
                        // Cards keep a fixed 1.2 height-to-width ratio.
                        val itemHeight = itemWidth * 1.2f
                        
                        Box(
                          modifier = Modifier
                            .width(itemWidth.dp)
                            .padding(horizontal = 6.dp)
                        ) {
                          // Null entries only come from the skeleton rows built above.
                          if (product == null) {
                            ProductSkeleton(width = itemWidth, height = itemHeight)
                          } else {
                            ProductCard(
                              product = product,
                              index = index,
                              width = itemWidth,
                              height = itemHeight,
                              onBuy = { }
                            )
                          }
                        }
                      }
                      
                      // Fill empty space
                      if (rowProducts.size < 2) {
                        // A last row with one product gets one weighted empty Box taking the rest
                        // of the row, so the lone card sits at the start.
                        repeat(2 - rowProducts.size) {
                          Box(modifier = Modifier.weight(1f))
                        }
                      }
                    }
                  }
                }
              }
            }
            
            // Pagination - only when not loading and without error
            if (!productsLoading && productsError == null && totalPages > 1) {
              // Hidden while loading, on error, or when there is one page or fewer; picking a page
              // sets currentPage, which restarts the loading effect.
              ProductsPagination(
                currentPage = currentPage,
                totalPages = totalPages,
                onPageChange = { currentPage = it }
              )
            }
          }
        }
      }
    }
    
    // Back button
    ProductsCircleButton(
      modifier = Modifier
        .align(AbsoluteAlignment.TopRight)
        .zIndex(1000f)
        .absoluteOffset(x = (-20).dp, y = statusBar + 33.dp),
      onClick = { navigation.goBack() }
    ) {
      // No contentDescription is given, so accessibility services get no label for this button.
      Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
    
    // Add product button
    Box(
      modifier = Modifier
        .align(AbsoluteAlignment.TopLeft)
        .zIndex(1000f)
        .absoluteOffset(x = 20.dp, y = statusBar + 33.dp)
        .size(44.dp)
        .touchableOpacity { navigation.navigate("AddProduct") }
    ) {
      // One shape is shared by the gradient and its shadow so both follow the same circle.
      val shape = CircleShape
      LinearGradient(
        colors = listOf(Color(0xFF2ECC71), Color(0xFF27AE60)),
        modifier = Modifier.fillMaxSize().rnShadow(
          elevation = 8.dp,
          shape = shape,
          color = Color(0xFF2ECC71)
        ),
        Offset(0f, 0f),
        Offset(1f, 1f),
        shape = shape,
        content = {
          Icon(Icons.Filled.Add, contentDescription = null, tint = Color.White)
        }
      )
    }
    
    // Toast
    Toast(
      visible = toast.visible,
      message = toast.message,
      type = toast.type,
      onHide = { toast = toast.copy(visible = false) }
    )
  }
}
