/*
 * Shows the students registered in a course as a two-column lazy grid, loaded page by page from
 * the server. The composable owns every piece of screen state as a MutableState holder, and
 * fetchStudents, refreshStudents and deleteCourseStudent write to those holders directly. The
 * first page loads when courseId is known, scrolling near the end requests the next page, and pull
 * to refresh reloads from page 1. The shared busy flag makes fetchStudents drop any load that
 * starts while another is running. Tapping a card opens StudentDrawer, its delete action opens
 * DeleteStudentSheet through deleteStudentAfterDelay, and confirming there calls
 * deleteCourseStudent.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.coursestudents.DeleteStudentSheet
import ir.cyritro.app.screens.coursestudents.StudentDark
import ir.cyritro.app.screens.coursestudents.StudentDrawer
import ir.cyritro.app.screens.coursestudents.StudentPersonCard
import ir.cyritro.app.screens.coursestudents.StudentPrimary
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException

/**
 * Used both as the requested pageSize and as the test for further pages: a reply of exactly 20
 * students means another page may exist.
 */
private const val STUDENT_PAGE_SIZE = 20

/**
 * Row key for the grid: the CourseRegistrationId of the row's first student, or "row-<index>" when
 * that row's first element has no readable id. LazyColumn keys must be distinct, and the "empty"
 * and "footer" keys share the same list.
 */
internal fun courseStudentsItemAt(rowIdx: Int, rows: List<List<JsonElement>>): Any = rows[rowIdx].firstOrNull()?.str("CourseRegistrationId") ?: "row-$rowIdx"

