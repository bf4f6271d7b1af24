package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.hooks.useToast
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.screens.magdetailes.magTransformContentReviewToRatingOptions
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsToNumber
import ir.cyritro.app.utils.jsTruthy
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

// Manages detail page state, dialogs, rating options, refresh, and permission gates.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MagDetailesScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val scope = rememberCoroutineScope()
    val toast = useToast()
    val user = AuthState.user
    val topInset = statusBarHeight()

    // blogId comes from the route params and is used to fetch the detail payload.
    val blogId = route.params["blogId"]
    val blogPost = remember { mutableStateOf<JsonObject?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val isRefreshing = remember { mutableStateOf(false) }
    val isMenuLock = remember { mutableStateOf(false) }
    val isActionVisible = remember { mutableStateOf(false) }
    val isDeleteVisible = remember { mutableStateOf(false) }
    val ratingSelections = remember { mutableStateOf<Map<String, Any?>>(emptyMap()) }
    val ratingOptions = remember { mutableStateOf<List<RatingOption>>(emptyList()) }
    val localCount = remember { mutableIntStateOf(0) }
    val liked = remember { mutableStateOf(false) }
    val isOperating = remember { mutableStateOf(false) }
    val isRatingVisible = remember { mutableStateOf(false) }
    val modalTop = remember { Animatable(0f) }
    val modalOpacity = remember { Animatable(0f) }
    val deleteTop = remember { Animatable(0f) }
    val deleteOpactiy = remember { Animatable(0f) }

    // Load content every time the focused route is entered or blogId changes.
    useFocusEffect(deps = arrayOf(blogId)) {
        // No fetch runs without a truthy blogId, so blogPost stays null and nothing from a post is
        // shown.
        if (jsTruthy(blogId)) {
            fetchBlogPost(
                isLoading = isLoading,
                error = error,
                blogPost = blogPost,
                blogId = blogId
            )
        }
    }

    // Each new post sets like and rating state from its payload.
    LaunchedEffect(blogPost.value) {
        // While no post is loaded, the like and rating state keep their last values.
        val post = blogPost.value ?: return@LaunchedEffect
        val likeCount = post["LikeCount"]
        // A falsy LikeCount (missing, null, 0) gives 0. Otherwise the number is truncated to an
        // Int, e.g. 3.0 becomes 3.
        localCount.value = if (jsTruthy(likeCount)) jsToNumber(likeCount).toInt() else 0
        liked.value = jsTruthy(post["IsMemberLiked"])
        ratingOptions.value = magTransformContentReviewToRatingOptions(post["ContentReviewItemList"])
    }

    // This is keyed on the error value. The toast shows once per change to a new non-null error,
    // not again for the same string.
    LaunchedEffect(error.value) {
        if (error.value != null) {
            toast.showToast("خطا در دریافت اطلاعات مقاله. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    // Action sheet restarts its enter animation each time it becomes visible.
    LaunchedEffect(isActionVisible.value) {
        if (!isActionVisible.value) return@LaunchedEffect
        // Snap both values back to 0 first. Otherwise a reopened sheet starts from the 1 left by
        // the last run and does not animate.
        modalTop.snapTo(0f)
        modalOpacity.snapTo(0f)
        // coroutineScope returns only after both animations finish, and they run side by side.
        coroutineScope {
            launch { modalOpacity.animateTo(1f) }
            launch { modalTop.animateTo(1f) }
        }
    }

    LaunchedEffect(isDeleteVisible.value) {
        if (!isDeleteVisible.value) return@LaunchedEffect
        deleteTop.snapTo(0f)
        deleteOpactiy.snapTo(0f)
        coroutineScope {
            launch { deleteOpactiy.animateTo(1f) }
            launch { deleteTop.animateTo(1f) }
        }
    }

    // isOwner keeps edit actions hidden unless the active user owns the post.
    val memberId = user?.memberId
    // MemberId may be missing. In that case isOwner is false and the edit actions stay hidden.
    val postMemberId = blogPost.value?.get("MemberId")
    // Owner only when the post is loaded and both ids exist. Ids are compared as numbers, so a
    // MemberId of "12" or 12.0 matches memberId 12.
    val isOwner = blogPost.value != null && memberId != null && postMemberId != null &&
        jsToNumber(postMemberId) == memberId.toDouble()

    // Children are drawn in order. The overlay buttons, dialogs and Toast come after the Column so
    // they sit above the content.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        MainBackground()

        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topInset + 35.dp, bottom = 20.dp)
                    .absolutePadding(left = 20.dp, right = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                AppText(
                    text = " ",
                    modifier = Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp),
                    fontSize = 22.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            val pullToRefreshState = rememberPullToRefreshState()
            // Pull to refresh reuses the same fetch as the focus effect.
            PullToRefreshBox(
                isRefreshing = isRefreshing.value,
                onRefresh = {
                    scope.launch {
                        // The flag is set before the fetch so the indicator shows for its whole
                        // duration. It is cleared only after fetchBlogPost returns.
                        isRefreshing.value = true
                        fetchBlogPost(
                            isLoading = isLoading,
                            error = error,
                            blogPost = blogPost,
                            blogId = blogId
                        )
                        isRefreshing.value = false
                    }
                },
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = pullToRefreshState,
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = pullToRefreshState,
                        isRefreshing = isRefreshing.value,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                }
            ) {
                MagDetailesContent(
                    blogId,
                    scope,
                    isLoading,
                    error,
                    blogPost,
                    isRatingVisible,
                    isOwner,
                    user,
                    toast,
                    liked,
                    isOperating,
                    localCount,
                    ratingSelections,
                    ratingOptions
                )
            }
        }

        // AbsoluteAlignment and absoluteOffset keep the back button at the physical top-right in
        // any layout direction. zIndex lifts it above the scrolling content.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .absoluteOffset(x = (-20).dp, y = topInset + 33.dp)
                .zIndex(1000f)
                .size(44.dp)
                .rnShadow(5.dp, CircleShape)
                .background(Color.White.copy(alpha = 0.9f), CircleShape)
                .touchableOpacity(onPress = { navigation.back() }),
            contentAlignment = Alignment.Center
        ) {
            MaterialIcons(name = "arrow-forward", size = 24.dp, color = Color(0xFF6366F1))
        }

        // The menu button is hidden during loading. It stays visible but inert while isMenuLock is
        // set.
        if (isOwner && !isLoading.value) {
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopLeft)
                    .absoluteOffset(x = 20.dp, y = topInset + 33.dp)
                    .zIndex(1000f)
                    .size(44.dp)
                    .rnShadow(5.dp, CircleShape)
                    .background(Color.White.copy(alpha = 0.9f), CircleShape)
                    .touchableOpacity(enabled = !isMenuLock.value, onPress = { isActionVisible.value = true }),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons(name = "more-vert", size = 24.dp, color = Color(0xFF6366F1))
            }
        }

        if (isActionVisible.value) {
            val density = LocalDensity.current
            Dialog(
                onDismissRequest = {
                    scope.launch {
                        // Play the exit animation first. Clearing the flag removes the Dialog from
                        // composition, which would cut the animation off.
                        coroutineScope {
                            launch { modalOpacity.animateTo(0f) }
                            launch { modalTop.animateTo(0f) }
                        }
                        // This is hidden only after both exit animations complete.
                        isActionVisible.value = false
                    }
                },
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                ),
                content = {
                    MagDetailesActionSheet(
                        modalOpacity,
                        scope,
                        modalTop,
                        density,
                        navigation,
                        isActionVisible,
                        isMenuLock,
                        blogPost,
                        isDeleteVisible
                    )
                }
            )
        }

        if (isDeleteVisible.value) {
            val density = LocalDensity.current
            Dialog(
                onDismissRequest = {
                    if (!isMenuLock.value) {
                        scope.launch {
                            coroutineScope {
                                launch { deleteOpactiy.animateTo(0f) }
                                launch { deleteTop.animateTo(0f) }
                            }
                            // This is hidden only after both exit animations complete.
                            isDeleteVisible.value = false
                        }
                    }
                },
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                ),
                content = {
                    MagDetailesDeleteConfirm(
                        deleteOpactiy,
                        scope,
                        deleteTop,
                        density,
                        toast,
                        navigation,
                        isMenuLock,
                        isDeleteVisible,
                        blogPost
                    )
                }
            )
        }

        // The Toast is placed last so it draws over everything else in this Box.
        Toast(
            visible = toast.toastVisible,
            message = toast.toastMessage,
            type = toast.toastType,
            onHide = { toast.hideToast() }
        )
    }
}
