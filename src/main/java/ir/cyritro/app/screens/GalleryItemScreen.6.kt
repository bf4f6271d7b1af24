package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import ir.cyritro.app.hooks.useToast
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.PlatformBackHandler
import ir.cyritro.app.platform.rememberMediaPicker
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rememberSafeAreaInsets
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryItemScreen() {
    val nav = useNavigation()
    val route = useRoute()
    val toast = useToast()
    val scope = rememberCoroutineScope()
    val pickerController = rememberMediaPicker()
    val insets = rememberSafeAreaInsets()
    val currentUser = AuthState.user
    val statusTop = statusBarHeight()
    val galleryId = route.int("galleryId")
    // Fallback title used when the route passes none.
    val passedTitle = route.str("title") ?: "گالری"

    val gallery = remember { mutableStateOf<JsonObject?>(null) }
    val imageUrls = remember { mutableStateOf<List<String>>(emptyList()) }
    val isRefreshing = remember { mutableStateOf(false) }
    val likeCount = remember { mutableIntStateOf(0) }
    val isLiked = remember { mutableStateOf(false) }
    val likeLoading = remember { mutableStateOf(false) }
    val likeScale = remember { Animatable(1f) }
    val ratingOptions = remember { mutableStateOf<List<Any>>(emptyList()) }
    val selectedRatings = remember { mutableStateOf<Map<String, Any>>(emptyMap()) }
    val showImagePicker = remember { mutableStateOf(false) }
    val fullscreenVisible = remember { mutableStateOf(false) }
    val fullscreenIndex = remember { mutableIntStateOf(0) }
    val fullscreenKey = remember { mutableIntStateOf(0) }
    val showActionSheet = remember { mutableStateOf(false) }
    val showDeleteSheet = remember { mutableStateOf(false) }
    val isDeleting = remember { mutableStateOf(false) }
    val actionBackdropAlpha = remember { Animatable(0f) }
    val actionSheetOffset = remember { Animatable(0f) }
    val deleteBackdropAlpha = remember { Animatable(0f) }
    val deleteSheetOffset = remember { Animatable(0f) }

    val galleryValue = gallery.value
    // Owner only when both the gallery has loaded and a user is signed in, so owner-only UI stays
    // hidden while loading or when signed out.
    val isOwner = galleryValue != null && currentUser != null && galleryValue.int("MemberId") == currentUser.MemberId

    // Reload whenever the screen regains focus or the gallery/user changes
    useFocusEffect(galleryId, currentUser?.MemberId) {
        // Without a galleryId from the route nothing is fetched, and the screen keeps its empty
        // defaults.
        if (galleryId != null) fetchGallery(currentUser, gallery, galleryId)
    }
    // Keyed on the gallery object, so every fetch re-derives these fields. A new load replaces
    // imageUrls, which drops any URIs appended from the picker.
    LaunchedEffect(gallery.value) {
        val item = gallery.value ?: return@LaunchedEffect
        // A missing LikeCount shows as 0.
        likeCount.intValue = item.int("LikeCount") ?: 0
        isLiked.value = item["IsMemberLiked"].bool
        ratingOptions.value = galleryItemRatingOptions(item["ContentReviewItemList"])
        // A missing ImageURL becomes an empty string rather than being dropped, so indices stay
        // aligned with ImageGalleryItemList.
        imageUrls.value = item.list("ImageGalleryItemList").map { it.str("ImageURL") ?: "" }
    }

    val scrollState = rememberScrollState()
    val refreshState = rememberPullToRefreshState()
    val isSheetVisible = fullscreenVisible.value || showDeleteSheet.value || showActionSheet.value || showImagePicker.value
    // Enabled only while some overlay is open. Each back press closes one layer, in the order
    // fullscreen, delete sheet, action sheet, picker.
    PlatformBackHandler(isSheetVisible) {
        when {
            fullscreenVisible.value -> fullscreenVisible.value = false
            showDeleteSheet.value -> scope.launch {
                // The slide runs in a child coroutine alongside the fade. The flag is cleared only
                // after the fade ends, so the sheet animates out instead of vanishing.
                launch { deleteSheetOffset.animateTo(0f) }
                deleteBackdropAlpha.animateTo(0f)
                showDeleteSheet.value = false
            }
            showActionSheet.value -> scope.launch {
                launch { actionSheetOffset.animateTo(0f) }
                actionBackdropAlpha.animateTo(0f)
                showActionSheet.value = false
            }
            showImagePicker.value -> showImagePicker.value = false
        }
    }
    Box(Modifier.fillMaxSize()) {
        MainBackground()
        Column(Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = statusTop + 35.dp, bottom = 50.dp).absolutePadding(left = 20.dp, right = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 56dp side padding inside the 20dp column padding starts the title 76dp from the
                // edge. That clears the 50dp back button placed 20dp in, which ends at 70dp,
                // leaving a 6dp gap.
                AppText(
                    text = passedTitle,
                    modifier = Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp),
                    fontSize = 22.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            PullToRefreshBox(
                isRefreshing = isRefreshing.value,
                onRefresh = {
                    scope.launch {
                        // With no galleryId the pull does nothing and the indicator never turns
                        // on.
                        if (galleryId != null) {
                            isRefreshing.value = true
                            fetchGallery(currentUser, gallery, galleryId)
                            isRefreshing.value = false
                        }
                    }
                },
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = refreshState,
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = refreshState,
                        isRefreshing = isRefreshing.value,
                        modifier = Modifier.align(Alignment.TopCenter),
                    )
                },
            ) {
                GalleryItemContent(
                    scrollState, scope, isOwner, likeScale, currentUser, toast, imageUrls, fullscreenIndex,
                    fullscreenKey, fullscreenVisible, gallery, likeCount, isLiked, likeLoading, ratingOptions,
                    selectedRatings,
                )
            }
        }

        // The high zIndex keeps the back button above the scrolling content.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(1000f)
                .offset(x = (-20).dp, y = statusTop + 45.dp - 12.dp)
                .size(50.dp)
                .rnShadow(5.dp, CircleShape)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.9f))
                .touchableOpacity { nav.back() },
            contentAlignment = Alignment.Center,
        ) { MaterialIcons(name = "arrow-forward", size = 26.dp, color = Color(0xFF6366F1)) }

        // The picker is also gated on ownership, so a stale flag cannot show it to anyone else.
        if (isOwner && showImagePicker.value) {
            GalleryPickerSheet(
                insets.bottom,
                { showImagePicker.value = false },
                {
                    showImagePicker.value = false
                    // Picked URIs are appended locally after the server images. They last only
                    // until the next fetch rewrites the list.
                    pickerController.openCamera { uri -> imageUrls.value = imageUrls.value + uri }
                },
                {
                    showImagePicker.value = false
                    pickerController.openGallery { uri -> imageUrls.value = imageUrls.value + uri }
                },
            )
        }

        if (showActionSheet.value) {
            GalleryActionSheet(
                actionSheetOffset.value,
                actionBackdropAlpha.value,
                {
                    scope.launch {
                        launch { actionSheetOffset.animateTo(0f) }
                        actionBackdropAlpha.animateTo(0f)
                        showActionSheet.value = false
                    }
                },
                {
                    scope.launch {
                        launch { actionSheetOffset.animateTo(0f) }
                        actionBackdropAlpha.animateTo(0f)
                        showActionSheet.value = false
                        // The picker opens only after the action sheet has finished closing, so
                        // the two sheets never show at once.
                        showImagePicker.value = true
                    }
                },
            )
        }

        if (showDeleteSheet.value) {
            GalleryDeleteSheet(
                deleteSheetOffset.value,
                deleteBackdropAlpha.value,
                isDeleting.value,
                {
                    scope.launch {
                        launch { deleteSheetOffset.animateTo(0f) }
                        deleteBackdropAlpha.animateTo(0f)
                        showDeleteSheet.value = false
                    }
                },
                {
                    scope.launch {
                        isDeleting.value = true
                        // The spinner flag covers only the delete call. The sheet closes whatever
                        // the outcome, and the screen leaves only when the delete succeeded.
                        val deleted = deleteGallery(gallery.value, toast)
                        isDeleting.value = false
                        launch { deleteSheetOffset.animateTo(0f) }
                        deleteBackdropAlpha.animateTo(0f)
                        showDeleteSheet.value = false
                        if (deleted) nav.back()
                    }
                },
            )
        }

        if (fullscreenVisible.value) {
            // Changing fullscreenKey discards GalleryFullscreen's remembered state, so it restarts
            // at fullscreenIndex instead of keeping its previous page.
            key(fullscreenKey.intValue) {
                GalleryFullscreen(
                    imageUrls.value,
                    fullscreenIndex.intValue,
                    { fullscreenIndex.intValue = it },
                ) { fullscreenVisible.value = false }
            }
        }

        // Drawn last, so the toast appears above every sheet and the fullscreen view.
        Toast(toast.toastVisible, toast.toastMessage, toast.toastType) { toast.toastVisible = false }
    }
}
