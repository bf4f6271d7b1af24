/*
 * Shows one magazine post, chosen by the blogId route parameter, and lets the reader like and rate
 * it and the owner edit or delete it. fetchBlogPost loads the post into a MutableState that
 * MagDetailesScreen creates. MagDetailesContent then picks the skeleton, a message or the post
 * from that state together with the error text and the loading flag. The like and rating handlers
 * write their results back into the same post JSON, so the LaunchedEffect keyed on the post
 * re-derives the like count, the liked flag and the rating options from it. The owner's action
 * sheet and delete confirmation are dialogs, each driven by a visibility flag plus a fade and a
 * slide Animatable: an effect on the flag plays the enter animation, and closeActions or
 * closeDelete play the exit before clearing the flag. Most of the small private and internal
 * functions only pass their arguments, sometimes cast, on to these handlers and composables.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import ir.cyritro.app.hooks.useToast
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.screens.magdetailes.magTransformContentReviewToRatingOptions
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsToNumber
import ir.cyritro.app.utils.jsTruthy
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.pressable
import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.str
import ir.cyritro.app.network.with
import ir.cyritro.app.utils.jsToString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.int
import ir.cyritro.app.screens.mag.MagBlogEventBus
import kotlinx.coroutines.delay
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.material3.Button
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import ir.cyritro.app.ui.StarDisplay
import ir.cyritro.app.utils.toPersianDigits
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import ir.cyritro.app.ui.RatingSubmitResult
import kotlinx.serialization.json.JsonPrimitive
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Shape
import ir.cyritro.app.screens.magdetailes.MagDetailCover
import ir.cyritro.app.screens.magdetailes.MagDetailSkeleton
import ir.cyritro.app.screens.magdetailes.MagHtmlContent
import ir.cyritro.app.screens.magdetailes.magNegativeTop
import ir.cyritro.app.ui.MultiOptionRatingComponent
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.utils.jsToFixed
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.GraphicsLayerScope
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.ui.invokeComposable

/**
 * Retry row content: a refresh icon and a white bold label with 8 dp of padding on its right. The
 * RowScope parameter only lets it sit inside a row's content lambda.
 */
@Composable
private fun detailsRefreshContent(scope: RowScope) {
    MaterialIcons(name = "refresh", size = 20f, tint = Color.White)
    AppText(text = "تلاش مجدد", color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, fontSize = 16.sp, modifier = Modifier.absolutePadding(right = 8.dp))
}

