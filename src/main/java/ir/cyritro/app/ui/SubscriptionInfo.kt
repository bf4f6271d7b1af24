package ir.cyritro.app.ui

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import androidx.compose.foundation.border
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import kotlin.collections.listOf
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.delay
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.network.get
import kotlinx.coroutines.launch
import androidx.compose.ui.zIndex
import ir.cyritro.app.network.double
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.text.font.FontWeight
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.platform.isIOS
import ir.cyritro.app.network.int_
import java.util.concurrent.CancellationException
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.getDouble
import ir.cyritro.app.utils.PersianNumberUtils
import kotlin.math.abs
import kotlin.math.round
import ir.cyritro.app.network.ApiConfig
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composer
import ir.cyritro.app.ui.SubInfoColorsView as SubInfoColors

// Confirm button content: a spinner while deleting, otherwise the delete icon and label.
@Composable
private fun RowScope.SubInfoDeleteButtonContent(isDeleting: Boolean) {
    // The spinner replaces both the icon and the label, so the button keeps its padded height but
    // shows a single 20 dp indicator while the delete request runs; the RowScope receiver lets it
    // sit inside the RowReverse of SubInfoDeleteModalActions.
    if (isDeleting) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        MaterialIcons("delete", 20.dp, Color.White)
        AppText("بله، حذف شود", fontSize = 16.sp, color = Color(0xFFFFFFFF), fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

/**
 * One labelled value on the payment side of the drawer card: a round icon badge next to a column
 * with the small label above the bold value. valueColor defaults to SubInfoColors.dark, and the
 * discount row passes success so its amount is tinted green.
 */
@Composable
private fun SubInfoDetailRow(icon: String, iconColor: Color, bgColor: Color, label: String, value: String, valueColor: Color = SubInfoColors.dark) {
    // Modifier order matters here: the outer bottom padding of 12 dp sits outside the grey rounded
    // background, which spaces consecutive rows apart, while the inner 15 dp padding comes after
    // the background and insets the content inside the card.
    RowReverse(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp).background(Color(0xFFF8F9FA), RoundedCornerShape(15.dp)).padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
        // absolutePadding(left = 12.dp) comes before size, so the badge takes 52 dp of width with
        // the gap always on the physical left whatever the layout direction, and the 40 dp circle
        // background is drawn only inside the sized area.
        Box(
            modifier = Modifier.absolutePadding(left = 12.dp).size(40.dp).background(bgColor, CircleShape),
            contentAlignment = Alignment.Center
        ) { MaterialIcons(icon, 20.dp, iconColor) }
        
        // weight(1f) gives the text column all the row width left after the 52 dp badge, so long
        // values wrap inside it instead of pushing the badge out.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            AppText(label, Modifier.fillMaxWidth().padding(bottom = 4.dp), 12.sp, SubInfoColors.medium, RNFonts.Yekan_Bakh_Regular)
            AppText(value, Modifier.fillMaxWidth(), 15.sp, valueColor, RNFonts.Yekan_Bakh_Bold)
        }
    }
}

/**
 * A placeholder bar whose fill pulses between two light greys. The infinite transition runs 1000
 * ms per direction and reverses, so one light-dark-light cycle takes 2000 ms. Because skColor is a
 * delegated state read inside drawBehind, each animation frame invalidates only drawing, not
 * composition.
 */
@Composable
private fun SubInfoSkeletonLoader(modifier: Modifier, height: Dp, radius: Dp = 8.dp) {
    val skTransition = rememberInfiniteTransition()
    val fromColor = Color(0xFFE0E0E0)
    val toColor = Color(0xFFF0F0F0)
    val skColor by skTransition.animateColor(
        initialValue = fromColor, targetValue = toColor,
        animationSpec = infiniteRepeatable(tween(1000, easing = RNTimingEasing), RepeatMode.Reverse),
        label = "ColorAnimation"
    )
    // The height is appended after the caller's modifiers, so a caller's bottom padding adds space
    // below the drawn bar. The corner radius is converted to pixels inside the draw scope; with
    // width 70 dp, height 70 dp and radius 35 dp the rounded rect becomes a circle.
    Box(modifier = modifier.height(height).drawBehind { drawRoundRect(skColor, cornerRadius = CornerRadius(radius.toPx(), radius.toPx())) })
}

// This file shows part of the subscription info screen: the flip card on the
// student drawer, the student's face with its name, mobile and state rows,
// and the small helpers their lambdas call.
// Used members, declared in other parts:
// @Composable private fun SubInfoAvatar(element: JsonElement, size: Dp)
// private fun SubInfoStudentDrawer_handleFlip(scope: CoroutineScope, animatable: Animatable<Float, AnimationVector1D>, state: MutableState<Boolean>)
// private fun subInfoDigits(s: String): String
// private fun subInfoStateColor(integer: Int?): Color
// private fun subInfoStateIcon(integer: Int?): String
// object SubInfoColors { val dark: Color; val primary: Color }

@Composable
private fun RowScope.subInfoFlipFront(
    onClose: () -> Unit,
    scope: CoroutineScope,
    flipAnim: Animatable<Float, AnimationVector1D>,
    isFlipped: MutableState<Boolean>,
) {
    // Local alias so the three children below read the same colour object.
    val colors = SubInfoColors
    // touchableOpacity is applied before size, so the whole 40 dp grey circle responds to the tap
    // that closes the drawer.
    Box(
        modifier = Modifier
            .touchableOpacity(onClick = onClose)
            .size(40.dp)
            .background(Color(0xFFF8F9FA), CircleShape),
        contentAlignment = Alignment.Center,
    ) { MaterialIcons(name = "close", size = 24f, color = colors.dark) }
    // The title is the middle child; the parent RowReverse uses SpaceBetween, so close, title and
    // flip spread to the two edges and the centre.
    AppText("جزئیات دانشجو", fontSize = 18.sp, color = colors.dark, fontFamily = RNFonts.Yekan_Bakh_Bold)
    // The flip button goes through SubInfoStudentDrawer_handleFlip, so this header and the other
    // flip entry points share one coroutine rule: the target angle comes from isFlipped, and the
    // flag changes only after the turn completes.
    Box(
        modifier = Modifier
            .touchableOpacity(onClick = {
                SubInfoStudentDrawer_handleFlip(scope, flipAnim, isFlipped)
            })
            .size(40.dp)
            .background(Color(0xFFF0F4FF), CircleShape),
        contentAlignment = Alignment.Center,
    ) { MaterialIcons(name = "flip", size = 24f, color = colors.primary) }
}

/**
 * Calls the given function once and returns its Unit result.
 */
private fun subInfoInvokeClose(function1: () -> Unit): Unit = function1()

/**
 * Treats the animatable value as dp and converts it to pixels by multiplying by density.density.
 * For example, 100 at density 2.75 gives a translationY of 275 px. Only the vertical translation
 * is touched; other layer properties stay as the caller set them.
 */
private fun subInfoAnimateOffset(flipAnim: Animatable<Float, AnimationVector1D>, density: Density, layerScope: GraphicsLayerScope): Unit {
    val t = flipAnim.value
    layerScope.translationY = density.density * t
}

/**
 * Same as subInfoFaceRotation but offset by 180 degrees, so when the card has turned to 180 the
 * back face sits at 360 and faces the viewer. Alpha is clamped so an overshooting animation never
 * produces a value outside 0..1. The 1000 dp camera distance is converted to pixels with the given
 * density.
 */
private fun subInfoBackFaceRotation(rotation: Float, density: Density, opacity: Float, layerScope: GraphicsLayerScope): Unit {
    layerScope.rotationY = rotation + 180f
    layerScope.cameraDistance = with(density) { 1000.dp.toPx() }
    layerScope.alpha = opacity.coerceIn(0f, 1f)
}

/**
 * Front face of the same turn: the rotation is used as is, with the same 1000 dp camera distance
 * and clamped opacity, so both faces share one perspective.
 */
private fun subInfoFaceRotation(rotation: Float, density: Density, opacity: Float, layerScope: GraphicsLayerScope): Unit {
    layerScope.rotationY = rotation
    layerScope.cameraDistance = with(density) { 1000.dp.toPx() }
    layerScope.alpha = opacity.coerceIn(0f, 1f)
}

/**
 * Front face of the drawer's flip card: a centred column on the gradient with the avatar, name,
 * mobile, a registration date pill and a state pill. Missing string fields fall back to an empty
 * string, so the layout keeps its rows even for sparse JSON.
 */
