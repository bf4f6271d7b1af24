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
import ir.cyritro.app.screens.coursedetails.CoursePalette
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

@Composable
fun CourseDetailsScreen() {
    val nav = useNavigation()
    val route = useRoute()
    val user = AuthState.user
    val scope = rememberCoroutineScope()
    val insetTop = statusBarHeight()
    val density = LocalDensity.current
    val (screenWidth, screenHeight) = windowSize()

    val courseData = route.json("courseData")
    val courseIdFromData = courseData?.get("CourseId")
    // The id inside the passed courseData wins when jsTruthy accepts it. Otherwise the route's own
    // "courseId" argument is used, and that may be null.
    val courseId = if (jsTruthy(courseIdFromData)) courseIdFromData.str else route.str("courseId")

    val courseState = remember { mutableStateOf<JsonObject?>(null) }
    var course by courseState
    // Loading starts true only when a course id exists. With no id the fetch never runs, so the
    // screen goes straight to the "not found" fallback instead of showing the skeleton forever.
    // Keying on courseId resets the flag when the id changes.
    val loadingState = remember(courseId) { mutableStateOf(courseId != null) }
    val loading by loadingState
    val errorState = remember { mutableStateOf<String?>(null) }
    val error by errorState
    var imageError by remember { mutableStateOf(false) }
    var showImageViewer by remember { mutableStateOf(false) }
    var viewerImage by remember { mutableStateOf<String?>(null) }
    val toastState = remember { mutableStateOf(ToastState()) }
    var toast by toastState
    val registerState = remember { mutableStateOf<Int?>(null) }
    val likeCountState = remember { mutableIntStateOf(0) }
    var likeCount by likeCountState
    val isLikedState = remember { mutableStateOf(false) }
    var isLiked by isLikedState
    val likeLoadingState = remember { mutableStateOf(false) }
    val likeLoading by likeLoadingState
    var ratings by remember { mutableStateOf<Map<String, Double>>(emptyMap()) }
    var userRating by remember { mutableStateOf(0.0) }
    var ratingOptions by remember { mutableStateOf<List<RatingOption>>(emptyList()) }
    var showActionSheet by remember { mutableStateOf(false) }
    val showDeleteSheetState = remember { mutableStateOf(false) }
    var showDeleteSheet by showDeleteSheetState
    val deletingState = remember { mutableStateOf(false) }
    val deleting by deletingState

    // Animations
    val scaleAnim = remember { Animatable(300f) }
    val alphaAnim = remember { Animatable(0f) }
    val overlayAlphaAnim = remember { Animatable(0f) }

    val featuredImage = course.str("FeaturedImageURL")
    val isOwner = sameMember(course, user?.memberId)

    LaunchedEffect(courseId) {
        // The same guard appears on the retry path, so fetchCourse never receives a null id.
        if (courseId != null) fetchCourse(user, loadingState, errorState, courseState, toastState, courseId)
    }

    // Clearing imageError on a new URL gives the new image a fresh attempt after an earlier load
    // failure.
    LaunchedEffect(featuredImage) { imageError = false }

    // Local like and rating state is reset from the course object each time it changes, including
    // after a refetch. A null course returns early and leaves the previous values in place.
    LaunchedEffect(course) {
        val courseObj = course ?: return@LaunchedEffect
        // LikeCount is tried as an Int first, then as a Long narrowed with toInt(), which wraps
        // outside the Int range. A missing field gives 0.
        likeCount = courseObj["LikeCount"]?.int ?: courseObj["LikeCount"]?.long?.toInt() ?: 0
        isLiked = courseObj["IsMemberLiked"].bool
        ratingOptions = courseRatingOptions(courseObj["ContentReviewItemList"])
        userRating = courseObj["UserRating"]?.let { jsToNumber(it) } ?: 0.0
    }

    // Registration state is fetched only once a course is loaded and the user has a member id.
    // Until then registerState stays null, which counts as "not 2" in the register-button check.
    useFocusEffect(course, user?.memberId) {
        if (course != null && user?.memberId != null) {
            fetchRegisterState(user, courseId, registerState)
        }
    }

    // Course_Member_List takes priority, with the name falling back from MemberName to Name to a
    // default label, plus an image URL. The second list is used only when the first is empty, and
    // its entries never carry an image.
    val coaches = remember(course) {
        val courseMemberList = course.list("Course_Member_List")
        if (courseMemberList.isNotEmpty()) courseMemberList.map { m ->
            (m.str("MemberName") ?: m.str("Name") ?: "مربی") to m.str("ProfileImageUrl")
        } else course.list("Course_Member_ViewModel_List").map { m ->
            (m.str("MemberName") ?: "مربی") to null
        }
    }

    Box(Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        MainBackground()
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
            val c = course!!
            // An empty URL or a failed load both fall back to the bundled placeholder image.
            val finalImg = if (!featuredImage.isNullOrEmpty() && !imageError) featuredImage else null

            // Like Overlay (Big heart)
            Box(
                modifier = Modifier.zIndex(1000f)
                    .absoluteOffset(x = (screenWidth.value / 2f - 25f).dp, y = (screenHeight.value * 0.4f).dp)
                    .graphicsLayer {
                        alpha = overlayAlphaAnim.value
                        // The heart slides up as it fades in: 20dp below its place at alpha 0, and
                        // in place at alpha 1. At alpha 0.5 it sits 10dp lower, converted to
                        // pixels with the current density.
                        translationY = with(density) { ((1f - overlayAlphaAnim.value) * 20f).dp.toPx() }
                    }
            ) {
                MaterialIcons("favorite", 50.dp, CoursePalette.like)
            }

            // Main Scroll
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                Box(Modifier.fillMaxWidth()) {
                    Column(Modifier.fillMaxWidth()) {
                        // Header
                        Column(
                            Modifier.fillMaxWidth()
                                .padding(top = insetTop + 35.dp)
                                .absolutePadding(left = 20.dp, right = 20.dp)
                                .padding(bottom = 20.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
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
                            if (finalImg != null) {
                                val resolvedUrl = ApiConfig.resolveMediaUrl(finalImg)
                                AsyncImage(
                                    model = resolvedUrl,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize()
                                        .background(Color(0xFFFDF0FD))
                                        .touchableOpacity(activeOpacity = 0.9f) {
                                            // The unresolved path is stored here. The viewer
                                            // resolves it again with resolveMediaUrl when it
                                            // opens.
                                            viewerImage = finalImg
                                            showImageViewer = true
                                        },
                                    onError = { imageError = true },
                                    contentScale = ContentScale.Fit
                                )
                            } else {
                                LocalImage(Res.drawable.new_course, Modifier.fillMaxSize().background(Color(0xFFFDF0FD)), ResizeMode.cover)
                            }

                            // Like button
                            val likeBackground = (if (isLiked) Color(0xFFE91E63) else Color.White).copy(alpha = 0.8f)
                            RowReverse(
                                Modifier.align(AbsoluteAlignment.TopLeft)
                                    .absolutePadding(left = 15.dp, top = 15.dp)
                                    .rnShadow(4.dp, RoundedCornerShape(20.dp), Color.Black)
                                    .background(likeBackground, RoundedCornerShape(20.dp))
                                    .touchableOpacity(enabled = !likeLoading, activeOpacity = 0.7f) {
                                        scope.launch {
                                            toggleLike(user, courseState, likeLoadingState, isLikedState, likeCountState, overlayAlphaAnim, courseId)
                                        }
                                    }
                                    .absolutePadding(12.dp, 8.dp, 12.dp, 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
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
                            Row(
                                Modifier.background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(20.dp))
                                    .absolutePadding(14.dp, 6.dp, 14.dp, 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                MaterialIcons("school", 16.dp, Color.White)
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

                        RowReverse(
                            Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp).padding(top = 10.dp, bottom = 30.dp),
                            Arrangement.Center,
                            Alignment.CenterVertically
                        ) {
                            Box(Modifier.width(40.dp).height(4.dp).background(CoursePalette.primary, RoundedCornerShape(2.dp)))
                        }

                        // Shown when the member is already registered
                        if (!isOwner && registerState.value == 2) {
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
                            SmartDetail("درباره این دوره", c.str("Description"), "description", 50)
                            SmartDetail(reason = "آدرس", body = c.str("CourseAddress"), icon = "place", delay = 25)

                            if (coaches.isNotEmpty()) {
                                // Tile size comes from the window width. For example, 400dp gives
                                // (400 - 60) / 2.5 = 136dp.
                                CoachesDetail(items = coaches, size = ((screenWidth.value - 60f) / 2.5f).dp)
                            }

                            val registerAmount = c["RegisterAmount"]
                            // Any amount that safeNumber turns into zero or less shows the free
                            // label instead of a formatted price.
                            val regPriceStr = if (safeNumber(registerAmount) <= 0.0) "رایگان" else formatPrice(registerAmount)
                            SmartDetail(reason = "هزینه ثبت نام", body = regPriceStr, icon = "attach-money", delay = 30)

                            ExtraInfo(c)

                            RatingBlock(
                                c,
                                ratingOptions,
                                userRating,
                                ratings,
                                { ratings = it },
                                { rating, values ->
                                    userRating = rating
                                    // A submitted rating replaces both the user's own score and
                                    // the per-item values together.
                                    ratings = values
                                },
                                { message, type -> toast = ToastState(true, message, type) }
                            )
                        }

                        // Register button
                        if (!isOwner && c["RegisterActive"].bool && registerState.value != 2) {
                            Box(Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp), contentAlignment = Alignment.Center) {
                                Box(
                                    Modifier.fillMaxWidth(0.92f)
                                        .padding(top = 15.dp, bottom = 18.dp)
                                        .rnShadow(20.dp, RoundedCornerShape(30.dp), Color(0xFFE91E63))
                                        .clip(RoundedCornerShape(30.dp))
                                        .touchableOpacity(activeOpacity = 0.8f) {
                                            // The whole loaded course object is handed to the
                                            // register screen, not only its id.
                                            nav.navigate("CourseRegister", mapOf("courseData" to c))
                                        }
                                ) {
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

                        Spacer(Modifier.height(30.dp))
                    }

                    CourseRoundButton(
                        Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f).absoluteOffset(x = (-20).dp, y = insetTop + 33.dp)
                    ) { nav.back() }

                    if (isOwner) {
                        // The menu button is disabled while a delete is in progress.
                        CourseRoundButton(
                            Modifier.align(AbsoluteAlignment.TopLeft).zIndex(1000f).absoluteOffset(x = 20.dp, y = insetTop + 33.dp),
                            "more-vert",
                            !deleting
                        ) { showActionSheet = true }
                    }
                }
            }

            // The toast is composed only in the loaded-course branch, so it cannot appear over the
            // skeleton or the fallback screens.
            Toast(toast.visible, toast.message, toast.type) { toast = toast.copy(visible = false) }
        }

        // The course check is needed because both actions pass the current course object as
        // navigation data.
        if (showActionSheet && course != null) {
            ActionSheet(
                { showActionSheet = false },
                {
                    showActionSheet = false
                    scope.launch { nav.navigate("EditCourse", mapOf("courseData" to course)) }
                },
                {
                    showActionSheet = false
                    scope.launch { nav.navigate("CourseMembers", mapOf("courseData" to course)) }
                }
            )
        }

        if (showDeleteSheet) {
            DeleteSheet(
                scaleAnim.value,
                alphaAnim.value,
                deleting,
                {
                    // The alpha fade runs in a child coroutine while the scale animation is
                    // awaited. showDeleteSheet turns false only after the scale reaches 300, so
                    // the sheet stays composed while it animates out.
                    scope.launch {
                        launch { alphaAnim.animateTo(0f) }
                        scaleAnim.animateTo(300f)
                        showDeleteSheet = false
                    }
                },
                {
                    scope.launch {
                        deleteCourse(courseState, alphaAnim, scaleAnim, showDeleteSheetState, nav, deletingState, toastState)
                    }
                }
            )
        }

        // Full screen viewer for the course image
        if (showImageViewer) {
            Dialog(
                onDismissRequest = { showImageViewer = false },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                Box(
                    Modifier.fillMaxSize().background(Color.Black).touchableOpacity(activeOpacity = 1f) { showImageViewer = false },
                    contentAlignment = Alignment.Center
                ) {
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