// Manages detail page state, dialogs, rating options, refresh, and permission gates.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MagDetailesScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val scope = rememberCoroutineScope()
    // The screen's own ToastState; every handler here that reports success or failure writes to
    // it, and the Toast at the end of the layout shows it.
    val toast = useToast()
    // The signed-in user is read on each composition. A null user turns liking off, makes the
    // rating component read-only and keeps isOwner false.
    val user = AuthState.user
    // Status bar height; the header and both floating round buttons are placed below it by fixed
    // offsets.
    val topInset = statusBarHeight()

    // blogId comes from the route params and is used to fetch the detail payload.
    val blogId = route.params["blogId"]
    // Null until the first load succeeds. fetchBlogPost sets it back to null whenever a load
    // fails, so a failed refresh also removes a post that was on screen.
    val blogPost = remember { mutableStateOf<JsonObject?>(null) }
    // True while fetchBlogPost runs, including during a pull-to-refresh; the more-actions button
    // is hidden while it is true.
    val isLoading = remember { mutableStateOf(false) }
    // Failure message of the last load. fetchBlogPost clears it before each request, so a retry
    // starts with no error.
    val error = remember { mutableStateOf<String?>(null) }
    // Drives only the pull-to-refresh indicator. isLoading also turns true during a refresh, but
    // only the content and the more button read it, not the indicator.
    val isRefreshing = remember { mutableStateOf(false) }
    // Passed to confirmDeletePost as its isDeleting flag, so it is true while the delete request
    // runs. It disables the more button, the delete row of the action sheet, the delete sheet's
    // buttons and every way of dismissing the delete dialog.
    val isMenuLock = remember { mutableStateOf(false) }
    // Visibility of the owner's action sheet. Setting it true both composes the dialog and starts
    // the enter animation through the effect below.
    val isActionVisible = remember { mutableStateOf(false) }
    // Visibility of the delete confirmation. MagDetailesScreen_handleDeletePost sets it true 300
    // ms after the action sheet starts closing.
    val isDeleteVisible = remember { mutableStateOf(false) }
    // The current user's ratings per option, keyed by option as a string. The rating component
    // reports into this map and reads it back both as current and as initial values.
    val ratingSelections = remember { mutableStateOf<Map<String, Double>>(emptyMap()) }
    // Rebuilt from the post's ContentReviewItemList whenever a new post object arrives; it feeds
    // the rating component and the list of averages.
    val ratingOptions = remember { mutableStateOf<List<RatingOption>>(emptyList()) }
    // Like count shown on the button. It is set from LikeCount on each new post and moves by one
    // on each optimistic like or unlike.
    val localCount = remember { mutableIntStateOf(0) }
    val liked = remember { mutableStateOf(false) }
    // True while a like request is in flight; the like handler returns early while it is set, and
    // the like button is disabled.
    val isOperating = remember { mutableStateOf(false) }
    val isRatingVisible = remember { mutableStateOf(false) }
    // Slide progress of the action sheet. Its translation is (1 - value) * 300 dp, so 0 puts it
    // 300 dp down and 1 puts it at rest; the next Animatable is the backdrop's alpha.
    val modalTop = remember { Animatable(0f) }
    val modalOpacity = remember { Animatable(0f) }
    // The delete confirmation's slide and fade, used by MagDeleteOverlay in the same way as the
    // pair above.
    val deleteTop = remember { Animatable(0f) }
    val deleteOpactiy = remember { Animatable(0f) }

    // Load content every time the focused route is entered or blogId changes.
    useFocusEffect(blogId) {
        // A falsy blogId skips the request. An entry without a post id then never loads, and once
        // no load is running the content falls through to the not-found message.
        if (jsTruthy(blogId)) {
            // fetchBlogPost is a suspend call made directly in the focus effect's block. It
            // rethrows cancellation and records any other failure in error.
            fetchBlogPost(
                loading = isLoading,
                error = error,
                post = blogPost,
                blogPostId = blogId
            )
        }
    }

    // Each new post sets like and rating state from its payload.
    LaunchedEffect(blogPost.value) {
        // A null post, before the first load or after a failed one, leaves the like and rating
        // state as it was.
        val post = blogPost.value ?: return@LaunchedEffect
        val likeCount = post["LikeCount"]
        // LikeCount is truthy-checked first, so missing, null or 0 gives 0. Otherwise it is
        // converted to a number and truncated, so 12 or "12" both give 12.
        localCount.value = if (jsTruthy(likeCount)) jsToNumber(likeCount).toInt() else 0
        // fetchBlogPost stores IsMemberLiked as a boolean and the like handler rewrites it. The
        // flag and count here therefore follow every optimistic change and every rollback.
        liked.value = jsTruthy(post["IsMemberLiked"])
        // fetchBlogPost puts an empty array here when the response has no review items, so the
        // transform always gets a list.
        ratingOptions.value = magTransformContentReviewToRatingOptions(post["ContentReviewItemList"])
    }

    // Keyed on the error text. Each time it becomes non-null, one generic error toast is shown;
    // the message itself is not put in the toast.
    LaunchedEffect(error.value) {
        if (error.value != null) {
            toast.showToast("خطا در دریافت اطلاعات مقاله. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    // Action sheet restarts its enter animation each time it becomes visible.
    LaunchedEffect(isActionVisible.value) {
        // Only opening animates here; the close animations run in the dismiss handlers before the
        // flag turns false.
        if (!isActionVisible.value) return@LaunchedEffect
        // Both values are snapped to 0 first, so every opening starts hidden and 300 dp down,
        // whatever values the previous close left behind.
        modalTop.snapTo(0f)
        modalOpacity.snapTo(0f)
        // coroutineScope runs the fade and the slide in parallel and returns when both reach 1. A
        // new key value cancels the pair.
        coroutineScope {
            launch { modalOpacity.animateTo(1f) }
            launch { modalTop.animateTo(1f) }
        }
    }

    // Same enter sequence for the delete confirmation: snap both to 0, then fade and slide in
    // together.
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
    // MemberId is read from the raw post JSON, so it may be a number or a numeric string.
    val postMemberId = blogPost.value?.get("MemberId")
    // Both sides are compared as doubles. A post MemberId of "42" and a user memberId of 42 give
    // 42.0 == 42.0, so the user is the owner. A MemberId that does not parse gives NaN and never
    // matches.
    val isOwner = blogPost.value != null && memberId != null && postMemberId != null &&
        jsToNumber(postMemberId) == memberId.toDouble()

    // Layers from bottom to top: the background, the header and pull-to-refresh column, the two
    // round buttons raised with zIndex 1000, the two dialogs, and the toast last.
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
                // The header title is a single space, so it only reserves one line of 22 sp text.
                // The 56 dp side padding keeps it clear of the 44 dp round buttons drawn over the
                // same band.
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

            // Pull-to-refresh reloads through the same fetchBlogPost as the focus effect. The post
            // on screen stays visible, because the skeleton needs a null post.
            val pullToRefreshState = rememberPullToRefreshState()
            PullToRefreshBox(
                isRefreshing = isRefreshing.value,
                onRefresh = {
                    scope.launch {
                        // isRefreshing wraps the awaited fetch, so the indicator stops only after
                        // the request ends. fetchBlogPost catches everything except cancellation,
                        // so a failed load still reaches the reset below.
                        isRefreshing.value = true
                        fetchBlogPost(
                            loading = isLoading,
                            error = error,
                            post = blogPost,
                            blogPostId = blogId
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
                // The content gets the MutableState holders themselves, not their values, so its
                // like, rating and retry handlers can write back into the screen's state.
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

        // Back button pinned to the absolute top-right, whatever the layout direction, 33 dp below
        // the status bar and 20 dp in from the edge.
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

        // The more button shows only to the owner and not during a load. It opens the action sheet
        // by setting its flag, and it is disabled while a deletion holds the menu lock.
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

        // The action sheet is a full-width dialog. It stays composed while its flag is true, which
        // lets the exit animation below play before the flag is cleared.
        if (isActionVisible.value) {
            // Density is read here, outside the dialog content, and passed in so the overlay can
            // turn its 300 dp slide into pixels.
            val density = LocalDensity.current
            Dialog(
                onDismissRequest = {
                    scope.launch {
                        // A back press or an outside tap fades and slides both values to 0
                        // together, and only then hides the dialog.
                        coroutineScope {
                            launch { modalOpacity.animateTo(0f) }
                            launch { modalTop.animateTo(0f) }
                        }
                        isActionVisible.value = false
                    }
                },
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                ),
                content = {
                    MagPostOverlay(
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

        // The delete dialog ignores dismiss requests while the menu lock is set, so the
        // confirmation cannot be closed by back or outside tap while the delete request runs.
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
                            isDeleteVisible.value = false
                        }
                    }
                },
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                ),
                content = {
                    MagDeleteOverlay(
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

        // The toast is the last child of the box, so it draws above every layer laid out in this
        // window; the dialogs open in windows of their own.
        Toast(
            visible = toast.toastVisible,
            message = toast.toastMessage,
            type = toast.toastType,
            onHide = { toast.hideToast() }
        )
    }
}

/**
 * Error colour shared by the delete sheet's warning circle and confirm button and by the delete
 * action row.
 */
private val MagDetailError = Color(0xFFE74C3C)

/**
 * Row content for an action: a 45 dp circle in the given colour with a white icon, then a column
 * with the title and subtitle. The RowScope arrives as a parameter, so the column's weight(1f) is
 * applied through with(scope) and takes the width the circle leaves.
 */
@Composable
private fun MagActionRowContent(
    color: Color,
    icon: String,
    title: String,
    subtitle: String,
    scope: RowScope,
) {
    Box(
        modifier = Modifier
            .size(45.dp)
            .absolutePadding(left = 15.dp)
            .background(color, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons(
            name = icon,
            size = 22.dp,
            color = Color.White,
        )
    }

    Column(
        modifier = with(scope) { Modifier.weight(1f) },
        horizontalAlignment = Alignment.Start,
    ) {
        // The title and the subtitle each stop at two lines.
        AppText(
            text = title,
            fontSize = 16.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            maxLines = 2,
            modifier = Modifier.absolutePadding(bottom = 2.dp),
        )
        AppText(
            text = subtitle,
            fontSize = 13.sp,
            color = Color(0xFF6C757D),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            maxLines = 2,
        )
    }
}

/**
 * Stateless delete confirmation: a drag handle, a warning circle, a title, a message and two
 * equal-width buttons. enabled applies to both buttons; the overlay passes the inverse of the menu
 * lock.
 */
@Composable
private fun MagDeleteSheet(
    modifier: Modifier,
    enabled: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Only the top corners are rounded; the same shape is used for the shadow and the clip.
    val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
    Column(
        modifier = modifier
            .fillMaxWidth()
            // Empty press handler on the sheet surface.
            .pressable {}
            .rnShadow(10.dp, sheetShape)
            .clip(sheetShape)
            .background(Color.White)
            .absolutePadding(left = 25.dp, right = 25.dp)
            .padding(top = 15.dp, bottom = 35.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Grey drag handle, 40 by 4 dp. It only draws and has no gesture of its own.
        Box(
            modifier = Modifier
                .absolutePadding(bottom = 20.dp)
                .size(width = 40.dp, height = 4.dp)
                .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)),
        )

        Box(
            modifier = Modifier
                .absolutePadding(bottom = 20.dp)
                .size(70.dp)
                .rnShadow(8.dp, CircleShape, MagDetailError)
                .background(MagDetailError, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons(
                name = "warning",
                size = 32.dp,
                color = Color.White,
            )
        }

        AppText(
            text = "تأیید حذف",
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            maxLines = 3,
            modifier = Modifier.absolutePadding(bottom = 15.dp),
        )
        AppText(
            text = "آیا از حذف این پست اطمینان دارید؟\nاین عمل قابل بازگشت نیست.",
            fontSize = 16.sp,
            color = Color(0xFF6C757D),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            maxLines = 3,
            lineHeight = 24.sp,
            modifier = Modifier.absolutePadding(bottom = 30.dp),
        )

        // Cancel and delete both get flex 1, so they split the row's width equally with 15 dp
        // between them.
        RowReverse(
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
        ) {
            MagActionButton(
                text = "انصراف",
                backgroundColor = ThemeLight,
                contentColor = ThemeDark,
                enabled = enabled,
                flex = 1f,
                onClick = onCancel,
            )
            MagActionButton(
                text = "حذف پست",
                backgroundColor = MagDetailError,
                contentColor = Color.White,
                enabled = enabled,
                flex = 1f,
                onClick = onConfirm,
            )
        }
    }
}

/**
 * Plays the action sheet's exit: the fade goes to 0 and the slide to 1 at the same time, then the
 * visibility flag is cleared and the optional after callback runs. The function returns at once;
 * the work runs in a coroutine on the given scope.
 */
private fun closeActions(
    scope: CoroutineScope,
    actionFade: Animatable<Float, *>,
    actionSlide: Animatable<Float, *>,
    actionVisible: MutableState<Boolean>,
    after: (() -> Unit)? = null,
) {
    scope.launch {
        // Run both closing animations together and wait for them to finish
        coroutineScope {
            launch { actionFade.animateTo(0f) }
            launch { actionSlide.animateTo(1f) }
        }
        // The flag is cleared only after both animations have finished, so the dialog leaves
        // composition after its exit has played.
        actionVisible.value = false
        // after runs last, with the sheet already hidden. If the scope is cancelled, after is
        // skipped along with the flag change.
        after?.invoke()
    }
}

/**
 * Exit for the delete confirmation, in the same order as closeActions: fade to 0 and slide to 1
 * together, then the flag, then after.
 */
private fun closeDelete(
    scope: CoroutineScope,
    deleteFade: Animatable<Float, *>,
    deleteSlide: Animatable<Float, *>,
    deleteVisible: MutableState<Boolean>,
    after: (() -> Unit)? = null,
) {
    scope.launch {
        // Run both closing animations together and wait for them to finish
        coroutineScope {
            launch { deleteFade.animateTo(0f) }
            launch { deleteSlide.animateTo(1f) }
        }
        deleteVisible.value = false
        after?.invoke()
    }
}

/**
 * Deletes the current post. The sheet's exit and the request run in separate coroutines on the
 * same scope, so the request does not wait for the sheet to close. isDeleting is the screen's menu
 * lock: it stays true for the whole request and is reset in finally, whether the call succeeds,
 * fails or is cancelled.
 */
private fun confirmDeletePost(
    scope: CoroutineScope,
    post: MutableState<JsonObject?>,
    deleteFade: Animatable<Float, *>,
    deleteSlide: Animatable<Float, *>,
    deleteVisible: MutableState<Boolean>,
    toast: ToastState,
    navigation: Navigation,
    isDeleting: MutableState<Boolean>,
) {
    // With no post loaded there is no id to send, so nothing happens and the sheet stays open.
    val data = post.value ?: return
    closeDelete(scope, deleteFade, deleteSlide, deleteVisible)
    scope.launch {
        try {
            isDeleting.value = true
            // The post id is sent as the string jsToString builds from the JSON value.
            val apiResponse = Api.delete("BlogPost/Delete", mapOf("blogPostId" to jsToString(data["BlogPostId"])))
            // On success the user is told and taken to the MyPosts screen; this screen does not
            // reload the post.
            if (apiResponse.ok) {
                toast.showToast("پست با موفقیت حذف شد", "success")
                navigation.navigate("MyPosts")
            } else {
                // A failed response with no parsed JSON raises a JS-style parse error text: one
                // text for a blank body, the other for any other body.
                val json = apiResponse.json ?: throw Exception(
                    if (apiResponse.text.isBlank()) "JSON Parse error: Unexpected end of input"
                    else "JSON Parse error: Unexpected character"
                )
                // A JSON body gives its Message when that is non-empty; otherwise the default
                // delete error text is used.
                throw Exception(json.str("Message").takeUnless { it.isNullOrEmpty() } ?: "خطا در حذف پست")
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled scope does not
            // raise an error toast.
            throw error
        } catch (error: Exception) {
            // Any other failure, a network exception included, shows an error toast with its
            // message, or the default text when the message is null or empty.
            toast.showToast(error.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف پست", "error")
        } finally {
            isDeleting.value = false
        }
    }
}

/**
 * Loads one post and stores it, merged with extra fields from the response, in post; any failure
 * clears post and records the message in error. loading stays true for the whole call. Callers are
 * the focus effect, the pull-to-refresh and the retry buttons, and all of them pass the screen's
 * states.
 */
internal suspend fun fetchBlogPost(
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    post: MutableState<JsonObject?>,
    blogPostId: Any?,
) {
    // loading is raised and error cleared before any check, so even a call that fails at once
    // starts from a clean state.
    loading.value = true
    error.value = null
    try {
        // A signed-out user fails the load with a JS-style message. It lands in error like any
        // other failure, so the content shows the error message with a retry.
        val user = AuthState.user
            ?: throw IllegalStateException("Cannot read properties of null (reading 'MemberId')")
        val apiResponse = Api.get(
            "BlogPost/Get",
            mapOf("blogPostId" to jsToString(blogPostId), "currentMemberId" to jsToString(user.memberId)),
        )
        // Any non-ok status fails before the body is read, with the status code in the message,
        // e.g. "HTTP error! status: 404".
        if (!apiResponse.ok) throw Exception("HTTP error! status: ${apiResponse.status}")
        // An ok response with no parsed JSON fails with one of two parse error texts, chosen by
        // whether the body is blank.
        val json = apiResponse.json ?: throw Exception(
            if (apiResponse.text.isBlank()) "JSON Parse error: Unexpected end of input"
            else "JSON Parse error: Unexpected character"
        )
        // The post must be an object under BlogPost. It is then merged with ContentReviewItemList
        // (an empty array when missing), with IsMemberLiked coerced to a boolean, and with
        // UserRating, RatingCount and UserDetailedRatings reset to 0, 0 and an empty object. Every
        // load therefore starts the user's rating display from zero, even after a rating was
        // submitted.
        val blogPost = json.get("BlogPost") as? JsonObject ?: throw Exception("Cannot convert undefined or null to object")
        // Merge the response extras into the post, with fresh rating defaults
        post.value = blogPost.with(
            "ContentReviewItemList" to (json.get("ContentReviewItemList") ?: JsonArray(emptyList())),
            "IsMemberLiked" to jsTruthy(json.get("IsMemberLiked")),
            "UserRating" to 0,
            "UserDetailedRatings" to JsonObject(emptyMap()),
            "RatingCount" to 0,
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // error takes the exception's message, and post is cleared. An exception whose message is
        // null leaves error null.
        error.value = e.message
        post.value = null
    } finally {
        // loading is reset in finally, so it also drops after a cancellation.
        loading.value = false
    }
}

/**
 * Arrow colour of the refresh indicator.
 */
private val MagDetailPrimary = Color(0xFF667EEA)

/**
 * Moves from the action sheet to the delete confirmation. It plays the exit of the sheet whose
 * flag is showDeleteDialog, and a separate coroutine waits a fixed 300 ms and then sets
 * deleteVisible.
 */
private fun MagDetailesScreen_handleDeletePost(
    scope: CoroutineScope,
    closeScale: Animatable<Float, *>, closeAlpha: Animatable<Float, *>,
    showDeleteDialog: MutableState<Boolean>, deleteVisible: MutableState<Boolean>,
) {
    MagDetailesScreen_closeActions(scope, closeScale, closeAlpha, showDeleteDialog)
    // The 300 ms is a fixed wait and is not tied to the exit animation's length.
    scope.launch { delay(300); deleteVisible.value = true }
}

/**
 * Opens AddNewPost in edit mode with the whole post JSON as blogData; with no post loaded it does
 * nothing.
 */
internal fun MagDetailesScreen_handleEditPost(navigation: Navigation, postData: MutableState<JsonObject?>) {
    val post = postData.value ?: return
    navigation.navigate("AddNewPost", mapOf("isEdit" to true, "blogData" to post))
}

/**
 * Toggles the like optimistically. The new state goes to the flags, the post JSON and
 * MagBlogEventBus at once, and the request follows in a coroutine. A failure puts all three back
 * and shows an error toast.
 */
private fun MagDetailesScreen_handleLike(
    user: UserData?, scope: CoroutineScope,
    postData: MutableState<JsonObject?>, isLiking: MutableState<Boolean>,
    isLiked: MutableState<Boolean>, likeCount: MutableState<Int>,
    toast: ToastState,
) {
    // No post or no signed-in member id means nothing happens; the button is already disabled for
    // a null user.
    val post = postData.value ?: return; val memberId = user?.memberId ?: return
    // A second tap while a request is in flight is ignored, so two like requests never overlap.
    if (isLiking.value) return
    val oldLiked = isLiked.value; val oldCount = likeCount.value
    // The count moves by one with the flag: unliked at 5 becomes liked at 6, and liked at 5
    // becomes unliked at 4.
    val newLiked = !isLiked.value; val newCount = oldCount + (if (newLiked) 1 else -1)
    // Optimistic update; rolled back if the request fails.
    isLiking.value = true; isLiked.value = newLiked; likeCount.value = newCount
    // The post JSON gets the same values. The effect keyed on the post, which re-derives liked and
    // the count from it, therefore lands on the optimistic state instead of undoing it.
    postData.value = post.with("IsMemberLiked" to newLiked, "LikeCount" to newCount)
    // The id may be a JSON number or a numeric string; anything else gives null, and the event bus
    // is not told.
    val bpId = post.int("BlogPostId") ?: post.str("BlogPostId")?.toIntOrNull()
    // The bus carries the id, the liked flag and the count to other screens; the feed screen
    // applies them to its matching card.
    bpId?.let { MagBlogEventBus.notifyBlogPostLiked(it, newLiked, newCount) }
    scope.launch {
        try {
            // The request body carries the post id in its JS string form and the member id as is.
            val r = Api.post("BlogPost/Like", body = jsonOf("id" to post["BlogPostId"].jsToString(), "memberId" to memberId))
            // A non-ok status counts as a failure and triggers the rollback below.
            if (!r.ok) throw Exception("HTTP error! status: ${r.status}")
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            // The rollback restores the values saved before the tap; it does not toggle the
            // current ones.
            isLiked.value = oldLiked; likeCount.value = oldCount
            // The rollback goes onto whatever post is current now; if it became null in the
            // meantime, it stays null.
            postData.value = postData.value?.with("IsMemberLiked" to oldLiked, "LikeCount" to oldCount)
            bpId?.let { MagBlogEventBus.notifyBlogPostLiked(it, oldLiked, oldCount) }
            toast.showToast("خطا در ثبت لایک", "error")
        } finally {
            // isLiking is cleared in finally, so the button comes back after success, failure or
            // cancellation.
            isLiking.value = false
        }
    }
}

/**
 * Decides whether the cover should try an image. It returns false for no post, while
 * isImageLoading is set, when FeaturedImageFileName or FeaturedImageURL is missing or empty, or
 * when the URL ends with a slash, e.g. a bare folder such as "/images/".
 */
private fun MagDetailesScreen_hasValidImage(isImageLoading: MutableState<Boolean>, post: JsonObject?): Boolean {
    if (post == null || isImageLoading.value) return false
    val fn = post.str("FeaturedImageFileName"); val iu = post.str("FeaturedImageURL")
    if (fn.isNullOrEmpty() || iu.isNullOrEmpty() || iu.endsWith("/")) return false
    return true
}

// Pull-to-refresh callback.
private fun MagDetailesScreen_refreshAction(
    scope: CoroutineScope, o: Any?,
    state: MutableState<Boolean>, state1: MutableState<Boolean>,
    state2: MutableState<Boolean>, state3: MutableState<Boolean>,
) {
    // The arguments pass straight through, in the same order, to MagDetailesScreen_onRefresh.
    MagDetailesScreen_onRefresh(scope, o, state, state1, state2, state3)
}

@Composable
private fun BoxScope.MagDetailesScreen_refreshIndicator(state: PullToRefreshState, isRefreshing: MutableState<Boolean>) {
    PullToRefreshDefaults.Indicator(
        state = state,
        isRefreshing = isRefreshing.value,
        modifier = Modifier.align(Alignment.TopCenter),
        containerColor = Color.White,
        color = MagDetailPrimary,
    )
}

private val MagDetailInfo = Color(0xFF3498DB)
private val MagDetailGold = Color(0xFFFFD700)

/**
 * Stateless owner sheet with an edit row, a delete row and a cancel box. Edit is always enabled;
 * delete is disabled while isLocked, which the overlay sets from the menu lock. The caller's
 * modifier carries the slide translation.
 */
@Composable
private fun MagPostActionsSheet(
    modifier: Modifier,
    isLocked: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)

    Column(
        modifier = modifier
            .fillMaxWidth()
            // Swallow taps on the sheet so they don't reach what lies behind it
            .pressable(onPress = {})
            .rnShadow(elevation = 10.dp, shape = sheetShape)
            .clip(sheetShape)
            .background(Color.White)
            .absolutePadding(left = 20.dp, right = 20.dp)
            .padding(top = 15.dp, bottom = 35.dp)
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .absolutePadding(bottom = 20.dp)
                .size(width = 40.dp, height = 4.dp)
                .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)),
        )

        // Sheet title, centred across the full width with 25 dp below it.
        AppText(
            "عملیات پست",
            fontSize = 18.sp,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            color = Color(0xFF2C3E50),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .absolutePadding(bottom = 25.dp),
        )

        MagActionRow(
            icon = "edit",
            color = MagDetailInfo,
            title = "ویرایش پست",
            subtitle = "ویرایش عنوان و محتوای پست",
            enabled = true,
            onClick = onEdit,
        )

        MagActionRow(
            icon = "delete",
            color = MagDetailError,
            title = "حذف پست",
            subtitle = "حذف کامل پست از سیستم",
            enabled = !isLocked,
            onClick = onDelete,
        )

        // The cancel box calls onDismiss, which the overlay wires to closeActions.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(Color(0xFFF8F9FA))
                .border(1.dp, Color(0xFFE9ECEF), RoundedCornerShape(15.dp))
                .touchableOpacity(onPress = { onDismiss() })
                .absolutePadding(top = 15.dp, bottom = 15.dp),
            contentAlignment = Alignment.Center,
        ) {
            AppText(
                "لغو",
                fontSize = 16.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color(0xFF6C757D),
            )
        }
    }

}

/**
 * Full-screen message card with a title, a text and one Material button that runs onAction. The
 * content uses it for the load error and for the not-found case, both with a retry.
 */
@Composable
private fun MagDetailMessage(
    title: String,
    text: String,
    actionLabel: String,
    onAction: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(Color.White)
                .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(20.dp))
                .padding(25.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                title,
                fontSize = 18.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = MagDetailError,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 10.dp),
            )
            AppText(
                text,
                fontSize = 16.sp,
                fontFamily = RNFonts.Yekan_Bakh_Medium,
                color = Color(0xFF666666),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 20.dp),
            )
            Button(
                onClick = onAction,
                modifier = Modifier,
            ) { AppText(actionLabel, fontSize = 14.sp, fontFamily = RNFonts.Yekan_Bakh_Bold) }
        }
    }
}

