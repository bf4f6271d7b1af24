package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.platform.isIOS

import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Course registration screen. courseId selects which students are loaded, and header, when given,
 * appears under the fixed title.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionInfo(courseId: Int? = null, header: String? = null) {
    val nav = useNavigation()
    // This scope belongs to the composition and is handed to SubInfoStudents, so its launches are
    // cancelled when the screen leaves.
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // Student data, recreated when the course changes
    val students = remember(courseId) { SubInfoStudents(scope, courseId) }

    var isRefreshing by remember { mutableStateOf(false) }
    // Holds the tapped student for the drawer, and is later overwritten with the selected course
    // for the dialog.
    var selectedStudent by remember { mutableStateOf<JsonElement?>(null) }
    var showDrawer by remember { mutableStateOf(false) }
    var showDialog by remember { mutableStateOf(false) }
    var dialogLoading by remember { mutableStateOf(false) }
    var toastVisible by remember { mutableStateOf(false) }
    var toastTitle by remember { mutableStateOf("") }
    var toastSubtitle by remember { mutableStateOf("info") }

    // Animation values
    val fadeAnim = remember { Animatable(0f) }
    // Starts 50 units off-position. The value is read as dp in the header's graphicsLayer.
    val slideAnim = remember { Animatable(50f) }

    // Start animations and load data on first composition
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so these three coroutines start together once when the
        // screen enters composition, and are cancelled when it leaves.
        launch { students.loadStudents() }
        launch {
            fadeAnim.animateTo(
                    targetValue = 1f,
                    animationSpec =
                            androidx.compose.animation.core.keyframes {
                                // Alpha jumps to 0.4 within the first 20ms, climbs to 0.7 by
                                // 400ms, then reaches full opacity at 700ms.
                                durationMillis = 700
                                0f at 0
                                0.4f at 20
                                0.7f at 400
                                1f at 700
                            }
            )
        }
        // A damping ratio of 4/6, about 0.67, is below 1, so the header overshoots past 0 slightly
        // before settling. A stiffness of 120 keeps the motion slow.
        launch { slideAnim.animateTo(0f, spring(dampingRatio = 4f / 6f, stiffness = 120f)) }
    }

    // Status bar height + extra padding
    val statusBarHeight = statusBarHeight()
    // Below the status bar on Android, fixed padding on iOS or without a status bar
    val headerTopPadding =
            if (!isIOS() && statusBarHeight > 0.dp) {
                // For example, a 24dp status bar gives 44dp, which is close to the 45dp used
                // otherwise.
                statusBarHeight + 20.dp
            } else {
                45.dp
            }

    // Captured here because the graphicsLayer block needs it to turn slideAnim's dp into pixels.
    val density = androidx.compose.ui.platform.LocalDensity.current

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8F9FA))) {

        // Background
        MainBackground()

        // Main content column
        androidx.compose.foundation.layout.Column(modifier = Modifier.fillMaxSize()) {

            // Header section with gradient background
            Box(
                    modifier =
                            Modifier.absolutePadding(
                                            left = 20.dp,
                                            top = headerTopPadding,
                                            right = 20.dp,
                                            bottom = 20.dp
                                    )
                                    .graphicsLayer {
                                        // Reading the animation values inside the graphicsLayer
                                        // block means each frame only redraws the layer instead of
                                        // recomposing the header.
                                        alpha = fadeAnim.value
                                        // slideAnim is in dp and converted to pixels. For example,
                                        // the starting 50 at density 3 is a 150px horizontal
                                        // offset, easing to 0.
                                        translationX = with(density) { slideAnim.value.dp.toPx() }
                                    }
                                    .rnShadow(
                                            shape = RoundedCornerShape(20.dp),
                                            elevation = 8f,
                                            shadowColor = SubInfoColors.Primary
                                    )
            ) {
                LinearGradient(
                        colors =
                                listOf(SubInfoColors.GradientStart, SubInfoColors.GradientEnd),
                        start = Offset(0f, 0f),
                        end = Offset(1f, 1f),
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(20.dp)
                ) {
                    androidx.compose.foundation.layout.Column(
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 24.dp),
                            // Centered content
                            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // 1. Show "ثبت دروس" first
                        Text(
                                text = "ثبت دروس",
                                style = SubInfoText.HeaderBold,
                                textAlign = TextAlign.Center
                        )

                        // 2. Show provided header if present
                        if (header != null) {
                            // The gap appears only together with the header text, so a screen
                            // without a header keeps a single line.
                            Spacer(Modifier.height(6.dp))
                            Text(
                                    text = header,
                                    style =
                                            SubInfoText.HeaderBold.copy(
                                                    fontSize = 17.sp,
                                                    lineHeight = 19.sp
                                            ),
                                    textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }

            // Shared by the placeholder and the real grid, so cards do not shift sideways when
            // loading finishes. There is no top padding because the header's 20dp bottom padding
            // already separates them.
            val contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 36.dp)

            // Student Grid / List with Pull-to-Refresh
            if (students.loading && students.data.isEmpty()) {
                // Placeholder grid while the first page loads
                LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = contentPadding,
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // Six fixed-height blanks fill three rows of the two-column grid while the
                    // first load runs.
                    items(6) {
                        Box(
                                modifier =
                                        Modifier.fillMaxWidth()
                                                .height(140.dp)
                                                .background(Color.White, RoundedCornerShape(16.dp))
                        )
                    }
                }
            } else {
                // These states exist only in this branch. If the placeholder branch is shown
                // again, they are dropped, and the grid and pull indicator start over from the
                // top.
                val gridState = rememberLazyGridState()
                val pullState = rememberPullToRefreshState()

                // Detect when user scrolls near the end
                val reachedEnd by
                        remember {
                            // Wrapping this in derivedStateOf means readers recompose only when
                            // the boolean flips, not on every scroll frame that changes
                            // layoutInfo.
                            derivedStateOf {
                                val layoutInfo = gridState.layoutInfo
                                val lastVisible =
                                        layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                                val totalItems = layoutInfo.totalItemsCount
                                // Worked example: with 10 items, showing index 8 gives 8 >= 8 and
                                // triggers the next page, while index 7 does not.
                                lastVisible >= totalItems - 2 // when 2 items remain to end
                            }
                        }

                // The key includes data.size so the effect reruns after a page is appended. If the
                // end is still in view, reachedEnd stays true without changing, and only the size
                // change requests the next page.
                LaunchedEffect(reachedEnd, students.data.size) {
                    if (reachedEnd) {
                        students.loadMore()
                    }
                }

                PullToRefreshBox(
                        isRefreshing = isRefreshing,
                        onRefresh = {
                            isRefreshing = true
                            students.loadStudents()
                            isRefreshing = false
                        },
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        state = pullState,
                        indicator = {
                            PullToRefreshDefaults.Indicator(
                                    state = pullState,
                                    isRefreshing = isRefreshing,
                                    modifier = Modifier.align(Alignment.TopCenter),
                                    containerColor = SubInfoColors.Primary,
                                    color = Color.White
                            )
                        }
                ) {
                    androidx.compose.foundation.lazy.grid.LazyVerticalGrid(
                            columns = androidx.compose.foundation.lazy.grid.GridCells.Fixed(2),
                            modifier = Modifier.fillMaxWidth(),
                            state = gridState,
                            contentPadding = contentPadding,
                            horizontalArrangement = Arrangement.spacedBy(20.dp),
                            verticalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // Keys are list positions, not student identities. If entries are inserted
                        // or reordered, per-item state follows the position, not the student.
                        items(students.data.size, key = { it }) { index ->
                            val student = students.data[index]
                            SubInfoStudentCard(
                                    student = student,
                                    onPress = {
                                        selectedStudent = student
                                        showDrawer = true
                                    }
                            )
                        }
                    }
                }
            }
        }

        // Floating back button, top right
        androidx.compose.foundation.layout.Box(
                modifier =
                        Modifier.align(AbsoluteAlignment.TopRight)
                                .absolutePadding(top = headerTopPadding, right = 20.dp)
                                .zIndex(10f)
                                .touchableOpacity(
                                        activeOpacity = 0.8f,
                                        onClick = { nav.navigate("MyCourses") }
                                )
        ) {
            // White circle with a primary-coloured shadow
            androidx.compose.foundation.layout.Box(
                    modifier =
                            Modifier.rnShadow(
                                            shape = CircleShape,
                                            elevation = 8f,
                                            shadowColor = SubInfoColors.Primary
                                    )
                                    .size(44.dp)
                                    .background(Color.White.copy(alpha = 0.95f), CircleShape),
                    contentAlignment = Alignment.Center
            ) {
                // The enclosing box uses absolute alignment and padding, so the button stays at
                // the top right in both left-to-right and right-to-left layouts. It shares
                // headerTopPadding so it lines up with the header card's top edge.
                MaterialIcons(
                        name = "arrow-forward",
                        size = 24f,
                        color = SubInfoColors.Primary
                )
            }
        }

        // Student Drawer
        SubInfoStudentDrawer(
                visible = showDrawer,
                student = selectedStudent,
                onClose = { showDrawer = false },
                onCourseSelect = { course ->
                    showDrawer = false
                    scope.launch {
                        // From here on selectedStudent holds the course chosen in the drawer, not
                        // the student. These writes run in a coroutine on the composition scope,
                        // so they apply after this callback returns rather than inside it.
                        selectedStudent = course
                        showDialog = true
                    }
                }
        )

        // Full-screen Dialog
        if (showDialog) {
            // While dialogLoading is true, neither outside taps nor the back button close the
            // dialog. Turning off the platform default width lets fillMaxSize cover the whole
            // window.
            Dialog(
                    onDismissRequest = { if (!dialogLoading) showDialog = false },
                    properties =
                            androidx.compose.ui.window.DialogProperties(
                                    usePlatformDefaultWidth = false
                            )
            ) {
                // Modifier order matters here. The half-black fill is drawn before the clip, so it
                // covers the full rectangle. The white fill comes after the clip and leaves the
                // black showing only in the four rounded corners.
                Box(
                        modifier =
                                Modifier.fillMaxSize()
                                        .background(Color.Black.copy(alpha = 0.5f))
                                        .clip(RoundedCornerShape(14.dp))
                                        .background(Color.White, RoundedCornerShape(14.dp))
                ) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // MainBackground equivalent
                        MainBackground()

                        // Back Button
                        Box(
                                modifier =
                                        Modifier.absolutePadding(top = 40.dp, right = 20.dp)
                                                .align(Alignment.TopEnd)
                                                .touchableOpacity(
                                                        onClick = {
                                                            if (!dialogLoading) showDialog = false
                                                        }
                                                )
                                                .width(42.dp)
                                                .height(42.dp)
                                                .background(
                                                        Color.White.copy(alpha = 0.1f),
                                                        CircleShape
                                                )
                        ) {
                            MaterialIcons(
                                    name = "arrow-forward",
                                    size = 24f,
                                    color = Color.White,
                                    modifier = Modifier.align(Alignment.Center)
                            )
                        }

                        // Center Content
                        Column(
                                modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                        ) {

                            // Animated Icons
                            Row(
                                    horizontalArrangement = Arrangement.SpaceAround,
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier.fillMaxWidth()
                            ) {
                                // Status Bubble
                                PulsingIcon(
                                        label = "⚡",
                                        title = "",
                                        size = 40,
                                        enabled = true,
                                        onPress = {}
                                )
                            }

                            // Title
                            androidx.compose.foundation.layout.Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.spacedBy(2.dp),
                                    modifier = Modifier.absolutePadding(top = 80.dp)
                            ) {
                                // The newline splits the title into two centered lines.
                                Text(
                                        text =
                                                "ثبت دروس\nکدینگ اپ",
                                        style =
                                                SubInfoText.HeaderRegular.copy(
                                                        fontSize = 18.sp,
                                                        textAlign = TextAlign.Center,
                                                        lineHeight = 26.sp,
                                                        fontWeight = FontWeight.Bold
                                                )
                                )
                            }
                            // Description
                            Text(
                                    text =
                                            "ترم جدید در راهه! میخواهید سریع ثبت دروس کنید؟ جای دیگه رو نگردید! بهترین کار همینه که همین حالا شروع کنید‌!",
                                    style = SubInfoText.SubtitleText,
                                    textAlign = TextAlign.Center,
                                    modifier =
                                            Modifier.absolutePadding(
                                                    top = 20.dp,
                                                    bottom = 20.dp,
                                                    left = 20.dp,
                                                    right = 20.dp
                                            )
                            )
                        }
                    }
                }
            }
        }

        // Toast
        Toast(
                visible = toastVisible,
                title = toastTitle,
                subtitle = toastSubtitle,
                onDismiss = { toastVisible = false }
        )
    }
}

