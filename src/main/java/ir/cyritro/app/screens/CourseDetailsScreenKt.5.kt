package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.long
import ir.cyritro.app.network.str
import ir.cyritro.app.network.with
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.new_course
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsToNumber
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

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
        // With no URL set, the bundled course drawable is shown instead.
        if (fullScreenImageUrl(imageUrlState) != null) {
            AsyncImage(
                model = ApiConfig.resolveMediaUrl(fullScreenImageUrl(imageUrlState)),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        } else {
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

private fun closeFullScreenImage(showImageState: MutableState<Boolean>) {
    setShowFullScreenImage(showImageState, false)
}

private fun handleBackPress(navigation: Navigation) {
    navigation.goBack()
}

// Fades, lifts, scales and tilts the floating heart as the animation progresses
private fun applyHeartTransform(
    animatable: Animatable<Float, AnimationVector1D>,
    density: Density,
    scope: GraphicsLayerScope,
) {
    val progress = animatable.value
    // Alpha tracks progress directly: invisible at 0 and fully opaque at 1.
    scope.alpha = progress
    // Negative Y lifts the heart up to 150dp at full progress, converted to pixels, so at density
    // 2 it ends 300px higher.
    scope.translationY = -with(density) { 150.dp.toPx() } * progress
    val scale = heartScale(progress)
    // The same scale goes on both axes so the heart keeps its proportions.
    scope.scaleX = scale
    scope.scaleY = scale
    // The tilt grows linearly to 15 degrees when progress reaches 1.
    scope.rotationZ = progress * 15f
}

private fun openFullScreenImage(
    imageUrl: String,
    imageUrlState: MutableState<String?>,
    showImageState: MutableState<Boolean>,
) {
    setFullScreenImageUrl(imageUrlState, imageUrl)
    setShowFullScreenImage(showImageState, true)
}

/**
 * The error details are not used, and only the flag is raised.
 */
private fun onCourseImageError(imageErrorState: MutableState<Boolean>, error: AsyncImagePainter.State.Error) {
    setImageError(imageErrorState, true)
}

private fun onLikePress(
    userData: UserData?,
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    state1: MutableState<Int>,
    state2: MutableState<Map<String, Double>?>,
    state3: MutableState<ToastData>,
    animatable: Animatable<Float, AnimationVector1D>,
    courseId: String,
) {
    handleLike(userData, scope, state, state1, state2, state3, animatable, courseId)
}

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

private fun onRatingsLoaded(ratingsState: MutableState<Map<String, Double>?>, ratings: Map<String, Double>) {
    setRatings(ratingsState, ratings)
}

private fun onRatingSubmitted(
    course: JsonObject,
    userRatingState: MutableState<Double>,
    ratingsState: MutableState<Map<String, Double>?>,
    courseState: MutableState<JsonObject?>,
    rating: Double,
    ratings: Map<String, Double>?,
) {
    setUserRating(userRatingState, rating)
    // Null ratings leave the current ratings in place, while the user rating and course are still
    // updated.
    if (ratings != null) {
        setRatings(ratingsState, ratings)
    }
    // The stored course is replaced with a copy carrying the new UserRating so later reads see it.
    setCourse(courseState, course.with("UserRating" to rating))
}

private fun onRatingToast(toastState: MutableState<ToastData>, message: String, type: String) {
    showToast(toastState, message, type)
}

private fun openCourseRegistration(course: JsonObject, navigation: Navigation) {
    val price = course["Price"]
    navigation.navigate(
        "CourseRegistration",
        mapOf(
            "courseId" to (course.long("CourseId") ?: course.str("CourseId")),
            "courseName" to course.str("Name"),
            "coursePrice" to if (jsTruthy(price)) price?.let { jsToNumber(it) } else 0,
        ),
    )
}

private fun handleHeaderBack(navigation: Navigation) {
    navigation.goBack()
}

private fun openActions(actionsState: MutableState<Boolean>) {
    setShowActions(actionsState, true)
}

private fun hideToast(toastState: MutableState<ToastData>) {
    // Only visibility changes, so the message and type stay for the hide transition.
    setToastData(toastState, toastData(toastState).copy(visible = false))
}

private fun dismissActions(actionsState: MutableState<Boolean>) {
    closeActions(actionsState)
}

private fun onFirstCourseAction(
    scope: CoroutineScope,
    actionsState: MutableState<Boolean>,
    navigation: Navigation,
    courseState: MutableState<JsonObject?>,
) {
    // The actions sheet closes before the launched work starts, so it dismisses without waiting
    // for that work.
    closeActions(actionsState)
    scope.launch {
        runFirstCourseAction(navigation, courseState)
    }
}

private fun onSecondCourseAction(
    scope: CoroutineScope,
    actionsState: MutableState<Boolean>,
    navigation: Navigation,
    courseState: MutableState<JsonObject?>,
) {
    // The sheet closes first here too, independent of how long the action takes.
    closeActions(actionsState)
    scope.launch {
        runSecondCourseAction(navigation, courseState)
    }
}

private fun onConfirmDelete(
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    state1: MutableState<Boolean>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
) {
    handleDeleteCourse(scope, state, state1, deleteSlide, deleteBackdrop)
}

private fun errorMessage(state: MutableState<String?>): String? = state.value

private fun setErrorMessage(state: MutableState<String?>, value: String) {
    state.value = value
}

private fun openDelete(
    scope: CoroutineScope,
    showDeleteState: MutableState<Boolean>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
) {
    // The modal flag is set at once, and the animation runs in a separate coroutine so the caller
    // never suspends.
    setShowDeleteModal(showDeleteState, true)
    scope.launch {
        // Start the sheet off-screen with a transparent backdrop, then animate both in
        deleteSlide.snapTo(300f)
        deleteBackdrop.snapTo(0f)
        // Both animations run at the same time, and this block suspends until both have finished.
        coroutineScope {
            launch { deleteBackdrop.animateTo(1f) }
            launch { deleteSlide.animateTo(0f) }
        }
    }
}