@Composable
private fun BoxScope.subInfoFace(student: JsonElement) {
    Column(
        modifier = Modifier.fillMaxSize().padding(25.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // At 90 dp the avatar's initial is drawn at 36 sp, because SubInfoAvatar scales the letter
        // by 0.4 of the size.
        SubInfoAvatar(student, 90.dp)
        AppText(
            str(student, "MemberName") ?: "",
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 8.dp),
            fontSize = 22.sp,
            color = Color.White,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        // subInfoDigits returns "۰" for an empty string, so a student without MemberMobile shows a
        // single zero digit here rather than a blank line.
        AppText(
            subInfoDigits(str(student, "MemberMobile") ?: ""),
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 16.sp,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            modifier = Modifier.padding(bottom = 20.dp),
        )
        // A translucent white pill: the first padding leaves 20 dp below it, the background is
        // drawn next, and the second padding insets the date 16 dp by 10 dp inside the rounded
        // shape.
        RowReverse(
            modifier = Modifier
                .padding(bottom = 20.dp)
                .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(20.dp))
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) { subInfoRegisterDate(student) }
        // The state colour is computed once and shared by the pill background and the row's icon
        // and text so they always agree: State 1 gives warning, 2 gives success, and any other
        // value or a missing field gives medium.
        val stateColor = subInfoStateColor(int(student, "State"))
        // The pill uses the state colour at about 19 percent opacity as its background, while the
        // icon and text inside use it at full strength.
        RowReverse(
            modifier = Modifier
                .background(stateColor.copy(alpha = 0.1882353f), RoundedCornerShape(25.dp))
                .padding(horizontal = 20.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) { subInfoStateRow(student, stateColor) }
    }
}

/**
 * A calendar icon followed by a fixed label prefix and the ShamsiRegisterDate string; when the
 * date is missing, only the prefix is shown.
 */
@Composable
private fun RowScope.subInfoRegisterDate(student: JsonElement) {
    MaterialIcons(name = "calendar-today", size = 18f, color = Color.White.copy(alpha = 0.9f))
    AppText(
        "تاریخ ثبت‌نام: " + (str(student, "ShamsiRegisterDate") ?: ""),
        color = Color.White.copy(alpha = 0.95f),
        fontSize = 14.sp,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
    )
}

/**
 * The icon comes from subInfoStateIcon for the same State value that picked stateColor, so State 2
 * draws "check-circle" and the StateStr text in the success colour; missing StateStr leaves only
 * the icon visible.
 */
@Composable
private fun RowScope.subInfoStateRow(student: JsonElement, stateColor: Color) {
    MaterialIcons(name = subInfoStateIcon(int(student, "State")), size = 20f, color = stateColor)
    AppText(str(student, "StateStr") ?: "", color = stateColor, fontSize = 15.sp, fontFamily = RNFonts.Yekan_Bakh_Bold)
}

/**
 * Applies the function to the element once.
 */
private fun subInfoInvokeWithElement(function: (JsonElement) -> Unit, element: JsonElement): Unit = function(element)

// Delete confirmation modal content: a dimmed backdrop and a bottom sheet with a warning icon,
// the title and message texts, and the confirm and cancel buttons.
@Composable
private fun SubInfoDeleteModalContent(
    loading: Boolean,
    onDelete: () -> Unit,
    onCancel: () -> Unit,
) {
    // The outer Box aligns its children to BottomCenter, so the full-size backdrop fills the
    // screen and the sheet declared after it is drawn on top, anchored to the bottom edge.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The backdrop's tap calls onCancel without the loading check the cancel button has; the
        // onCancel passed from deleteModal is onDismissDelete, which itself refuses to close while
        // isDeleting is true. activeOpacity of 1 keeps the dim layer from fading on press.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .touchableOpacity(activeOpacity = 1f, onClick = onCancel)
                .background(Color(0f, 0f, 0f, 0.5f, ColorSpaces.Srgb), RectangleShape),
        )
        // The same shape feeds the shadow and the background, so the shadow follows the rounded
        // top corners exactly.
        val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
        // Shadow and white background come before the padding, so the white sheet includes the 25
        // dp sides, 15 dp top and 35 dp bottom insets rather than hugging the content.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth(1f)
                .rnShadow(10f, sheetShape)
                .background(Color(0xFFFFFFFF), sheetShape)
                .padding(start = 25.dp, end = 25.dp, top = 15.dp, bottom = 35.dp),
        ) {
            // A 40 by 4 dp grey grab bar centred at the top of the sheet; it is drawn only, with
            // no drag handling attached.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 20.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)),
            )
            // Centres the warning icon, title and message, and leaves 30 dp between them and the
            // button row.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(bottom = 30.dp),
            ) {
                // A 70 dp error-coloured circle with a shadow of the same colour, holding a 36
                // size white warning icon.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .rnShadow(8f, CircleShape, shadowColor = SubInfoColors.error)
                        .size(70.dp)
                        .background(SubInfoColors.error, CircleShape),
                ) {
                    MaterialIcons("warning", size = 36f, color = Color.White)
                }
                AppText(
                    text = "حذف دانشجو",
                    fontFamily = RNFonts.yekan_Bakh_Bold,
                    fontSize = 20.sp,
                    color = Color(0xFF2C3E50),
                    modifier = Modifier.padding(bottom = 15.dp),
                )
                // The message fills the sheet width and is centred, with a 24 sp line height for
                // its two lines of text.
                AppText(
                    text = "آیا از حذف این دانشجو از دوره اطمینان دارید؟ این عملیات قابل بازگشت نیست.",
                    fontFamily = RNFonts.yekan_Bakh_Regular,
                    fontSize = 16.sp,
                    color = Color(0xFF6C757D),
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(1f),
                )
            }
            // Both buttons take weight(1f), so after the 15 dp gap they split the row width
            // equally.
            RowReverse(
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = 10.dp),
            ) {
                // One shape is shared by shadow, clip, background and border, so the confirm and
                // cancel buttons have identical corners.
                val btnShape = RoundedCornerShape(15.dp)
                // enabled is !loading, so while a delete is running a second tap on confirm does
                // nothing; clip comes before the touch handling so the gradient and press effect
                // stay inside the rounded corners.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .weight(1f)
                        .rnShadow(8f, btnShape, shadowColor = SubInfoColors.error)
                        .clip(btnShape)
                        .touchableOpacity(
                            enabled = !loading,
                            activeOpacity = 0.8f,
                            onClick = onDelete,
                        ),
                ) {
                    // The gradient runs from the error colour to a darker red, and its content is
                    // SubInfoDeleteModalActions, which swaps to the spinner while loading.
                    LinearGradient(
                        modifier = Modifier.fillMaxWidth(1f),
                        colors = listOf(SubInfoColors.error, Color(0xFFC0392B)),
                        start = Offset(0f, 0f),
                        end = Offset(1f, 1f),
                        content = {
                            SubInfoDeleteModalActions(loading)
                        },
                    )
                }
                // The cancel button is disabled during loading like the confirm button;
                // background, then border, then padding puts the 16 dp vertical inset inside the
                // bordered shape, which sets the button's height.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .weight(1f)
                        .touchableOpacity(
                            enabled = !loading,
                            activeOpacity = 0.8f,
                            onClick = onCancel,
                        )
                        .background(Color(0xFFF8F9FA), btnShape)
                        .border(1.dp, Color(0xFFE9ECEF), btnShape)
                        .padding(vertical = 16.dp),
                ) {
                    AppText(
                        text = "انصراف",
                        fontFamily = RNFonts.yekan_Bakh_Bold,
                        fontSize = 16.sp,
                        color = Color(0xFF6C757D),
                    )
                }
            }
        }
    }
}

// Content of the confirm button, laid out right to left and centered.
@Composable
private fun BoxScope.SubInfoDeleteModalActions(loading: Boolean) {
    // spacedBy(10.dp, CenterHorizontally) keeps icon and label 10 dp apart and centres them as a
    // group across the full button width; the 16 dp vertical padding gives the gradient button its
    // height, since nothing else fixes it.
    RowReverse(
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        SubInfoDeleteButtonContent(loading)
    }
}

// ═══════════════════════════════════════════════════════════════════
//  StudentCard
// ═══════════════════════════════════════════════════════════════════

@Composable
internal fun SubInfoStudentCard(
    element: JsonElement,
    index: Int,
    onClick: () -> Unit
) {
    // cardAnim runs from 0 to 1 and drives fade, scale and rise together. It is remembered per
    // card, so recompositions keep the current value. When a lazy grid disposes a card that
    // scrolled away and later composes it again, the remembered value starts from 0 and the
    // entrance plays again.
    val cardAnim = remember { Animatable(0f) }
    // LaunchedEffect(Unit) runs once each time the card enters composition. The delay is index
    // times 80 ms, so card 5 starts after 400 ms and card 30 after 2400 ms.
    LaunchedEffect(Unit) {
        // Stagger the entrance of each card by its position in the list
        delay(index * 80L)
        // rnSpring may overshoot past 1; alpha is clamped below, while scale and translation
        // follow the overshoot, giving a small bounce.
        cardAnim.animateTo(1f, rnSpring(50f, 7f))
    }

    // Density is read during composition so the graphicsLayer lambda can turn the 50 dp rise into
    // pixels.
    val density = LocalDensity.current
    val cardShape = RoundedCornerShape(20.dp)
    // State 1 gives warning, 2 gives success, anything else gives medium, for the badge drawn by
    // SubInfoStudentCardFace.
    val stateColor = subInfoStateColor(element.int("State"))

    // The outer Box is the touch target, with a slight 0.9 fade on press; onClick is wrapped so
    // the caller's lambda runs on each tap.
    Box(
        modifier = Modifier
            .touchableOpacity(activeOpacity = 0.9f, onClick = { onClick() })
    ) {
        // graphicsLayer comes before the shadow and clip, so the shadow and the clipped gradient
        // scale, fade and move together with the card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // Clamped because the spring can carry the value past 1.
                    alpha = cardAnim.value.coerceIn(0f, 1f)
                    // Scale maps the animation linearly from 0.8 to 1.0: at 0 it is 0.8, at 0.5 it
                    // is 0.9, at 1 it is the full size.
                    scaleX = 0.2f * cardAnim.value + 0.8f
                    scaleY = 0.2f * cardAnim.value + 0.8f
                    // The card starts (1 - v) × 50 dp below its place: at v = 0 that is 50 dp, or
                    // 137.5 px at density 2.75, and it reaches 0 at v = 1. Reading cardAnim.value
                    // inside the layer block keeps per-frame work in the draw phase.
                    translationY = density.density * ((1f - cardAnim.value) * 50f)
                }
                .rnShadow(6f, cardShape)
                .clip(cardShape)
        ) {
            // White to light grey background behind the card face.
            LinearGradient(
                listOf(Color(0xFFFFFFFF), Color(0xFFF8F9FA)),
                Modifier.fillMaxWidth()
            ) {
                // The face is a BoxScope extension, which lets it place the state badge at the
                // top-left corner over the centred column.
                SubInfoStudentCardFace(stateColor, element)
            }
        }
    }
}

/**
 * TotalAmount is formatted with an empty suffix, and the currency word is a separate, smaller
 * text. alignByBaseline on both texts lines up the 16 sp number and the 11 sp unit on a shared
 * text baseline rather than centring them.
 */
@Composable
private fun RowScope.subInfoStudentCardAmountRow(subData: JsonElement) {
    AppText(subInfoDigits(subInfoFormatPrice(subData["TotalAmount"], "")), modifier = Modifier.alignByBaseline(), fontSize = 16.sp, color = SubInfoColors.primary, fontFamily = RNFonts.Yekan_Bakh_ExtraBold)
    AppText("تومان", modifier = Modifier.alignByBaseline(), fontSize = 11.sp, color = SubInfoColors.medium, fontFamily = RNFonts.Yekan_Bakh_Regular)
}

// ─── Student Card Skeleton ───────────────────────────────────────────────────

