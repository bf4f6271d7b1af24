/*
 * Shows a paginated, pull-to-refresh grid of active courses fetched from Course/GetAll, optionally
 * limited to one member when the route carries filteredMemberId with filterType "member".
 * AllCoursesScreen holds page, filter and result state: one effect derives filters from the route
 * and sets ready, another fetches whenever page, filters or ready change, and fetchCourses writes
 * courses, total, error and the loading flags back. Rendering turns the courses, or twenty null
 * placeholders while loading, into two-wide rows that allCoursesItemAt keys and AllCoursesItem
 * draws. An error replaces the list with a retry message and raises an error toast.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.courses.CourseCardSkeleton
import ir.cyritro.app.screens.courses.CoursePrimary
import ir.cyritro.app.screens.courses.CoursesPagination
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.CourseCard
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.ui.invokeComposable

import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

import kotlin.math.ceil

/**
 * Page size sent to the server; it also sets the page count and the number of skeleton
 * placeholders, so a total of 45 gives ceil(45 / 20) = 3 pages.
 */
private const val COURSE_PAGE_SIZE = 20

/**
 * Centered icon, title and subtitle used for the error and empty states; the pill-shaped button is
 * drawn only when actionLabel is non-null, and a tap on it calls onClick.
 */
@Composable
internal fun CourseMessage(icon: String, title: String, subtitle: String, modifier: Modifier = Modifier, actionLabel: String? = null, onClick: () -> Unit = {}) {
  Column(modifier.absolutePadding(40.dp, 60.dp, 40.dp, 60.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
    MaterialIcons(icon, 80.dp, Color(0xFF9E9E9E))
    AppText(title, Modifier.padding(top = 20.dp), 20.sp, Color(0xFF2C3E50), RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
    AppText(subtitle, Modifier.padding(top = 12.dp), 16.sp, Color(0xFF9E9E9E), RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, lineHeight = 24.sp)
    if (actionLabel != null) RowReverse(Modifier.padding(top = 24.dp).rnShadow(8.dp, RoundedCornerShape(25.dp), CoursePrimary).clip(RoundedCornerShape(25.dp)).background(CoursePrimary).touchableOpacity { onClick() }.absolutePadding(20.dp, 12.dp, 20.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
      MaterialIcons("refresh", 20.dp, CyritroColors.White)
      AppText(actionLabel, Modifier.absolutePadding(right = 8.dp), 16.sp, CyritroColors.White, RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
    }
  }
}

// Restarts CourseMessage with the arguments of its last call, defaults already in them.
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun allCoursesCardRecompose(icon: String, title: String, subtitle: String, modifier: Modifier, actionLabel: String?, onClick: Function0<*>, changed: Int, default: Int, composer: Composer, force: Int) =
  invokeComposable(composer) { CourseMessage(icon, title, subtitle, modifier, actionLabel, onClick as () -> Unit) }

/**
 * Gives row i a LazyColumn key from its first element's CourseId, read as a string first and then
 * as an int. A placeholder row has a null first element, so row 3 of skeletons is keyed
 * "skeleton-3".
 */
internal fun allCoursesItemAt(i: Int, rows: List<List<JsonElement?>>): Any {
  val first = rows[i].firstOrNull()
  return first?.str("CourseId") ?: first?.int("CourseId")?.toString() ?: "skeleton-$i"
}

// A course card's tap opens its details; courseId is passed as an Int when it parses as one, else as a string.
internal fun allCoursesElementAction(course: JsonElement, nav: Navigation, clicked: JsonElement) {
  nav.navigate("CourseDetails", mapOf("courseId" to (course.int("CourseId") ?: course.str("CourseId"))))
}

// A row of course cards, cardW dp each; a null course is a skeleton.
@Composable
internal fun AllCoursesItem(rows: List<List<JsonElement?>>, cardW: Float, nav: Navigation, i: Int) {
  // SpaceBetween pushes the two cards to opposite edges; a final row holding one card, from an odd
  // count, keeps it at the start edge.
  Row(Modifier.fillMaxWidth().absolutePadding(left = 8.dp, right = 8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
    for (course in rows[i]) {
      Box(Modifier.absolutePadding(left = 5.dp, right = 5.dp, bottom = 15.dp).width(cardW.dp), contentAlignment = Alignment.TopStart) {
        if (course == null) CourseCardSkeleton() else CourseCard(course, onClick = { allCoursesElementAction(course, nav, it) })
      }
    }
  }
}

/**
 * Bridges a LazyColumn item's content to AllCoursesItem for row i through invokeComposable with
 * the given composer.
 */
@Suppress("UNUSED_PARAMETER")
internal fun allCoursesItemContent(rows: List<List<JsonElement?>>, cardW: Float, nav: Navigation, scope: LazyItemScope, i: Int, composer: Composer, changed: Int) =
  invokeComposable(composer) { AllCoursesItem(rows, cardW, nav, i) }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AllCoursesScreen() {
  val nav = useNavigation()
  val route = useRoute()
  val scope = androidx.compose.runtime.rememberCoroutineScope()
  // The id may arrive as an Int or a Long in the route; a Long is narrowed with toInt.
  val filteredMemberId = route.int("filteredMemberId") ?: route.long("filteredMemberId")?.toInt()
  val filteredMemberName = route.str("filteredMemberName")
  val filterType = route.str("filterType")

  var courses by remember { mutableStateOf<List<JsonElement>>(emptyList()) }
  var total by remember { mutableIntStateOf(0) }
  var loading by remember { mutableStateOf(false) }
  var error by remember { mutableStateOf<String?>(null) }
  var page by remember { mutableIntStateOf(1) }
  var filters by remember { mutableStateOf<Map<String, Any>>(emptyMap()) }
  // Holds back fetching until the route effect has set filters, so the first request already
  // carries any member filter.
  var ready by remember { mutableStateOf(false) }
  // Stays true until the first fetch ends, whether it succeeds or fails, keeping skeletons shown
  // and pagination hidden before any data arrives.
  var initialLoading by remember { mutableStateOf(true) }
  var refreshing by remember { mutableStateOf(false) }
  var toast by remember { mutableStateOf(ToastData()) }
  fun showToast(message: String, type: String = "info") { toast = ToastData(true, message, type) }
  val listState = androidx.compose.foundation.lazy.rememberLazyListState()
  val pullState = rememberPullToRefreshState()
  val top = statusBarHeight(); val pad = 15.dp
  // Two cards per row
  val cardW = (windowSize().first.value - 70f) / 2f
  // Zero when total is zero, which keeps pagination hidden.
  val pageCount = if (total > 0) ceil(total.toDouble() / COURSE_PAGE_SIZE).toInt() else 0

  // Sets loading and clears error, requests one page of active courses, then stores Data as the
  // list and Total as the count. Any failure other than cancellation, including a non-ok response
  // turned into ApiNetworkException, empties the list and total and stores the message as error.
  // Cancellation is rethrown so that a restarted effect stops without recording an error, and
  // finally clears both loading flags in every case.
  suspend fun fetchCourses(p: Int, f: Map<String, Any>) {
    loading = true; error = null
    val params = buildMap<String, Any> {
      put("filterActive", true)
      put("currentPage", p)
      put("pageSize", COURSE_PAGE_SIZE)
      // The member filter is sent only when present and its text form is non-empty.
      f["filterMemberId"]?.let { if (it.toString().isNotEmpty()) put("filterMemberId", it) }
    }
    try {
      val r = Api.get("Course/GetAll", params)
      if (!r.ok) throw ApiNetworkException("HTTP error! status: ${r.status}")
      val d = r.json
      courses = d.get("Data").list
      // A response without Total counts as zero courses.
      total = d.get("Total").int ?: 0
    } catch (ex: kotlinx.coroutines.CancellationException) {
      throw ex
    } catch (ex: Exception) {
      error = ex.message; courses = emptyList(); total = 0
    } finally {
      loading = false; initialLoading = false
    }
  }

  // Refetches the current page and filters in the screen's coroutine scope, outside any effect;
  // the retry button uses it.
  fun refetch() { scope.launch { fetchCourses(page, filters) } }

  // Runs on first composition and again when the route id or filterType changes. Filters are
  // rebuilt from scratch, so any filterType other than "member" gives no filter, and the info
  // toast appears only when the member filter applies, with a blank name if none was passed.
  LaunchedEffect(filteredMemberId, filterType) {
    val f = mutableMapOf<String, Any>()
    if (filteredMemberId != null && filterType == "member") {
      f["filterMemberId"] = filteredMemberId
      showToast("نمایش دوره\u200cهای ${filteredMemberName ?: ""}", "info")
    }
    filters = f
    ready = true
  }
  // A change to any key cancels the fetch in progress and starts a new one for the current page
  // and filters.
  LaunchedEffect(page, filters, ready) { if (ready) fetchCourses(page, filters) }
  // Each fetch first resets error to null, so every failed attempt changes this key again and
  // re-shows the toast; the reset to null itself shows nothing.
  LaunchedEffect(error) { if (error != null) showToast("خطا در دریافت اطلاعات دوره\u200cها. لطفاً دوباره تلاش کنید.", "error") }

  // The member's name goes into the title only when an id is present and the name is non-empty.
  val title = if (filteredMemberId != null && !filteredMemberName.isNullOrEmpty()) "دوره\u200cهای $filteredMemberName" else "دوره\u200cهای آموزشی"
  val skeletonCount = COURSE_PAGE_SIZE
  val showSkeleton = loading || initialLoading
  // Placeholder cards while loading
  val displayed: List<JsonElement?> = if (showSkeleton && error == null) List(skeletonCount) { null } else courses
  // Pairs entries into rows, so 5 courses give rows of 2, 2 and 1, and 20 placeholders give 10
  // rows.
  val rows = displayed.chunked(2)
  val shape = RoundedCornerShape(22.dp)

  Box(Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
    MainBackground()
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
      Box(Modifier.fillMaxWidth().padding(top = top + 35.dp).absolutePadding(left = 20.dp, right = 20.dp), contentAlignment = Alignment.Center) {
        AppText(title, Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp), 22.sp, Color(0xFF2C3E50), RNFonts.Yekan_Bakh_ExtraBold, textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis)
      }
      Spacer(Modifier.height(40.dp))

      // On error, the retry message takes the list's place and pagination is not drawn.
      if (error != null) {
        CourseMessage("error", "خطا در دریافت اطلاعات", "لطفاً اتصال اینترنت خود را بررسی کنید", modifier = Modifier.weight(1f).fillMaxWidth(), actionLabel = "تلاش مجدد", onClick = ::refetch)
      } else {
        Column(Modifier.weight(1f).fillMaxWidth()) {
          // A pull sets refreshing for the length of the fetch; fetchCourses also sets loading, so
          // skeletons replace the cards meanwhile.
          PullToRefreshBox(isRefreshing = refreshing, onRefresh = { scope.launch { refreshing = true; fetchCourses(page, filters); refreshing = false } }, modifier = Modifier.weight(1f).fillMaxWidth(), state = pullState, indicator = {
            PullToRefreshDefaults.Indicator(state = pullState, isRefreshing = refreshing, modifier = Modifier.align(Alignment.TopCenter), containerColor = Color.White, color = CoursePrimary)
          }) {
            LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(start = pad, top = 10.dp, end = pad, bottom = 20.dp)) {
              // The empty-state message appears only after loading has finished with no courses;
              // rows is then empty, so nothing else is listed.
              if (!showSkeleton && courses.isEmpty()) item("empty") { CourseMessage("book-multiple", "دوره\u200cای یافت نشد", "در حال حاضر هیچ دوره\u200cای فعال نیست") }
              items(rows.size, key = { i -> allCoursesItemAt(i, rows) }) { i -> AllCoursesItem(rows, cardW, nav, i) }
            }
          }
          // Pagination shows only once data has settled without error and there is more than one
          // page; choosing a page sets page, and the fetch effect reacts to that.
          if (!loading && error == null && !initialLoading && pageCount > 1) {
            CoursesPagination(page, pageCount, onPageChange = { page = it })
          }
        }
      }
    }
    // The back button is placed by absolute top-right offsets that ignore layout direction, and
    // zIndex draws it above the list and the title.
    Box(Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f).absoluteOffset(x = (-20).dp, y = top + 33.dp).size(44.dp).touchableOpacity { nav.goBack() }.rnShadow(5.dp, shape).background(Color.White.copy(.9f), shape), contentAlignment = Alignment.Center) {
      MaterialIcons("arrow-forward", 24.dp, Color(0xFF6366F1))
    }

    // Hiding flips only visible, keeping the last message and type.
    Toast(visible = toast.visible, message = toast.message, type = toast.type, onHide = { toast = toast.copy(visible = false) })
  }
}