/**
 * An action card: a tinted icon circle, a right-aligned title and subtitle, and a small plus badge
 * in the solid colour. A disabled row is drawn at half alpha with a greyer fill and border. The
 * card still takes the tap, but the lambda drops it, so onClick never runs.
 */
@Composable
private fun MagActionRow(
    icon: String,
    color: Color,
    title: String,
    subtitle: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    AppCard(
        onClick = { if (enabled) onClick() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .alpha(if (enabled) 1f else 0.5f),
        backgroundColor = if (enabled) Color(0xFFF9F9F9) else Color(0xFFEEEEEE),
        border = BorderStroke(1.dp, if (enabled) Color(0xFFEEEEEE) else Color(0xFFE0E0E0)),
        shape = RoundedCornerShape(15.dp),
    ) {
        RowReverse(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(color.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Icon is this file's private helper, which centres a 20 dp glyph.
                Icon(icon, color)
            }
            Column(
                modifier = Modifier.padding(start = 15.dp).weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End,
            ) {
                AppText(
                    title,
                    fontSize = 16.sp,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    color = Color(0xFF1A1A1A),
                    textAlign = TextAlign.Right,
                )
                AppText(
                    subtitle,
                    fontSize = 12.sp,
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                    color = Color(0xFF888888),
                    textAlign = TextAlign.Right,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(color),
                contentAlignment = Alignment.Center,
            ) {
                // The badge is clipped to a 24 dp circle. The 12 dp size bounds the Icon box,
                // while the glyph inside is still asked for at 20 dp.
                Icon("plus", Color.White, modifier = Modifier.size(12.dp))
            }
        }
    }
}

/**
 * Read-only row for one rating: the label on one side, five stars and the value text on the other.
 * valueText defaults to the rating's JS string form in Persian digits; the content passes a
 * one-decimal string instead.
 */
@Composable
private fun MagRatingRow(
    label: String,
    rating: Double,
    color: Color,
    interactive: Boolean,
    bgColor: Color,
    borderColor: Color,
    marginBottom: Dp,
    valueText: String = rating.jsToString().toPersianDigits(),
) {
    val rowShape = RoundedCornerShape(12.dp)
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .absolutePadding(bottom = marginBottom)
            .background(bgColor, rowShape)
            .border(1.dp, borderColor, rowShape)
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label box takes all the width the stars and value leave, so a long label does not
        // push them off the row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd,
        ) {
            AppText(
                label,
                fontSize = 14.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color(0xFF2C3E50),
                textAlign = TextAlign.Right,
                modifier = Modifier.absolutePadding(bottom = 4.dp),
            )
        }
        // The 15 dp left padding separates the stars and the value from the label.
        RowReverse(
            modifier = Modifier.absolutePadding(left = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Stars are drawn out of 5 with no animation; StarDisplay only shows them, so interactive
            // has nothing to switch on here.
            StarDisplay(
                rating = rating,
                starCount = 5,
                size = 16f,
                color = MagDetailGold,
                emptyColor = Color(0xFFE0E0E0),
                animated = false,
            )
            AppText(
                valueText,
                fontSize = 14.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = color,
            )
        }
    }
}

// Starts loading only when the value is truthy in the JS sense.
private fun onContentIdReady(
    value: Any?,
    scope: CoroutineScope,
    state: MutableState<*>,
    state1: MutableState<*>,
    state2: MutableState<*>,
) {
    // value must be JS-truthy, or the retry does nothing and the message stays on screen. The
    // three states are untyped here; loadMagDetails casts them back.
    if (jsTruthy(value)) {
        scope.launch {
            loadMagDetails(value, state, state1, state2)
        }
    }
}

private fun noOp() {
}

private fun openRatingDialog(ratingDialogState: MutableState<Boolean>) {
    ratingDialogState.value = true
}

private fun onLikeClick(
    data: UserData,
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    state1: MutableState<Int>,
    state2: MutableState<JsonObject?>,
    state3: MutableState<Boolean>,
    toastState: ToastState,
) {
    // handleLike reorders these for MagDetailesScreen_handleLike: state is the liked flag, state1
    // the count, state2 the post and state3 the in-flight flag.
    handleLike(data, scope, state, state1, state2, state3, toastState)
}

@Composable
private fun RowScope.LikeButtonContent(
    tint: Color,
    likedState: MutableState<Boolean>,
    likesCountState: MutableState<Int>,
) {
    // A filled heart when liked and an outline otherwise, with the count in Persian digits beside
    // it.
    MaterialIcons(if (likedState.value) "favorite" else "favorite-border", 18f, tint)
    AppText(
        text = toPersianDigits(likesCountState.value.toString()),
        modifier = Modifier.absolutePadding(right = 6.dp),
        fontSize = 15.sp,
        color = tint,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
    )
}

// Author avatar and name.
@Composable
private fun RowScope.AuthorInfo(item: JsonObject) {
    // A white circle with a person icon stands in for the author's picture; no image field of the
    // post is read.
    Box(
        Modifier
            .size(40.dp)
            .absolutePadding(left = 12.dp)
            .background(Color.White.copy(alpha = 0.9f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons("person", 18f, Color(0xFF816BFF))
    }
    AppText(
        text = toPersianDigits(item["MemberName"]),
        fontSize = 16.sp,
        color = Color.Black,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TagsFlow(tags: List<String>) {
    // Tags wrap onto new lines, with 8 dp gaps both across and down.
    FlowRow(
        modifier = Modifier.fillMaxWidth().absolutePadding(bottom = 25.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TagsFlowContent(tags)
    }
}

// Each tag is laid out left-to-right regardless of the screen direction.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.TagsFlowContent(tags: List<String>) {
    for (tag in tags) {
        // Each chip gets its own provider, so only the chip's own layout is forced to
        // left-to-right.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            TagChip(tag)
        }
    }
}

@Composable
private fun TagChip(tag: String) {
    // Pill-shaped chip. The tag is trimmed before display, which removes spaces left around the
    // commas by the split in the content.
    val shape = RoundedCornerShape(20.dp)
    Box(
        Modifier
            .background(Color(0xFFE3F2FD), shape)
            .border(1.dp, Color(0xFFBBDEFB), shape)
            .absolutePadding(12.dp, 6.dp, 12.dp, 6.dp),
    ) {
        AppText(
            text = toPersianDigits(tag.trim()),
            fontSize = 13.sp,
            color = Color(0xFF1976D2),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Center,
        )
    }
}

private fun onRatingsLoaded(
    ratingsState: MutableState<Map<String, Double>>,
    average: Double,
    ratings: Map<String, Double>?,
) {
    // The average is not used, and a null map keeps the previous selections.
    if (ratings != null) {
        ratingsState.value = ratings
    }
}

// Stores the submitted rating on the item and reports it to the user.
private fun onRatingSubmitted(
    toastState: ToastState,
    ratingsState: MutableState<Map<String, Double>>,
    itemState: MutableState<JsonObject?>,
    result: RatingSubmitResult,
) {
    // A non-null ratings map means a multi-option submission; otherwise the single rating is used.
    val ratings = result.ratings
    if (ratings != null) {
        ratingsState.value = ratings
        // Each option's value becomes a JSON number, so a map of "2" to 4.0 is stored as the
        // object {"2": 4.0}.
        val detailedRatings = JsonObject(ratings.mapValues { JsonPrimitive(it.value) })
        // UserRating takes the submission's average, or 0.0 when it is missing; a null post stays
        // null.
        itemState.value = itemState.value?.with(
            "UserRating" to (result.averageRating ?: 0.0),
            "UserDetailedRatings" to detailedRatings,
        )
        // The success toast text is built around ratings.size, the number of options rated.
        toastState.showToast(
            "\u0627\u0645\u062a\u06cc\u0627\u0632 \u0634\u0645\u0627 \u062f\u0631 " +
                ratings.size +
                " \u0628\u062e\u0634 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f",
            "success",
        )
    } else {
        // Single rating: only UserRating changes, set to the rating or to 0.0; the detailed
        // ratings stay as they were.
        itemState.value = itemState.value?.with(
            "UserRating" to (result.rating ?: 0.0),
        )
        // The toast text includes the rating's JS string form in Persian digits.
        toastState.showToast(
            "\u0627\u0645\u062a\u06cc\u0627\u0632 " +
                toPersianDigits(jsToString(result.rating)) +
                " \u0633\u062a\u0627\u0631\u0647 \u062b\u0628\u062a \u0634\u062f",
            "success",
        )
    }
}

private fun onRatingError(toastState: ToastState, message: String) {
    // An empty message from the rating component falls back to the default rating error text.
    toastState.showToast(
        if (message.isNotEmpty()) message else "\u062e\u0637\u0627 \u062f\u0631 \u062b\u0628\u062a \u0627\u0645\u062a\u06cc\u0627\u0632",
        "error",
    )
}

// One pixel line along the top edge.
private fun DrawScope.drawTopDivider() {
    // Full width and 1 dp high, converted to pixels for the current density, at the top of the
    // area it is drawn behind.
    drawRect(Color(0xFFF0F0F0), size = Size(size.width, 1.dp.toPx()))
}

@Composable
private fun RowScope.PublishDateRow(item: JsonObject) {
    // A row with 8 dp of bottom padding that holds the date.
    RowReverse(
        modifier = Modifier.absolutePadding(bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PublishDate(item)
    }
}

@Composable
private fun RowScope.PublishDate(item: JsonObject) {
    // Calendar icon and ShamsiInsertDate as the server sent it, passed through toPersianDigits; no
    // date parsing happens here.
    MaterialIcons("calendar-month", 17f, Color(0xFF666666))
    AppText(
        text = toPersianDigits(item["ShamsiInsertDate"]),
        modifier = Modifier.absolutePadding(right = 10.dp),
        fontSize = 15.sp,
        color = Color(0xFF666666),
        fontFamily = RNFonts.Yekan_Bakh_Regular,
    )
}

private fun onBackClick(navigation: Navigation) {
    // Leaves through navigation.goBack.
    navigation.goBack()
}

private fun onActionsClick(actionsState: MutableState<Boolean>) {
    openActions(actionsState)
}

private fun onActionsDismiss(
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    actionsState: MutableState<Boolean>,
) {
    // Plays the action sheet's exit through closeActions, with no after callback.
    closeActions(scope, animatable, animatable1, actionsState)
}

// Post-actions and delete-confirmation overlays of the magazine detail screen, its refresh
// routine and a few small state helpers.
@Composable
private fun MagPostOverlay(
    animatable: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    animatable1: Animatable<Float, AnimationVector1D>,
    density: Density,
    navigation: Navigation,
    state: MutableState<Boolean>,
    state1: MutableState<Boolean>,
    state2: MutableState<JsonObject?>,
    state3: MutableState<Boolean>,
) {
    // Full-screen overlay inside the dialog: a dimmed backdrop and the actions sheet at the
    // bottom. animatable is the fade and animatable1 the slide; state is the sheet's visibility,
    // state1 the menu lock, state2 the post and state3 the delete dialog's visibility.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The backdrop's alpha follows the fade, and a tap on it plays the exit and hides the
        // sheet.
        Box(modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = animatable.value }
            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
            .pressable { closeActions(scope, animatable, animatable1, state) })

        MagPostActionsSheet(
            modifier = Modifier.graphicsLayer {
                // The sheet's offset in pixels is (1 - slide) * 300 * density. With density 2.5,
                // slide 0 gives 750 px down, slide 0.5 gives 375 px and slide 1 gives 0.
                translationY = ((1f - animatable1.value) * 300f) * density.density
            },
            isLocked = isSheetOpen(state1),
            onEdit = {
                closeActions(scope, animatable, animatable1, state)
                scope.launch {
                    // Edit starts the exit, and in a separate coroutine runAfterClose waits 300 ms
                    // before opening the edit screen.
                    runAfterClose(navigation, state2)
                }
            },
            onDelete = {
                handleDeletePost(scope, animatable, animatable1, state, state3)
            },
            onDismiss = { closeActions(scope, animatable, animatable1, state) },
        )
    }
}

// Closes the delete sheet unless a deletion is in progress.
private fun closeDeleteIfIdle(
    state: MutableState<Boolean>,
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    animatable1: Animatable<Float, AnimationVector1D>,
    state1: MutableState<Boolean>,
) {
    // Reads state, the menu lock; only when it is clear does it play the exit of the delete sheet
    // whose flag is state1.
    if (!isSheetOpen(state)) {
        closeDelete(scope, animatable, animatable1, state1)
    }
}

@Composable
private fun MagDeleteOverlay(
    animatable: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    animatable1: Animatable<Float, AnimationVector1D>,
    density: Density,
    state: ToastState,
    navigation: Navigation,
    state1: MutableState<Boolean>,
    state2: MutableState<Boolean>,
    state3: MutableState<JsonObject?>,
) {
    // Same layering as MagPostOverlay, for the delete confirmation. animatable is the fade,
    // animatable1 the slide, state the toast, state1 the menu lock, state2 the dialog's visibility
    // and state3 the post.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Box(modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = animatable.value }
            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
            .pressable {
                // Backdrop taps are ignored while a deletion holds the menu lock.
                if (!isSheetOpen(state1)) {
                    closeDelete(scope, animatable, animatable1, state2)
                }
            })

        // The menu lock goes to confirmDeletePost as isDeleting, so the buttons and the backdrop
        // turn off while the request runs. Cancel plays the exit without sending a request.
        MagDeleteSheet(
            modifier = Modifier.graphicsLayer {
                translationY = ((1f - animatable1.value) * 300f) * density.density
            },
            enabled = !isSheetOpen(state1),
            onCancel = { closeDelete(scope, animatable, animatable1, state2) },
            onConfirm = {
                confirmDeletePost(scope, state3, animatable, animatable1, state2, state, navigation, state1)
            },
        )
    }
}

private fun hideToast(state: ToastState) {
    // Hides the toast by its flag alone; the message and the type stay as they were.
    state.toastVisible = false
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun currentText(state: MutableState<String?>): String? = state.value

private fun setText(state: MutableState<String?>, value: String?) {
    state.value = value
}

/**
 * Runs a refresh with the flag up while the fetch runs. With a falsy blogId no request is made,
 * and the flag goes up and straight back down.
 */
private fun onRefresh(
    scope: CoroutineScope,
    blogId: Any?,
    isRefreshing: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    isError: MutableState<String?>,
    blogPost: MutableState<JsonObject?>,
) {
    scope.launch {
        setRefreshing(isRefreshing, true)
        if (blogId.jsTruthy()) {
            fetchBlogPost(isLoading, isError, blogPost, blogId)
        }
        setRefreshing(isRefreshing, false)
    }
}

private fun openActions(state: MutableState<Boolean>) {
    setActionsOpen(state, true)
}

/**
 * Colours of the delete sheet's cancel button: a light fill and a dark label.
 */
private val ThemeLight = Color(0xFFF8F9FA)
private val ThemeDark = Color(0xFF2C3E50)

// A flex-weighted sheet button: a rounded fill with a centred label. A disabled button takes no
// taps.
@Composable
private fun RowScope.MagActionButton(
    text: String,
    backgroundColor: Color,
    contentColor: Color,
    enabled: Boolean,
    flex: Float,
    onClick: () -> Unit,
) {
    // weight(flex) needs the caller's RowScope, which is why the function extends RowScope. The 16
    // dp vertical padding sets the button's height around the label.
    val shape = RoundedCornerShape(15.dp)
    Box(
        modifier = Modifier.weight(flex)
            .clip(shape)
            .background(backgroundColor)
            .touchableOpacity(enabled = enabled, onPress = onClick)
            .absolutePadding(top = 16.dp, bottom = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            text = text,
            fontSize = 16.sp,
            color = contentColor,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
    }
}

// A tappable card with its own fill, border and shape.
@Composable
private fun AppCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    border: BorderStroke? = null,
    shape: Shape = RoundedCornerShape(15.dp),
    content: @Composable () -> Unit,
) {
    // The clip and the background share the shape, and the border is added only when one is given.
    Box(
        modifier = modifier
            .clip(shape)
            .background(backgroundColor, shape)
            .then(if (border != null) Modifier.border(border, shape) else Modifier)
            .touchableOpacity(onPress = onClick),
    ) {
        content()
    }
}

// A named Material glyph in the given colour; the modifier's size, when set, bounds it.
@Composable
private fun Icon(name: String, color: Color, modifier: Modifier = Modifier) {
    // The glyph is always asked for at 20 dp, and the box centres it.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        MaterialIcons(name = name, size = 20.dp, color = color)
    }
}

/**
 * Returns the flag as is; it is called on the menu lock as well as on visibility flags.
 */
private fun isSheetOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setRefreshing(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setActionsOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Forwards to closeActions without an after callback.
 */
private fun MagDetailesScreen_closeActions(
    scope: CoroutineScope,
    actionFade: Animatable<Float, *>,
    actionSlide: Animatable<Float, *>,
    actionVisible: MutableState<Boolean>,
) {
    closeActions(scope, actionFade, actionSlide, actionVisible)
}

// Closes the actions sheet and opens the delete confirmation once it has gone.
private fun handleDeletePost(
    scope: CoroutineScope,
    actionFade: Animatable<Float, *>,
    actionSlide: Animatable<Float, *>,
    actionVisible: MutableState<Boolean>,
    deleteVisible: MutableState<Boolean>,
) {
    // The arguments pass in order to MagDetailesScreen_handleDeletePost.
    MagDetailesScreen_handleDeletePost(scope, actionFade, actionSlide, actionVisible, deleteVisible)
}

// Opens the edit form once the actions sheet has had its 300 ms to close.
private suspend fun runAfterClose(navigation: Navigation, post: MutableState<JsonObject?>) {
    // This 300 ms is the same fixed wait used before the delete confirmation opens.
    delay(300)
    MagDetailesScreen_handleEditPost(navigation, post)
}

private fun handleLike(
    user: UserData,
    scope: CoroutineScope,
    liked: MutableState<Boolean>,
    likeCount: MutableState<Int>,
    post: MutableState<JsonObject?>,
    isLiking: MutableState<Boolean>,
    toast: ToastState,
) {
    // Reorders the arguments for MagDetailesScreen_handleLike, which takes the post and the
    // in-flight flag before the liked flag and the count.
    MagDetailesScreen_handleLike(user, scope, post, isLiking, liked, likeCount, toast)
}

/**
 * Casts the untyped states back before fetching. The casts are unchecked, so callers must pass
 * states that hold a Boolean, a String? and a JsonObject?.
 */
@Suppress("UNCHECKED_CAST")
private suspend fun loadMagDetails(
    blogId: Any?,
    loading: MutableState<*>,
    error: MutableState<*>,
    post: MutableState<*>,
) {
    fetchBlogPost(loading as MutableState<Boolean>, error as MutableState<String?>, post as MutableState<JsonObject?>, blogId)
}

/**
 * The same unchecked casts for the error and post states, before forwarding to onRefresh.
 */
@Suppress("UNCHECKED_CAST")
private fun MagDetailesScreen_onRefresh(
    scope: CoroutineScope,
    blogId: Any?,
    isRefreshing: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    error: MutableState<*>,
    post: MutableState<*>,
) {
    onRefresh(scope, blogId, isRefreshing, isLoading, error as MutableState<String?>, post as MutableState<JsonObject?>)
}

/**
 * The scrolling body under the header: the skeleton while the first load runs, a message with a
 * retry on error or when no post came back, and otherwise the post with its cover, author, like
 * button, text, tags, rating and publish date.
 */
@Composable
private fun MagDetailesContent(
    blogId: Any?,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    blogPost: MutableState<JsonObject?>,
    isRatingVisible: MutableState<Boolean>,
    isOwner: Boolean,
    user: UserData?,
    toast: ToastState,
    liked: MutableState<Boolean>,
    isOperating: MutableState<Boolean>,
    localCount: MutableState<Int>,
    ratingSelections: MutableState<Map<String, Double>>,
    ratingOptions: MutableState<List<RatingOption>>,
) {
    // Only MagDetailesScreen_hasValidImage reads this flag; while it is true, that check reports
    // no image.
    val isImageLoading = remember { mutableStateOf(false) }
    val post = blogPost.value
    // A failed cover falls back to the placeholder until another post arrives.
    val imageError = remember(post) { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Branches run in order: skeleton, error, not found, post. The skeleton needs no post and
        // no error, plus either a running load or a truthy blogId, so it also shows on the first
        // frame, before the focus effect has set isLoading. Example: blogId 17, nothing loaded yet
        // and isLoading false gives the skeleton.
        when {
            // A refresh keeps the loaded post on screen; only the first load shows the skeleton,
            // from the first frame on when a blogId is there to load.
            post == null && error.value == null && (isLoading.value || jsTruthy(blogId)) -> MagDetailSkeleton()
            // The error branch wins over not found, and its retry goes through onContentIdReady
            // with the same blogId.
            error.value != null -> MagDetailMessage(
                "خطا در دریافت اطلاعات",
                "لطفاً اتصال اینترنت خود را بررسی کنید",
                "تلاش مجدد",
            ) { onContentIdReady(blogId, scope, isLoading, error, blogPost) }
            // Reached when there is no post and no error and the skeleton's condition fails, e.g.
            // a falsy blogId with no load running.
            post == null -> MagDetailMessage(
                "مقاله یافت نشد",
                "مقاله مورد نظر موجود نیست",
                "تلاش مجدد",
            ) { onContentIdReady(blogId, scope, isLoading, error, blogPost) }
            else -> {
                // The cover tries the image only when the URL checks pass and no load of the
                // current post's cover has failed.
                val hasImage = MagDetailesScreen_hasValidImage(isImageLoading, post) && !imageError.value
                Box(modifier = Modifier.fillMaxWidth().height(250.dp)) {
                    // The cover's failure callback sets imageError, which is remembered per post
                    // object. It resets whenever the post object is replaced, which a refresh, a
                    // like or a rating also does.
                    MagDetailCover(post.str("FeaturedImageURL"), hasImage, { imageError.value = true }, Modifier.fillMaxSize())
                    // Only the owner sees whether the post is published.
                    if (isOwner) {
                        // Active is read as JS-truthy: the badge shows published when it is truthy
                        // and pending otherwise.
                        val isActive = jsTruthy(post["Active"])
                        Box(
                            modifier = Modifier
                                .align(AbsoluteAlignment.TopRight)
                                .absoluteOffset(x = (-15).dp, y = 15.dp)
                                .background(if (isActive) Color(0xFF2ECC71) else Color(0xFFF39C12), RoundedCornerShape(15.dp))
                                .absolutePadding(left = 12.dp, top = 6.dp, right = 12.dp, bottom = 6.dp),
                        ) {
                            AppText(
                                text = if (isActive) "منتشر شده" else "در انتظار انتشار",
                                fontSize = 12.sp,
                                color = Color.White,
                                fontFamily = RNFonts.Yekan_Bakh_Bold,
                            )
                        }
                    }
                }

                val cardShape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .magNegativeTop(30.dp)
                        .rnShadow(8.dp, cardShape)
                        .clip(cardShape)
                        .background(Color.White)
                        .absolutePadding(left = 25.dp, right = 25.dp)
                        .padding(top = 30.dp, bottom = 40.dp),
                ) {
                    RowReverse(
                        modifier = Modifier.fillMaxWidth().absolutePadding(bottom = 20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RowReverse(verticalAlignment = Alignment.CenterVertically) {
                            AuthorInfo(post)
                        }
                        // Liking needs a signed-in user; the button is inert while a like is in
                        // flight.
                        val likeTint = if (liked.value) Color.White else Color(0xFFE91E63)
                        // Enabled only with a user and no like in flight. The null check is
                        // repeated inside because onLikeClick needs a non-null user.
                        RowReverse(
                            modifier = Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(if (liked.value) Color(0xFFE91E63) else Color(0xFFFCE4EC))
                                .touchableOpacity(enabled = user != null && !isOperating.value, onPress = {
                                    if (user != null) onLikeClick(user, scope, liked, localCount, blogPost, isOperating, toast)
                                })
                                .absolutePadding(left = 12.dp, top = 6.dp, right = 12.dp, bottom = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            LikeButtonContent(likeTint, liked, localCount)
                        }
                    }

                    // The title in Persian digits, right-aligned, with a 32 sp line height for
                    // long titles.
                    AppText(
                        text = toPersianDigits(post["Title"]),
                        modifier = Modifier.fillMaxWidth().absolutePadding(bottom = 20.dp),
                        fontSize = 22.sp,
                        color = Color(0xFF2C3E50),
                        fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                        textAlign = TextAlign.Right,
                        lineHeight = 32.sp,
                    )

                    // Content is trimmed, and an empty or missing body skips the HTML view
                    // entirely.
                    val content = post.str("Content")?.trim().orEmpty()
                    if (content.isNotEmpty()) {
                        MagHtmlContent(html = content, modifier = Modifier.fillMaxWidth().absolutePadding(bottom = 25.dp))
                    }

                    // Categories arrive as one string joined with the Persian or the Latin comma.
                    val tags = post.str("BlogPostCategoriesStr").orEmpty().split('،', ',').filter { it.isNotBlank() }
                    // The split yields blanks for empty pieces, which the filter drops: "a، b,,c"
                    // gives "a", " b" and "c".
                    if (tags.isNotEmpty()) {
                        TagsFlow(tags)
                    }

                    // contentId is the post id as a string, or null when the post has none. The
                    // NaN checks turn a missing or non-numeric UserRating or Rating into 0.0, and
                    // UserRating is 0 after each load because fetchBlogPost resets it. The
                    // component is read-only when nobody is signed in.
                    MultiOptionRatingComponent(
                        contentId = post["BlogPostId"]?.let { jsToString(it) },
                        rating = jsToNumber(post["UserRating"]).takeUnless { it.isNaN() } ?: 0.0,
                        detailedRatings = ratingSelections.value,
                        ratingCount = post.int("RatingCount") ?: 0,
                        averageRating = jsToNumber(post["Rating"]).takeUnless { it.isNaN() } ?: 0.0,
                        onRatingChange = { average, ratings -> onRatingsLoaded(ratingSelections, average, ratings) },
                        onRatingSubmitted = { result -> onRatingSubmitted(toast, ratingSelections, blogPost, result) },
                        onRatingError = { message -> onRatingError(toast, message) },
                        readonly = user == null,
                        modifier = Modifier.fillMaxWidth(),
                        enableMultipleOptions = true,
                        ratingOptions = ratingOptions.value,
                        initialDetailedRatings = ratingSelections.value,
                    )

                    // Averages of the other readers, for the options that have any.
                    val averaged = ratingOptions.value.filter { it.averageRating > 0.0 }
                    // An option with an average of 0 or less is left out, and the whole block is
                    // skipped when none remain.
                    if (averaged.isNotEmpty()) {
                        Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
                            // Each average is rounded to one decimal by jsToFixed and shown in
                            // Persian digits; the stars still get the unrounded value.
                            averaged.forEach { option ->
                                MagRatingRow(
                                    label = option.title,
                                    rating = option.averageRating,
                                    color = Color(0xFF666666),
                                    interactive = false,
                                    bgColor = Color(0xFFF8F9FA),
                                    borderColor = Color(0xFFE9ECEF),
                                    marginBottom = 12.dp,
                                    valueText = toPersianDigits(jsToFixed(option.averageRating, 1)),
                                )
                            }
                        }
                    }

                    // The first 20 dp of padding lies outside the area drawn behind, so the line
                    // sits 20 dp below the content above it. The second padding leaves 15 dp
                    // between the line and the date.
                    RowReverse(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp)
                            .drawBehind { drawTopDivider() }
                            .padding(top = 15.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        PublishDateRow(post)
                    }
                }
            }
        }
    }
}

// The actions sheet's row content in compiled form: the coloured icon box and the title column.
internal fun magDetailesRow0(color: Long, icon: String, title: String, subtitle: String, scope: RowScope, composer: Composer, changed: Int) {
    // color is the packed Long of a Color; toULong rebuilds the same Color value without changing
    // its bits.
    invokeComposable(composer, changed) {
        MagActionRowContent(Color(color.toULong()), icon, title, subtitle, scope)
    }
}

// The post-actions dialog's content in compiled form.
@Suppress("UNCHECKED_CAST")
internal fun magDetailesFrame0(
    modalOpacity: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    modalTop: Animatable<Float, AnimationVector1D>,
    density: Density,
    navigation: Navigation,
    isActionVisible: MutableState<*>,
    isMenuLock: MutableState<*>,
    blogPost: MutableState<*>,
    isDeleteVisible: MutableState<Boolean>,
    composer: Composer,
    changed: Int,
) {
    // The untyped states are cast to Boolean and JsonObject? states before MagPostOverlay gets
    // them. The casts are unchecked, so the states must hold those types.
    invokeComposable(composer, changed) {
        MagPostOverlay(
            modalOpacity, scope, modalTop, density, navigation,
            isActionVisible as MutableState<Boolean>, isMenuLock as MutableState<Boolean>,
            blogPost as MutableState<JsonObject?>, isDeleteVisible,
        )
    }
}

// The delete confirmation dialog's content in compiled form.
@Suppress("UNCHECKED_CAST")
internal fun magDetailesFrame1(
    deleteOpacity: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    deleteTop: Animatable<Float, AnimationVector1D>,
    density: Density,
    toast: ToastState,
    navigation: Navigation,
    isMenuLock: MutableState<*>,
    isDeleteVisible: MutableState<*>,
    blogPost: MutableState<*>,
    composer: Composer,
    changed: Int,
) {
    // The same unchecked casts as in magDetailesFrame0, here for MagDeleteOverlay.
    invokeComposable(composer, changed) {
        MagDeleteOverlay(
            deleteOpacity, scope, deleteTop, density, toast, navigation,
            isMenuLock as MutableState<Boolean>, isDeleteVisible as MutableState<Boolean>,
            blogPost as MutableState<JsonObject?>,
        )
    }
}

// The actions sheet's slide: 300 dp down at progress 0, at rest at 1.
internal fun magDetailesGraphics0(slide: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) {
    // Example: slide 0.25 at density 3 gives 0.75 * 300 * 3 = 675 px down.
    scope.translationY = ((1f - slide.value) * 300f) * density.density
}

// The delete sheet's slide, the same travel as the actions sheet's.
internal fun magDetailesGraphics2(slide: Animatable<Float, AnimationVector1D>, density: Density, scope: GraphicsLayerScope) {
    scope.translationY = ((1f - slide.value) * 300f) * density.density
}

// The delete sheet in compiled form: its modifier, the enabled flag, cancel and confirm.
internal fun magDetailesBar0(
    modifier: Modifier,
    enabled: Boolean,
    onCancel: kotlin.jvm.functions.Function0<Unit>,
    onConfirm: kotlin.jvm.functions.Function0<Unit>,
    changedFlags: Int,
    composer: Composer,
    changed: Int,
) {
    // The flags passed on are changedFlags with the lowest bit set. The Function0 values are
    // wrapped in plain lambdas for MagDeleteSheet.
    invokeComposable(composer, changedFlags or 1) {
        MagDeleteSheet(modifier, enabled, { onCancel.invoke() }, { onConfirm.invoke() })
    }
}

// The footer's one-pixel divider along its top edge.
internal fun magDetailesScreenDrawing(scope: DrawScope) {
    // Draws the divider through the same drawTopDivider the footer row uses.
    scope.drawTopDivider()
}

// The retry action: loads the post again when blogId is truthy.
internal fun magDetailesAction(
    blogId: Any?,
    scope: CoroutineScope,
    isLoading: MutableState<*>,
    error: MutableState<*>,
    blogPost: MutableState<*>,
) {
    // Forwards to onContentIdReady, so a falsy blogId does nothing.
    onContentIdReady(blogId, scope, isLoading, error, blogPost)
}

// Row laid out right-to-left
@Composable
fun MagDetailRowRev(
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
    content: @Composable RowScope.() -> Unit,
) {
    // The arguments go to RowReverse by position: modifier, then arrangement, then alignment. The
    // defaults are SpaceBetween and CenterVertically.
    RowReverse(modifier, horizontalArrangement, verticalAlignment, content)
}