@Composable
internal fun SubInfoStudentCardSkeleton() {
    // Mirrors the student card's layout so the grid keeps its shape while loading; shadow and
    // background come before the padding, so the 16 dp inset is inside the white card.
    Column(
        Modifier
            .fillMaxWidth()
            .rnShadow(4.dp, RoundedCornerShape(20.dp))
            .background(Color.White, RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Width 70, height 70 and radius 35 make a circle the size of the card's 70 dp avatar; the
        // 12 dp bottom padding adds the same gap the avatar leaves.
        SubInfoSkeletonLoader(Modifier.width(70.dp).padding(bottom = 12.dp), 70.dp, 35.dp)
        // Name, mobile, divider and two detail lines follow, each narrower than full width so the
        // placeholder reads as text lines; the 1 dp bar stands in for the divider.
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(0.8f).padding(bottom = 8.dp), 16.dp, 8.dp)
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(0.6f).padding(bottom = 12.dp), 14.dp, 7.dp)
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(1f).padding(bottom = 12.dp), 1.dp)
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(0.9f).padding(bottom = 6.dp), 14.dp, 7.dp)
        SubInfoSkeletonLoader(Modifier.fillMaxWidth(0.7f), 14.dp, 7.dp)
    }
}

// ─── Student Drawer (slides in from the right, flips) ────────────────────────

@Composable
private fun SubInfoStudentDrawer(
    visible: Boolean,
    studentCard: JsonElement?,
    onClose: () -> Unit,
    onCourseSelect: (JsonElement?) -> Unit
) {
    // Only the window height is used; its dp value is the offscreen starting point for translateX,
    // so the panel begins pushed out to the right before it springs in.
    val (_, screenH) = windowSize()
    val screenHDp = screenH.value
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // The initial value only matters on first composition; later opens start from wherever the
    // last hide animation left translateX.
    val translateX = remember { Animatable(screenHDp) }
    val rotateY = remember { Animatable(0f) }
    // isBack starts true, and handleFlip reads it to choose 180 degrees when true and 0 when
    // false.
    var isBack by remember { mutableStateOf(true) }

    // Turns the card over and toggles which face is shown once the turn ends
    fun handleFlip() {
        // Each tap launches a new coroutine. animateTo on the same Animatable cancels a running
        // animation, so the older coroutine ends with CancellationException and skips its toggle.
        // Two quick taps both read isBack true, both target 180, and only the second flips isBack
        // once.
        scope.launch {
            val target = if (isBack) 180f else 0f
            rotateY.animateTo(target, rnTiming(600))
            // The flag flips only after the turn completes, so the face choice below follows
            // rotateY while the card is turning.
            isBack = !isBack
        }
    }

    // Keyed on visible, so each change cancels the previous slide. On open the face flag and
    // rotation are reset before sliding in, so a drawer reopened after a flip always starts on the
    // unturned side.
    LaunchedEffect(visible) {
        if (visible) {
            isBack = true
            rotateY.snapTo(0f)
            // Springs from the offscreen position to 0 with rnSpring(50f, 9f).
            translateX.animateTo(0f, rnSpring(50f, 9f))
        } else {
            // On hide, translateX moves back to the offscreen value over 300 ms, so the next open
            // starts from outside the screen.
            translateX.animateTo(screenHDp, rnTiming(300))
        }
    }

    // These early returns come after the remembered values and the LaunchedEffect, so those stay
    // in composition and keep reacting to visible even while nothing is drawn.
    if (studentCard == null) return

    if (!visible) return

    // usePlatformDefaultWidth = false lets the dialog content span the full window width; a back
    // press or outside dismissal calls onClose.
    Dialog(
        onDismissRequest = { onClose() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The dim backdrop closes the drawer on tap without a ripple. The panel inside it ends
        // with an empty clickable that consumes taps, so touches on the panel never reach this
        // close handler.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0x80000000))
                .clickable(
                    indication = null,
                    interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
                ) { onClose() }
        ) {
            // Bottom handle
            Box(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 4.dp, start = 8.dp, end = 8.dp)
            ) {
                // The bottom tab flips the card; it stays reachable while the front face is shown,
                // and the back face draws its own tab.
                Box(
                    Modifier
                        .width(75.dp)
                        .height(30.dp)
                        .align(Alignment.Center)
                        .clip(RoundedCornerShape(bottomStart = 30.dp, bottomEnd = 30.dp))
                        .background(SubInfoColors.primary)
                        .clickable {
                            handleFlip()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    AppText("تنظیمات", fontSize = 11.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Medium)
                }
            }

            // Drawer content (3D flip)
            Box(
                Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.86f)
                    .align(Alignment.CenterEnd)
                    .graphicsLayer {
                        // The layer reads translateX and rotateY on every frame, so slide and turn
                        // animate without recomposing the panel content. The camera distance is 12
                        // times the screen density, which keeps the perspective the same across
                        // screens.
                        this.translationX = translateX.value
                        cameraDistance = 12f * density.density
                        this.rotationY = rotateY.value
                    }
                    .rnShadow(10.dp, RoundedCornerShape(topStart = 25.dp, bottomStart = 25.dp))
                    .clickable(
                        indication = null,
                        interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
                    ) {}
            ) {
                // Only one face is composed at a time: up to 90 degrees the front; past that, the
                // back, which carries its own 180 degree turn so that at an outer rotation of 180
                // it ends at 360 and reads normally.
                if (rotateY.value <= 90f) {
                    // Front face
                    Box(
                        Modifier
                            .fillMaxSize()
                            .graphicsLayer { alpha = if (rotateY.value > 90f) 0f else 1f }
                            .clip(RoundedCornerShape(topStart = 25.dp, bottomStart = 25.dp))
                    ) {
                        // Background gradient
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.linearGradient(
                                        colors = listOf(
                                            Color(0xFFF1940A),
                                            Color(0xFFFFFFFF),
                                            Color(0xFF0D7BF1)
                                        )
                                    )
                                )
                        )
                        // Scrollable content over the gradient, so a short window can still reach
                        // the image and title.
                        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                            // Back row
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(end = 15.dp, top = 35.dp, bottom = 10.dp, start = 15.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The close arrow, a gap and the settings title.
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 25.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The arrow button closes the whole drawer, not just the flip.
                                    IconButton(onClick = onClose) {
                                        Text("→", fontSize = 22.sp, color = SubInfoColors.dark)
                                    }
                                    Spacer(Modifier.width(8.dp))
                                    AppText("تنظیمات", fontSize = 16.sp, color = SubInfoColors.dark, fontFamily = RNFonts.Yekan_Bakh_Bold)
                                }
                            }
                            // HUB_INFO.imagesUrl has its trailing slash removed, so joining it
                            // with "/sub-info/notification.png" gives exactly one slash: a base of
                            // X/ becomes X/sub-info/notification.png.
                            AppImage(
                                "${HUB_INFO.imagesUrl}/sub-info/notification.png",
                                Modifier.size(120.dp),
                                contentScale = ContentScale.Fit
                            )
                            AppText(
                                "تنظیم خودکار جزوات",
                                Modifier.padding(top = 15.dp),
                                fontSize = 20.sp,
                                color = SubInfoColors.primary,
                                fontFamily = RNFonts.Yekan_Bakh_Bold
                            )
                        }
                    }
                } else {
                    // Back face (rotated 180)
                    Box(
                        Modifier
                            .fillMaxSize()
                            .graphicsLayer { rotationY = 180f }
                            .clip(RoundedCornerShape(topStart = 25.dp, bottomStart = 25.dp))
                    ) {
                        // Plain white backing behind the back face's content.
                        Box(Modifier.fillMaxSize().background(Color.White))
                        // The back face scrolls on its own, with its own scroll state.
                        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                            // The same close row as on the front.
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 25.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                IconButton(onClick = onClose) {
                                    Text("→", fontSize = 22.sp, color = SubInfoColors.dark)
                                }
                                Spacer(Modifier.width(8.dp))
                                AppText("تنظیمات", fontSize = 16.sp, color = SubInfoColors.dark, fontFamily = RNFonts.Yekan_Bakh_Bold)
                            }
                            // A white rounded card with a shadow holding the setting's title and
                            // explanation.
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .rnShadow(4.dp, RoundedCornerShape(20.dp))
                                    .background(Color.White, RoundedCornerShape(20.dp))
                                    .padding(16.dp),
                                verticalArrangement = Arrangement.Top
                            ) {
                                AppText("تنظیم خودکار جزوات", fontSize = 12.sp, color = SubInfoColors.dark, fontFamily = RNFonts.Yekan_Bakh_SemiBold)
                                Spacer(Modifier.height(15.dp))
                                // Justified 11 sp text with 24 sp line height.
                                AppText(
                                    "با فعالسازی تنظیم خودکار جزوات، کلیه دروس شما با ثبت نام در کلاسهای ویدئویی به صورت خودکار به بخش جزوات نمودار درسی اضافه گشته و از آن ها می توانید در آینده استفاده نمایید.",
                                    fontSize = 11.sp, color = SubInfoColors.medium, fontFamily = RNFonts.Yekan_Bakh_Medium,
                                    textAlign = TextAlign.Justify, lineHeight = 24.sp
                                )
                            }
                        }
                        // Back handle
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 4.dp, start = 8.dp, end = 8.dp)
                        ) {
                            // Flips the card back from the back face; it uses the same handleFlip
                            // as the front tab.
                            Box(
                                Modifier
                                    .width(75.dp)
                                    .height(30.dp)
                                    .align(Alignment.Center)
                                    .clip(RoundedCornerShape(bottomStart = 30.dp, bottomEnd = 30.dp))
                                    .background(SubInfoColors.primary)
                                    .clickable {
                                        handleFlip()
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                AppText("تنظیمات", fontSize = 11.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Medium)
                            }
                        }
                    }
                }
            }
        }
    }
}

