package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.coursedetails.CoursePalette
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ─── Heart Animation ────────────────────────────────────────────────────────

private fun playHeart(scope: kotlinx.coroutines.CoroutineScope, heartAnim: Animatable<Float, AnimationVector1D>, liked: Boolean) {
    // Runs in its own coroutine so the caller is not suspended. Starting another animation on the
    // same Animatable cancels one still running, so a quick second tap takes over.
    scope.launch {
        // Snapping to 0 first makes every tap replay from the start, even if the last run has not
        // finished.
        heartAnim.snapTo(0f)
        heartAnim.animateTo(0.3f, tween(100))
        heartAnim.animateTo(1f, tween(300))
        // Liking shows the heart for the whole sequence: 100+300+200+200+600 = 1400 ms. Unliking
        // lasts 100+300+100 = 500 ms.
        if (liked) {
            delay(200)
            heartAnim.animateTo(0.8f, tween(200))
            heartAnim.animateTo(0f, tween(600))
        } else {
            heartAnim.animateTo(0f, tween(100))
        }
    }
}



// ─── Fallback (Error / Empty) ─────────────────────────────────────────────────

@Composable
private fun CourseFallback(
    iconName: String,
    title: String,
    msg: String,
    statusPad: Dp,
    onBack: () -> Unit,
    onRetry: (() -> Unit)?
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The Column below is drawn later and fills the Box, so zIndex keeps this button on top
        // and tappable. Adding statusPad keeps it below the status bar.
        CourseRoundButton(Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f).absoluteOffset(x = -20.dp, y = 33.dp + statusPad), onClick = onBack)
        // Absolute padding keeps the same insets in both LTR and RTL layouts.
        Column(Modifier.fillMaxSize().absolutePadding(40.dp, 60.dp, 40.dp, 60.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            MaterialIcons(iconName, 80.dp, Color(0xFF9E9E9E))
            AppText(title, fontSize = 20.sp, fontFamily = RNFonts.yekan_Bakh_Bold, color = Color(0xFF2C3E50), textAlign = TextAlign.Center, modifier = Modifier.padding(top = 20.dp))
            AppText(msg, fontSize = 16.sp, fontFamily = RNFonts.yekan_Bakh_Regular, color = Color(0xFF9E9E9E), textAlign = TextAlign.Center, lineHeight = 24.sp, modifier = Modifier.padding(top = 12.dp))
            // The retry button appears only when a retry action is given.
            if (onRetry != null) {
                RowReverse(Modifier.padding(top = 24.dp).rnShadow(8.dp, RoundedCornerShape(25.dp), CoursePalette.primary).background(CoursePalette.primary, RoundedCornerShape(25.dp)).touchableOpacity(onClick = onRetry).absolutePadding(20.dp, 12.dp, 20.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {

                }
            }
        }
    }
}

// ─── Reusable Round Button (Back) ─────────────────────────────────────────────

@Composable
private fun CourseRoundButton(modifier: Modifier, iconName: String = "arrow-forward", enabled: Boolean = true, onClick: () -> Unit) {
    Box(modifier.size(44.dp).rnShadow(5.dp, CircleShape, Color.Black).background(Color.White.copy(alpha = 0.9f), CircleShape).touchableOpacity(enabled, onClick = onClick), contentAlignment = Alignment.Center) {
        MaterialIcons(iconName, 24.dp, Color(0xFF6366F1))
    }
}

private fun showToast(state: MutableState<ToastData?>, message: String, type: String = "info") {
    // This replaces any toast already in the state.
    state.value = ToastData(true, message, type)
}