/**
 * Students registered in a course, shown as a two-column grid that is loaded page by page,
 * with pull to refresh, a drawer for the tapped student and a confirmation sheet for removing them.
 * A missing or zero `courseId` shows an error toast and navigates back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CourseStudentsScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val scope = rememberCoroutineScope()
    val user = AuthState.user
    // A route value of 0 is treated like a missing one, so both take the error-and-go-back path.
    val courseId = route.long("courseId")?.takeIf { it != 0L }

    // Each state is kept as its MutableState holder, not only as a delegate, because the helper
    // functions receive the holders and write to them. The delegated vals are read-only views for
    // this composable.
    val studentsState = remember { mutableStateOf<List<JsonElement>>(emptyList()) }
    val students by studentsState
    val pageState = remember { mutableStateOf(1) }
    val page by pageState
    val hasMoreState = remember { mutableStateOf(true) }
    val hasMore by hasMoreState
    val loadingState = remember { mutableStateOf(false) }
    val loading by loadingState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    val refreshingState = remember { mutableStateOf(false) }
    var refreshing by refreshingState
    val selectedState = remember { mutableStateOf<JsonElement?>(null) }
    var selected by selectedState
    var drawerVisible by remember { mutableStateOf(false) }
    val showDeleteState = remember { mutableStateOf(false) }
    var showDelete by showDeleteState
    val deletingState = remember { mutableStateOf(false) }
    val deleting by deletingState
    val toastState = remember { mutableStateOf(ToastData()) }
    var toast by toastState
    // Entrance animation values, both applied in the header's graphicsLayer. The header starts
    // fully transparent and shifted down by 50 dp.
    val fade = remember { Animatable(0f) }
    val slide = remember { Animatable(50f) }
    val density = LocalDensity.current
    val lazyState = rememberLazyListState()
    val pullState = rememberPullToRefreshState()
    val statusBarHeight = statusBarHeight()
    // Guards against overlapping page requests.
    val busy = remember { mutableStateOf(false) }

    fun showToast(msg: String, type: String = "info") {
        toast = ToastData(visible = true, message = msg, type = type)
    }

    fun goBack() {
        navigation.goBack()
    }

    // Binds this screen's state holders so that callers only choose the page and whether to
    // append.
    suspend fun fetchStudents(pageNum: Int, append: Boolean) =
        fetchStudents(user, courseId, busy, errorState, loadingState, studentsState, pageState, hasMoreState, pageNum, append)

    // Keyed on courseId, so this runs once per id. Without an id, the 2000 ms delay keeps the
    // error toast on screen before navigating back. With one, the entrance animation starts only
    // after the first page request has finished, because fetchStudents suspends until then.
    LaunchedEffect(courseId) {
        if (courseId == null) {
            showToast("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062f\u0648\u0631\u0647 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f", "error")
            delay(2000)
            goBack()
            return@LaunchedEffect
        }
        fetchStudents(1, append = false)
        coroutineScope { animateFadeAndSlide(fade, slide) }
    }

    // Fires whenever error changes to a new value. fetchStudents resets it to null before each
    // request, so a repeated failure with the same message still shows a toast.
    LaunchedEffect(error) {
        if (error != null) showToast(error ?: "", "error")
    }

    // True when the number of items after the last visible one is at most half the number of
    // visible items. Example: 10 items with 4 visible and the last visible at index 8 gives 10-1-8
    // = 1, and 1 ≤ 2, so true. Items here are rows plus the empty and footer items, not single
    // students.
    val nearEnd by remember {
        derivedStateOf {
            val info = lazyState.layoutInfo
            val total = info.totalItemsCount
            val visible = info.visibleItemsInfo
            if (total == 0) return@derivedStateOf false
            val last = visible.lastOrNull() ?: return@derivedStateOf false
            (total - 1 - last.index) <= (visible.size.coerceAtLeast(1) * 0.5f)
        }
    }
    // Re-checks whenever loading ends or the list grows. The request is launched in the screen
    // scope rather than in this effect, so it is not cancelled when loading turns true and changes
    // this effect's keys.
    LaunchedEffect(nearEnd, loading, hasMore, students.size) {
        if (nearEnd && !busy.value && !loading && hasMore && students.isNotEmpty()) {
            scope.launch { fetchStudents(page + 1, append = true) }
        }
    }

    // Two students per row.
    val rows = students.chunked(2)

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8F9FA))) {
        MainBackground()
        // Shown only while the first effect waits to navigate back.
        if (courseId == null) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(color = StudentPrimary)
                AppText(
                    "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0632\u06af\u0634\u062a...",
                    modifier = Modifier.padding(top = 20.dp),
                    fontSize = 18.sp,
                    color = StudentDark,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            Column(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = statusBarHeight + 35.dp)
                        .absolutePadding(left = 20.dp, right = 20.dp)
                        .padding(bottom = 20.dp)
                        .graphicsLayer {
                            alpha = fade.value
                            // translationY is in pixels, so the slide value, in dp, is scaled by
                            // density.
                            translationY = slide.value * density.density
                        },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    AppText(
                        text = "\u062f\u0627\u0646\u0634\u062c\u0648\u06cc\u0627\u0646 \u062f\u0648\u0631\u0647",
                        modifier = Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp),
                        fontSize = 22.sp,
                        color = StudentDark,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Placeholder rows appear only while the first page loads into an empty list. Once
                // students exist, later loads keep the list and pull-to-refresh box on screen.
                if (loading && students.isEmpty()) {
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = PaddingValues(horizontal = 20.dp),
                    ) {
                        items(2) {
                            Box(Modifier.padding(vertical = 12.dp).fillMaxWidth().height(56.dp).clip(RoundedCornerShape(16.dp)).background(Color.White))
                        }
                    }
                } else {
                    // refreshing is set before launching so the indicator appears at once.
                    // refreshStudents receives refreshingState together with the same holders
                    // fetchStudents uses.
                    PullToRefreshBox(
                        isRefreshing = refreshing,
                        onRefresh = {
                            refreshing = true
                            scope.launch { refreshStudents(user, courseId, busy, errorState, loadingState, studentsState, pageState, hasMoreState, refreshingState) }
                        },
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        state = pullState,
                        indicator = {
                            PullToRefreshDefaults.Indicator(
                                state = pullState,
                                isRefreshing = refreshing,
                                modifier = Modifier.align(Alignment.TopCenter),
                                containerColor = Color.White,
                                color = StudentPrimary,
                            )
                        },
                    ) {
                        LazyColumn(
                            state = lazyState,
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 20.dp),
                        ) {
                            // Reached when a load finished with no students, including a failed
                            // first load, because fetchStudents empties the list when not
                            // appending.
                            if (!loading && students.isEmpty()) {
                                item(key = "empty") {
                                    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                                        // cube-outline empty state
                                        Box(modifier = Modifier.size(72.dp).clip(RoundedCornerShape(21.dp)).background(StudentPrimary.copy(alpha = 0.08f)), contentAlignment = Alignment.Center) {
                                            MaterialIcons("cube-outline", 32.dp, StudentPrimary)
                                        }
                                    }
                                }
                            }
                            items(
                                count = rows.size,
                                key = { rowIdx -> courseStudentsItemAt(rowIdx, rows) },
                            ) { rowIdx ->
                                RowReverse(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
                                    rows[rowIdx].forEachIndexed { i, std ->
                                        val index = rowIdx * 2 + i
                                        StudentPersonCard(std, index) { element ->
                                            selected = element
                                            drawerVisible = true
                                        }
                                    }
                                }
                            }
                            // Footer spinner shows during a load that may add more rows, such as a
                            // next-page request.
                            if (loading && hasMore) {
                                item(key = "footer") {
                                    Row(Modifier.fillMaxWidth().padding(vertical = 14.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                                        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = StudentPrimary)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Back-arrow pill, pinned to the top right above the content.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .absoluteOffset(x = (-20).dp, y = statusBarHeight + 33.dp)
                .size(44.dp)
                .touchableOpacity(activeOpacity = 0.8f) { goBack() }
                .rnShadow(5.dp, CircleShape)
                .background(Color.White.copy(alpha = 0.95f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons("arrow-forward", 24.dp, StudentPrimary)
        }

        StudentDrawer(
            drawerVisible,
            selected,
            { drawerVisible = false },
        ) { element ->
            drawerVisible = false
            // The drawer is closed first. The selected student and the sheet's visibility are then
            // handed to deleteStudentAfterDelay.
            scope.launch { deleteStudentAfterDelay(element, selectedState, showDeleteState) }
        }

        DeleteStudentSheet(
            showDelete,
            deleting,
            { if (!deleting) showDelete = false },
        ) {
            val std = selected
            // Confirming does nothing without a selected student and a member id.
            if (std != null && user?.memberId != null) {
                // The id is read as an int when it parses as one, and as a string otherwise.
                val regId = std.int_("CourseRegistrationId") ?: std.str("CourseRegistrationId")
                scope.launch {
                    // deleteCourseStudent gets the sheet, toast and selection holders along with
                    // every holder fetchStudents needs, busy included.
                    deleteCourseStudent(user.memberId!!, regId, deletingState, showDeleteState, toastState, user, courseId, busy, errorState, loadingState, studentsState, pageState, hasMoreState, selectedState)
                }
            }
        }

        // Hiding keeps the message and type and only clears visible.
        Toast(toast.visible, toast.message, toast.type) {
            toast = toast.copy(visible = false)
        }
    }
}

/**
 * Loads page [pageNum] of the course's students: appended to [students], or in place of them for
 * page 1. The screen, its refresh and its reload after a removal all load through here.
 */