// Content of the student drawer: a dimmed backdrop and a bottom sheet holding a flip card
// (gradient front, payment details on the back) and a pay button.
@Composable
private fun StudentDrawerContent(
    onDismiss: () -> Unit,
    sheetOffset: Animatable<Float, AnimationVector1D>,
    density: Density,
    screenHeight: Float,
    flipRotation: Animatable<Float, AnimationVector1D>,
    onPay: (JsonElement) -> Unit,
    info: JsonElement,
    scope: CoroutineScope,
    isFrontVisible: MutableState<Boolean>,
) {
    // BottomCenter alignment anchors the sheet to the bottom over the full-size backdrop declared
    // first.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Backdrop: tapping it closes the drawer
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .touchableOpacity(activeOpacity = 1f, onPress = { onDismiss() })
                    .background(Color(0f, 0f, 0f, 0.5f)),
        )

        // The rounded top corners are shared by the shadow and the white background.
        val sheetShape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
        // The sheet moves by sheetOffset, read as dp and converted to pixels in the layer, so 300
        // at density 2 moves it 600 px down and 0 rests in place. Its height is capped at 0.85 of
        // screenHeight, so an 800 dp screen allows 680 dp. The layer comes first, so shadow and
        // background move with it.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .graphicsLayer { translationY = with(density) { sheetOffset.value.dp.toPx() } }
                    .heightIn(max = (0.85f * screenHeight).dp)
                    .rnShadow(15.dp, sheetShape)
                    .background(Color.White, sheetShape)
                    .padding(top = 15.dp, bottom = 35.dp)
                    .padding(horizontal = 25.dp),
        ) {
            // Drag handle
            Box(
                modifier =
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 20.dp)
                        .size(40.dp, 4.dp)
                        .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)),
            )

            // SpaceBetween with three children places close and flip at the two edges and the
            // title in the middle.
            RowReverse(
                Modifier.fillMaxWidth().padding(bottom = 20.dp),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically,
            ) {
                // isFrontVisible is the flip flag here: true makes the next tap turn to 180
                // degrees, and it is toggled once the turn ends.
                subInfoFlipFront(onDismiss, scope, flipRotation, isFrontVisible)
            }

            // The front fades out over the first 90 degrees of the flip, the back fades in over the rest
            val rotation = flipRotation.value
            // Front alpha falls linearly over the first half of the turn: 0 degrees gives 1, 45
            // gives 0.5, 90 gives 0.
            val frontAlpha = if (rotation <= 90f) 1f - rotation / 90f else 0f
            // Back alpha rises over the second half: 90 gives 0, 135 gives 0.5, 180 gives 1. At
            // exactly 90 degrees both faces are invisible.
            val backAlpha = if (rotation <= 90f) 0f else (rotation - 90f) / 90f

            // Both faces are stacked in one fixed 380 dp box, so the turn does not change the
            // sheet's height.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp)
                        .height(380.dp),
            ) {
                // While isFrontVisible is true the front gets zIndex 1 and is drawn above the
                // back. The flag changes only after a turn ends, so during the turn the previous
                // face keeps the top layer while the alphas cross-fade.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .then(
                                if (isFrontVisible.value) {
                                    Modifier.zIndex(1f)
                                } else {
                                    Modifier
                                },
                            ).graphicsLayer {
                                // The front follows the rotation directly, and at 180 degrees it
                                // is edge-on and fully transparent.
                                rotationY = rotation
                                cameraDistance = 12f * density.density
                                alpha = frontAlpha
                            },
                ) {
                    LinearGradient(
                        listOf(SubInfoColors.gradientStart, SubInfoColors.gradientEnd),
                        Modifier.fillMaxSize(),
                        shape = RoundedCornerShape(25.dp),
                    ) {
                        subInfoFace(info)
                    }
                }

                // The back takes the top layer once the flag says the front is no longer visible.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .then(
                                if (!isFrontVisible.value) {
                                    Modifier.zIndex(1f)
                                } else {
                                    Modifier
                                },
                            ).graphicsLayer {
                                // The back is offset by −180 degrees, so at rotation 180 it faces
                                // the viewer, and at 0 it is turned away with alpha 0.
                                rotationY = rotation - 180f
                                cameraDistance = 12f * density.density
                                alpha = backAlpha
                            },
                ) {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .background(Color.White, RoundedCornerShape(25.dp))
                                .padding(25.dp),
                    ) {
                        // The centred title of the payment side, 20 sp bold.
                        AppText(
                            text = "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u067e\u0631\u062f\u0627\u062e\u062a",
                            modifier = Modifier.fillMaxWidth().padding(bottom = 25.dp),
                            fontSize = 20.sp,
                            color = SubInfoColors.dark,
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                            textAlign = TextAlign.Center,
                        )

                        // orEmpty makes a missing PaymentTypeStr show an empty value rather than
                        // failing.
                        SubInfoDetailRow(
                            "payment",
                            SubInfoColors.primary,
                            Color(0xFFE8F0FE),
                            "\u0646\u0648\u0639 \u067e\u0631\u062f\u0627\u062e\u062a",
                            info
                                .str(
                                    "PaymentTypeStr",
                                ).orEmpty(),
                        )
                        // The course amount uses the default currency suffix; a value getDouble
                        // cannot read is shown as 0 by subInfoFormatPrice.
                        SubInfoDetailRow(
                            "attach-money",
                            SubInfoColors.success,
                            Color(0xFFE8F0FE),
                            "\u0645\u0628\u0644\u063a \u062f\u0648\u0631\u0647",
                            subInfoDigits(
                                subInfoFormatPrice(
                                    (info.get("CourseRegisterAmount")),
                                ),
                            ),
                        )
                        // The discount row appears only when Discount reads as a positive number;
                        // a missing field or 0 leaves it out, and its value is tinted with the
                        // success colour.
                        if ((info.double("Discount") ?: 0.0) > 0.0) {
                            SubInfoDetailRow(
                                "local-offer",
                                SubInfoColors.success,
                                Color(0xFFE8F5E9),
                                "\u062a\u062e\u0641\u06cc\u0641",
                                subInfoDigits(
                                    subInfoFormatPrice(
                                        (info.get("Discount")),
                                    ),
                                ),
                                SubInfoColors.success,
                            )
                        }

                        // Final price summary
                        Column(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 15.dp)
                                    .background(
                                        SubInfoColors.primaryLight,
                                        RoundedCornerShape(15.dp),
                                    ).padding(20.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Label of the final amount block, in the primary colour on the light
                            // primary background.
                            AppText(
                                text = "\u0645\u0628\u0644\u063a \u0646\u0647\u0627\u06cc\u06cc",
                                modifier = Modifier.padding(bottom = 8.dp),
                                fontSize = 14.sp,
                                color = SubInfoColors.primary,
                                fontFamily = RNFonts.Yekan_Bakh_Regular,
                            )
                            // TotalAmount shown at 24 sp extra bold as the final price, with the
                            // default suffix.
                            AppText(
                                text =
                                    subInfoDigits(
                                        subInfoFormatPrice(
                                            (info.get("TotalAmount")),
                                        ),
                                    ),
                                fontSize = 24.sp,
                                color = SubInfoColors.primary,
                                fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                            )
                        }
                    }
                }
            }

            // Pay button
            val payShape = RoundedCornerShape(15.dp)
            // The whole element is passed to onPay on press; shadow, clip and press handling share
            // one rounded shape, so the press fade stays inside the corners.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .rnShadow(8.dp, payShape, SubInfoColors.error)
                        .clip(payShape)
                        .touchableOpacity(activeOpacity = 0.8f, onPress = { onPay(info) }),
            ) {
                // The button face uses the same red gradient as the delete confirm button.
                LinearGradient(
                    listOf(SubInfoColors.error, Color(0xFFC0392B)),
                    Modifier.fillMaxWidth(),
                ) {
                    SubscriptionInfoBox()
                }
            }
        }
    }
}

