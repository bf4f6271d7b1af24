package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.long_
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.ToastData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

private fun handleDeleteCourse(scope: kotlinx.coroutines.CoroutineScope, showActions: MutableState<Boolean>, showDelete: MutableState<Boolean>, deleteSlide: Animatable<Float, AnimationVector1D>, deleteBackdrop: Animatable<Float, AnimationVector1D>) {
    closeActions(showActions)
    scope.launch {
        // The delete panel opens 300 ms after the actions are closed, so the two do not show at
        // once.
        delay(300)
        openDelete(
            scope = scope,
            showDelete = showDelete,
            deleteSlide = deleteSlide,
            deleteBackdrop = deleteBackdrop
        )
    }
}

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
    // Without a loaded course or a signed-in member, nothing changes and no request is sent.
    val course = currentState.value ?: return
    val memberId = data?.memberId ?: return
    // A like already in flight ignores further taps, so a second request cannot start before the
    // first one's revert or clear has run.
    if (isLikingState.value) return

    // Snapshot taken before the optimistic flip; the failure path restores exactly these values
    // rather than inverting again.
    val prevLiked = isLikedState.value
    val prevCount = likeCountState.value

    // Optimistic update; reverted if the request fails
    val newLiked = !prevLiked
    isLikedState.value = newLiked
    // For example, 10 likes and not liked becomes liked with 11; unliking from 11 gives 10.
    likeCountState.value = prevCount + if (newLiked) 1 else -1
    // Set before the coroutine starts, so the in-flight guard covers the whole gap until the
    // request finishes.
    isLikingState.value = true

    playHeart(scope, heartAnim, newLiked)

    scope.launch {
        try {
            // The explicit id wins; otherwise the course's CourseId is read as a string first,
            // then as a number.
            val id = courseId ?: course.str("CourseId") ?: course.long_("CourseId")?.toString()
            val response = Api.post("Course/Like?id=$id&memberId=$memberId")
            if (!response.ok) {
                // A non-ok status is turned into an exception so it reaches the same rollback path
                // as a network failure.
                throw Exception("HTTP error! status: ${response.status}")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the scope can cancel normally; the optimistic values are
            // not rolled back in that case.
            throw e
        } catch (e: Exception) {
            isLikedState.value = prevLiked
            likeCountState.value = prevCount
        } finally {
            // Runs on success, failure and cancellation, so the guard never stays stuck and blocks
            // later likes.
            isLikingState.value = false
        }
    }
}

private fun hideDeleteClick(showDelete: MutableState<Boolean>) {
    showDelete.value = false
}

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

private fun goBackClick(navigation: Navigation) {
    navigation.goBack()
}

private fun confirmDeleteClick(
    scope: kotlinx.coroutines.CoroutineScope,
    isDeleting: MutableState<Boolean>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    showDelete: MutableState<Boolean>,
    navigation: Navigation,
    deleteError: MutableState<String?>,
    showDeleteSuccess: MutableState<Boolean>
) {
    confirmDelete(
        scope = scope,
        isDeleting = isDeleting,
        deleteSlide = deleteSlide,
        deleteBackdrop = deleteBackdrop,
        showDelete = showDelete,
        navigation = navigation,
        deleteError = deleteError,
        showDeleteSuccess = showDeleteSuccess
    )
}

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
