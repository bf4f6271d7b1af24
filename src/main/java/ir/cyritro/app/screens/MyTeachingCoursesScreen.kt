/*
 * Shows the courses the signed-in member teaches in a lazy list driven by TeachingCoursesPager,
 * whose items, page, loading, error and hasMore decide every branch. The first page loads on
 * entry, on pull to refresh and on retry, and further pages load once the last visible item comes
 * near the end. Errors show in two ways: as a full-screen message only while nothing has loaded,
 * and as a toast each time the pager's error changes. Floating back and add buttons sit above the
 * list.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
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
import ir.cyritro.app.ui.invokeComposable
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.myteachingcourses.TEACHING_PAGE_SIZE
import ir.cyritro.app.screens.myteachingcourses.TeachingCourseCardSkeleton
import ir.cyritro.app.screens.myteachingcourses.TeachingCoursesPager
import ir.cyritro.app.state.AuthState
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
import kotlinx.coroutines.launch

// Accent colour of the teaching-courses screen.
internal val TeachingPrimary = Color(0xFF6366F1)

// A course card; a tap opens its details.
@Composable
internal fun MyTeachingCoursesItem(items: List<kotlinx.serialization.json.JsonObject>, nav: Navigation, i: Int) {
    val course = items[i]
    Box(Modifier.padding(bottom = 15.dp)) {
        // courseId is passed as a number when CourseId reads as an int, otherwise as its string.
        CourseCard(course, onClick = { nav.navigate("CourseDetails", mapOf("courseId" to (course.int("CourseId") ?: course.str("CourseId")))) })
    }
}

/**
 * Draws item i through invokeComposable with the given composer.
 */
@Suppress("UNUSED_PARAMETER")
internal fun myTeachingCoursesItemContent(items: List<kotlinx.serialization.json.JsonObject>, dimension: Float, nav: Navigation, scope: LazyItemScope, i: Int, composer: Composer, changed: Int) =
    invokeComposable(composer) { MyTeachingCoursesItem(items, nav, i) }

/**
 * Keys must be unique within the LazyColumn. A course without a string CourseId gets a key from
 * its index, for example "course-3" at index 3.
 */
internal fun myTeachingCoursesItemAt(i: Int, items: List<kotlinx.serialization.json.JsonObject>): Any = items[i].str("CourseId") ?: "course-$i"

