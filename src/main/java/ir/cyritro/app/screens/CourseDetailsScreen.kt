/*
 * Shows one course's details. It resolves the course id from the route, loads the course and the
 * member's registration state over the API, and renders the image, like button, detail cards,
 * coaches, calendar, ratings and register button. The screen composable owns every piece of state
 * as MutableState holders and hands those holders to top-level helpers, which write them from
 * coroutines launched in the screen's scope. Owners get an action sheet whose delete path closes
 * that sheet, opens a confirmation sheet and, once confirmed, sends the delete request and
 * navigates away. Sheet and heart animations are Animatable values read inside graphicsLayer
 * blocks, so the helpers that await them decide when visibility flags flip.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.long
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.new_course
import ir.cyritro.app.screens.coursedetails.CourseDetailsSkeleton
import ir.cyritro.app.screens.coursedetails.CoursePaletteView as CoursePalette
import ir.cyritro.app.screens.coursedetails.courseRatingOptions
import ir.cyritro.app.screens.coursedetails.formatCourseType
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastState
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.formatPrice
import ir.cyritro.app.utils.jsToNumber
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.safeNumber
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import androidx.compose.foundation.layout.size
import androidx.compose.ui.text.font.FontWeight
import kotlin.Unit
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.getInt
import ir.cyritro.app.network.getLong
import ir.cyritro.app.network.long_
import ir.cyritro.app.network.with
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonArray
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.Dp
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.NetworkImage
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.graphics.RectangleShape
import ir.cyritro.app.screens.coursedetails.courseIconColor
import ir.cyritro.app.ui.StarDisplay
import ir.cyritro.app.utils.jsNumberToString
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.ui.pressable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import coil3.compose.AsyncImagePainter
import ir.cyritro.app.screens.coursedetails.courseScheduleText
import ir.cyritro.app.ui.MultiOptionRatingComponent
import ir.cyritro.app.ui.RatingSubmitResult
import kotlinx.serialization.json.JsonElement

/**
 * Reads its arguments from the current route, so it takes no parameters. Loading, error and
 * missing-course states are rendered in place of any course content. The overlays (action sheet,
 * delete sheet, image viewer) come after the content in the same root Box, so they stack above it.
 */