internal suspend fun fetchStudents(
    user: UserData?,
    courseId: Long?,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
    students: MutableState<List<JsonElement>>,
    page: MutableState<Int>,
    hasMore: MutableState<Boolean>,
    pageNum: Int,
    append: Boolean,
) {
    // Both ids are required; a missing one sets an error and makes no request.
    val mid = user?.memberId
    val cid = courseId
    // The error goes through the screen's error effect, which shows it as a toast.
    if (mid == null || cid == null) {
        error.value = "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0627\u0631\u0628\u0631 \u06cc\u0627 \u062f\u0648\u0631\u0647 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a"
        return
    }
    // A call made while another load runs is dropped, not queued. This applies to page-1 reloads
    // too, and the earlier error is left as it was.
    if (busy.value) return
    busy.value = true
    loading.value = true
    // Clearing the error here, before the request suspends, lets the screen's error effect see a
    // change even when the next failure repeats the same message.
    error.value = null
    try {
        val res = Api.get(
            "CourseRegistration/GetRegistrationsOfCoursesOfMember",
            mapOf(
                "memberId" to mid,
                "courseId" to cid,
                "currentPage" to pageNum,
                "pageSize" to STUDENT_PAGE_SIZE,
            ),
        )
        // A non-ok status is turned into an exception, so it follows the same catch path as
        // network failures, with the status in the message.
        if (!res.ok) throw IllegalStateException("HTTP error! status: ${res.status}")
        val newStudents = res.json.get("Data").list
        // Appending concatenates the pages. Example: 20 students plus a page of 7 gives 27. Page 1
        // without append replaces the list.
        students.value = if (append) students.value + newStudents else newStudents
        // The page is only advanced after a successful reply, so a failed next-page request is
        // retried with the same number.
        page.value = pageNum
        // A full page of 20 leaves more pages possible. A reply of 7 or 0 stops further paging
        // until a page-1 reload sets it again.
        hasMore.value = newStudents.size == STUDENT_PAGE_SIZE && newStudents.isNotEmpty()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled coroutine stops, instead of being reported
        // as an error message.
        throw e
    } catch (e: Exception) {
        error.value = e.message
        // A failed next page keeps the students already shown. A failed replacement load clears
        // them, which shows the empty state.
        if (!append) students.value = emptyList()
    } finally {
        // Runs on success, failure and cancellation alike, so busy and loading never stay set and
        // block later loads.
        busy.value = false
        loading.value = false
    }
}