/**
 * Entry composable of the screen. courseId keys the SubInfoStudents instance, so changing it
 * recreates the loader and its data. header adds an optional second title line. It owns the
 * drawer, dialog and toast flags and wires card taps to the drawer and the back button to
 * navigation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionInfo(courseId: Int? = null, header: String? = null) {
    // Used by the floating back button to navigate to "MyCourses".
    val nav = useNavigation()
    // Used by the drawer's onCourseSelect to open the dialog after the drawer is closed.
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // Student data, recreated when the course changes
    val students = remember(courseId) { SubInfoStudents(scope, courseId) }

    // Drives the pull-to-refresh indicator.
    var isRefreshing by remember { mutableStateOf(false) }
    // Set by a card tap and read by the drawer as its student.
    var selectedStudent by remember { mutableStateOf<JsonElement?>(null) }
    // The drawer shows only while this is true and a student is selected.
    var showDrawer by remember { mutableStateOf(false) }
    // Gates the full-screen dialog, which is composed only while this is true.
    var showDialog by remember { mutableStateOf(false) }
    // Both ways of closing the dialog check this flag, so the dialog stays open while it is true.
    var dialogLoading by remember { mutableStateOf(false) }
    // Toast visibility; the Toast's onHide resets it.
    var toastVisible by remember { mutableStateOf(false) }
    var toastTitle by remember { mutableStateOf("") }
    // Passed to the Toast as its type string, starting as "info".
    var toastSubtitle by remember { mutableStateOf("info") }

    // Animation values
    val fadeAnim = remember { Animatable(0f) }
    // The header starts 50 dp to the side and springs to 0, converted to pixels in its
    // graphicsLayer.
    val slideAnim = remember { Animatable(50f) }

    // Start animations and load data on first composition
    LaunchedEffect(Unit) {
        // The three children run in parallel, so the first fetch does not wait for the entrance
        // animations to finish.
        launch { students.fetchStudents() }
        launch {
            // Keyframes give a fast rise and a slow finish: alpha 0 at 0 ms, 0.4 at 20 ms, 0.7 at
            // 400 ms and 1 at 700 ms.
            fadeAnim.animateTo(
                    targetValue = 1f,
                    animationSpec =
                            androidx.compose.animation.core.keyframes {
                                durationMillis = 700
                                0f at 0
                                0.4f at 20
                                0.7f at 400
                                1f at 700
                            }
            )
        }
        // A damping ratio of 2/3 is below 1, so the spring overshoots slightly past 0 before
        // settling, and the low stiffness of 120 makes the slide slow.
        launch { slideAnim.animateTo(0f, spring(dampingRatio = 4f / 6f, stiffness = 120f)) }
    }

    // Status bar height + extra padding
    val statusBarHeight = statusBarHeight()
    // Below the status bar on Android, fixed padding on iOS or without a status bar
    val headerTopPadding =
            if (!isIOS() && statusBarHeight > 0.dp) {
                // On Android with a known status bar the header sits 20 dp below it, so a 24 dp
                // bar gives 44 dp; on iOS, or with a zero-height bar, a fixed 45 dp is used.
                statusBarHeight + 20.dp
            } else {
                45.dp
            }

    // Used to turn the header's dp slide offset into pixels.
    val density = androidx.compose.ui.platform.LocalDensity.current

    // Root box: the background, the main column, the floating back button, the drawer, the dialog
    // and the toast stack in declaration order, later ones on top.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8F9FA))) {

        // Background
        MainBackground()

        // Main content column
        androidx.compose.foundation.layout.Column(modifier = Modifier.fillMaxSize()) {

            // Header section with gradient background
            Box(
                    modifier =
                            Modifier.absolutePadding(
                                            left = 20.dp,
                                            top = headerTopPadding,
                                            right = 20.dp,
                                            bottom = 20.dp
                                    )
                                    .graphicsLayer {
                                        // Both values are read inside the layer, so the header's
                                        // fade and slide only redraw it, without recomposition.
                                        alpha = fadeAnim.value
                                        // slideAnim is in dp; at density 3 a value of 50 moves the
                                        // header 150 px.
                                        translationX = with(density) { slideAnim.value.dp.toPx() }
                                    }
                                    .rnShadow(
                                            shape = RoundedCornerShape(20.dp),
                                            elevation = 8f,
                                            shadowColor = SubInfoColors.Primary
                                    )
            ) {
                // The header card gradient, with corners matching its 20 dp rounded shadow.
                LinearGradient(
                        colors =
                                listOf(SubInfoColors.GradientStart, SubInfoColors.GradientEnd),
                        start = Offset(0f, 0f),
                        end = Offset(1f, 1f),
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(20.dp)
                ) {
                    // Centres the fixed title and the optional header line.
                    androidx.compose.foundation.layout.Column(
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 24.dp),
                            // Centered content
                            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // 1. Show "ثبت دروس" first
                        Text(
                                text = "ثبت دروس",
                                style = SubInfoText.HeaderBold,
                                textAlign = TextAlign.Center
                        )

                        // 2. Show provided header if present
                        if (header != null) {
                            // A 6 dp gap separates the fixed title from the provided header.
                            Spacer(Modifier.height(6.dp))
                            // Same style as the title but reduced to 17 sp with a 19 sp line
                            // height.
                            Text(
                                    text = header,
                                    style =
                                            SubInfoText.HeaderBold.copy(
                                                    fontSize = 17.sp,
                                                    lineHeight = 19.sp
                                            ),
                                    textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }

            // No top padding: the grid starts right below the header card's own 20 dp bottom
            // padding, and the 36 dp bottom inset keeps the last row clear of the screen edge.
            val contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 36.dp)

            // Student Grid / List with Pull-to-Refresh
            if (students.loading && students.data.isEmpty()) {
                // Placeholder grid while the first page loads
                LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = contentPadding,
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // Six white 140 dp placeholders in two columns, which gives three rows while
                    // the first page loads with no data yet.
                    items(6) {
                        Box(
                                modifier =
                                        Modifier.fillMaxWidth()
                                                .height(140.dp)
                                                .background(Color.White, RoundedCornerShape(16.dp))
                        )
                    }
                }
            } else {
                // Both states are remembered inside this branch, so returning to the placeholder
                // branch discards them and the next list starts scrolled to the top.
                val gridState = rememberLazyGridState()
                val pullState = rememberPullToRefreshState()

                // Detect when user scrolls near the end
                val reachedEnd by
                        remember {
                            // derivedStateOf recomputes on every layout change but notifies
                            // readers only when the Boolean flips. With 10 items, a last visible
                            // index of 8 gives 8 ≥ 8, true, while 7 gives false. With no items it
                            // compares 0 ≥ −2, which is true.
                            derivedStateOf {
                                val layoutInfo = gridState.layoutInfo
                                val lastVisible =
                                        layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                                val totalItems = layoutInfo.totalItemsCount
                                lastVisible >= totalItems - 2 // when 2 items remain to end
                            }
                        }

                // The effect is keyed on the item count as well, so when a page arrives while the
                // grid is still at its end, the count changes, the effect restarts and loadMore is
                // called again.
                LaunchedEffect(reachedEnd, students.data.size) {
                    if (reachedEnd) {
                        students.loadMore()
                    }
                }

                // refresh is called without suspending, so isRefreshing goes back to false in the
                // same callback that set it.
                PullToRefreshBox(
                        isRefreshing = isRefreshing,
                        onRefresh = {
                            isRefreshing = true
                            students.refresh()
                            isRefreshing = false
                        },
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        state = pullState,
                        indicator = {
                            PullToRefreshDefaults.Indicator(
                                    state = pullState,
                                    isRefreshing = isRefreshing,
                                    modifier = Modifier.align(Alignment.TopCenter),
                                    containerColor = SubInfoColors.Primary,
                                    color = Color.White
                            )
                        }
                ) {
                    // This grid uses gridState, which reachedEnd reads; spacing is 20 dp both
                    // ways, unlike the placeholder grid's 16 dp rows.
                    androidx.compose.foundation.lazy.grid.LazyVerticalGrid(
                            columns = androidx.compose.foundation.lazy.grid.GridCells.Fixed(2),
                            modifier = Modifier.fillMaxWidth(),
                            state = gridState,
                            contentPadding = contentPadding,
                            horizontalArrangement = Arrangement.spacedBy(20.dp),
                            verticalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // Keys are item positions, so a card is tied to its index rather than to a
                        // student, and the index also sets the card's entrance delay.
                        items(students.data.size, key = { it }) { index ->
                            val student = students.data[index]
                            // A tap stores the student and opens the drawer; the drawer reads both
                            // values.
                            SubInfoStudentCard(
                                    element = student, index = index,
                                    onClick = {
                                        selectedStudent = student
                                        showDrawer = true
                                    }
                            )
                        }
                    }
                }
            }
        }

        // Floating back button, top right
        androidx.compose.foundation.layout.Box(
                modifier =
                        Modifier.align(AbsoluteAlignment.TopRight)
                                .absolutePadding(top = headerTopPadding, right = 20.dp)
                                .zIndex(10f)
                                .touchableOpacity(
                                        activeOpacity = 0.8f,
                                        onClick = { nav.navigate("MyCourses") }
                                )
        ) {
            // White circle with a primary-coloured shadow
            androidx.compose.foundation.layout.Box(
                    modifier =
                            Modifier.rnShadow(
                                            shape = CircleShape,
                                            elevation = 8f,
                                            shadowColor = SubInfoColors.Primary
                                    )
                                    .size(44.dp)
                                    .background(Color.White.copy(alpha = 0.95f), CircleShape),
                    contentAlignment = Alignment.Center
            ) {
                // The arrow sits in a 44 dp white circle; the outer box is aligned top-right with
                // the same headerTopPadding as the header and zIndex 10, so it is drawn above the
                // header card and navigates to "MyCourses" on tap.
                MaterialIcons(
                        name = "arrow-forward",
                        size = 24f,
                        color = SubInfoColors.Primary
                )
            }
        }

        // Student Drawer
        SubInfoStudentDrawer(
                visible = showDrawer,
                studentCard = selectedStudent,
                onClose = { showDrawer = false },
                onCourseSelect = { course ->
                    showDrawer = false
                    scope.launch {
                        // The drawer is closed synchronously first; the coroutine then stores the
                        // chosen element and opens the dialog.
                        selectedStudent = course
                        showDialog = true
                    }
                }
        )

        // Full-screen Dialog
        if (showDialog) {
            // Outside taps and back presses close the dialog only when dialogLoading is false.
            Dialog(
                    onDismissRequest = { if (!dialogLoading) showDialog = false },
                    properties =
                            androidx.compose.ui.window.DialogProperties(
                                    usePlatformDefaultWidth = false
                            )
            ) {
                // The black 50 percent fill is drawn before the clip and covers the whole box; the
                // clip then rounds the white panel drawn after it.
                Box(
                        modifier =
                                Modifier.fillMaxSize()
                                        .background(Color.Black.copy(alpha = 0.5f))
                                        .clip(RoundedCornerShape(14.dp))
                                        .background(Color.White, RoundedCornerShape(14.dp))
                ) {
                    // Layers inside the panel: the background, the top-right back button and the
                    // centred content.
                    Box(modifier = Modifier.fillMaxSize()) {
                        // MainBackground equivalent
                        MainBackground()

                        // Back Button
                        Box(
                                modifier =
                                        Modifier.absolutePadding(top = 40.dp, right = 20.dp)
                                                .align(Alignment.TopEnd)
                                                .touchableOpacity(
                                                        onClick = {
                                                            if (!dialogLoading) showDialog = false
                                                        }
                                                )
                                                .width(42.dp)
                                                .height(42.dp)
                                                .background(
                                                        Color.White.copy(alpha = 0.1f),
                                                        CircleShape
                                                )
                        ) {
                            // A white arrow in a faint 42 dp circle; its box closes the dialog
                            // unless dialogLoading is true.
                            MaterialIcons(
                                    name = "arrow-forward",
                                    size = 24f,
                                    color = Color.White,
                                    modifier = Modifier.align(Alignment.Center)
                            )
                        }

                        // Center Content
                        Column(
                                modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                        ) {

                            // Animated Icons
                            Row(
                                    horizontalArrangement = Arrangement.SpaceAround,
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier.fillMaxWidth()
                            ) {
                                // Status Bubble
                                PulsingIcon(
                                        label = "⚡",
                                        title = "",
                                        size = 40,
                                        enabled = true,
                                        onPress = {}
                                )
                            }

                            // Title
                            androidx.compose.foundation.layout.Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.spacedBy(2.dp),
                                    modifier = Modifier.absolutePadding(top = 80.dp)
                            ) {
                                // A two-line centred title, 18 sp bold, with 26 sp line height.
                                Text(
                                        text =
                                                "ثبت دروس\nکدینگ اپ",
                                        style =
                                                SubInfoText.HeaderRegular.copy(
                                                        fontSize = 18.sp,
                                                        textAlign = TextAlign.Center,
                                                        lineHeight = 26.sp,
                                                        fontWeight = FontWeight.Bold
                                                )
                                )
                            }
                            // Description
                            Text(
                                    text =
                                            "ترم جدید در راهه! میخواهید سریع ثبت دروس کنید؟ جای دیگه رو نگردید! بهترین کار همینه که همین حالا شروع کنید‌!",
                                    style = SubInfoText.SubtitleText,
                                    textAlign = TextAlign.Center,
                                    modifier =
                                            Modifier.absolutePadding(
                                                    top = 20.dp,
                                                    bottom = 20.dp,
                                                    left = 20.dp,
                                                    right = 20.dp
                                            )
                            )
                        }
                    }
                }
            }
        }

        // Toast
        Toast(
                visible = toastVisible,
                message = toastTitle,
                type = toastSubtitle,
                onHide = { toastVisible = false }
        )
    }
}

// PulsingIcon Component
@Composable
private fun PulsingIcon(
        label: String,
        title: String,
        size: Int,
        enabled: Boolean,
        onPress: () -> Unit,
        modifier: Modifier = Modifier
) {
    // A 79 dp circle of translucent green; the press handler calls onPress only when enabled and
    // returns true in every case.
    Box(
            modifier =
                    modifier.size(79.dp)
                            .clip(CircleShape)
                            .background(
                                    Neutral.Green700.copy(alpha = 0.3f),
                                    CircleShape
                            )
                            .pressable {
                                if (enabled) onPress()
                                true
                            },
            contentAlignment = Alignment.Center
    ) {
        // The title is drawn only when non-empty; as a direct Box child it overlaps the centred
        // column rather than stacking above it.
        if (title.isNotEmpty()) {
            Text(
                    text = title,
                    color = SubInfoColors.Background,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
            )
        }

        // The label above a thin progress-style track.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                    text = label,
                    fontSize = 22.sp,
                    color = Neutral.Emerald100,
                    textAlign = TextAlign.Center
            )

            // An 80 dp wide, 2 dp high faint track with rounded ends.
            Box(
                    modifier =
                            Modifier.width(80.dp)
                                    .height(2.dp)
                                    .absolutePadding(top = 4.dp)
                                    .background(
                                            SubInfoColors.Background.copy(alpha = 0.1f),
                                            RoundedCornerShape(2.dp)
                                    )
            ) {
                // The white fill covers 0.56334 of the track width, about 45 dp of the 80.
                Box(
                        modifier =
                                Modifier.fillMaxWidth(0.56334f)
                                        .height(2.dp)
                                        .background(Color.White, RoundedCornerShape(3.dp))
                )
            }
        }
    }
}

/**
 * Stores the tapped item and shows the options sheet at once, with none of the 300 ms wait
 * handleDeletePress uses.
 */
