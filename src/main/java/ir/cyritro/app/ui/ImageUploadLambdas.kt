@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Composable bodies of ImageUpload's and ImageInput's lambdas in the form their merged lambda
// classes call them: what the lambda captured comes first, then the scope, the composer and the
// changed flags.

/**
 * The cancel and delete buttons of IUDeleteModal's bottom row, drawn in [scope]: [onCancel] and
 * [onConfirm] are the buttons' presses.
 */
internal fun imageUploadButtonsRow(
    onCancel: () -> Any?,
    onConfirm: () -> Any?,
    scope: RowScope,
    composer: Composer,
    changed: Int,
): Any? = invokeComposable(composer) {
    with(scope) {
        val squircle = RoundedCornerShape(15.dp)
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .touchableOpacity(onPress = { onCancel() })
                .background(Color(0xFFF8F9FA), squircle)
                .border(1.dp, Color(0xFFE9ECEF), squircle)
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            AppText(
                "لغو",
                fontSize = 16.sp,
                color = Color(0xFF6C757D),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
            )
        }

        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .touchableOpacity(onPress = { onConfirm() })
                .rnShadow(6.dp, squircle, Color(0xFFE74C3C))
                .clip(squircle)
                .linearGradient(listOf(Color(0xFFE74C3C), Color(0xFFC0392B)), Offset(0f, 0f), Offset(1f, 1f))
                .padding(horizontal = 20.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            RowReverse(
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MaterialIcons("delete", 16.dp, Color.White)
                AppText(
                    "حذف",
                    fontSize = 16.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                )
            }
        }
    }
}

/** Recomposes IUImageInfo in [scope] with the arguments of its last call. */
internal fun applyImageUploadBoxContent(
    scope: BoxScope,
    name: String,
    size: String?,
    changed: Int,
    composer: Composer,
    force: Int,
) = invokeComposable(composer) {
    IUImageInfo(scope, name, size)
}

/**
 * Recomposes IUPickerOption in [scope] with the arguments of its last call. [color] is the packed
 * value of the option's Color.
 */
internal fun applyImageUploadRowContent(
    scope: RowScope,
    color: Long,
    icon: String,
    title: String,
    desc: String,
    onClick: () -> Unit,
    changed: Int,
    composer: Composer,
    force: Int,
) = invokeComposable(composer) {
    with(scope) {
        IUPickerOption(Color(color.toULong()), icon, title, desc, onClick)
    }
}

/** IUDeleteModal's sheet layer: at slide 0 the sheet sits 300 dp below its place. */
internal fun applyImageUploadGraphicsLayer(slide: Float, density: Float, scope: GraphicsLayerScope) {
    scope.translationY = (1f - slide) * 300f * density
}

/** IUViewerModal's content layer: fades and scales the viewer together. */
internal fun applyImageUploadGraphicsLayerAlt(opacity: Float, scale: Float, scope: GraphicsLayerScope) {
    scope.alpha = opacity
    scope.scaleX = scale
    scope.scaleY = scale
}

/**
 * The content of ImageInput's main sheet dialog: the dimmed backdrop, the sliding sheet with the
 * view option, and the cancel button. [onImagePress] gets [imageUri] 300 ms after the sheet closes.
 */
internal fun imageInputContent(
    modalVisible: MutableState<*>,
    slideAnim: Animatable<Float, AnimationVector1D>,
    densityScope: Density,
    opacityAnim: Animatable<Float, AnimationVector1D>,
    insets: SafeAreaInsets,
    scope: CoroutineScope,
    onImagePress: (Any?) -> Any?,
    imageUri: String,
    composer: Composer,
    changed: Int,
): Any? = invokeComposable(composer) {
    val visible = modalVisible as MutableState<Boolean>
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0f, 0f, 0f, 0.6f))
            .pressable { visible.value = false },
        contentAlignment = Alignment.BottomCenter
    ) {
        val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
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
                Box(
                    modifier = Modifier
                        .size(width = 40.dp, height = 4.dp)
                        .background(Color(0xFFD1D5DB), RoundedCornerShape(2.dp))
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                Column(
                    modifier = Modifier
                        .touchableOpacity {
                            visible.value = false
                            scope.launch {
                                delay(300)
                                onImagePress(imageUri)
                            }
                        }
                        .padding(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .padding(bottom = 8.dp)
                            .rnShadow(3.dp, CircleShape)
                            .size(60.dp)
                            .background(Color(0xFF3B82F6), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        MaterialIcons("visibility", 24.dp, Color.White)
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
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp)
                    .padding(horizontal = 5.dp)
                    .touchableOpacity { visible.value = false }
                    .background(Color(0xFFFEE2E2), cancelShape)
                    .border(1.dp, Color(0xFFFECACA), cancelShape)
                    .padding(vertical = 16.dp)
            ) {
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
