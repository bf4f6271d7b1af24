package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.getInt
import ir.cyritro.app.network.getLong
import ir.cyritro.app.network.long_
import ir.cyritro.app.network.str
import ir.cyritro.app.network.with
import ir.cyritro.app.utils.jsToNumber
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

private fun closeActions(showActions: MutableState<Boolean>) = setShowActions(showActions, false)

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
            // coroutineScope returns after the longer animation, about 250 ms, so the sheet hides
            // only once both finish.
            launch { deleteSlide.animateTo(1000f, animationSpec = tween(250)) }
        }
        setShowDelete(showDelete, false)
    }
}

private fun confirmDelete(
    scope: CoroutineScope,
    course: MutableState<JsonObject?>,
    deleteBackdrop: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
    showDelete: MutableState<Boolean>,
    navigation: Navigation,
    isDeleting: MutableState<Boolean>,
    toast: MutableState<Pair<String, String>?>
) {
    // CourseId is read as a long first, falling back to its string form; the value is captured
    // before the sheet closes.
    val cId = getCourse(course)?.long_("CourseId") ?: getCourse(course).str("CourseId")
    // Closing runs in its own coroutine, so the sheet animates away while the delete request
    // proceeds in parallel.
    closeDelete(scope, deleteBackdrop, deleteSlide, showDelete)
    scope.launch {
        try {
            setDeleting(isDeleting, true)
            val res = Api.delete("Course/Delete?courseId=$cId")
            if (res.ok) {
                showToast(toast, "دوره با موفقیت حذف شد", "success")
                navigation.navigate("MyTeachingCourses")
            } else {
                val msg = res.json.str("Message")
                throw Exception(msg?.takeIf { it.isNotEmpty() } ?: "خطا در حذف دوره")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled scope is not reported as a delete error
            // toast.
            throw e
        } catch (e: Exception) {
            showToast(toast, e.message?.takeIf { it.isNotEmpty() } ?: "خطا در حذف دوره", "error")
        } finally {
            // Runs on success, failure and cancellation, so the deleting flag never stays set.
            setDeleting(isDeleting, false)
        }
    }
}

suspend fun fetchCourse(
    data: UserData?,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    course: MutableState<JsonObject?>,
    toast: MutableState<Pair<String, String>?>,
    courseId: String?
) {
    setLoading(loading, true)
    setError(error, null)
    try {
        val memberId = data?.memberId
        // With no member, the literal text "null" is sent as currentMemberId.
        val res = Api.get("Course/Get?courseId=$courseId&currentMemberId=${memberId?.toString() ?: "null"}")
        if (!res.ok) throw Exception("HTTP error! status: ${res.status}")

        val json = res.json
        val c = json?.get("Course") as? JsonObject
            ?: throw Exception("Course")
        val contentReviews = json["ContentReviewItemList"] ?: JsonArray(emptyList())
        val memberLiked = json["IsMemberLiked"].getBool()

        // LikeCount is tried as Int, then Long, defaulting to 0 when absent.
        val likeCount =
            c["LikeCount"]?.getInt()
                ?: c["LikeCount"]?.getLong()
                ?: 0
        val rating = c["Rating"]?.let { jsToNumber(it) } ?: 0.0

        // RatingCount and UserRating are always reset to 0 here, whatever the server sent.
        setCourse(course, c.with(
            "IsMemberLiked" to memberLiked,
            "ContentReviewItemList" to contentReviews,
            "LikeCount" to likeCount,
            "AverageRating" to rating,
            "RatingCount" to 0,
            "UserRating" to 0
        ))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        setError(error, e.message)
        // The course is cleared on failure so earlier data is not shown beside the error.
        setCourse(course, null)
        showToast(toast, "خطا در دریافت اطلاعات دوره. لطفاً دوباره تلاش کنید.", "error")
    } finally {
        setLoading(loading, false)
    }
}

private suspend fun fetchRegisterState(
    data: UserData?,
    courseId: String?,
    state: MutableState<Int?>
) {
    // Without a member or course id the register state is left unchanged.
    val memberId = data?.memberId ?: return
    val cid = courseId ?: return
    try {
        val res = Api.get("CourseRegistration/GetRegisterState?memberId=$memberId&courseId=$cid")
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