internal fun handleCardPress(
    selectedStudent: MutableState<JsonElement?>,
    optionsSheetVisible: MutableState<Boolean>,
    item: JsonElement,
) {
    selectedStudent.value = item
    optionsSheetVisible.value = true
}

/**
 * Runs a delete for the selected student in the given scope. isDeleting disables the modal buttons
 * while the request runs; success closes the modal and shows a success toast, any other exception
 * keeps the modal open and shows an error toast, and both paths reset the flags.
 */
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
    // With no selection, nothing is launched and no flag changes.
    val selected = selectedStudent.value ?: return
    scope.launch {
        try {
            // Set inside the coroutine, so the buttons turn disabled once it starts running.
            isDeleting.value = true
            // CourseRegistrationId is read with int_ and passed to deleteStudent; any exception
            // from it skips the lines up to the catch.
            students.deleteStudent(int_(selected, "CourseRegistrationId"))
            // The modal closes only after deleteStudent returns normally.
            deleteModalVisible.value = false
            showToast(
                toastMessage,
                toastType,
                toastVisible,
                "\u062f\u0627\u0646\u0634\u062c\u0648 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062d\u0630\u0641 \u0634\u062f",
                "success",
            )
        } catch (e: CancellationException) {
            // java.util.concurrent.CancellationException is the type kotlinx.coroutines uses for
            // cancellation on the JVM; rethrowing it keeps a cancelled scope from being reported
            // as a failed delete.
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
            // finally runs on success, failure and cancellation, so the buttons are always
            // re-enabled and the selection is cleared; a later confirm with no new selection then
            // returns early.
            isDeleting.value = false
            selectedStudent.value = null
        }
    }
}

/**
 * Hides the options sheet at once, waits 300 ms, then stores the item and opens the delete modal.
 * If the scope is cancelled during the wait, the modal never opens and the selection is left
 * unchanged.
 */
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
        // The selection is stored before the modal becomes visible, so the modal's confirm action
        // finds the student.
        selectedStudent.value = item
        deleteModalVisible.value = true
    }
}

/**
 * Fade and rise for a layer: alpha is taken unclamped, and the offset is read as dp, so 20 at
 * density 2.5 moves it 50 px down.
 */
private fun GraphicsLayerScope.applyEntranceAnimation(
    alphaAnim: Animatable<Float, AnimationVector1D>,
    offsetAnim: Animatable<Float, AnimationVector1D>,
    density: Density,
) {
    alpha = alphaAnim.value
    translationY = density.density * offsetAnim.value
}