/**
 * Courses the signed-in member teaches, loaded page by page as the list nears its end, with pull to
 * refresh, a retry on error and buttons that open the add-course form. Tapping a course opens its
 * details.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyTeachingCoursesScreen() {
    val nav = useNavigation()
    val scope = rememberCoroutineScope()
    // The id is passed as a string and is null when nobody is signed in. A change in it restarts
    // the first-page load.
    val memberId = AuthState.user?.memberId?.toString()
    // remember keeps one pager, and the items it has loaded, across recompositions.
    val pager = remember { TeachingCoursesPager() }
    var refreshing by remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf(ToastData()) }
    val listState = rememberLazyListState()
    val pullState = rememberPullToRefreshState()
    val top = statusBarHeight()

    fun openAddCourse() { nav.navigate("AddNewCourse") }

    LaunchedEffect(memberId) { pager.fetch(memberId, 1, TEACHING_PAGE_SIZE) }
    // The effect is keyed on the error value, so it raises a toast each time the error changes to
    // a non-null value, but not again for an equal one.
    LaunchedEffect(pager.error) {
        pager.error?.let { toast = ToastData(true, "خطا در دریافت دوره\u200cهای تدریس", "error") }
    }

    // Near the end when at most two items follow the last visible one.
    val nearEnd by remember {
        // derivedStateOf lets readers react only when the result flips, not on every scroll frame.
        derivedStateOf {
            val info = listState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            // Example: with 10 items and index 7 last visible, 10 − 1 − 7 = 2, so the result is
            // true. With index 6 the result is 3, and it stays false.
            info.totalItemsCount > 0 && info.totalItemsCount - 1 - last.index <= 2
        }
    }
    // items.size is also a key, so after a page appends while the list is still near the end, the
    // check runs again without more scrolling.
    LaunchedEffect(nearEnd, pager.loading, pager.items.size) {
        // No next page is fetched while a fetch is running, after the pager reports no more,
        // before the first page exists or while an error is set.
        if (nearEnd && !pager.loading && pager.hasMore && pager.items.isNotEmpty() && pager.error == null) {
            // The fetch is launched in the screen's scope, so it is not cancelled when a key such
            // as loading changes and this effect restarts.
            scope.launch { pager.fetch(memberId, pager.page + 1, TEACHING_PAGE_SIZE) }
        }
    }

    Box(Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        MainBackground()
        Column(Modifier.fillMaxSize()) {
            AppText(
                "دوره\u200cهای تدریس من",
                Modifier.fillMaxWidth().padding(top = top + 35.dp, bottom = 20.dp).absolutePadding(left = 76.dp, right = 76.dp),
                22.sp, Color(0xFF2C3E50), RNFonts.Yekan_Bakh_ExtraBold,
                textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            PullToRefreshBox(
                isRefreshing = refreshing,
                onRefresh = { scope.launch { refreshing = true; pager.fetch(memberId, 1, TEACHING_PAGE_SIZE); refreshing = false } },
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = pullState,
                indicator = {
                    PullToRefreshDefaults.Indicator(state = pullState, isRefreshing = refreshing, modifier = Modifier.align(Alignment.TopCenter), containerColor = Color.White, color = TeachingPrimary)
                },
            ) {
                // The 100dp bottom padding is more than the 86dp the add button reaches up from
                // the bottom edge (a 30dp offset plus a 56dp size).
                LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 100.dp)) {
                    // Skeleton, error and empty states fill the list only while there are no
                    // items. Once items exist, they stay shown through later loads and errors.
                    when {
                        // Skeleton cards only while the first page loads.
                        pager.loading && pager.items.isEmpty() -> items(3) {
                            Box(Modifier.padding(bottom = 15.dp)) { TeachingCourseCardSkeleton() }
                        }
                        // When items are already shown, an error only raises the toast.
                        pager.error != null && pager.items.isEmpty() -> item("error") {
                            TeachingMessage("خطا در دریافت اطلاعات", "لطفاً اتصال اینترنت خود را بررسی کنید") {
                                RowReverse(
                                    Modifier.clip(RoundedCornerShape(12.dp)).background(TeachingPrimary)
                                        .touchableOpacity { scope.launch { pager.fetch(memberId, 1, TEACHING_PAGE_SIZE) } }
                                        .padding(horizontal = 20.dp, vertical = 12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) { TeachingRetryContent() }
                            }
                        }
                        pager.items.isEmpty() -> item("empty") {
                            TeachingMessage("هنوز دوره\u200cای ثبت نکرده\u200cاید", "دوره آموزشی خود را ایجاد کنید تا اینجا نمایش داده شود") {
                                RowReverse(
                                    Modifier.clip(RoundedCornerShape(12.dp)).background(TeachingPrimary)
                                        .touchableOpacity { openAddCourse() }
                                        .padding(horizontal = 20.dp, vertical = 12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) { CreateFirstCourseContent() }
                            }
                        }
                        else -> {
                            items(pager.items.size, key = { i -> myTeachingCoursesItemAt(i, pager.items) }) { i -> MyTeachingCoursesItem(pager.items, nav, i) }
                            // A later page is loading.
                            if (pager.loading) item("footer") { TeachingCoursesLoadingItem() }
                        }
                    }
                }
            }
        }

        // Back button, top right.
        Box(
            Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f).absoluteOffset(x = (-20).dp, y = top + 33.dp).size(44.dp)
                .touchableOpacity { nav.goBack() }.rnShadow(5.dp, CircleShape).background(Color.White.copy(alpha = 0.9f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons("arrow-forward", 24.dp, TeachingPrimary)
        }

        // Add-course button, bottom left.
        Box(
            Modifier.align(AbsoluteAlignment.BottomLeft).zIndex(1000f).absoluteOffset(x = 20.dp, y = (-30).dp).size(56.dp)
                .touchableOpacity { openAddCourse() }.rnShadow(6.dp, CircleShape).background(TeachingPrimary, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            TeachingAddIcon()
        }

        // Hiding clears only visible, and the next error replaces the whole ToastData.
        Toast(toast.visible, toast.message, toast.type, onHide = { toast = toast.copy(visible = false) })
    }
}

// Centred message of the empty and error states, with its action below.
@Composable
private fun TeachingMessage(title: String, subtitle: String, action: @Composable () -> Unit) {
    // The message is pushed 80dp down from the top of the list and centred horizontally, with the
    // action drawn last, under the subtitle.
    Column(Modifier.fillMaxWidth().padding(top = 80.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        MaterialIcons("school", 72.dp, TeachingPrimary.copy(alpha = 0.4f))
        AppText(title, Modifier.padding(top = 16.dp), 18.sp, Color(0xFF2C3E50), RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
        AppText(subtitle, Modifier.padding(top = 8.dp, bottom = 20.dp), 15.sp, Color(0xFF7F8C8D), RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
        action()
    }
}