// PulsingIcon Component
@Composable
private fun PulsingIcon(
        label: String,
        title: String,
        size: Int,
        enabled: Boolean,
        onPress: () -> Unit,
        modifier: Modifier = Modifier
) {
    // The circle is always 79dp across. The size argument does not change it.
    Box(
            modifier =
                    modifier.size(79.dp)
                            .clip(CircleShape)
                            .background(
                                    Neutral.Green700.copy(alpha = 0.3f),
                                    CircleShape
                            )
                            .pressable {
                                // onPress runs only when enabled, but the handler returns true
                                // either way.
                                if (enabled) onPress()
                                true
                            },
            contentAlignment = Alignment.Center
    ) {
        // The title and the column below are both centered in the same Box, so a non-empty title
        // draws on top of the label. An empty title draws nothing.
        if (title.isNotEmpty()) {
            Text(
                    text = title,
                    color = SubInfoColors.Background,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
            )
        }

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                    text = label,
                    fontSize = 22.sp,
                    color = Neutral.Emerald100,
                    textAlign = TextAlign.Center
            )

            Box(
                    modifier =
                            Modifier.width(80.dp)
                                    .height(2.dp)
                                    .absolutePadding(top = 4.dp)
                                    .background(
                                            SubInfoColors.Background.copy(alpha = 0.1f),
                                            RoundedCornerShape(2.dp)
                                    )
            ) {
                // Worked example: 0.56334 of the 80dp track draws a white bar about 45dp wide.
                Box(
                        modifier =
                                Modifier.fillMaxWidth(0.56334f)
                                        .height(2.dp)
                                        .background(Color.White, RoundedCornerShape(3.dp))
                )
            }
        }
    }
}
