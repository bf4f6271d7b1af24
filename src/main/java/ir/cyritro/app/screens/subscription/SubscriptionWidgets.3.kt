package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity

private val SheetWhite = Color(0xFFFFFFFF)

/**
 * Card for confirming a subscription choice over a dimmed backdrop. Tapping the backdrop or Cancel
 * calls onDismiss. The card's offset is slideAnim.value * slideDistance in pixels. For example,
 * 0.5 * 600f moves it 300 px down, and 0 leaves it in place, so slideDistance must be in pixels,
 * not dp. graphicsLayer comes before the padding, shadow and background, so the shadow slides and
 * fades with the card. The bottomInset padding sits before the white background, so it stays
 * transparent space under the card instead of enlarging it. The backdrop's side margins use
 * absolutePadding, so they do not flip with layout direction.
 */
@Composable
private fun SubscriptionConfirmDialogContent(
    onDismiss: () -> Unit,
    slideAnim: Animatable<Float, AnimationVector1D>,
    slideDistance: Float,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    bottomInset: Dp,
    iconBackground: Color,
    title: String,
    message: String,
    isProcessing: Boolean,
    plan: SubPlan?,
    selectedOption: SubOption?,
    iconName: String,
    iconColor: Color,
    onConfirm: () -> Unit,
    confirmColor: Color,
    confirmText: String
) {
    // ── Dark Backdrop ─────────
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.7f))
            .touchableOpacity(
                activeOpacity = 1f,
                onClick = { onDismiss() }
            )
            .absolutePadding(left = 30.dp, right = 30.dp),
        contentAlignment = Alignment.Center
    ) {
        // Dialog Card
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .widthIn(max = 350.dp)
                .graphicsLayer {
                    // Slide and fade in
                    translationY = slideAnim.value * slideDistance
                    // Both animated values are read inside the graphicsLayer block, so each frame
                    // only updates the layer instead of recomposing the dialog.
                    alpha = alphaAnim.value
                }
                .padding(bottom = bottomInset)
                .rnShadow(
                    elevation = 15.dp,
                    shape = RoundedCornerShape(20.dp),
                    ambientColor = Color.Black.copy(alpha = 0.25f)
                )
                .background(SheetWhite, RoundedCornerShape(20.dp))
                .padding(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Icon container
            Box(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .size(80.dp)
                    .background(iconBackground, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons(
                    name = iconName,
                    size = 48.dp,
                    color = iconColor
                )
            }

            AppText(
                text = title,
                fontSize = 20.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color(0xFF1F2937),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(bottom = 12.dp)
            )

            AppText(
                text = message,
                fontSize = 16.sp,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                color = Color(0xFF6B7280),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(bottom = 20.dp)
            )

            // ── Plan/Option Details Preview ───
            if (!isProcessing && plan != null && selectedOption != null) {
                // Details appear only when not processing and both plan and selectedOption are
                // non-null. The smart casts to non-null below depend on this check.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(bottom = 20.dp)
                        .background(Color(0xFFF9FAFB), RoundedCornerShape(12.dp))
                        .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(12.dp))
                        .padding(16.dp)
                ) {
                    PlanDetailRow("پلن:", plan.title, false)
                    PlanDetailRow("مدت:", selectedOption.duration, false)
                    PlanDetailRow("قیمت:", selectedOption.price.subGroupedPrice(), true)
                }
            }

            // ── Action Buttons ────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel Button
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .touchableOpacity(
                            onClick = { onDismiss() }
                        )
                        .background(Color(0xFFF3F4F6), RoundedCornerShape(12.dp))
                        .border(1.dp, Color(0xFFD1D5DB), RoundedCornerShape(12.dp))
                        .absolutePadding(top = 14.dp, bottom = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Cancel is declared first, so it takes the start side of the Row in the
                    // current layout direction. Both buttons have weight 1f, so they split the
                    // width left after the 12 dp gap equally, e.g. 290 dp of content gives 139 dp
                    // each.
                    AppText(
                        text = "انصراف",
                        fontSize = 16.sp,
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        color = Color(0xFF374151),
                        textAlign = TextAlign.Center
                    )
                }

                // Confirm Button
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .touchableOpacity(
                            onClick = { onConfirm() }
                        )
                        .background(confirmColor, RoundedCornerShape(12.dp))
                        .absolutePadding(top = 14.dp, bottom = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AppText(
                        text = confirmText,
                        fontSize = 16.sp,
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