/**
 * White header block over a gradient: title, single-line subtitle and an optional student count on
 * one side, a translucent people badge on the other.
 */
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
        Column(modifier = Modifier.weight(1f)) {
            AppText(
                text = "\u062f\u0627\u0646\u0634\u062c\u0648\u06cc\u0627\u0646 \u062f\u0648\u0631\u0647",
                modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
                fontSize = 22.sp,
                color = Color.White,
                fontFamily = RNFonts.getYekan_Bakh_Bold(),
            )
            // A null subtitle shows as empty, and long ones are cut to one line with an ellipsis.
            AppText(
                text = subtitle ?: "",
                modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
                fontSize = 15.sp,
                color = Color(1f, 1f, 1f, 0.95f),
                fontFamily = RNFonts.getYekan_Bakh_Regular(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The count line is shown only when total is above 0; the number goes through
            // subInfoDigits before the label word is appended.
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
        // 56 dp circle of white at 20 percent opacity behind a 32 dp people icon.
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

/** Four placeholder cards shown while the first page loads. */
private fun LazyGridScope.skeletonItems() {
    // Four fixed keys, 1 to 4, keep the placeholders distinct in the grid.
    itemsIndexed(
        listOf(1, 2, 3, 4),
        key = { _, item -> item },
    ) { _, _ ->
        SubInfoStudentCardSkeleton()
    }
}

/** True when the last visible item is within four items of the end of the grid. */
private fun shouldLoadMore(state: LazyGridState): Boolean {
    // An empty visible list gives −1, and the totalItemsCount > 0 guard keeps an empty grid from
    // asking for more. With 20 items, a last visible index of 16 returns true, and 15 returns
    // false.
    val layoutInfo = state.layoutInfo
    val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
    val totalItemsCount = layoutInfo.totalItemsCount
    return totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 4
}

/**
 * refresh is called without suspending, so the flag is back to false before this function returns.
 */
private fun onRefresh(
    subInfoStudents: SubInfoStudents,
    isRefreshing: MutableState<Boolean>,
) {
    isRefreshing.value = true
    subInfoStudents.refresh()
    isRefreshing.value = false
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BoxScope.pullIndicator(
    state: PullToRefreshState,
    isRefreshing: Boolean,
) {
    // White container with a primary-coloured arrow, placed at the top centre of the pull box.
    PullToRefreshDefaults.Indicator(
        state = state,
        isRefreshing = isRefreshing,
        modifier = Modifier.align(Alignment.TopCenter),
        containerColor = Color.White,
        color = SubInfoColors.primary
    )
}

/**
 * Two-column grid filling its parent, with 16 dp row and 20 dp column gaps; the cards and trailing
 * rows come from studentItems.
 */
@Composable
private fun studentsGrid(
    state: LazyGridState,
    contentPadding: PaddingValues,
    subInfoStudents: SubInfoStudents,
    selectedStudent: MutableState<JsonElement?>,
    isDrawerOpen: MutableState<Boolean>,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        content = {
            studentItems(
                subInfoStudents,
                selectedStudent,
                isDrawerOpen,
            )
        }
    )
}

/**
 * Adds one card per student plus up to two full-width trailing rows. Keys join
 * CourseRegistrationId with the position, so id 42 at index 3 gives "42-3", and the keys stay
 * distinct even when two entries share an id.
 */
private fun LazyGridScope.studentItems(
    subInfoStudents: SubInfoStudents,
    selectedStudent: MutableState<JsonElement?>,
    isDrawerOpen: MutableState<Boolean>,
) {
    itemsIndexed(
        subInfoStudents.data,
        key = { index, element ->
            "${element.int_("CourseRegistrationId")}-$index"
        },
    ) { index, element ->
        SubInfoStudentCard(element, index) {
            // A tap stores this student and opens the drawer.
            selectedStudent.value = element
            isDrawerOpen.value = true
        }
    }
    // With no students a single empty row spans both columns (maxLineSpan is 2 here).
    if (subInfoStudents.data.isEmpty()) {
        item(
            span = { GridItemSpan(maxLineSpan) },
        ) { }
    }
    // Only while a load is running and more pages remain, another empty full-width row is appended
    // after the cards.
    if (subInfoStudents.loading && subInfoStudents.hasMore) {
        item(
            span = { GridItemSpan(maxLineSpan) },
        ) { }
    }
}

private fun navigateHome(
    navigation: Navigation,
) {
    // Opens MainTabs with the screen argument set to the home tab's label.
    navigation.navigate(
        "MainTabs",
        mapOf("screen" to "خانه")
    )
}

private fun closeDrawer(
    isDrawerOpen: MutableState<Boolean>,
) {
    // Only hides the drawer; the selected student is left as it was.
    isDrawerOpen.value = false
}

private fun onDeletePress(
    scope: kotlinx.coroutines.CoroutineScope,
    isDrawerOpen: MutableState<Boolean>,
    deleteConfirmStudent: MutableState<JsonElement?>,
    isDeleteDialogOpen: MutableState<Boolean>,
    element: JsonElement,
) {
    // The drawer state goes into handleDeletePress's options-sheet slot, so the drawer closes
    // first and the delete modal opens 300 ms later with this element selected.
    handleDeletePress(
        scope,
        isDrawerOpen,
        deleteConfirmStudent,
        isDeleteDialogOpen,
        element
    )
}

/** Closes the delete dialog unless a delete is still running. */
private fun onDismissDelete(
    isDeleting: MutableState<Boolean>,
    isDeleteDialogOpen: MutableState<Boolean>,
) {
    // While a delete is running the dialog stays open, so the user cannot dismiss it mid-request.
    if (!isDeleting.value) {
        isDeleteDialogOpen.value = false
    }
}

@Composable
private fun deleteModal(
    scope: kotlinx.coroutines.CoroutineScope,
    subInfoStudents: SubInfoStudents,
    deleteConfirmStudent: MutableState<JsonElement?>,
    isDeleteDialogOpen: MutableState<Boolean>,
    isDeleting: MutableState<Boolean>,
    toastMessage: MutableState<String>,
    toastType: MutableState<String>,
    toastVisible: MutableState<Boolean>,
) {
    // isDeleting.value is read during composition, so the modal recomposes when a delete starts or
    // ends and the buttons switch between enabled and disabled.
    val deleting = isDeleting.value
    val onDismiss = {
        onDismissDelete(
            isDeleting = isDeleting,
            isDeleteDialogOpen = isDeleteDialogOpen
        )
    }
    // isDeleteDialogOpen fills handleConfirmDelete's deleteModalVisible slot, so a successful
    // delete closes this modal.
    val onConfirm = {
        handleConfirmDelete(
            scope,
            deleteConfirmStudent,
            subInfoStudents,
            isDeleting,
            isDeleteDialogOpen,
            toastMessage,
            toastType,
            toastVisible
        )
    }
    // Argument order is loading, confirm, cancel, matching SubInfoDeleteModalContent's parameters.
    SubInfoDeleteModalContent(deleting, onConfirm, onDismiss)
}

private fun hideToast(
    toastVisible: MutableState<Boolean>,
) {
    // Hides the toast; its message and type stay as they were.
    toastVisible.value = false
}

private fun showToast(
    toastMessage: MutableState<String>,
    toastType: MutableState<String>,
    toastVisible: MutableState<Boolean>,
    message: String,
    type: String = "info",
) {
    // Message and type are written before visibility; type defaults to "info" when the caller
    // omits it.
    toastMessage.value = message
    toastType.value = type
    toastVisible.value = true
}

/** Converts Latin digits to Persian; empty or null input gives "۰". */
private fun subInfoDigits(value: String?): String {
    // Both null and "" return a single Persian zero, so empty fields still show a digit.
    if (value.isNullOrEmpty()) return "۰"
    return PersianNumberUtils.toPersianDigits(value)
}

/**
 * Formats with thousand separators, Persian digits and a custom suffix
 * (default "تومان").
 */
private fun subInfoFormatPrice(value: kotlinx.serialization.json.JsonElement?, suffix: String = "تومان"): String {
    // A value getDouble cannot read becomes 0, and NaN is also replaced with 0. For 1500000 this
    // gives "1,500,000" in Persian digits plus a space and the suffix; an empty suffix adds
    // nothing, not even the space.
    val numValue = value.getDouble() ?: 0.0
    return subInfoDigits(subInfoLocaleString(if (numValue.isNaN()) 0.0 else numValue)) + (if (suffix.isEmpty()) "" else " $suffix")
}

/** Comma-separated thousands with up to three decimal places. */
private fun subInfoLocaleString(value: Double): String {
    // The sign is taken from the input and the digits from its absolute value, so the separators
    // apply to magnitude only.
    val negative = value < 0
    val absVal = abs(value)
    // Scaling by 1000 keeps three decimals: 1234.5 gives 1234500, split into 1234 and 500. Results
    // beyond the Long range are clamped by toLong.
    val scaled = round(absVal * 1000).toLong()
    val intPart = scaled / 1000
    val fracPart = scaled % 1000
    // The digits are reversed, cut into threes and reversed back, so separators count from the
    // right: 1234567 becomes "7654321", then "765,432,1", then "1,234,567".
    val intStr = intPart.toString().reversed().chunked(3).joinToString(",").reversed()
    return buildString {
        if (negative) append("-")
        append(intStr)
        if (fracPart != 0L) {
            // Leading zeros are restored and trailing ones dropped: fraction 500 gives ".5", and
            // 12 (from 0.0123) gives "012", so the result is "0.012".
            val fracStr = fracPart.toString().padStart(3, '0').trimEnd('0')
            append(".$fracStr")
        }
    }
}

/**
 * State 1 maps to warning, 2 to success, and every other value, null included, to medium.
 */
private fun subInfoStateColor(state: Int?): Color = when (state) {
    1 -> SubInfoColors.warning
    2 -> SubInfoColors.success
    else -> SubInfoColors.medium
}

/**
 * Icon names follow the same cases: 1 is "pending", 2 is "check-circle", anything else is "info".
 */
private fun subInfoStateIcon(state: Int?): String = when (state) {
    1 -> "pending"
    2 -> "check-circle"
    else -> "info"
}

// Turns the flip card over from a tap: the turn runs in the given scope, and the visible face is
// switched once the turn has ended.
private fun SubInfoStudentDrawer_handleFlip(
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    state: MutableState<Boolean>,
) {
    // A true flag turns the card to 180 and false turns it back to 0. The flag is flipped only
    // after animateTo returns, so a turn cancelled by a newer tap leaves it unchanged.
    scope.launch {
        animatable.animateTo(if (state.value) 180f else 0f, rnTiming(600))
        state.value = !state.value
    }
}

// The student's avatar: a round badge with the first letter of the name, or a person icon when
// the name is missing.
@Composable
private fun SubInfoAvatar(element: JsonElement, size: Dp) {
    // The name is trimmed before taking its first character, so leading spaces are skipped, and a
    // missing or blank name gives null and the person icon.
    val initial = element.str("MemberName")?.trim()?.firstOrNull()
    Box(
        modifier = Modifier.size(size).background(SubInfoColors.primaryLight, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (initial != null) {
            // The letter scales with the badge: 0.4 × 70 dp gives 28 sp on the cards, and 0.4 × 90
            // gives 36 sp in the drawer.
            AppText(initial.toString(), fontSize = (size.value * 0.4f).sp, color = SubInfoColors.primary, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
        } else {
            // The fallback icon is half the badge size.
            MaterialIcons("person", size / 2, SubInfoColors.primary)
        }
    }
}

// Text styles of the screen: the title on the gradient header card and the dialog texts.
private object SubInfoText {
    val HeaderBold: TextStyle
        @Composable get() = TextStyle(fontFamily = RNFonts.Yekan_Bakh_Bold, fontSize = 22.sp, color = Color.White)
    val HeaderRegular: TextStyle
        @Composable get() = TextStyle(fontFamily = RNFonts.Yekan_Bakh_Regular, fontSize = 16.sp, color = SubInfoColors.dark)
    val SubtitleText: TextStyle
        @Composable get() = TextStyle(fontFamily = RNFonts.Yekan_Bakh_Regular, fontSize = 14.sp, color = SubInfoColors.medium, lineHeight = 24.sp)
}

// The two neutral shades of the dialog's pulsing icon.
private object Neutral {
    /**
     * Fixed colours for the pulsing icon: the green behind its circle and the pale tint of its
     * label.
     */
    val Green700 = Color(0xFF15803D)
    val Emerald100 = Color(0xFFD1FAE5)
}

// Where the drawer's static images live: the media host that relative image paths resolve against.
private object HUB_INFO {
    /**
     * Dropping a trailing slash lets callers append paths that start with "/" without producing a
     * double slash.
     */
    val imagesUrl: String = ApiConfig.MEDIA_BASE_URL.removeSuffix("/")
}

// An image loaded from a URL, drawn by NetworkImage.
@Composable
private fun AppImage(url: String, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Crop) {
    // Passes the URL, modifier and scale straight to NetworkImage; the default scale crops to
    // fill.
    NetworkImage(url, modifier, contentScale)
}

// ========================================
// Lambda bodies for the compiled dispatchers (SubscriptionInfoLambdaN)
// ========================================

// Runs a scoped composable body with the composer passed by hand, as compiled code calls it.
@Suppress("UNCHECKED_CAST")
private fun <S> invokeSubInfoBody(scope: S, composer: Composer, changed: Int, content: @Composable S.() -> Unit) {
    (content as (S, Composer, Int) -> Unit)(scope, composer, changed)
}

// The row inside SubscriptionHeader: title, subtitle and student count beside the people icon.
@Composable
private fun RowScope.SubscriptionHeaderRow(
    subtitle: String?,
    students: SubInfoStudents,
) {
    // The same title, subtitle and count as SubscriptionHeader, but as RowScope content, so the
    // caller's row supplies arrangement and padding.
    Column(modifier = Modifier.weight(1f)) {
        AppText(
            text = "\u062f\u0627\u0646\u0634\u062c\u0648\u06cc\u0627\u0646 \u062f\u0648\u0631\u0647",
            modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
            fontSize = 22.sp,
            color = Color.White,
            fontFamily = RNFonts.getYekan_Bakh_Bold(),
        )
        AppText(
            text = subtitle ?: "",
            modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
            fontSize = 15.sp,
            color = Color(1f, 1f, 1f, 0.95f),
            fontFamily = RNFonts.getYekan_Bakh_Regular(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // As in SubscriptionHeader, the count is shown only for a positive total.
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
    // The same 56 dp translucent people badge, placed after the text column in the row.
    Box(
        modifier = Modifier
            .size(56.dp)
            .background(Color(1f, 1f, 1f, 0.2f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        MaterialIcons("people", 32.dp, Color.White)
    }
}

// The gradient face of SubInfoStudentCard: avatar, name, mobile and registration date, with the
// state badge at the top left.
@Composable
private fun BoxScope.SubInfoStudentCardFace(stateColor: Color, element: JsonElement) {
    // The card's centred content column; the state badge below is drawn on top of it within the
    // Box.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Avatar
        SubInfoAvatar(element, 70.dp)

        // Name
        val name = element.str("MemberName") ?: ""
        // Up to two lines, with a minimum height of 40 dp, so cards with one-line and two-line
        // names keep their mobile and date rows at similar heights.
        AppText(
            text = name,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            fontSize = 15.sp,
            color = SubInfoColors.Dark,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 4.dp)
                .heightIn(min = 40.dp)
        )

        // Mobile
        val mobile = subInfoDigits(element.str("MemberMobile") ?: "")
        // The mobile shows as a single zero when missing, because subInfoDigits maps "" to "۰".
        AppText(
            text = mobile,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            fontSize = 12.sp,
            color = SubInfoColors.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
        )

        // Divider
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .height(1.dp)
                .background(Color(0xFFE9ECEF))
        )

        // Registration date
        RowReverse(
            modifier = Modifier.padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 14 dp calendar icon next to the raw ShamsiRegisterDate text, spaced 6 dp.
            MaterialIcons(
                "calendar-today",
                14.dp,
                SubInfoColors.Medium
            )
            // A missing date leaves the icon alone in the row.
            val regDate = element.str("ShamsiRegisterDate") ?: ""
            AppText(
                text = regDate,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                fontSize = 11.sp,
                color = SubInfoColors.Medium
            )
        }

        // An empty end-aligned row with 4 dp spacing; it holds no children.
        RowReverse(
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End)
        ) {
        }
    }

    // State badge positioned top-left
    Box(
        modifier = Modifier
            .align(AbsoluteAlignment.TopLeft)
            .absoluteOffset(12.dp, 12.dp)
            .rnShadow(4f, CircleShape)
            .size(32.dp)
            .background(stateColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // A white icon for the State value on a 32 dp circle of the matching state colour, offset
        // 12 dp from the top-left corner.
        MaterialIcons(
            subInfoStateIcon(element.int("State")),
            14.dp,
            Color.White
        )
    }
}

/**
 * Runs SubscriptionHeaderRow in the given RowScope with the supplied composer and change flags;
 * text becomes the subtitle.
 */
internal fun subInfoStudentsRowContent(text: String, students: SubInfoStudents, scope: RowScope, composer: Composer, changed: Int) =
    invokeSubInfoBody(scope, composer, changed) { SubscriptionHeaderRow(text, students) }

/**
 * Runs the whole SubscriptionHeader in the given BoxScope, again with text as the subtitle.
 */
internal fun subInfoStudentsBoxContent(text: String, students: SubInfoStudents, scope: BoxScope, composer: Composer, changed: Int) =
    invokeSubInfoBody(scope, composer, changed) { SubscriptionHeader(text, students) }

// The Long values are packed Colors, as compiled code passes them.
internal fun valueElementBoxContent(stateColor: Long, element: JsonElement, scope: BoxScope, composer: Composer, changed: Int) =
    invokeSubInfoBody(scope, composer, changed) { SubInfoStudentCardFace(Color(stateColor.toULong()), element) }

/**
 * Color(ULong) rebuilds the colour from its packed bits, so stateColor must be a packed Color
 * value, not an ARGB integer.
 */
internal fun elementValueRowContent(element: JsonElement, stateColor: Long, scope: RowScope, composer: Composer, changed: Int) =
    invokeSubInfoBody(scope, composer, changed) { subInfoStateRow(element, Color(stateColor.toULong())) }

// studentsGrid's content: the student cards and the trailing full-width rows.
@Suppress("UNCHECKED_CAST")
internal fun subscriptionInfoGridItem(
    students: SubInfoStudents,
    selectedStudent: MutableState<*>,
    isDrawerOpen: MutableState<Boolean>,
    scope: LazyGridScope,
) = scope.studentItems(students, selectedStudent as MutableState<JsonElement?>, isDrawerOpen)

// The delete modal's confirm action.
@Suppress("UNCHECKED_CAST")
internal fun subscriptionInfoStudentsAction(
    scope: CoroutineScope,
    selectedStudent: MutableState<*>,
    students: SubInfoStudents,
    isDeleting: MutableState<*>,
    deleteModalVisible: MutableState<*>,
    toastMessage: MutableState<*>,
    toastType: MutableState<*>,
    toastVisible: MutableState<*>,
) = handleConfirmDelete(
    scope,
    selectedStudent as MutableState<JsonElement?>,
    students,
    isDeleting as MutableState<Boolean>,
    deleteModalVisible as MutableState<Boolean>,
    toastMessage as MutableState<String>,
    toastType as MutableState<String>,
    toastVisible as MutableState<Boolean>,
)

// The confirm and cancel buttons of SubInfoDeleteModalContent, as its RowReverse lays them out.
@Composable
private fun RowScope.SubInfoDeleteModalButtons(
    loading: Boolean,
    onDelete: () -> Unit,
    onCancel: () -> Unit,
) {
    // One shape is shared by both buttons' shadow, clip, background and border.
    val btnShape = RoundedCornerShape(15.dp)
    // The confirm button ignores taps while loading and fades to 0.8 when pressed.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .weight(1f)
            .rnShadow(8f, btnShape, shadowColor = SubInfoColors.error)
            .clip(btnShape)
            .touchableOpacity(
                enabled = !loading,
                activeOpacity = 0.8f,
                onClick = onDelete,
            ),
    ) {
        // The same red gradient as in SubInfoDeleteModalContent, holding the spinner or the icon
        // and label.
        LinearGradient(
            modifier = Modifier.fillMaxWidth(1f),
            colors = listOf(SubInfoColors.error, Color(0xFFC0392B)),
            start = Offset(0f, 0f),
            end = Offset(1f, 1f),
            content = {
                SubInfoDeleteModalActions(loading)
            },
        )
    }
    // Cancel is disabled while loading; the 16 dp vertical padding inside the border sets its
    // height.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .weight(1f)
            .touchableOpacity(
                enabled = !loading,
                activeOpacity = 0.8f,
                onClick = onCancel,
            )
            .background(Color(0xFFF8F9FA), btnShape)
            .border(1.dp, Color(0xFFE9ECEF), btnShape)
            .padding(vertical = 16.dp),
    ) {
        // Grey bold cancel label.
        AppText(
            text = "انصراف",
            fontFamily = RNFonts.yekan_Bakh_Bold,
            fontSize = 16.sp,
            color = Color(0xFF6C757D),
        )
    }
}

/**
 * Runs the two modal buttons in the given RowScope with the supplied composer.
 */
internal fun subscriptionRow(loading: Boolean, onDelete: () -> Unit, onCancel: () -> Unit, scope: RowScope, composer: Composer, changed: Int) =
    invokeSubInfoBody(scope, composer, changed) { SubInfoDeleteModalButtons(loading, onDelete, onCancel) }

// Restarts SubInfoDeleteModalContent with the arguments it was first called with.
internal fun subscriptionDialog(
    loading: Boolean,
    onDelete: () -> Unit,
    onCancel: () -> Unit,
    changed: Int,
    composer: Composer,
    @Suppress("UNUSED_PARAMETER") force: Int,
) = invokeSubInfoBody(Unit, composer, changed or 1) { SubInfoDeleteModalContent(loading, onDelete, onCancel) }

// The drawer sheet's slide: the offset is held in dp.
@Suppress("UNCHECKED_CAST")
internal fun subscriptionSlideLayer(anim: Animatable<*, *>, density: Density, layerScope: GraphicsLayerScope) =
    subInfoAnimateOffset(anim as Animatable<Float, AnimationVector1D>, density, layerScope)

// A student card's entrance, as in SubInfoStudentCard: alpha from 0 to 1, scale from 0.8 to 1
// and a rise of 50 dp.
internal fun subscriptionFadeLayer(anim: Animatable<*, *>, density: Density, layerScope: GraphicsLayerScope) {
    // The value is cast to Float, so an animatable of any other type throws ClassCastException
    // here.
    val value = anim.value as Float
    // The same mapping as SubInfoStudentCard: clamped alpha, scale from 0.8 to 1 and a 50 dp rise
    // that shrinks to 0 as the value reaches 1.
    layerScope.alpha = value.coerceIn(0f, 1f)
    layerScope.scaleX = 0.2f * value + 0.8f
    layerScope.scaleY = 0.2f * value + 0.8f
    layerScope.translationY = density.density * ((1f - value) * 50f)
}

// The flip of the student drawer's card.
@Suppress("UNCHECKED_CAST")
internal fun subscriptionAnimate(scope: CoroutineScope, anim: Animatable<*, *>, state: MutableState<Boolean>) =
    SubInfoStudentDrawer_handleFlip(scope, anim as Animatable<Float, AnimationVector1D>, state)

// The pull-to-refresh action.
@Suppress("UNCHECKED_CAST")
internal fun onSubscriptionInfoStudentsAction(students: SubInfoStudents, isRefreshing: MutableState<*>) =
    onRefresh(students, isRefreshing as MutableState<Boolean>)

// The delete modal with its state, as studentsGrid's screen shows it.
@Suppress("UNCHECKED_CAST")
internal fun subscriptionInfoContent(
    scope: CoroutineScope,
    students: SubInfoStudents,
    deleteConfirmStudent: MutableState<*>,
    isDeleteDialogOpen: MutableState<*>,
    isDeleting: MutableState<*>,
    toastMessage: MutableState<*>,
    toastType: MutableState<*>,
    toastVisible: MutableState<*>,
    composer: Composer,
    changed: Int,
) = invokeSubInfoBody(Unit, composer, changed) {
    // Casts each star-projected state to the type deleteModal needs; a state holding another type
    // fails only when that value is later read or written.
    deleteModal(
        scope,
        students,
        deleteConfirmStudent as MutableState<JsonElement?>,
        isDeleteDialogOpen as MutableState<Boolean>,
        isDeleting as MutableState<Boolean>,
        toastMessage as MutableState<String>,
        toastType as MutableState<String>,
        toastVisible as MutableState<Boolean>,
    )
}

// Restarts SubscriptionInfo with the arguments it was first called with.
internal fun subInfoRawLambda(
    courseId: Int?,
    header: String?,
    changed: Int,
    @Suppress("UNUSED_PARAMETER") default: Int,
    composer: Composer,
    @Suppress("UNUSED_PARAMETER") force: Int,
) = invokeSubInfoBody(Unit, composer, changed or 1) { SubscriptionInfo(courseId, header) }

// The student drawer sheet with everything it was built with.
@Suppress("UNCHECKED_CAST")
internal fun subscriptionSheetContent(
    onDismiss: () -> Any?,
    screenHeight: Float,
    sheetOffset: Animatable<*, *>,
    density: Density,
    onPay: (Nothing) -> Any?,
    info: JsonElement,
    scope: CoroutineScope,
    flipRotation: Animatable<*, *>,
    isFrontVisible: MutableState<*>,
    composer: Composer,
    changed: Int,
) = invokeSubInfoBody(Unit, composer, changed) {
    // onDismiss is wrapped so its return value is dropped, and onPay is cast to take a JsonElement
    // before it is passed on.
    StudentDrawerContent(
        { onDismiss() },
        sheetOffset as Animatable<Float, AnimationVector1D>,
        density,
        screenHeight,
        flipRotation as Animatable<Float, AnimationVector1D>,
        onPay as (JsonElement) -> Unit,
        info,
        scope,
        isFrontVisible as MutableState<Boolean>,
    )
}

// The drawer sheet's header row: close, title and flip.
@Suppress("UNCHECKED_CAST")
internal fun subscriptionSheetActions(
    onClose: () -> Any?,
    scope: CoroutineScope,
    flipAnim: Animatable<*, *>,
    isFlipped: MutableState<*>,
    rowScope: RowScope,
    composer: Composer,
    changed: Int,
) = invokeSubInfoBody(rowScope, composer, changed) {
    // Runs the sheet's header row with the casted flip animatable and flag, so a tap here turns
    // the same card as the drawer's other flip controls.
    subInfoFlipFront({ onClose() }, scope, flipAnim as Animatable<Float, AnimationVector1D>, isFlipped as MutableState<Boolean>)
}

// The confirm button's row content: spinner or delete icon and label.
internal fun subscriptionInfoRowContent(loading: Boolean, scope: RowScope, composer: Composer, changed: Int) =
    invokeSubInfoBody(scope, composer, changed) { SubInfoDeleteButtonContent(loading) }

// The confirm button's gradient content.
internal fun subscriptionInfoBoxContent(loading: Boolean, scope: BoxScope, composer: Composer, changed: Int) =
    invokeSubInfoBody(scope, composer, changed) { SubInfoDeleteModalActions(loading) }
