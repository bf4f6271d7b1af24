package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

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
    val colors = SubInfoColors
    Box(
        modifier = Modifier
            .touchableOpacity(onClick = onClose)
            .size(40.dp)
            .background(Color(0xFFF8F9FA), CircleShape),
        contentAlignment = Alignment.Center,
    ) { MaterialIcons(name = "close", size = 24f, color = colors.dark) }
    AppText("جزئیات دانشجو", fontSize = 18.sp, color = colors.dark, fontFamily = RNFonts.Yekan_Bakh_Bold)
    // Animatable's animation calls suspend, and a click lambda is not a coroutine, so the scope is
    // handed over for the flip to be launched from the tap.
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

private fun subInfoInvokeClose(function1: () -> Unit): Unit = function1()

private fun subInfoAnimateOffset(flipAnim: Animatable<Float, AnimationVector1D>, density: Density, layerScope: GraphicsLayerScope): Unit {
    val t = flipAnim.value
    // translationY is in pixels, so the animated value counts as dp. For example, a value of 10 at
    // density 3 moves the layer 30 px.
    layerScope.translationY = density.density * t
}

private fun subInfoBackFaceRotation(rotation: Float, density: Density, opacity: Float, layerScope: GraphicsLayerScope): Unit {
    // The back face is offset by 180 degrees, so it is turned away at rotation 0 and faces the
    // viewer once the card reaches 180.
    layerScope.rotationY = rotation + 180f
    // This must match the front face's camera distance, or the two faces would show different
    // perspective mid-flip. Converting from dp keeps the depth the same across screens: 1000.dp at
    // density 3 is 3000 px.
    layerScope.cameraDistance = with(density) { 1000.dp.toPx() }
    // An opacity outside 0..1 is clamped, so -0.2 draws as 0 and 1.3 as 1.
    layerScope.alpha = opacity.coerceIn(0f, 1f)
}

private fun subInfoFaceRotation(rotation: Float, density: Density, opacity: Float, layerScope: GraphicsLayerScope): Unit {
    layerScope.rotationY = rotation
    layerScope.cameraDistance = with(density) { 1000.dp.toPx() }
    layerScope.alpha = opacity.coerceIn(0f, 1f)
}

@Composable
private fun BoxScope.subInfoFace(student: JsonElement) {
    Column(
        modifier = Modifier.fillMaxSize().padding(25.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SubInfoAvatar(student, 90.dp)
        // A missing name shows as blank text instead of failing.
        AppText(
            str(student, "MemberName") ?: "",
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 8.dp),
            fontSize = 22.sp,
            color = Color.White,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        AppText(
            subInfoDigits(str(student, "MemberMobile") ?: ""),
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 16.sp,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            modifier = Modifier.padding(bottom = 20.dp),
        )
        RowReverse(
            modifier = Modifier
                .padding(bottom = 20.dp)
                .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(20.dp))
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) { subInfoRegisterDate(student) }
        // The State value is read once and its color is shared by the pill tint and the icon and
        // text inside. A missing State reaches subInfoStateColor as null.
        val stateColor = subInfoStateColor(int(student, "State"))
        // The pill background is the state color at about 19% opacity.
        RowReverse(
            modifier = Modifier
                .background(stateColor.copy(alpha = 0.1882353f), RoundedCornerShape(25.dp))
                .padding(horizontal = 20.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) { subInfoStateRow(student, stateColor) }
    }
}

@Composable
private fun RowScope.subInfoRegisterDate(student: JsonElement) {
    MaterialIcons(name = "calendar-today", size = 18f, color = Color.White.copy(alpha = 0.9f))
    // The label is always shown, even when the date is missing.
    AppText(
        "تاریخ ثبت‌نام: " + (str(student, "ShamsiRegisterDate") ?: ""),
        color = Color.White.copy(alpha = 0.95f),
        fontSize = 14.sp,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
    )
}

@Composable
private fun RowScope.subInfoStateRow(student: JsonElement, stateColor: Color) {
    MaterialIcons(name = subInfoStateIcon(int(student, "State")), size = 20f, color = stateColor)
    AppText(str(student, "StateStr") ?: "", color = stateColor, fontSize = 15.sp, fontFamily = RNFonts.Yekan_Bakh_Bold)
}

private fun subInfoInvokeWithElement(function: (JsonElement) -> Unit, element: JsonElement): Unit = function(element)
