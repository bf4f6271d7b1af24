package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.with
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingSubmitResult
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.toPersianDigits

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Starts loading only when the value is truthy in the JS sense.
private fun onContentIdReady(
    value: Any?,
    scope: CoroutineScope,
    state: MutableState<*>,
    state1: MutableState<*>,
    state2: MutableState<*>,
) {
    if (jsTruthy(value)) {
        // A falsy value launches nothing, and the three states keep their current values.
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
    handleLike(data, scope, state, state1, state2, state3, toastState)
}

@Composable
private fun RowScope.LikeButtonContent(
    tint: Color,
    likedState: MutableState<Boolean>,
    likesCountState: MutableState<Int>,
) {
    // The outline icon is shown when not liked; the count beside it is not changed here.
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
        // Only each chip's content is forced left-to-right; the FlowRow itself still follows the
        // screen direction when placing chips.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            TagChip(tag)
        }
    }
}

@Composable
private fun TagChip(tag: String) {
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
    // Null ratings leave the previous map in place instead of clearing it.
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
    val ratings = result.ratings
    // Null ratings take the single-score path, which reads result.rating instead of averageRating.
    if (ratings != null) {
        ratingsState.value = ratings
        // Each per-section score is wrapped as a JSON number so the map can be stored on the item
        // as a JsonObject.
        val detailedRatings = JsonObject(ratings.mapValues { JsonPrimitive(it.value) })
        // A null item stays null, so a result arriving before the item has loaded only updates the
        // ratings state and shows the toast.
        itemState.value = itemState.value?.with(
            "UserRating" to (result.averageRating ?: 0.0),
            "UserDetailedRatings" to detailedRatings,
        )
        toastState.showToast(
            "\u0627\u0645\u062a\u06cc\u0627\u0632 \u0634\u0645\u0627 \u062f\u0631 " +
                ratings.size +
                " \u0628\u062e\u0634 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f",
            "success",
        )
    } else {
        // On this path UserDetailedRatings is left as it was; only UserRating changes.
        itemState.value = itemState.value?.with(
            "UserRating" to (result.rating ?: 0.0),
        )
        toastState.showToast(
            "\u0627\u0645\u062a\u06cc\u0627\u0632 " +
                toPersianDigits(jsToString(result.rating)) +
                " \u0633\u062a\u0627\u0631\u0647 \u062b\u0628\u062a \u0634\u062f",
            "success",
        )
    }
}

private fun onRatingError(toastState: ToastState, message: String) {
    // An empty server message falls back to the fixed text, so the toast never shows blank.
    toastState.showToast(
        if (message.isNotEmpty()) message else "\u062e\u0637\u0627 \u062f\u0631 \u062b\u0628\u062a \u0627\u0645\u062a\u06cc\u0627\u0632",
        "error",
    )
}

// One pixel line along the top edge.
private fun DrawScope.drawTopDivider() {
    // The height is 1 dp converted to pixels, e.g. 3 px at density 3, drawn from the top-left
    // across the full width.
    drawRect(Color(0xFFF0F0F0), size = Size(size.width, 1.dp.toPx()))
}

@Composable
private fun RowScope.PublishDateRow(item: JsonObject) {
    RowReverse(
        modifier = Modifier.absolutePadding(bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PublishDate(item)
    }
}

@Composable
private fun RowScope.PublishDate(item: JsonObject) {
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
    closeActions(scope, animatable, animatable1, actionsState)
}