@Composable
fun CourseDetailsScreen() {
    val nav = useNavigation()
    val route = useRoute()
    val user = AuthState.user
    val scope = rememberCoroutineScope()
    val insetTop = statusBarHeight()
    val density = LocalDensity.current
    val (screenWidth, screenHeight) = windowSize()

    // A caller may pass the whole course object under courseData; when it does, its CourseId takes
    // priority over a bare courseId argument.
    val courseData = route.json("courseData")
    val courseIdFromData = courseData?.get("CourseId")
    // The embedded CourseId is used only when jsTruthy accepts it; otherwise the route's courseId
    // string is used, and that may be null, which skips fetching entirely.
    val courseId = if (jsTruthy(courseIdFromData)) courseIdFromData.str else route.str("courseId")

    // Several values are kept both as holder objects and as delegated vars, because the top-level
    // helpers (fetchCourse, handleLike, confirmDelete and others) take the MutableState itself and
    // write it from coroutines.
    val courseState = remember { mutableStateOf<JsonObject?>(null) }
    var course by courseState
    // Keyed on courseId and seeded with courseId != null, so the skeleton shows on the very first
    // frame, before the fetch effect starts. A null id starts and stays not-loading, which leads
    // to the not-found fallback.
    val loadingState = remember(courseId) { mutableStateOf(courseId != null) }
    val loading by loadingState
    val errorState = remember { mutableStateOf<String?>(null) }
    val error by errorState
    // Set by the image's onError and reset when the featured image path changes; while true, the
    // local placeholder drawable replaces the network image.
    var imageError by remember { mutableStateOf(false) }
    // viewerImage keeps the unresolved image path; the viewer resolves it again when it composes.
    var showImageViewer by remember { mutableStateOf(false) }
    var viewerImage by remember { mutableStateOf<String?>(null) }
    // Both this screen and its helpers replace the whole ToastState to show a message; dismissing
    // only flips visible to false.
    val toastState = remember { mutableStateOf(ToastState()) }
    var toast by toastState
    // Null until fetchRegisterState answers, and reset to null on any failure. The value 2 shows
    // the check banner and hides the register button.
    val registerState = remember { mutableStateOf<Int?>(null) }
    // Seeded from the course's LikeCount after every load, then changed optimistically by
    // handleLike and restored if the request fails.
    val likeCountState = remember { mutableIntStateOf(0) }
    var likeCount by likeCountState
    val isLikedState = remember { mutableStateOf(false) }
    var isLiked by isLikedState
    // True while a like request is in flight; it disables the like button, and handleLike also
    // returns early while it is set.
    val likeLoadingState = remember { mutableStateOf(false) }
    val likeLoading by likeLoadingState
    // Detailed scores keyed by rating option id; filled by the rating component's callbacks, not
    // by fetchCourse.
    var ratings by remember { mutableStateOf<Map<String, Double>>(emptyMap()) }
    var userRating by remember { mutableStateOf(0.0) }
    var ratingOptions by remember { mutableStateOf<List<RatingOption>>(emptyList()) }
    // Only the owner's menu button and the action-sheet helpers change this flag.
    val showActionSheetState = remember { mutableStateOf(false) }
    var showActionSheet by showActionSheetState
    val showDeleteSheetState = remember { mutableStateOf(false) }
    var showDeleteSheet by showDeleteSheetState
    // Set by confirmDelete around the delete request; it disables the owner's menu button and the
    // delete sheet's buttons.
    val deletingState = remember { mutableStateOf(false) }
    val deleting by deletingState

    // Animations
    val scaleAnim = remember { Animatable(300f) }
    // alphaAnim is the delete sheet's scrim opacity (0 to 1). scaleAnim above it is the sheet's
    // downward offset in dp, starting at 300 so the sheet begins pushed down. DeleteSheet reads
    // both every frame.
    val alphaAnim = remember { Animatable(0f) }
    // Slide offset of the owner's action sheet, animated by the open and close helpers.
    val actionSlide = remember { Animatable(0f) }
    // Scrim opacity of the action sheet, animated to 1 over 300 ms in openAction and back out in
    // closeAction.
    val actionBackdrop = remember { Animatable(0f) }
    // Drives the big floating heart: 0 is hidden and lowered, 1 is fully visible at rest.
    // playHeart sets its timeline.
    val overlayAlphaAnim = remember { Animatable(0f) }

    // Null while the course is null, so the reset effect below also runs once a course arrives.
    val featuredImage = course.str("FeaturedImageURL")
    // Only the course creator, matched on MemberId, sees the menu button; the banner and register
    // button are hidden for them.
    val isOwner = sameMember(course, user?.memberId)

    // Restarting on courseId cancels any fetch still running for a previous id, because
    // LaunchedEffect cancels its old coroutine when its key changes.
    LaunchedEffect(courseId) {
        if (courseId != null) fetchCourse(user, loadingState, errorState, courseState, toastState, courseId)
    }

    // A new image path gets a fresh attempt even if the previous image failed to load.
    LaunchedEffect(featuredImage) { imageError = false }

    // Copies the server flags into the local like and rating state after each load. Later local
    // changes are not written back into course, except the rating that onRatingSubmitted stores.
    LaunchedEffect(course) {
        val courseObj = course ?: return@LaunchedEffect
        // LikeCount may arrive as an int or as a long; a long such as 12 becomes Int 12, and a
        // missing value becomes 0.
        likeCount = courseObj["LikeCount"]?.int ?: courseObj["LikeCount"]?.long?.toInt() ?: 0
        isLiked = courseObj["IsMemberLiked"].bool
        // The review item list that fetchCourse merged into the course becomes the rating options
        // used by RatingBlock.
        ratingOptions = courseRatingOptions(courseObj["ContentReviewItemList"])
        // fetchCourse always stores UserRating as 0, so this starts at 0.0 until the member
        // submits a rating.
        userRating = courseObj["UserRating"]?.let { jsToNumber(it) } ?: 0.0
    }

    // Runs on screen focus and again when the course or member changes, so returning from the
    // registration screen refetches the state.
    useFocusEffect(course, user?.memberId) {
        if (course != null && user?.memberId != null) {
            // Both a loaded course and a signed-in member are needed; fetchRegisterState also
            // returns early without the member id.
            fetchRegisterState(user, courseId, registerState)
        }
    }

    // Remembered per course. The first non-empty list wins: Course_Member_List gives name and
    // photo pairs, with MemberName, then Name, then a fixed label as the name; the view-model list
    // gives names only, with a null photo.
    val coaches = remember(course) {
        val courseMemberList = course.list("Course_Member_List")
        if (courseMemberList.isNotEmpty()) courseMemberList.map { m ->
            (m.str("MemberName") ?: m.str("Name") ?: "مربی") to m.str("ProfileImageUrl")
        } else course.list("Course_Member_ViewModel_List").map { m ->
            (m.str("MemberName") ?: "مربی") to null
        }
    }

    // MainBackground is drawn first so every branch below paints over it.
    Box(Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        MainBackground()
        // The order matters: loading beats error, and an error shows the retry fallback only while
        // no course is held; a null course without an error is the not-found fallback.
        if (loading) CourseDetailsSkeleton()
        else if (error != null && course == null) CourseFallback(
            "error",
            "خطا در دریافت اطلاعات",
            "لطفاً اتصال اینترنت خود را بررسی کنید",
            insetTop,
            { nav.back() },
            if (courseId != null) {
                { scope.launch { fetchCourse(user, loadingState, errorState, courseState, toastState, courseId) } }
            } else null
        )
        else if (course == null) CourseFallback("info", "دوره یافت نشد", "اطلاعات دوره مورد نظر موجود نیست", insetTop, { nav.back() }, null)
        else {
            // A delegated property can't be smart-cast, so the null check made above is restated
            // with !!; this branch is only reached when a course is present.
            val c = course!!
            // An empty path, or one whose load failed, falls back to the local drawable below.
            val finalImg = if (!featuredImage.isNullOrEmpty() && !imageError) featuredImage else null

            // Like Overlay (Big heart)
            Box(
                modifier = Modifier.zIndex(1000f)
                    .absoluteOffset(x = (screenWidth.value / 2f - 25f).dp, y = (screenHeight.value * 0.4f).dp)
                    .graphicsLayer {
                        alpha = overlayAlphaAnim.value
                        // The heart starts 20 dp below its rest point and rises as it fades in; at
                        // 0.5 progress it sits 10 dp low at half opacity. The x offset above
                        // subtracts 25 to centre the 50 dp icon.
                        translationY = with(density) { ((1f - overlayAlphaAnim.value) * 20f).dp.toPx() }
                    }
            ) {
                // Drawn at zIndex 1000 so the heart floats above the scrolling content.
                MaterialIcons("favorite", 50.dp, CoursePalette.like)
            }

            // Main Scroll
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                // The Box lets the back and menu buttons overlay the scrolling column at the
                // header's height.
                Box(Modifier.fillMaxWidth()) {
                    // Everything in this column scrolls together, header included.
                    Column(Modifier.fillMaxWidth()) {
                        // Header
                        Column(
                            Modifier.fillMaxWidth()
                                .padding(top = insetTop + 35.dp)
                                .absolutePadding(left = 20.dp, right = 20.dp)
                                .padding(bottom = 20.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // With 20 dp of outer padding plus 56 dp here, the title keeps 76 dp
                            // from each edge, which clears the 44 dp round buttons placed 20 dp
                            // from the edges.
                            AppText(
                                "جزئیات دوره آموزشی",
                                Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp),
                                fontSize = 22.sp,
                                color = Color(0xFF2C3E50),
                                fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }

                        // Image Area
                        Box(
                            Modifier.fillMaxWidth()
                                .height(480.dp)
                                .absolutePadding(20.dp, 20.dp, 20.dp, 20.dp)
                                .rnShadow(20.dp, RoundedCornerShape(30.dp), CoursePalette.primary)
                                .clip(RoundedCornerShape(30.dp))
                        ) {
                            // Tapping the loaded image opens the full-screen viewer; the
                            // placeholder has no tap action.
                            if (finalImg != null) {
                                // The raw path is resolved to a full media URL only for loading;
                                // viewerImage keeps the raw path.
                                val resolvedUrl = ApiConfig.resolveMediaUrl(finalImg)
                                // A load error sets imageError, which makes finalImg null on the
                                // next composition and swaps in the local placeholder until the
                                // image path changes.
                                AsyncImage(
                                    model = resolvedUrl,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize()
                                        .background(Color(0xFFFDF0FD))
                                        .touchableOpacity(activeOpacity = 0.9f) {
                                            viewerImage = finalImg
                                            showImageViewer = true
                                        },
                                    onError = { imageError = true },
                                    contentScale = ContentScale.Fit
                                )
                            } else {
                                // Placeholder shown when the course has no image or its image
                                // failed to load.
                                LocalImage(Res.drawable.new_course, Modifier.fillMaxSize().background(Color(0xFFFDF0FD)), ResizeMode.cover)
                            }

                            // Like button
                            val likeBackground = (if (isLiked) Color(0xFFE91E63) else Color.White).copy(alpha = 0.8f)
                            // Sits at the image's top-left corner. It is disabled while a like
                            // request runs; the tap launches toggleLike, which plays the heart
                            // overlay and reverts the count if the request fails.
                            RowReverse(
                                Modifier.align(AbsoluteAlignment.TopLeft)
                                    .absolutePadding(left = 15.dp, top = 15.dp)
                                    .rnShadow(4.dp, RoundedCornerShape(20.dp), Color.Black)
                                    .background(likeBackground, RoundedCornerShape(20.dp))
                                    .touchableOpacity(enabled = !likeLoading, activeOpacity = 0.7f) {
                                        scope.launch {
                                            // The holder objects are passed, not their values, so
                                            // handleLike can write the optimistic state and
                                            // restore it afterwards.
                                            toggleLike(user, courseState, likeLoadingState, isLikedState, likeCountState, overlayAlphaAnim, courseId)
                                        }
                                    }
                                    .absolutePadding(12.dp, 8.dp, 12.dp, 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Liked state shows a filled white heart on a pink pill; otherwise
                                // an outlined heart on white.
                                MaterialIcons(if (isLiked) "favorite" else "favorite-border", 18.dp, if (isLiked) Color.White else CoursePalette.like)
                                AppText(
                                    likeCount.toString().toPersianDigits(),
                                    Modifier.absolutePadding(left = 6.dp),
                                    fontSize = 14.sp,
                                    color = if (isLiked) Color.White else Color.Black
                                )
                            }
                        }

                        // Course Name
                        Column(
                            Modifier.fillMaxWidth(0.9f)
                                .align(Alignment.CenterHorizontally)
                                .absolutePadding(top = 12.dp, bottom = 12.dp)
                                .heightIn(min = 120.dp)
                                .rnShadow(5.dp, RoundedCornerShape(30.dp), Color.Black)
                                .clip(RoundedCornerShape(30.dp))
                                .background(Color(0xF28C67B1))
                                .padding(20.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // An empty or missing name falls back to a fixed label, and any digits
                            // are shown in Persian form.
                            val courseName = c.str("CourseName")
                            AppText(
                                (if (courseName.isNullOrEmpty()) "نام دوره مشخص نشده" else courseName).toPersianDigits(),
                                Modifier.padding(bottom = 12.dp),
                                fontSize = 22.sp,
                                color = Color.White,
                                fontFamily = RNFonts.Yekan_Bakh_Bold,
                                textAlign = TextAlign.Center,
                                lineHeight = 32.sp
                            )
                            // Translucent white pill showing the course type beneath the name.
                            Row(
                                Modifier.background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(20.dp))
                                    .absolutePadding(14.dp, 6.dp, 14.dp, 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                MaterialIcons("school", 16.dp, Color.White)
                                // The type may be missing, so formatCourseType receives a nullable
                                // int.
                                AppText(
                                    formatCourseType(c["CourseType"]?.int),
                                    Modifier.absolutePadding(left = 6.dp),
                                    fontSize = 14.sp,
                                    color = Color.White,
                                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                                    textAlign = TextAlign.Right
                                )
                            }
                        }

                        // Decorative divider bar between the name card and the detail cards.
                        RowReverse(
                            Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp).padding(top = 10.dp, bottom = 30.dp),
                            Arrangement.Center,
                            Alignment.CenterVertically
                        ) {
                            Box(Modifier.width(40.dp).height(4.dp).background(CoursePalette.primary, RoundedCornerShape(2.dp)))
                        }

                        // Shown when the member is already registered
                        if (!isOwner && registerState.value == 2) {
                            // Owners never see this banner, even when the register state is 2.
                            RowReverse(
                                Modifier.fillMaxWidth()
                                    .absolutePadding(left = 20.dp, right = 20.dp)
                                    .padding(top = 5.dp, bottom = 20.dp)
                                    .border(1.dp, Color(0xFF86EFAC), RoundedCornerShape(12.dp))
                                    .background(Color(0xFFF0FDF4), RoundedCornerShape(12.dp))
                                    .absolutePadding(20.dp, 12.dp, 20.dp, 12.dp),
                                Arrangement.Center,
                                Alignment.CenterVertically
                            ) {
                                MaterialIcons("check-circle", 20.dp, Color(0xFF16A34A))
                            }
                        }

                        // Detail Cards
                        Column(Modifier.absolutePadding(left = 20.dp, right = 20.dp)) {
                            // Cards for empty text or the two placeholder strings are skipped
                            // inside SmartDetail, so a course without a description shows no card.
                            SmartDetail("درباره این دوره", c.str("Description"), "description", 50)
                            // The last argument is the length above which the text is justified:
                            // an address longer than 25 characters is justified, a shorter one is
                            // right-aligned.
                            SmartDetail(reason = "آدرس", body = c.str("CourseAddress"), icon = "place", delay = 25)

                            if (coaches.isNotEmpty()) {
                                // Each coach card takes the screen width less 60 dp, divided by
                                // 2.5, so about two and a half cards show at once: a 400 dp wide
                                // screen gives (400 − 60) / 2.5 = 136 dp cards.
                                CoachesDetail(items = coaches, size = ((screenWidth.value - 60f) / 2.5f).dp)
                            }

                            // Kept as the raw JSON element so safeNumber and formatPrice can each
                            // read it in their own way.
                            val registerAmount = c["RegisterAmount"]
                            // Any amount that safeNumber reads as zero or less, including a
                            // missing one, shows the free label instead of a price.
                            val regPriceStr = if (safeNumber(registerAmount) <= 0.0) "رایگان" else formatPrice(registerAmount)
                            SmartDetail(reason = "هزینه ثبت نام", body = regPriceStr, icon = "attach-money", delay = 30)

                            // Calendar card built from the Shamsi start, finish and registration
                            // dates.
                            ExtraInfo(c)

                            // Positional arguments select the seven-parameter RatingBlock
                            // overload: course, the member's rating, detailed scores, then the
                            // update callbacks and the options.
                            RatingBlock(
                                c,
                                userRating,
                                ratings,
                                { ratings = it },
                                { rating, values ->
                                    userRating = rating
                                    // A single-value rating passes null for values, so the
                                    // detailed scores already shown are kept.
                                    ratings = values ?: ratings
                                },
                                { message, type -> toast = ToastState(true, message, type) },
                                ratingOptions
                            )
                        }

                        // Register button
                        if (!isOwner && c["RegisterActive"].bool && registerState.value != 2) {
                            // Shown only to non-owners, while registration is active and the
                            // register state is not 2.
                            Box(Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp), contentAlignment = Alignment.Center) {
                                Box(
                                    Modifier.fillMaxWidth(0.92f)
                                        .padding(top = 15.dp, bottom = 18.dp)
                                        .rnShadow(20.dp, RoundedCornerShape(30.dp), Color(0xFFE91E63))
                                        .clip(RoundedCornerShape(30.dp))
                                        .touchableOpacity(activeOpacity = 0.8f) {
                                            // Navigates with the course id, name and price; the
                                            // registration screen does the rest.
                                            openCourseRegistration(c, nav)
                                        }
                                ) {
                                    // Left-to-right gradient across the button; the clip above
                                    // rounds it.
                                    LinearGradient(
                                        listOf(Color(0xFFE91E63), Color(0xFFAD1457), Color(0xFF880E4F)),
                                        Modifier.fillMaxWidth(),
                                        Offset(0f, 0f),
                                        Offset(1f, 0f)
                                    ) {
                                        AppText(
                                            "ثبت نام در دوره",
                                            Modifier.fillMaxWidth().padding(vertical = 16.dp),
                                            fontSize = 18.sp,
                                            color = Color.White,
                                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                }
                            }
                        }

                        // Keeps the last card clear of the screen bottom when scrolled to the end.
                        Spacer(Modifier.height(30.dp))
                    }

                    // Placed after the column inside the same Box and raised to zIndex 1000, so it
                    // stays on top of the header.
                    CourseRoundButton(
                        Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f).absoluteOffset(x = (-20).dp, y = insetTop + 33.dp)
                    ) { nav.back() }

                    // Only owners get the menu; it is disabled while a delete is running so the
                    // sheets can't be reopened mid-request.
                    if (isOwner) {
                        // Mirrors the back button on the opposite corner with the same vertical
                        // offset.
                        CourseRoundButton(
                            Modifier.align(AbsoluteAlignment.TopLeft).zIndex(1000f).absoluteOffset(x = 20.dp, y = insetTop + 33.dp),
                            "more-vert",
                            !deleting
                        ) { scope.launch { openActionModal(actionSlide, actionBackdrop, showActionSheetState) } }
                    }
                }
            }

            // Dismissing keeps message and type and only hides the toast.
            Toast(toast.visible, toast.message, toast.type) { toast = toast.copy(visible = false) }
        }

        // Rendered outside the course branch but still requires a course, so the sheet disappears
        // if the course is cleared.
        if (showActionSheet && course != null) {
            // Each row's handler closes the sheet as well; delete hands off to the confirmation
            // sheet with its own animations.
            ActionSheet(
                { scope.launch { closeActionModal(actionBackdrop, actionSlide, showActionSheetState) } },
                { onFirstCourseAction(scope, showActionSheetState, nav, courseState) },
                { onSecondCourseAction(scope, showActionSheetState, nav, courseState) },
                { scope.launch { closeActionThenOpenDelete(actionBackdrop, actionSlide, showActionSheetState, scaleAnim, alphaAnim, showDeleteSheetState) } }
            )
        }

        // The delete sheet receives the current animation values, so it recomposes on every
        // animation frame.
        if (showDeleteSheet) {
            // scaleAnim is the sheet offset and alphaAnim the scrim opacity; deleteCourse gets
            // them as slide and backdrop so it can close the sheet while the request runs.
            DeleteSheet(
                scaleAnim.value,
                alphaAnim.value,
                deleting,
                { scope.launch { closeDeleteModal(alphaAnim, scaleAnim, showDeleteSheetState) } },
                {
                    scope.launch {
                        // Suspends until both the close animation and the delete request finish.
                        deleteCourse(courseState, alphaAnim, scaleAnim, showDeleteSheetState, nav, deletingState, toastState)
                    }
                }
            )
        }

        // Full screen viewer for the course image
        if (showImageViewer) {
            // Opened full width without the platform's default dialog width, so the black backdrop
            // covers the whole window.
            Dialog(
                onDismissRequest = { showImageViewer = false },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                // A tap anywhere, or the system back action, closes the viewer.
                Box(
                    Modifier.fillMaxSize().background(Color.Black).touchableOpacity(activeOpacity = 1f) { showImageViewer = false },
                    contentAlignment = Alignment.Center
                ) {
                    // viewerImage holds the raw path, so it is resolved here just as the inline
                    // image is.
                    AsyncImage(
                        model = viewerImage?.let { ApiConfig.resolveMediaUrl(it) },
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }

    // Closes the open sheets with their animation
    val closeSheets = {
        showActionSheet = false
        scope.launch {
            launch { alphaAnim.animateTo(0f) }
            scaleAnim.animateTo(300f)
            showDeleteSheet = false
        }
    }
}


/**
 * Rounded shape shared by the accent detail cards' clip and border.
 */
private val CardShape = RoundedCornerShape(22.dp)

/**
 * Only the top corners are rounded, since both sheets sit against the bottom edge.
 */
private val SheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)

/**
 * A bordered row holding an image tile, a title and a smaller grey subtitle. The label is used as
 * the image path for the tile, and a tap anywhere on the row calls onClick.
 */
@Composable
private fun ImageActionRow(
    tint: Color,
    label: String,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    // Touch handling is added before the inner padding, so the padded area also responds to taps.
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp, 0.dp, 0.dp, 10.dp)
            .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
            .background(Color(0xFFF8F9FA), RoundedCornerShape(15.dp))
            .touchableOpacity(onPress = { onClick() })
            .absolutePadding(10.dp, 15.dp, 10.dp, 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(38.dp)
                .background(tint, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            LoadImage(
                imagePath = label,
                contentDescription = "icon",
                style = Modifier.size(17.dp)
            )
        }
        Spacer(Modifier.width(11.dp))
        // Weight 1 lets the text column take the remaining width after the 38 dp tile and the
        // spacer.
        Box(Modifier.weight(1f)) {
            Column {
                AppText(
                    title,
                    modifier = Modifier,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
                AppText(
                    subtitle,
                    modifier = Modifier.padding(0.dp, 5.dp, 0.dp, 0.dp),
                    fontSize = 11.sp,
                    color = Color(0xFF6B7280),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}



/**
 * Hides the action sheet at once, without running its exit animation.
 */
private fun closeActions(showActions: MutableState<Boolean>) = setShowActions(showActions, false)

/**
 * Starts the delete sheet's exit in the given scope and returns immediately; the flag is cleared
 * only after both animations end, so the sheet stays composed while it leaves.
 */
private fun closeDelete(
    scope: CoroutineScope,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDelete: MutableState<Boolean>
) {
    scope.launch {
        // Wait for both close animations before hiding the delete sheet
        coroutineScope {
            launch { deleteBackdrop.animateTo(0f, animationSpec = tween(200)) }
            // Sliding to 1000 dp pushes the sheet fully off-screen, farther than the 300 dp it
            // opens from.
            launch { deleteSlide.animateTo(1000f, animationSpec = tween(250)) }
        }
        setShowDelete(showDelete, false)
    }
}

/**
 * Reads the course id, starts the sheet's exit and sends the delete request concurrently in the
 * same scope. On success it shows a success toast and navigates to MyTeachingCourses; on failure
 * it toasts the server's Message or a fixed fallback.
 */
private fun confirmDelete(
    scope: CoroutineScope,
    course: MutableState<JsonObject?>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDelete: MutableState<Boolean>,
    navigation: Navigation,
    isDeleting: MutableState<Boolean>,
    toast: MutableState<ToastData>
) {
    // The id may be stored as a number or as a string; long_ is tried first.
    val cId = getCourse(course)?.long_("CourseId") ?: getCourse(course).str("CourseId")
    closeDelete(scope, deleteBackdrop, deleteSlide, showDelete)
    scope.launch {
        try {
            // Setting deleting disables the menu button and both delete-sheet buttons until the
            // finally block clears it.
            setDeleting(isDeleting, true)
            val res = Api.delete("Course/Delete?courseId=$cId")
            if (res.ok) {
                showToast(toast, "دوره با موفقیت حذف شد", "success")
                navigation.navigate("MyTeachingCourses")
            } else {
                val msg = res.json.str("Message")
                // A non-empty server Message is used as the toast text; an empty or missing one
                // becomes the fixed fallback.
                throw Exception(msg?.takeIf { it.isNotEmpty() } ?: "خطا در حذف دوره")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled delete ends quietly instead of showing an
            // error toast.
            throw e
        } catch (e: Exception) {
            showToast(toast, e.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف دوره", "error")
        } finally {
            // Cleared on every outcome, including cancellation.
            setDeleting(isDeleting, false)
        }
    }
}

/**
 * Loads one course, then stores a copy of it merged with the response's top-level like and review
 * fields plus rating defaults. Any failure clears the course, records the message and toasts,
 * which makes the screen show the retry fallback.
 */
suspend fun fetchCourse(
    data: UserData?,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    course: MutableState<JsonObject?>,
    toast: MutableState<ToastData>,
    courseId: String?
) {
    // Loading is raised and the old error cleared before the request, so a retry from the error
    // fallback shows the skeleton again.
    setLoading(loading, true)
    setError(error, null)
    try {
        val memberId = data?.memberId
        // A signed-out user sends the literal text null as currentMemberId.
        val res = Api.get("Course/Get?courseId=$courseId&currentMemberId=${memberId?.toString() ?: "null"}")
        // Any non-OK status becomes an exception, so the catch block below handles it like a
        // network failure.
        if (!res.ok) throw Exception("HTTP error! status: ${res.status}")

        val json = res.json
        // A response without a Course object fails with the message Course, and the error fallback
        // is shown.
        val c = json?.get("Course") as? JsonObject
            ?: throw Exception("Course")
        // A missing review list becomes an empty array, which gives an empty rating-option list.
        val contentReviews = json["ContentReviewItemList"] ?: JsonArray(emptyList())
        val memberLiked = json["IsMemberLiked"].getBool()

        // As in the screen, the count may be an int or a long; a missing one is stored as 0.
        val likeCount =
            c["LikeCount"]?.getInt()
                ?: c["LikeCount"]?.getLong()
                ?: 0
        // The course's Rating becomes AverageRating; a missing one becomes 0.0.
        val rating = c["Rating"]?.let { jsToNumber(it) } ?: 0.0

        // RatingCount and UserRating are always reset to 0 here; only onRatingSubmitted writes a
        // user rating back into the course.
        setCourse(course, c.with(
            "IsMemberLiked" to memberLiked,
            "ContentReviewItemList" to contentReviews,
            "LikeCount" to likeCount,
            "AverageRating" to rating,
            "RatingCount" to 0,
            "UserRating" to 0
        ))
    } catch (e: CancellationException) {
        // Rethrown so a cancelled load, for example after courseId changes, is not reported as an
        // error.
        throw e
    } catch (e: Exception) {
        setError(error, e.message)
        // Clearing the course is what routes the screen to the error fallback rather than stale
        // content.
        setCourse(course, null)
        showToast(toast, "خطا در دریافت اطلاعات دوره. لطفاً دوباره تلاش کنید.", "error")
    } finally {
        // Always lowered, so the skeleton never stays after a failure or a cancellation.
        setLoading(loading, false)
    }
}

/**
 * Asks the server for the member's registration state for this course. Missing ids leave the state
 * untouched; any failure, including 404, sets it to null, which keeps the register button visible.
 */
private suspend fun fetchRegisterState(
    data: UserData?,
    courseId: String?,
    state: MutableState<Int?>
) {
    // Returns without touching the state when there is no member, so a previous value stays.
    val memberId = data?.memberId ?: return
    val cid = courseId ?: return
    try {
        val res = Api.get("CourseRegistration/GetRegisterState?memberId=$memberId&courseId=$cid")
        // A 404 is also not OK, so both cases lead to null.
        if (res.status == 404 || !res.ok) {
            setRegisterState(state, null)
        } else {
            // numeric or null
            val value = res.json?.getInt()
            setRegisterState(state, value?.toInt())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        setRegisterState(state, null)
    }
}



// ─── Heart Animation ────────────────────────────────────────────────────────

private fun playHeart(scope: kotlinx.coroutines.CoroutineScope, heartAnim: Animatable<Float, AnimationVector1D>, liked: Boolean) {
    // Liked: jumps to 0, rises to 0.3 in 100 ms and to 1 in 300 ms, holds 200 ms, dips to 0.8 in
    // 200 ms and fades out in 600 ms, about 1.4 s in total. Unliked: the same 400 ms rise, then
    // gone in 100 ms.
    scope.launch {
        heartAnim.snapTo(0f)
        heartAnim.animateTo(0.3f, tween(100))
        heartAnim.animateTo(1f, tween(300))
        if (liked) {
            delay(200)
            heartAnim.animateTo(0.8f, tween(200))
            heartAnim.animateTo(0f, tween(600))
        } else {
            heartAnim.animateTo(0f, tween(100))
        }
    }
}



// ─── Fallback (Error / Empty) ─────────────────────────────────────────────────

@Composable
private fun CourseFallback(
    iconName: String,
    title: String,
    msg: String,
    statusPad: Dp,
    onBack: () -> Unit,
    onRetry: (() -> Unit)?
) {
    // Full-screen message for the error and not-found cases. It keeps the same back button as the
    // course view.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Same position as the main back button, so it doesn't jump when the screen switches
        // between states.
        CourseRoundButton(Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f).absoluteOffset(x = -20.dp, y = 33.dp + statusPad), onClick = onBack)
        Column(Modifier.fillMaxSize().absolutePadding(40.dp, 60.dp, 40.dp, 60.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            MaterialIcons(iconName, 80.dp, Color(0xFF9E9E9E))
            AppText(title, fontSize = 20.sp, fontFamily = RNFonts.yekan_Bakh_Bold, color = Color(0xFF2C3E50), textAlign = TextAlign.Center, modifier = Modifier.padding(top = 20.dp))
            AppText(msg, fontSize = 16.sp, fontFamily = RNFonts.yekan_Bakh_Regular, color = Color(0xFF9E9E9E), textAlign = TextAlign.Center, lineHeight = 24.sp, modifier = Modifier.padding(top = 12.dp))
            // The screen passes a retry only for the error case with a known course id; not-found
            // has no retry.
            if (onRetry != null) {
                RowReverse(Modifier.padding(top = 24.dp).rnShadow(8.dp, RoundedCornerShape(25.dp), CoursePalette.primary).background(CoursePalette.primary, RoundedCornerShape(25.dp)).touchableOpacity(onClick = onRetry).absolutePadding(20.dp, 12.dp, 20.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    MaterialIcons("refresh", 20.dp, Color.White)
                    AppText("تلاش مجدد", fontSize = 16.sp, fontFamily = RNFonts.yekan_Bakh_Bold, color = Color.White, textAlign = TextAlign.Center, modifier = Modifier.absolutePadding(left = 8.dp, right = 8.dp))
                }
            }
        }
    }
}

// ─── Reusable Round Button (Back) ─────────────────────────────────────────────

@Composable
private fun CourseRoundButton(modifier: Modifier, iconName: String = "arrow-forward", enabled: Boolean = true, onClick: () -> Unit) {
    // 44 dp white circle with a shadow; the default icon serves as the back button. enabled passes
    // through to touchableOpacity.
    Box(modifier.size(44.dp).rnShadow(5.dp, CircleShape, Color.Black).background(Color.White.copy(alpha = 0.9f), CircleShape).touchableOpacity(enabled = enabled, onClick = onClick), contentAlignment = Alignment.Center) {
        MaterialIcons(iconName, 24.dp, Color(0xFF6366F1))
    }
}

/**
 * Replaces the whole toast value with a visible one; type defaults to info.
 */
private fun showToast(state: MutableState<ToastData>, message: String, type: String = "info") {
    state.value = ToastData(true, message, type)
}




/**
 * Cancel and delete buttons with equal weight in the caller's row. Both are disabled while
 * inProgress, and the delete button switches to an hourglass icon and a progress label.
 */
@Composable
private fun RowScope.deleteSheetButtons(inProgress: Boolean, onCancel: () -> Unit, onDelete: () -> Unit) {
    Box(
        Modifier
            .weight(1f)
            .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
            .background(Color(0xFFF8F9FA), RoundedCornerShape(15.dp))
            .touchableOpacity(enabled = !inProgress, onClick = onCancel)
            .absolutePadding(bottom = 16.dp, top = 16.dp),
        contentAlignment = Alignment.Center,
    ) { AppText("لغو", fontSize = 16.sp, color = Color(0xFF6C757D), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center) }

    // The shadow comes before the clip so it draws outside the rounded edge; the gradient then
    // fills the clipped shape.
    Box(
        Modifier
            .weight(1f)
            .rnShadow(8.dp, RoundedCornerShape(15.dp), CoursePalette.error)
            .clip(RoundedCornerShape(15.dp))
            .touchableOpacity(enabled = !inProgress, onClick = onDelete),
        contentAlignment = Alignment.TopStart,
    ) {
        LinearGradient(
            colors = listOf(CoursePalette.error, Color(0xFFC0392B)),
            modifier = Modifier.fillMaxWidth(),
            start = Offset(0f, 0f), end = Offset(1f, 1f),
        ) {
            RowReverse(
                Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp, top = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The same slot shows a different icon while the delete runs.
                MaterialIcons(if (inProgress) "hourglass-empty" else "delete-forever", size = 20.dp, tint = Color.White)
                Spacer(Modifier.width(10.dp))
                AppText(if (inProgress) "در حال حذف..." else "بله، حذف کن", fontSize = 16.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
            }
        }
    }
}

/** A detail card: lightly tinted background, light border and a 6dp accent stripe along the right edge. */
@Composable
private fun AccentDetailCard(accentColor: Color, content: @Composable () -> Unit) {
    // The card's size comes from the content Box alone; the stripe sits in a matchParentSize
    // layer.
    Box(
        Modifier
            .fillMaxWidth()
            .absolutePadding(5.dp, 0.dp, 5.dp, 0.dp)
            .padding(bottom = 14.dp)
            .clip(CardShape)
            .background(Color(0xFFF8FAFC).copy(alpha = 0.3f))
            .border(1.dp, Color(0xFFCBD5E1).copy(alpha = 0.4f), CardShape),
        contentAlignment = Alignment.TopStart,
    ) {
        // Content first, then the stripe on top, so the stripe stays visible over any content
        // background.
        Box(Modifier.fillMaxWidth()) { content() }
        // matchParentSize makes the stripe layer take the card's measured height without changing
        // the card's size.
        Box(Modifier.matchParentSize()) {
            Box(
                Modifier
                    .align(AbsoluteAlignment.CenterRight)
                    .fillMaxHeight()
                    .width(6.dp)
                    .background(accentColor.copy(alpha = 0.3764706f), RectangleShape),
            )
        }
    }
}

/**
 * Calendar card: a title row, the course date range, the registration status dot and the
 * registration window, each read straight from the course JSON.
 */
@Composable
private fun ExtraInfo(info: JsonObject) {
    // One accent colour, from the info key, tints both the card stripe and the icon tile.
    val accent = courseIconColor("info")
    val start = info.str("ShamsiStartDate"); val finish = info.str("ShamsiFinishDate")
    val regStart = info.str("ShamsiRegisterStartDate"); val regFinish = info.str("ShamsiRegisterFinishDate")
    // Read with getBool here, while other call sites read RegisterActive with .bool.
    val regActive = info["RegisterActive"].getBool()
    AccentDetailCard(accent) {
        RowReverse(Modifier.fillMaxWidth().absolutePadding(14.dp, 14.dp, 14.dp, bottom = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            Tile(bg = accent.copy(alpha = 0.188f), size = 36.dp) { MaterialIcons("date-range", size = 20.dp, tint = accent) }
            Spacer(Modifier.width(10.dp))
            AppText("تقویم دوره", fontSize = 13.sp, color = CoursePalette.title, fontFamily = RNFonts.Yekan_Bakh_Bold)
        }
        Column(Modifier.fillMaxWidth().absolutePadding(left = 14.dp, right = 14.dp, bottom = 14.dp)) {
            // Start and finish dates are joined by an em dash, and InfoRow converts their digits
            // to Persian.
            InfoRow("زمان دوره", "$start — $finish", maxLines = 2)
            Row(Modifier.fillMaxWidth().absolutePadding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                AppText("ثبت‌نام دوره", fontSize = 11.sp, color = CoursePalette.hint, fontFamily = RNFonts.Yekan_Bakh, modifier = Modifier.width(86.dp))
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                    // Green dot when registration is active, red when it isn't.
                    Box(Modifier.size(6.dp).background(if (regActive) CoursePalette.success else CoursePalette.error, CircleShape))
                    Spacer(Modifier.width(6.dp))
                    AppText(if (regActive) "فعال" else "غیرفعال", fontSize = 11.5.sp, color = CoursePalette.title, fontFamily = RNFonts.Yekan_Bakh_Bold)
                }
            }
            // Same two-line limit as the course period row.
            InfoRow("مهلت ثبت‌نام", "$regStart — $regFinish", maxLines = 2)
        }
    }
}



/**
 * One score line with a title, stars and the number. compact is the member's own score row:
 * rounder, white, half stars allowed, one-decimal text. Non-compact is the translucent average row
 * with plain number text. done colours the number green.
 */
@Composable
private fun UserScoreRow(
    title: String,
    score: Double,
    compact: Boolean,
    done: Boolean = false
) {
    // Compact rows get the larger 12 dp corner radius and padding.
    val outerShape = if (compact) RoundedCornerShape(12.dp) else RoundedCornerShape(8.dp)
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = if (compact) 10.dp else 8.dp)
            .border(1.dp, if (compact) Color(0xFFE8F5E8) else Color(0xFFFFD700).copy(alpha = 0.1f), outerShape)
            .background(if (compact) Color.White else Color.White.copy(alpha = 0.7f), outerShape)
            .padding(if (compact) 12.dp else 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppText(title, fontFamily = RNFonts.Yekan_Bakh_Bold, fontSize = if (compact) 14.sp else 13.sp, color = Color(0xFF2C3E50), maxLines = 2, modifier = Modifier.weight(1f))
        RowReverse(modifier = Modifier.absolutePadding(left = if (compact) 15.dp else 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Half stars appear only in compact rows; average rows use whatever StarDisplay draws
            // when allowHalfStars is false.
            StarDisplay(rating = score, color = CoursePalette.Gold, emptyColor = Color(0xFFE0E0E0), size = 16f, allowHalfStars = compact)
            // Compact rows pass 1 to jsToFixed for the score text; average rows use
            // jsNumberToString. Both convert digits to Persian.
            AppText(if (compact) score.jsToFixed(1).toPersianDigits() else score.jsNumberToString().toPersianDigits(), fontFamily = RNFonts.Yekan_Bakh_Bold, fontSize = 14.sp, color = if (done) CoursePalette.success else Color(0xFF666666))
        }
    }
}

/**
 * True only when the course's MemberId, read as a long, equals the given member id: a MemberId of
 * 42 and an id of 42 match. A null course, a missing MemberId or a null id gives false.
 */
private fun sameMember(member: JsonObject?, id: Int?): Boolean {
    val memberId = member?.get("MemberId")?.getLong() ?: return false
    return id != null && memberId == id.toLong()
}

// Piecewise-linear heart pulse: 0.5 -> 1.8 (up to 0.3), 1.8 -> 1.5 (up to 0.7), 1.5 -> 0.3 (up to 1.0).
private fun heartScale(progress: Float): Float = when {
    // Worked values: progress 0.15 gives 0.15 / 0.3 × 1.3 + 0.5 = 1.15; progress 0.5 gives 0.2 /
    // 0.4 × (−0.3) + 1.8 = 1.65; progress 0.85 gives 0.15 / 0.3 × (−1.2) + 1.5 = 0.9. The pieces
    // meet at 0.3 and 0.7, so the scale never jumps.
    progress <= 0.3f -> progress / 0.3f * 1.3f + 0.5f
    progress <= 0.7f -> (progress - 0.3f) / 0.4f * (1.5f - 1.8f) + 1.8f
    else -> (progress - 0.7f) / 0.3f * -1.2f + 1.5f
}




/**
 * White card with a 15 dp radius, a border in the given colour at 30 % alpha and 15 dp inner
 * padding. SmartDetail, the coach and teacher cards and the rating card all use it.
 */
@Composable
private fun DetailCard(color: Color, content: @Composable (() -> Unit)) {
    val shape = RoundedCornerShape(15.dp)
    Column(
        Modifier
            .fillMaxWidth()
            .border(1.dp, color.copy(alpha = 0.3f), shape)
            .background(Color.White, shape)
            .padding(15.dp)
    ) {
        content()
    }
}

/**
 * Owner menu drawn over the whole screen at zIndex 2000. The dimmed backdrop and the cancel row
 * both call onDismiss, and each action row calls its own callback.
 */
@Composable
private fun ActionSheet(onDismiss: () -> Unit, onEdit: () -> Unit, onStudents: () -> Unit, onDelete: () -> Unit) {
    // zIndex 2000 keeps it above the like overlay and the header buttons at 1000.
    Box(Modifier.fillMaxSize().zIndex(2000f)) {
        // Dimmed backdrop; tapping it closes the sheet
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .pressable { onDismiss() }
        )
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .rnShadow(10.dp, SheetShape, Color.Black)
                .background(Color.White, SheetShape)
                // Swallows taps so they don't reach the backdrop
                .pressable { }
                .padding(top = 15.dp, bottom = 35.dp)
                .absolutePadding(left = 20.dp, right = 20.dp)
        ) {
            // Drag handle
            Box(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 20.dp)
                    .width(40.dp)
                    .height(4.dp)
                    .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp))
            )
            AppText(
                text = "\u0639\u0645\u0644\u06cc\u0627\u062a \u062f\u0648\u0631\u0647",
                modifier = Modifier.fillMaxWidth().padding(bottom = 25.dp),
                fontSize = 18.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center
            )
            // Each row's callback is wired by the screen; the screen's edit and students handlers
            // close the sheet before navigating.
            ActionRow(
                CoursePalette.Info,
                "edit",
                "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u062f\u0648\u0631\u0647",
                "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0645\u0634\u062e\u0635\u0627\u062a \u0648 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062f\u0648\u0631\u0647",
                onEdit
            )
            ActionRow(
                Color(0xFF45B7D1),
                "people",
                "\u062f\u0627\u0646\u0634\u062c\u0648\u06cc\u0627\u0646 \u062f\u0648\u0631\u0647",
                "\u0645\u0634\u0627\u0647\u062f\u0647 \u0644\u06cc\u0633\u062a \u062b\u0628\u062a\u200c\u0646\u0627\u0645\u200c\u0634\u062f\u06af\u0627\u0646",
                onStudents
            )
            // The delete row hands off to the confirmation sheet instead of deleting directly.
            ActionRow(CoursePalette.Error, "delete", "حذف دوره", "حذف کامل دوره از سیستم", onDelete)
            // Same cancel style as the delete sheet; it dismisses exactly like a backdrop tap.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
                    .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                    .background(Color(0xFFF8F9FA), RoundedCornerShape(15.dp))
                    .touchableOpacity { onDismiss() }
                    .absolutePadding(top = 15.dp, bottom = 15.dp),
                contentAlignment = Alignment.Center
            ) {
                AppText(
                    text = "\u0644\u063a\u0648",
                    fontSize = 16.sp,
                    color = Color(0xFF6C757D),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Tappable row with a coloured 45 dp icon circle and a right-aligned title and subtitle.
 */
@Composable
private fun ActionRow(color: Color, icon: String, title: String, subtitle: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .touchableOpacity { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left padding is applied before the size, so it spaces the circle from the text
        // without shrinking it.
        Box(
            Modifier
                .absolutePadding(left = 15.dp)
                .size(45.dp)
                .background(color, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            MaterialIcons(icon, 22.dp, Color.White)
        }
        Column(Modifier.weight(1f)) {
            AppText(
                text = title,
                modifier = Modifier.padding(bottom = 2.dp),
                fontSize = 16.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Right
            )
            AppText(
                text = subtitle,
                fontSize = 13.sp,
                color = Color(0xFF6C757D),
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Right
            )
        }
    }
}

/**
 * Lists name and role pairs as stacked text lines inside a card tinted with the group colour,
 * separated by the given spacing.
 */
@Composable
private fun CoachesDetail(coaches: List<Pair<String, String>>, spacing: Dp) {
    val iconColor = courseIconColor("group")
    DetailCard(iconColor) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
            // Each pair adds two text lines, so the spacing also applies between a name and its
            // role.
            coaches.forEach { (name, role) ->
                AppText(
                    text = name,
                    fontSize = 14.sp,
                    color = iconColor,
                    fontFamily = RNFonts.Yekan_Bakh_Bold
                )
                AppText(
                    text = role,
                    fontSize = 12.sp,
                    color = Color(0xFF6C757D),
                    fontFamily = RNFonts.Yekan_Bakh_Regular
                )
            }
        }
    }
}



// Coaches section of the course details screen: a header row and a
// horizontally scrolling row of coach cards.
@Composable
private fun CoachesDetailContent(accentDeepCoach: Color, coaches: List<Pair<String, String?>>, cardWidth: Dp) {
    // Header and scrolling cards inside 18 dp padding.
    Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
            CoachesDetailHeader(accentDeepCoach)
        }
        // The vertical padding comes before horizontalScroll and the 20 dp side padding after it,
        // so the side inset scrolls with the cards and the first and last cards aren't flush with
        // the edge.
        RowReverse(
            modifier = Modifier
                .fillMaxWidth()
                .absolutePadding(top = 15.dp, bottom = 15.dp)
                .horizontalScroll(rememberScrollState())
                .absolutePadding(left = 20.dp, right = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CoachesDetailList(coaches, cardWidth)
        }
    }
}

/**
 * The group icon bubble followed by the section title, in the caller's reversed row.
 */
@Composable
private fun RowScope.CoachesDetailHeader(accentDeepCoach: Color) {
    // IconBubble pads its own left side, which spaces it from the title.
    IconBubble("group", accentDeepCoach)
    AppText(
        "مربیان",
        fontSize = 17.sp,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        color = Color(0xFF2C3E50)
    )
}

/**
 * One fixed-width card per coach, with a round photo or gradient, the name and a fixed badge.
 */
@Composable
private fun RowScope.CoachesDetailList(coaches: List<Pair<String, String?>>, cardWidth: Dp) {
    // The index only picks the placeholder gradient colour.
    coaches.forEachIndexed { index, coach ->
        Column(
            modifier = Modifier
                .width(cardWidth)
                .heightIn(min = 160.dp)
                .border(1.dp, Color(0xFFCBD5E1).copy(alpha = 0.4f), RoundedCornerShape(25.dp))
                .background(Color(0xFFF8FAFC).copy(alpha = 0.35f), RoundedCornerShape(25.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Clipped to a circle with a 3 dp white ring; the photo is centre-cropped to fill it.
            Box(modifier = Modifier.size(80.dp).clip(CircleShape).border(3.dp, Color.White, CircleShape), contentAlignment = Alignment.TopStart) {
                val photoUrl = coach.second
                // A null or empty photo path uses the gradient placeholder.
                if (!photoUrl.isNullOrEmpty()) {
                    AsyncImage(ApiConfig.resolveMediaUrl(photoUrl), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    // No photo: alternate between the secondary and tertiary palette gradients
                    LinearGradient(
                        listOf(
                            if (index % 2 == 0) CoursePalette.secondary else CoursePalette.tertiary,
                            (if (index % 2 == 0) CoursePalette.secondary else CoursePalette.tertiary).copy(alpha = 0.6666667f),
                        ),
                        modifier = Modifier.fillMaxSize(),
                    ) { }
                }
            }
            // Long names wrap to at most three lines.
            AppText(
                coach.first,
                modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 4.dp),
                fontSize = 13.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color(0xFF2C3E50),
                maxLines = 3
            )
            // Same fixed badge text on every coach card.
            Box(
                modifier = Modifier
                    .background(CoursePalette.primary.copy(alpha = 0.12f), RoundedCornerShape(10.dp))
                    .absolutePadding(left = 10.dp, top = 4.dp, right = 10.dp, bottom = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                AppText("مربی متخصص", fontSize = 11.sp, fontFamily = RNFonts.Yekan_Bakh_Regular, color = Color(0xFF374151), maxLines = 3)
            }
        }
    }
}



/**
 * Hides the action sheet at once, waits 300 ms, then opens the delete sheet, so the two sheets
 * don't appear together.
 */
private fun handleDeleteCourse(scope: kotlinx.coroutines.CoroutineScope, showActions: MutableState<Boolean>, showDelete: MutableState<Boolean>, deleteSlide: Animatable<Float, AnimationVector1D>, deleteBackdrop: Animatable<Float, AnimationVector1D>) {
    closeActions(showActions)
    scope.launch {
        // The pause gives the action sheet time to leave before the delete sheet starts sliding
        // in.
        delay(300)
        openDelete(
            scope = scope,
            showDeleteState = showDelete,
            deleteSlide = deleteSlide,
            deleteBackdrop = deleteBackdrop
        )
    }
}

/**
 * Toggles the like with an optimistic update, plays the heart and posts the like in the given
 * scope. A failed request restores the previous liked flag and count.
 */
private fun handleLike(
    data: UserData?,
    scope: kotlinx.coroutines.CoroutineScope,
    currentState: MutableState<JsonObject?>,
    isLikingState: MutableState<Boolean>,
    isLikedState: MutableState<Boolean>,
    likeCountState: MutableState<Int>,
    heartAnim: Animatable<Float, AnimationVector1D>,
    courseId: String?
) {
    // No course or no signed-in member means nothing happens: the state is not changed and no
    // heart plays.
    val course = currentState.value ?: return
    val memberId = data?.memberId ?: return
    // Guards against a second tap while a request is still running.
    if (isLikingState.value) return

    // Both values are kept so a failure can restore them exactly.
    val prevLiked = isLikedState.value
    val prevCount = likeCountState.value

    // Optimistic update; reverted if the request fails
    val newLiked = !prevLiked
    isLikedState.value = newLiked
    // Example: 5 likes and not liked becomes liked with 6; if the request then fails, the values
    // go back to not liked with 5.
    likeCountState.value = prevCount + if (newLiked) 1 else -1
    isLikingState.value = true

    // The heart plays right away, before the server answers, with the long form for a like and the
    // short form for an unlike.
    playHeart(scope, heartAnim, newLiked)

    scope.launch {
        try {
            // The screen's id is preferred; otherwise the course's CourseId is read as a string,
            // then as a number.
            val id = courseId ?: course.str("CourseId") ?: course.long_("CourseId")?.toString()
            val response = Api.post("Course/Like?id=$id&memberId=$memberId")
            if (!response.ok) {
                throw Exception("HTTP error! status: ${response.status}")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only the local like state is rolled back; the course JSON was never changed.
            isLikedState.value = prevLiked
            likeCountState.value = prevCount
        } finally {
            isLikingState.value = false
        }
    }
}

/**
 * Hides the delete sheet without animating it out.
 */
private fun hideDeleteClick(showDelete: MutableState<Boolean>) {
    showDelete.value = false
}

/**
 * Forwards by name, because the animation parameters here come in the opposite order from
 * closeDelete's.
 */
private fun closeDeleteClick(
    scope: kotlinx.coroutines.CoroutineScope,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    showDelete: MutableState<Boolean>
) {
    closeDelete(
        scope = scope,
        deleteSlide = deleteSlide,
        deleteBackdrop = deleteBackdrop,
        showDelete = showDelete
    )
}

/**
 * Leaves the screen through the navigation object.
 */
private fun goBackClick(navigation: Navigation) {
    navigation.goBack()
}
/**
 * Plain getters and setters over MutableState holders; each only reads or assigns value.
 */
private fun readValue1(state: MutableState<JsonObject?>): JsonObject? = state.value
private fun readValue28(state: MutableState<Boolean>): Boolean = state.value
private fun writeValue29(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readValue4(state: MutableState<Boolean>): Boolean = state.value
private fun writeValue5(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun writeValue14(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readValue10(state: MutableState<Boolean>): Boolean = state.value
private fun writeValue11(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readValue19(state: MutableState<ToastData?>): ToastData? = state.value
private fun writeValue20(state: MutableState<ToastData?>, value: ToastData?) {
    state.value = value
}
private fun readValue16(state: MutableState<String?>): String? = state.value
private fun writeValue17(state: MutableState<String?>, value: String?) {
    state.value = value
}
private fun readValue22(state: MutableState<Int?>): Int? = state.value
private fun writeValue23(state: MutableState<Int?>, value: Int?) {
    state.value = value
}
private fun readValue13(state: MutableState<Boolean>): Boolean = state.value
private fun writeValue2(state: MutableState<JsonObject?>, value: JsonObject?) {
    state.value = value
}
private fun readValue25(state: MutableState<Int>): Int = state.value
private fun writeValue26(state: MutableState<Int>, value: Int) {
    state.value = value
}
private fun readValue31(state: MutableState<Boolean>): Boolean = state.value
private fun writeValue32(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readValue34(state: MutableState<Map<String, Double>>): Map<String, Double> = state.value
private fun writeValue35(state: MutableState<Map<String, Double>>, value: Map<String, Double>) {
    state.value = value
}
private fun readValue37(state: MutableState<Double>): Double = state.value
private fun writeValue38(state: MutableState<Double>, value: Double) {
    state.value = value
}
private fun readValue43(state: MutableState<Boolean>): Boolean = state.value
private fun writeValue44(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readValue40(state: MutableState<List<RatingOption>>): List<RatingOption> = state.value
private fun writeValue41(state: MutableState<List<RatingOption>>, value: List<RatingOption>) {
    state.value = value
}
private fun readValue46(state: MutableState<Boolean>): Boolean = state.value
private fun writeValue47(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
private fun readValue49(state: MutableState<Boolean>): Boolean = state.value
private fun writeValue50(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}



/**
 * Full-screen image over a 90 % black backdrop with a close button in the corner. A null URL shows
 * the local placeholder instead.
 */
@Composable
private fun FullScreenImageViewer(
    imageUrlState: MutableState<String?>,
    showImageState: MutableState<Boolean>,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.9f)),
        contentAlignment = Alignment.Center,
    ) {
        // The URL is read from the holder on each use, so a change recomposes this viewer.
        if (fullScreenImageUrl(imageUrlState) != null) {
            AsyncImage(
                model = ApiConfig.resolveMediaUrl(fullScreenImageUrl(imageUrlState)),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        } else {
            // Same placeholder drawable as the inline image on the details screen.
            LocalImage(
                resource = Res.drawable.new_course,
                modifier = Modifier.fillMaxSize(),
                resizeMode = ResizeMode.cover,
            )
        }
        // Close button at the top-right corner with offset (-20, 50)
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .absoluteOffset((-20).dp, 50.dp)
                .zIndex(1f)
                .clip(RoundedCornerShape(25.dp))
                .background(Color.Black.copy(alpha = 0.5f))
                .touchableOpacity { closeFullScreenImage(showImageState) }
                .padding(10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            MaterialIcons("close", size = 30f, color = Color.White)
        }
    }
}

/**
 * Hiding the flag is enough; the URL holder keeps its value for the next time the viewer opens.
 */
private fun closeFullScreenImage(showImageState: MutableState<Boolean>) {
    setShowFullScreenImage(showImageState, false)
}

/**
 * Leaves the screen through the navigation object.
 */
private fun handleBackPress(navigation: Navigation) {
    navigation.goBack()
}

// Fades, lifts, scales and tilts the floating heart as the animation progresses
private fun applyHeartTransform(
    animatable: Animatable<Float, AnimationVector1D>,
    density: Density,
    scope: GraphicsLayerScope,
) {
    // One progress value from 0 to 1 drives every property below.
    val progress = animatable.value
    scope.alpha = progress
    // Rises up to 150 dp by the end of the animation; at progress 0.5 it is 75 dp up.
    scope.translationY = -with(density) { 150.dp.toPx() } * progress
    // heartScale gives 1.65 at progress 0.5, so the heart is largest in the middle of the
    // animation.
    val scale = heartScale(progress)
    scope.scaleX = scale
    scope.scaleY = scale
    // Tilts up to 15 degrees; at 0.5 that is 7.5 degrees.
    scope.rotationZ = progress * 15f
}

/**
 * Sets the URL before the show flag, so the viewer's first composition already has the image.
 */
private fun openFullScreenImage(
    imageUrl: String,
    imageUrlState: MutableState<String?>,
    showImageState: MutableState<Boolean>,
) {
    setFullScreenImageUrl(imageUrlState, imageUrl)
    setShowFullScreenImage(showImageState, true)
}

/**
 * Sets the error flag and ignores the error details.
 */
private fun onCourseImageError(imageErrorState: MutableState<Boolean>, error: AsyncImagePainter.State.Error) {
    setImageError(imageErrorState, true)
}

/**
 * Icon and count for the like pill. Both are white when liked and pink otherwise, and the count is
 * shown in Persian digits.
 */
@Composable
private fun RowScope.LikeButtonContent(
    likedState: MutableState<Boolean>,
    likeCountState: MutableState<Int>,
) {
    MaterialIcons(
        if (isLiked(likedState)) "favorite" else "favorite-border",
        size = 18f,
        color = if (isLiked(likedState)) Color.White else Color(0xFFE91E63),
    )
    AppText(
        toPersianDigits(likeCount(likeCountState)),
        Modifier.absolutePadding(right = 6.dp),
        15.sp,
        if (isLiked(likedState)) Color.White else Color(0xFFE91E63),
        RNFonts.Yekan_Bakh_Bold,
    )
}

/**
 * Replaces the detailed scores with the loaded map.
 */
private fun onRatingsLoaded(ratingsState: MutableState<Map<String, Double>?>, ratings: Map<String, Double>) {
    setRatings(ratingsState, ratings)
}

/**
 * Records a submitted rating: the member's score, the detailed scores if any, and a copy of the
 * given course carrying UserRating.
 */
private fun onRatingSubmitted(
    course: JsonObject,
    userRatingState: MutableState<Double>,
    ratingsState: MutableState<Map<String, Double>?>,
    courseState: MutableState<JsonObject?>,
    rating: Double,
    ratings: Map<String, Double>?,
) {
    setUserRating(userRatingState, rating)
    // A single-value submission passes null, so the existing detailed scores stay.
    if (ratings != null) {
        setRatings(ratingsState, ratings)
    }
    // Builds the new course from the course argument, not from courseState, so any change made to
    // the state since the argument was read is replaced.
    setCourse(courseState, course.with("UserRating" to rating))
}

/**
 * Forwards a rating message to the shared toast.
 */
private fun onRatingToast(toastState: MutableState<ToastData>, message: String, type: String) {
    showToast(toastState, message, type)
}

/**
 * Opens CourseRegistration with the id, name and price. The id is taken as a long when possible,
 * else as a string. The price is converted with jsToNumber only when jsTruthy accepts it;
 * otherwise it is 0.
 */
private fun openCourseRegistration(course: JsonObject, navigation: Navigation) {
    val price = course["RegisterAmount"]
    navigation.navigate(
        "CourseRegistration",
        mapOf(
            "courseId" to (course.long("CourseId") ?: course.str("CourseId")),
            "courseName" to course.str("CourseName"),
            "coursePrice" to if (jsTruthy(price)) price?.let { jsToNumber(it) } else 0,
        ),
    )
}

/**
 * Leaves the screen through the navigation object.
 */
private fun handleHeaderBack(navigation: Navigation) {
    navigation.goBack()
}

/**
 * Shows the action sheet without animating it; the animated version is openAction.
 */
private fun openActions(actionsState: MutableState<Boolean>) {
    setShowActions(actionsState, true)
}

/**
 * Keeps message and type and only flips visible to false.
 */
private fun hideToast(toastState: MutableState<ToastData>) {
    setToastData(toastState, toastData(toastState).copy(visible = false))
}

/**
 * Hides the action sheet immediately.
 */
private fun dismissActions(actionsState: MutableState<Boolean>) {
    closeActions(actionsState)
}

/**
 * Closes the sheet first, then launches the first action (editing the course) in the given scope.
 */
private fun onFirstCourseAction(
    scope: CoroutineScope,
    actionsState: MutableState<Boolean>,
    navigation: Navigation,
    courseState: MutableState<JsonObject?>,
) {
    closeActions(actionsState)
    scope.launch {
        runFirstCourseAction(navigation, courseState)
    }
}

/**
 * Closes the sheet first, then launches the students action, which does nothing without a course.
 */
private fun onSecondCourseAction(
    scope: CoroutineScope,
    actionsState: MutableState<Boolean>,
    navigation: Navigation,
    courseState: MutableState<JsonObject?>,
) {
    closeActions(actionsState)
    scope.launch {
        runSecondCourseAction(navigation, courseState)
    }
}

/**
 * Forwards to handleDeleteCourse, with state as the action-sheet flag and state1 as the
 * delete-sheet flag.
 */
private fun onConfirmDelete(
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    state1: MutableState<Boolean>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
) {
    handleDeleteCourse(scope, state, state1, deleteSlide, deleteBackdrop)
}

/**
 * Reads the error message held in the holder.
 */
private fun errorMessage(state: MutableState<String?>): String? = state.value

private fun setErrorMessage(state: MutableState<String?>, value: String) {
    state.value = value
}

/**
 * Shows the delete sheet and animates it in, running the animations in the given scope.
 */
private fun openDelete(
    scope: CoroutineScope,
    showDeleteState: MutableState<Boolean>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
) {
    // The flag is set first so the sheet is composed by the time its animations start.
    setShowDeleteModal(showDeleteState, true)
    scope.launch {
        // Start the sheet off-screen with a transparent backdrop, then animate both in
        deleteSlide.snapTo(300f)
        deleteBackdrop.snapTo(0f)
        // Backdrop and slide animate together with default specs; this coroutineScope returns only
        // after both finish.
        coroutineScope {
            launch { deleteBackdrop.animateTo(1f) }
            launch { deleteSlide.animateTo(0f) }
        }
    }
}


// ─── Sheet steps ────────────────────────────────────────────────────────────
// The action and delete sheets' steps, waiting for their animations (OpenActionModal.kt,
// CloseActionModal.kt, CloseActionThenOpenDelete.kt and CloseDeleteModal.kt run them).

/** Shows the action sheet, then brings its slide and backdrop in together. */
internal suspend fun openAction(
    actionSlide: Animatable<Float, AnimationVector1D>,
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    showActionModal: MutableState<Boolean>,
) {
    // The flag is set before the animations so the sheet is on screen while it slides in.
    openActions(showActionModal)
    // Returns only after both the slide and the backdrop finish.
    coroutineScope {
        launch { showActionSlide(actionSlide) }
        launch { actionBackdrop.animateTo(1f, tween(300)) }
    }
}

/** Takes the action sheet's backdrop and slide out together, then hides the sheet. */
internal suspend fun closeAction(
    actionBackdrop: Animatable<Float, AnimationVector1D>,
    actionSlide: Animatable<Float, AnimationVector1D>,
    showActionModal: MutableState<Boolean>,
) {
    // Both exit animations must finish before the flag is cleared; clearing it earlier would
    // remove the sheet in the middle of its slide.
    coroutineScope {
        launch { closeActionBackdrop(actionBackdrop) }
        launch { hideActionSlide(actionSlide) }
    }
    // Hides the sheet only once it has left the screen.
    closeActions(showActionModal)
}

/** Opens the delete sheet and waits for it to slide in; see openDelete above. */
internal suspend fun openDelete(
    deleteSlide: Animatable<Float, AnimationVector1D>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    showDeleteModal: MutableState<Boolean>,
) = coroutineScope { openDelete(this, showDeleteModal, deleteSlide, deleteBackdrop) }

/** Closes the delete sheet and waits until it is hidden; see closeDelete above. */
internal suspend fun closeDelete(
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDeleteModal: MutableState<Boolean>,
) = coroutineScope { closeDelete(this, deleteBackdrop, deleteSlide, showDeleteModal) }

// Delete confirmation
@Composable
private fun DeleteSheet(anim: Float, overlayAnim: Float, deleting: Boolean, onCancel: () -> Unit, onDelete: () -> Unit) {
    // Confirmation sheet at zIndex 2100, above the action sheet. anim is the sheet's downward
    // offset in dp and overlayAnim the scrim opacity, both read each frame.
    val density = LocalDensity.current
    // zIndex 2100 puts it above the action sheet at 2000, in case both are composed at once.
    Box(Modifier.fillMaxSize().zIndex(2100f), contentAlignment = Alignment.TopStart) {
        // Fading is done in a graphics layer, so the scrim changes opacity without recomposing its
        // background; tapping it cancels.
        Box(Modifier.fillMaxSize()
            .graphicsLayer { courseDetailsGraphicsLayer(overlayAnim, this) }
            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
            .pressable(onClick = onCancel))
        // The sheet itself; taps on it are swallowed so they don't reach the overlay
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth()
            .graphicsLayer { translationY = anim * density.density }
            .rnShadow(10.dp, SheetShape, Color.Black)
            .background(Color.White, SheetShape)
            .pressable(onClick = {})
            .padding(top = 15.dp, bottom = 35.dp)
            .absolutePadding(left = 25.dp, right = 25.dp)
        ) {
            // Drag-handle bar, the same as the action sheet's.
            Box(Modifier.align(Alignment.CenterHorizontally).padding(bottom = 20.dp).width(40.dp).height(4.dp).background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)))
            Column(Modifier.fillMaxWidth().padding(bottom = 30.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    Modifier.padding(bottom = 20.dp).size(70.dp).rnShadow(8.dp, CircleShape, CoursePalette.Error).background(CoursePalette.Error, CircleShape),
                    contentAlignment = Alignment.Center,
                ) { MaterialIcons("warning", 32.dp, Color.White) }
                AppText("تأیید حذف", Modifier.padding(bottom = 15.dp), 20.sp, Color(0xFF2C3E50), RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
                AppText("آیا از حذف این دوره اطمینان دارید؟\nاین عمل قابل بازگشت نیست و تمام اطلاعات دوره حذف خواهد شد.", fontSize = 16.sp, color = Color(0xFF6C757D), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, lineHeight = 24.sp)
            }
            // Both buttons share the width equally, with 15 dp between them.
            RowReverse(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(15.dp, Alignment.CenterHorizontally)) {
                // The !deleting check ignores taps while the delete runs, because DialogButton
                // itself has no enabled flag.
                DialogButton("بله، حذف کن", Color.White, CoursePalette.Error, { if (!deleting) onDelete() }, Modifier.weight(1f))
                DialogButton("لغو", Color(0xFF757575), Color.Transparent, { if (!deleting) onCancel() }, Modifier.weight(1f))
            }
        }
    }
}



/**
 * Card with a person icon and a name line. It prefers the facilitator over the teacher, and uses a
 * fixed label when both are null.
 */
@Composable
private fun TeacherCard(facilitator: JsonObject?, teacher: JsonObject?) {
    // The teacher is used only when the facilitator is null.
    val person = facilitator ?: teacher
    val name = if (person == null) "استاد نامشخص" else listOf(
        (person["title"] as? String).orEmpty(),
        (person["first_name"] as? String).orEmpty(),
        (person["last_name"] as? String).orEmpty(),
    ).joinToString(" ").trim()

    DetailCard(color = CoursePalette.success) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RowReverse(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.fillMaxWidth(),
            ) {
                IconBubble(icon = "person", color = CoursePalette.success)
                AppText(
                    "سرفصل",
                    fontSize = 18.sp,
                    color = CoursePalette.textPrimary,
                    fontFamily = RNFonts.yekan_Bakh_Bold
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Box(
                    modifier = Modifier.size(44.dp).background(
                        Color(0xFFEFF6FF),
                        CircleShape
                    ).border(1.dp, Color(0xFF93C5FD), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    MaterialIcons("person", 18f, Color(0xFF2563EB))
                }
                Column(
                    modifier = Modifier.weight(1f).absolutePadding(right = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AppText(
                        name,
                        fontSize = 14.sp,
                        color = CoursePalette.textPrimary,
                        fontFamily = RNFonts.yekan_Bakh_Bold
                    )
                }
            }
        }
    }
}

/**
 * Info card with the course period, registration status, the registration window while
 * registration is open, and the schedule text from courseScheduleText.
 */
@Composable
private fun extraInfoContent(
    iconColor: Color,
    startDate: String?,
    endDate: String?,
    registrationOpen: Boolean,
    scheduleStart: String?,
    scheduleEnd: String?,
    course: JsonObject,
) {
    Column(
        modifier = Modifier.padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RowReverse(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconBubble(icon = "info", color = iconColor)
            AppText(
                "اطلاعات تکمیلی",
                fontSize = 17.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.yekan_Bakh_Bold
            )
        }

        Column(
            modifier = Modifier.absolutePadding(15.dp, 15.dp, 15.dp, 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            InfoRow(
                icon = "event",
                iconColor = CoursePalette.primary,
                label = "مدت دوره",
                value = run {
                    // Both dates must be present; with either one missing, the period shows a
                    // fixed label.
                    val sDate = startDate
                    val eDate = endDate
                    // Two dates are shown in Persian digits joined by a word, for example a start
                    // of 1402/07/01 and a finish of 1402/09/30.
                    if (sDate.isNullOrEmpty() || eDate.isNullOrEmpty()) "نامشخص"
                    else "${sDate.toPersianDigits()} تا ${eDate.toPersianDigits()}"
                },
                valueColor = Color(0xFF6B7280),
            )
            InfoRow(
                icon = "how-to-reg",
                iconColor = CoursePalette.success,
                label = "وضعیت ثبت‌نام",
                value = if (registrationOpen) "فعال" else "غیرفعال",
                valueColor = if (registrationOpen) CoursePalette.success else CoursePalette.error
            )
            // The registration window appears only while registration is open and both of its
            // dates are non-empty.
            if (registrationOpen && !scheduleStart.isNullOrEmpty() && !scheduleEnd.isNullOrEmpty()) {
                InfoRow(
                    icon = "schedule",
                    iconColor = CoursePalette.warning,
                    label = "مهلت ثبت‌نام",
                    value = "${scheduleStart.toPersianDigits()} تا ${scheduleEnd.toPersianDigits()}",
                    valueColor = Color(0xFF6B7280)
                )
            }
            // This row is always shown, with whatever text courseScheduleText returns for the
            // course.
            InfoRow(
                icon = "schedule",
                iconColor = CoursePalette.info,
                label = "برنامه زمانی",
                value = courseScheduleText(course),
                valueColor = Color(0xFF6B7280)
            )
        }
    }
}

/**
 * Circular 44 dp gradient badge with a white icon, used by section headers.
 */
@Composable
internal fun IconBubble(icon: String, color: Color) {
    // The left padding spaces the bubble from its neighbour in a reversed row.
    Box(
        modifier = Modifier.absolutePadding(left = 12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Circular bubble filled with a gradient of the given color fading to 80% alpha
        LinearGradient(
            listOf(color, color.copy(alpha = 0.8f)),
            Modifier.size(44.dp),
            shape = CircleShape,
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons(icon, 22f, Color.White)
            }
        }
    }
}

/**
 * Bordered row with an icon beside a bold label and a value, each cut at two lines.
 */
@Composable
private fun InfoRow(icon: String, iconColor: Color, label: String, value: String, valueColor: Color) {
    RowReverse(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)
            .border(1.dp, color = Color(0xFFCBD5E1).copy(alpha = 0.3f), RoundedCornerShape(12.dp))
            .background(Color.White.copy(alpha = 0.3f), RoundedCornerShape(12.dp)).padding(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The weighted column after the icon takes the rest of the row.
        MaterialIcons(icon, 20f, iconColor)
        Column(
            modifier = Modifier.weight(1f).absolutePadding(right = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                label,
                fontSize = 14.sp,
                color = Color(0xFF374151),
                fontFamily = RNFonts.yekan_Bakh_Bold,
                maxLines = 2,
                modifier = Modifier.padding(bottom = 4.dp)
            )
            AppText(
                value,
                fontSize = 13.sp,
                color = valueColor,
                fontFamily = RNFonts.yekan_Bakh_Bold,
                maxLines = 2,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Gold-bordered card that hands everything on to ratingBlockContent.
 */
@Composable
private fun RatingBlock(
    course: JsonObject,
    options: List<RatingOption>,
    rating: Double,
    ratings: Map<String, Double>,
    onSelect: (String) -> Unit,
    topContent: @Composable () -> Unit,
    bottomContent: @Composable () -> Unit
) {
    // DetailCard adds the border and padding; the content adds its own 18 dp padding on top.
    DetailCard(color = CoursePalette.gold) {
        ratingBlockContent(
            course = course,
            rating = rating,
            ratings = ratings,
            onSelect = onSelect,
            topContent = topContent,
            bottomContent = bottomContent,
            options = options
        )
    }
}



/**
 * Rating card body: the interactive rating component, the member's per-option scores, and the
 * other members' averages per option. Results flow back through onRatingsUpdate and
 * onCourseRateUpdate, and messages go out through showToast.
 */
@Composable
private fun RatingBlock(rating: JsonObject, courseRate: Double, userRatings: Map<String, Double>, onRatingsUpdate: (Map<String, Double>) -> Unit, onCourseRateUpdate: (Double, Map<String, Double>?) -> Unit, showToast: (String, String) -> Unit, renderers: List<RatingOption>) {
    Column(modifier = Modifier.padding(18.dp)) {
        RowReverse(verticalAlignment = Alignment.CenterVertically) {
        }
        Column(modifier = Modifier.padding(top = 15.dp).border(1.dp, Color(0xFFFFD700).copy(alpha = 0.3f), RoundedCornerShape(15.dp)).background(Color.White.copy(alpha = 0.5f), RoundedCornerShape(15.dp)).padding(15.dp)) {
            // The id may be stored either as a number or as a string
            val courseId = rating.long("CourseId") ?: rating.str("CourseId")
            // RatingCount and AverageRating come from the values fetchCourse merged in
            // (RatingCount is always 0 there). Detailed mode is enabled only when rating options
            // exist, and a change reports only non-null detailed maps.
            MultiOptionRatingComponent(contentId = courseId, rating = courseRate, detailedRatings = userRatings, starCount = 5, starSize = 24f, ratingCount = (rating["RatingCount"] as? JsonElement)?.int ?: 0, averageRating = (rating["AverageRating"] as? JsonElement)?.let { jsToNumber(it) } ?: 0.0, onRatingChange = { _, ratings -> if (ratings != null) onRatingsUpdate(ratings) }, onRatingSubmitted = { result: RatingSubmitResult ->
                if (result.ratings != null) {
                    // A detailed submission reports its average as the member's rating; a missing
                    // average becomes 0.0.
                    onCourseRateUpdate(result.averageRating ?: 0.0, result.ratings)
                    // The toast counts how many options were rated, taken from the returned map's
                    // size.
                    showToast("امتیاز شما در ${result.ratings.size} بخش با موفقیت ثبت شد", "success")
                } else {
                    // A single-value submission passes null so the caller keeps its detailed
                    // scores.
                    onCourseRateUpdate(result.rating ?: 0.0, null)
                    showToast("امتیاز ${(result.rating ?: 0.0).jsNumberToString().toPersianDigits()} ستاره ثبت شد", "success")
                }
            }, onRatingError = { msg: String -> showToast(msg.ifEmpty { "خطا در ثبت امتیاز" }, "error") }, modifier = Modifier.align(Alignment.Start), goldColor = CoursePalette.gold, textInputTitle = "امتیازدهی دوره آموزشی", submitButtonTitle = "ثبت امتیاز", cancelButtonTitle = "لغو", enableMultipleOptions = renderers.isNotEmpty(), ratingOptions = renderers, initialDetailedRatings = userRatings)
            // Shown only when options exist and the member has at least one detailed score.
            if (renderers.isNotEmpty() && userRatings.isNotEmpty()) {
                Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp).border(1.dp, Color(0xFFC8E6C9), RoundedCornerShape(15.dp)).background(Color(0xFFE8F5E8), RoundedCornerShape(15.dp)).padding(15.dp)) {
                    AppText(text = "امتیازات شما:", modifier = Modifier.padding(bottom = 15.dp), fontSize = 16.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Right)
                    // Options scored 0, or missing from the map, are left out of the list.
                    val rated = renderers.filter { (userRatings[it.id] ?: 0.0) != 0.0 }
                    rated.forEach { c -> UserScoreRow(title = c.title, score = userRatings[c.id] ?: 0.0, compact = true, done = true) }
                }
            }
            // Options with a zero average are hidden, and the whole averages panel is hidden when
            // none remain.
            val avg = renderers.filter { it.averageRating != 0.0 }
            if (avg.isNotEmpty()) {
                Column(modifier = Modifier.fillMaxWidth().padding(top = 15.dp).border(1.dp, Color(0xFFFFD700).copy(alpha = 0.2f), RoundedCornerShape(12.dp)).background(Color(0xFFFFF8E1).copy(alpha = 0.5f), RoundedCornerShape(12.dp)).padding(12.dp)) {
                    AppText(text = "میانگین امتیاز سایر کاربران:", modifier = Modifier.padding(bottom = 10.dp), fontSize = 14.sp, color = Color(0xFF2C3E50), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Right)
                    avg.forEach { c -> UserScoreRow(title = c.title, score = c.averageRating, compact = false) }
                }
            }
        }
    }
}

/**
 * Icon-titled text card. The tintOverride key picks both the tint and the icon name, and
 * longThreshold decides justification. Missing text and two placeholder strings render nothing.
 */
@Composable
private fun SmartDetail(
    title: String,
    text: String?,
    tintOverride: String?,
    longThreshold: Int,
)
{
    // Returning early leaves no card at all, so placeholder text never appears.
    if (text.isNullOrEmpty() || text == "نامشخص" || text == "تاریخ مشخص نشده") return
    // A null key becomes an empty string for both the colour lookup and the icon.
    val tint = courseIconColor(tintOverride.orEmpty())
    // Example: an 80-character description with threshold 50 is justified; a 20-character address
    // with threshold 25 is right-aligned.
    val longLayout = text.length > longThreshold
    DetailCard(tint) {
        // The title row: the tinted icon tile and the title, as on the calendar card.
        RowReverse(Modifier.fillMaxWidth().padding(bottom = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Tile(bg = tint.copy(alpha = 0.188f), size = 36.dp) { MaterialIcons(tintOverride.orEmpty(), size = 20.dp, tint = tint) }
            Spacer(Modifier.width(10.dp))
            AppText(title, fontSize = 13.sp, color = CoursePalette.title, fontFamily = RNFonts.Yekan_Bakh_Bold)
        }
        // The body text uses the tint colour too, not a neutral grey.
        AppText(text = text, color = tint, textAlign = if (longLayout) TextAlign.Justify else TextAlign.Right)
    }
}

// ─── State setters ──────────────────────────────────────────────────────────
// The helpers above read and write the screen's state holders through these, named after the
// state they change.

private fun <T> setLoading(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setError(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setCourse(state: MutableState<T>, value: T) { state.value = value }
private fun <T> getCourse(state: MutableState<T>): T = state.value
private fun <T> setRegisterState(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setDeleting(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setShowActions(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setShowDelete(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setShowDeleteModal(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setShowFullScreenImage(state: MutableState<T>, value: T) { state.value = value }
private fun <T> fullScreenImageUrl(state: MutableState<T>): T = state.value
private fun <T> setFullScreenImageUrl(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setImageError(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setUserRating(state: MutableState<T>, value: T) { state.value = value }
private fun <T> toastData(state: MutableState<T>): T = state.value
private fun <T> setToastData(state: MutableState<T>, value: T) { state.value = value }

// ─── Named forms of the detail cards ────────────────────────────────────────

/**
 * SmartDetail as the screen names its arguments: reason is the card's title, body its text, icon
 * its icon and the key of its tint, and delay the length above which the text is justified.
 */
@Composable
private fun SmartDetail(reason: String, body: String?, icon: String?, delay: Int, longThreshold: Int = delay) {
    // Four positional arguments select the four-parameter overload, which needs no default value,
    // so this forwards instead of calling itself.
    SmartDetail(reason, body, icon, longThreshold)
}

/**
 * The coaches card as the screen calls it: items are the coach name and image pairs, size the
 * width of each coach card in the scrolling row.
 */
@JvmName("CoachesDetailCards")
@Composable
private fun CoachesDetail(items: List<Pair<String, String?>>, size: Dp) {
    // Both CoachesDetail overloads erase to the same JVM signature, because the pair's type
    // arguments are dropped; the JvmName annotation gives this one a different JVM name.
    DetailCard(color = courseIconColor("group")) {
        // The same group colour tints the card border and the header bubble.
        CoachesDetailContent(courseIconColor("group"), items, size)
    }
}

/** Like or unlike the course, waiting for the request; see handleLike. */
private suspend fun toggleLike(
    data: UserData?,
    course: MutableState<JsonObject?>,
    liking: MutableState<Boolean>,
    liked: MutableState<Boolean>,
    likeCount: MutableState<Int>,
    heartAnim: Animatable<Float, AnimationVector1D>,
    courseId: String?
) = coroutineScope {
    // handleLike launches into this coroutineScope, so toggleLike returns only after the heart
    // animation and the like request have both ended.
    handleLike(data, this, course, liking, liked, likeCount, heartAnim, courseId)
}

/** Delete the course after the confirmation, waiting for the request; see confirmDelete. */
private suspend fun deleteCourse(
    course: MutableState<JsonObject?>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDelete: MutableState<Boolean>,
    navigation: Navigation,
    isDeleting: MutableState<Boolean>,
    toast: MutableState<ToastData>
) = coroutineScope {
    // confirmDelete launches into this coroutineScope, so deleteCourse returns only after the
    // close animation and the delete request have both ended.
    confirmDelete(this, course, deleteBackdrop, deleteSlide, showDelete, navigation, isDeleting, toast)
}

/** An image loaded from imagePath (a server path or URL), sized by style. */
@Composable
private fun LoadImage(imagePath: String, contentDescription: String?, style: Modifier) {
    // Only the path and modifier are passed on to NetworkImage.
    NetworkImage(imagePath, style)
}

/** Rounded square tile of colour bg holding an icon. */
@Composable
private fun Tile(bg: Color, size: Dp, content: @Composable () -> Unit) {
    // The content is centred in the rounded square.
    Box(Modifier.size(size).background(bg, RoundedCornerShape(10.dp)), contentAlignment = Alignment.Center) { content() }
}

/** One line of the course calendar: a fixed-width label and its value, cut after maxLines. */
@Composable
private fun InfoRow(label: String, value: String, maxLines: Int) {
    // The label has a fixed 86 dp width so the values in stacked rows line up.
    Row(Modifier.fillMaxWidth().absolutePadding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // Same label style as the registration row in ExtraInfo, so all three calendar lines
        // match.
        AppText(label, fontSize = 11.sp, color = CoursePalette.hint, fontFamily = RNFonts.Yekan_Bakh, modifier = Modifier.width(86.dp))
        AppText(value.toPersianDigits(), fontSize = 11.5.sp, color = CoursePalette.title, fontFamily = RNFonts.Yekan_Bakh_Bold, maxLines = maxLines, modifier = Modifier.weight(1f))
    }
}

/** Rounded dialog button: label in textColor on bg; the caller's modifier sets its width. */
@Composable
private fun DialogButton(text: String, textColor: Color, bg: Color, onClick: () -> Unit, modifier: Modifier) {
    // Clipping before the background makes the fill follow the rounded corners; the vertical
    // padding sits inside the touch area.
    Box(
        modifier.clip(RoundedCornerShape(15.dp)).background(bg).touchableOpacity(onPress = onClick).padding(vertical = 15.dp),
        contentAlignment = Alignment.Center,
    ) {
        AppText(text, fontSize = 16.sp, color = textColor, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
    }
}

/**
 * Body of the gold rating card: the caller's top content, the course's overall rating, one row
 * per rating option (tapping a row selects that option) and the caller's bottom content.
 */
@Composable
private fun ratingBlockContent(
    course: JsonObject,
    rating: Double,
    ratings: Map<String, Double>,
    onSelect: (String) -> Unit,
    topContent: @Composable () -> Unit,
    bottomContent: @Composable () -> Unit,
    options: List<RatingOption>
) {
    // The caller's top and bottom slots surround the course line and the option rows.
    Column(Modifier.padding(18.dp)) {
        topContent()
        // The course's Name, or a fixed label, is shown as a non-compact row with the overall
        // rating.
        UserScoreRow(course.str("Name") ?: "امتیاز دوره", rating, false)
        // An option without a score shows 0.0; a score above 0 marks the row as done and colours
        // it green.
        options.forEach { option ->
            val score = ratings[option.id] ?: 0.0
            // Tapping reports the option's id to onSelect.
            Box(Modifier.touchableOpacity(onPress = { onSelect(option.id) })) {
                UserScoreRow(option.title, score, true, score > 0.0)
            }
        }
        bottomContent()
    }
}

/**
 * Reads the liked flag from its holder.
 */
private fun <T> isLiked(state: MutableState<T>): T = state.value
private fun <T> likeCount(state: MutableState<T>): T = state.value
private fun <T> setRatings(state: MutableState<T>, value: T) { state.value = value }

/** First action of the course sheet: edit the course. */
private suspend fun runFirstCourseAction(navigation: Navigation, course: MutableState<JsonObject?>) {
    // Editing is handled by navigateToAddCourse with the course holder.
    navigateToAddCourse(navigation, course)
}

/** Second action of the course sheet: the course's students. */
private suspend fun runSecondCourseAction(navigation: Navigation, course: MutableState<JsonObject?>) {
    // Does nothing when no course is loaded.
    val c = course.value ?: return
    // The course is wrapped in a new state holder as a JsonElement before navigating to the
    // students screen.
    navigateToCourseStudents(navigation, mutableStateOf<JsonElement>(c))
}

// DeleteSheet's scrim layer.
internal fun courseDetailsGraphicsLayer(overlayAnim: Float, scope: GraphicsLayerScope) = with(scope) { alpha = overlayAnim }
