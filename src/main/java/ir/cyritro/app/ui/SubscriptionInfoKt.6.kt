package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.int_

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

private fun handleCardPress(
    selectedStudent: MutableState<JsonElement?>,
    optionsSheetVisible: MutableState<Boolean>,
    item: JsonElement,
) {
    // The selection is set before the sheet is shown, so the sheet always has an item when it
    // becomes visible.
    selectedStudent.value = item
    optionsSheetVisible.value = true
}

private fun handleConfirmDelete(
    scope: CoroutineScope,
    selectedStudent: MutableState<JsonElement?>,
    students: SubInfoStudents,
    isDeleting: MutableState<Boolean>,
    deleteModalVisible: MutableState<Boolean>,
    toastMessage: MutableState<String>,
    toastType: MutableState<String>,
    toastVisible: MutableState<Boolean>,
) {
    // Without a selected item there is nothing to delete, so no coroutine is started.
    val selected = selectedStudent.value ?: return
    scope.launch {
        try {
            isDeleting.value = true
            students.deleteStudent(int_(selected, "CourseRegistrationId"))
            deleteModalVisible.value = false
            showToast(
                toastMessage,
                toastType,
                toastVisible,
                "\u062f\u0627\u0646\u0634\u062c\u0648 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062d\u0630\u0641 \u0634\u062f",
                "success",
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled scope ends the coroutine instead of showing
            // the error toast.
            throw e
        } catch (e: Exception) {
            showToast(
                toastMessage,
                toastType,
                toastVisible,
                "\u062e\u0637\u0627 \u062f\u0631 \u062d\u0630\u0641 \u062f\u0627\u0646\u0634\u062c\u0648",
                "error",
            )
        } finally {
            // Runs on success, failure and cancellation, so the busy flag and the selection never
            // stay set. The delete modal closes only on success; on failure it stays open.
            isDeleting.value = false
            selectedStudent.value = null
        }
    }
}

private fun handleDeletePress(
    scope: CoroutineScope,
    optionsSheetVisible: MutableState<Boolean>,
    selectedStudent: MutableState<JsonElement?>,
    deleteModalVisible: MutableState<Boolean>,
    item: JsonElement,
) {
    optionsSheetVisible.value = false
    scope.launch {
        // Short pause before the delete dialog opens
        delay(300L)
        // The item is assigned only after the delay, so the selection and the modal change
        // together.
        selectedStudent.value = item
        deleteModalVisible.value = true
    }
}

private fun GraphicsLayerScope.applyEntranceAnimation(
    alphaAnim: Animatable<Float, AnimationVector1D>,
    offsetAnim: Animatable<Float, AnimationVector1D>,
    density: Density,
) {
    alpha = alphaAnim.value
    // offsetAnim holds dp; multiplying by the screen density gives pixels, e.g. 20 at density 2.75
    // gives 55 px.
    translationY = density.density * offsetAnim.value
}

@Composable
private fun BoxScope.SubscriptionHeader(
    subtitle: String?,
    students: SubInfoStudents,
) {
    RowReverse(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text column all the width the fixed 56 dp icon leaves.
        Column(modifier = Modifier.weight(1f)) {
            AppText(
                text = "\u062f\u0627\u0646\u0634\u062c\u0648\u06cc\u0627\u0646 \u062f\u0648\u0631\u0647",
                modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
                fontSize = 22.sp,
                color = Color.White,
                fontFamily = RNFonts.getYekan_Bakh_Bold(),
            )
            // A null subtitle shows as empty text, so the line keeps its space in the header.
            AppText(
                text = subtitle ?: "",
                modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
                fontSize = 15.sp,
                color = Color(1f, 1f, 1f, 0.95f),
                fontFamily = RNFonts.getYekan_Bakh_Regular(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The count line is left out entirely when the total is zero or less.
            if (students.total > 0) {
                AppText(
                    text = subInfoDigits(students.total.toString()) + " \u062f\u0627\u0646\u0634\u062c\u0648",
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    color = Color(1f, 1f, 1f, 0.9f),
                    fontFamily = RNFonts.getYekan_Bakh_Regular(),
                )
            }
        }
        Box(
            modifier = Modifier
                .size(56.dp)
                .background(Color(1f, 1f, 1f, 0.2f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons("people", 32.dp, Color.White)
        }
    }
}
