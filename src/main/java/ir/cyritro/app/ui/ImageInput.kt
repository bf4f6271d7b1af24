/*
 * Shows a 120 dp image tile that opens the media picker when it has no image and hands the current
 * uri to onImagePress when it has one. Picked images reach the caller through selectImage, which
 * passes the first returned uri to onImageSelect. Two dialogs, an option sheet drawn by
 * ImageInputSheet and a delete confirmation, are each driven by a visibility flag and a pair of
 * Animatables for slide offset and opacity. A LaunchedEffect on each flag animates the pair, and
 * each dialog stays composed until its slide offset is back at 300 so the closing animation can
 * play. Follow-up actions run on the composition's coroutine scope after a 300 ms delay, and the
 * delete confirmation clears the image by calling onImageSelect(null).
 */
package ir.cyritro.app.ui

import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.unit.Density
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.platform.MediaPickerController
import ir.cyritro.app.platform.rememberMediaPicker
import ir.cyritro.app.theme.CyritroColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ImageInput component for selecting or displaying images
 */
@Composable
fun ImageInput(
    imageUri: String? = null,
    onImageSelect: (String?) -> Unit,
    onImagePress: ((String) -> Unit)? = null,
    enabled: Boolean = false
) {
    // Each flag is the key of a LaunchedEffect below, so every change restarts that effect and
    // flips the direction of its animations.
    var modalVisible by remember { mutableStateOf(false) }
    var deleteModalVisible by remember { mutableStateOf(false) }
    // This scope is cancelled when ImageInput leaves the composition, which also cancels any
    // delayed follow-up still waiting.
    val scope = rememberCoroutineScope()
    
    // Safe area insets
    val insets = rememberSafeAreaInsets()
    // The same remembered controller is passed to every selectImage call, from the tile and from
    // the edit path.
    val mediaPickerController = rememberMediaPicker()

    // 300 is the hidden resting offset. The graphics layer multiplies it by density, so at density
    // 3 the sheet sits 900 px below its open position.
    val slideAnim = remember { Animatable(300f) }
    // Opacity starts at 0, so the sheet is invisible until the first opening.
    val opacityAnim = remember { Animatable(0f) }
    
    // The delete card has its own pair, so its animation never disturbs the option sheet's values.
    val deleteSlideAnim = remember { Animatable(300f) }
    val deleteOpacityAnim = remember { Animatable(0f) }

    // Animate main modal
    LaunchedEffect(modalVisible) {
        // Slide and fade run as sibling coroutines, so they animate together. A new key cancels
        // them and the next animateTo starts from the current value, so a reversal mid-way
        // continues smoothly.
        if (modalVisible) {
            launch { slideAnim.animateTo(0f) }
            launch { opacityAnim.animateTo(1f) }
        } else {
            launch { slideAnim.animateTo(300f) }
            launch { opacityAnim.animateTo(0f) }
        }
    }

    // Animate delete modal
    LaunchedEffect(deleteModalVisible) {
        // Same pattern as the option sheet, driven by deleteModalVisible.
        if (deleteModalVisible) {
            launch { deleteSlideAnim.animateTo(0f) }
            launch { deleteOpacityAnim.animateTo(1f) }
        } else {
            launch { deleteSlideAnim.animateTo(300f) }
            launch { deleteOpacityAnim.animateTo(0f) }
        }
    }

    // Closes the main modal, then opens the delete confirmation
    val handleDeleteImage: () -> Unit = {
        modalVisible = false
        scope.launch {
            // The delay lets the option sheet begin sliding away before the confirmation dialog is
            // shown.
            delay(300)
            deleteModalVisible = true
        }
    }

    // Closes the main modal, then opens the picker again
    val handleEditImage: () -> Unit = {
        modalVisible = false
        scope.launch {
            // Reopens the picker after the same wait; its result replaces the image through
            // onImageSelect.
            delay(300)
            selectImage(mediaPickerController, onImageSelect)
        }
    }

    Box(
        modifier = Modifier
            .padding(vertical = 10.dp)
            .wrapContentSize()
            .size(120.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(CyritroColors.Gray)
            .pressable {
                // An empty tile goes straight to the picker. A filled tile forwards its uri, and
                // nothing happens when onImagePress is null.
                if (imageUri == null) {
                    selectImage(mediaPickerController, onImageSelect)
                } else {
                    onImagePress?.invoke(imageUri)
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // The camera icon is the placeholder for an empty tile; otherwise the image fills the
        // clipped, rounded box.
        if (imageUri == null) {
            MaterialCommunityIcons(
                name = "camera",
                size = 40.dp,
                color = CyritroColors.Medium
            )
        } else {
            // Show the selected image
            NetworkImage(
                url = imageUri,
                modifier = Modifier.fillMaxSize(),
                resizeMode = ResizeMode.Cover
            )
        }
    }

    // Main Modal Dialog
    if (modalVisible || slideAnim.value < 300f) {
        // This density is handed to the sheet, where translationY = density * slideAnim.value
        // turns the slide offset into pixels.
        val densityScope = LocalDensity.current
        // The condition above keeps the Dialog composed after the flag turns false while slideAnim
        // is still below 300. At 150, half-way out, it is still shown and disappears once the
        // value reaches 300.
        Dialog(
            onDismissRequest = { modalVisible = false },
            properties = DialogProperties()
        ) {
            // imageUri is captured when this lambda is built.
            ImageInputSheet({ modalVisible = false }, slideAnim, densityScope, opacityAnim, insets, scope) {
                // Runs from ImageInputSheet's onView after its delay and forwards the uri to
                // onImagePress when a callback was given.
                onImagePress?.invoke(imageUri!!)
            }
        }
    }

    // Delete Confirmation Modal Dialog
    if (deleteModalVisible || deleteSlideAnim.value < 300f) {
        // Passed into the card's graphics layer to convert deleteSlideAnim into pixels, as for the
        // option sheet.
        val densityScope = LocalDensity.current
        // Stays composed while deleteModalVisible is true or deleteSlideAnim has not returned to
        // 300, so the card can animate out.
        Dialog(
            onDismissRequest = { deleteModalVisible = false },
            properties = DialogProperties()
        ) {
            // The dimmed backdrop covers the whole dialog, and tapping outside the card closes it
            // without touching the image.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0f, 0f, 0f, 0.7f))
                    .pressable { deleteModalVisible = false }
                    .padding(horizontal = 30.dp),
                contentAlignment = Alignment.Center
            ) {
                val cardShape = RoundedCornerShape(20.dp)
                // Bottom padding is at least 20 dp: a 34 dp inset gives 34 dp and a 0 dp inset
                // gives 20 dp. The card is also capped at 350 dp wide.
                Column(
                    modifier = Modifier
                        .padding(bottom = maxOf(insets.bottom, 20.dp))
                        .graphicsLayer {
                            // The slide and fade are applied in the draw layer, so layout does not
                            // change while the card moves.
                            translationY = densityScope.density * deleteSlideAnim.value
                            alpha = deleteOpacityAnim.value
                        }
                        .fillMaxWidth()
                        .widthIn(max = 350.dp)
                        .rnShadow(15.dp, cardShape)
                        .background(Color(0xFFFFFFFF), cardShape)
                        .padding(30.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // An 80 dp circular badge holds the warning icon above the title.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 20.dp)
                            .size(80.dp)
                            .background(Color(0xFFFEE2E2), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        MaterialIcons(
                            name = "warning",
                            size = 48.dp,
                            color = Color(0xFFEF4444)
                        )
                    }
                    // The title and body below are fixed strings, centred and set in the bold and
                    // regular fonts.
                    AppText(
                        text = "\u062d\u0630\u0641 \u0639\u06a9\u0633",
                        modifier = Modifier.padding(bottom = 12.dp),
                        fontSize = 20.sp,
                        color = Color(0xFF1F2937),
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center
                    )
                    AppText(
                        text = "\u0622\u06cc\u0627 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f \u06a9\u0647 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u0627\u06cc\u0646 \u0639\u06a9\u0633 \u0631\u0627 \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f\u061f",
                        modifier = Modifier.padding(bottom = 30.dp),
                        fontSize = 16.sp,
                        color = Color(0xFF6B7280),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                    // Both buttons take weight 1f, so they share the row equally with a 12 dp gap.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally)
                    ) {
                        val buttonShape = RoundedCornerShape(12.dp)
                        // The dismiss button only hides the dialog and leaves the image unchanged.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .touchableOpacity { deleteModalVisible = false }
                                .background(Color(0xFFF3F4F6), buttonShape)
                                .border(1.dp, Color(0xFFD1D5DB), buttonShape)
                                .padding(vertical = 14.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            AppText(
                                text = "\u062e\u06cc\u0631",
                                fontSize = 16.sp,
                                color = Color(0xFF374151),
                                fontFamily = RNFonts.Yekan_Bakh_Regular
                            )
                        }
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .touchableOpacity {
                                    // Hides the dialog first, then reports null, which is how the
                                    // caller is told to clear the image.
                                    deleteModalVisible = false
                                    onImageSelect(null)
                                }
                                .background(Color(0xFFEF4444), buttonShape)
                                .padding(vertical = 14.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            AppText(
                                text = "\u0628\u0644\u0647\u060c \u062d\u0630\u0641 \u06a9\u0646",
                                fontSize = 16.sp,
                                color = Color(0xFFFFFFFF),
                                fontFamily = RNFonts.Yekan_Bakh_Regular
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Asks the controller for a single image. A non-empty result forwards only its first uri, and an
 * empty result calls nothing, so the current image is kept. Picker errors go to RNAlert, and an
 * exception thrown while starting the picker is printed and swallowed, so onImageSelect is not
 * called.
 */
internal fun selectImage(mediaPickerController: MediaPickerController, onImageSelect: (String?) -> Unit) {
    try {
        // multiple = false together with maxCount = 1 requests at most one image.
        mediaPickerController.pickImages(
            multiple = false,
            maxCount   = 1,
            onError = { message->
                RNAlert.alert(message)
            },
            onResult = { list ->
                if (list.isNotEmpty()){
                    // Only the first entry is used, even if the list holds more than one.
                    onImageSelect(list[0].uri)
                }
            }
        )
    } catch (e: Exception) {
        // The exception is printed and not rethrown, so callers of selectImage never see it.
        println("Error reading an image $e")
    }
}

/**
 * The content of ImageInput's main sheet dialog: the dimmed backdrop, the sliding sheet with the
 * view option, and the cancel button. [onView] runs 300 ms after the sheet closes.
 */
@Composable
internal fun ImageInputSheet(
    onClose: () -> Unit,
    slideAnim: Animatable<Float, AnimationVector1D>,
    densityScope: Density,
    opacityAnim: Animatable<Float, AnimationVector1D>,
    insets: SafeAreaInsets,
    scope: CoroutineScope,
    onView: () -> Unit,
) {
    // The backdrop fills the dialog and pins the sheet to the bottom, and a tap anywhere on it
    // calls onClose.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0f, 0f, 0f, 0.6f))
            .pressable { onClose() },
        contentAlignment = Alignment.BottomCenter
    ) {
        val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
        // The bottom padding adds 20 dp on top of max(inset, 20 dp), so a 34 dp inset gives 54 dp
        // and a 0 dp inset gives 40 dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // slideAnim at 300 pushes the sheet 300 dp-equivalent down, and at 0 it rests
                    // in place.
                    translationY = densityScope.density * slideAnim.value
                    alpha = opacityAnim.value
                }
                .rnShadow(12.dp, sheetShape)
                .background(Color(0xFFFFFFFF), sheetShape)
                .padding(top = 12.dp)
                .padding(horizontal = 20.dp)
                .padding(bottom = maxOf(insets.bottom, 20.dp) + 20.dp)
        ) {
            // Drag handle
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // A 40 by 4 dp rounded bar drawn as the drag handle, with no gesture attached.
                Box(
                    modifier = Modifier
                        .size(width = 40.dp, height = 4.dp)
                        .background(Color(0xFFD1D5DB), RoundedCornerShape(2.dp))
                )
            }

            // SpaceAround centres the single view option in the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                Column(
                    modifier = Modifier
                        .touchableOpacity {
                            // Closing first starts the slide-out animation in the caller.
                            onClose()
                            // The wait lets the sheet close before onView runs.
                            scope.launch {
                                // When the caller passes its own composition scope, as ImageInput
                                // does, the delayed onView still runs after this Dialog leaves the
                                // composition.
                                delay(300)
                                onView()
                            }
                        }
                        .padding(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A 60 dp circle holding the visibility icon, with its label below.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 8.dp)
                            .rnShadow(3.dp, CircleShape)
                            .size(60.dp)
                            .background(Color(0xFF3B82F6), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        MaterialIcons(
                            name = "visibility",
                            size = 24.dp,
                            color = Color.White
                        )
                    }
                    AppText(
                        text = "\u0645\u0634\u0627\u0647\u062f\u0647",
                        fontSize = 14.sp,
                        color = Color(0xFF374151),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center
                    )
                }
            }

            val cancelShape = RoundedCornerShape(15.dp)
            // The cancel button only calls onClose and triggers nothing else.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp)
                    .padding(horizontal = 5.dp)
                    .touchableOpacity { onClose() }
                    .background(Color(0xFFFEE2E2), cancelShape)
                    .border(1.dp, Color(0xFFFECACA), cancelShape)
                    .padding(vertical = 16.dp)
            ) {
                // The label fills the button width, so centred text stays centred across the whole
                // button.
                AppText(
                    text = "\u0644\u063a\u0648",
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 16.sp,
                    color = Color(0xFFDC2626),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
