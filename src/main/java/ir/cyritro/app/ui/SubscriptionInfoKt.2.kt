package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonElement

// ═══════════════════════════════════════════════════════════════════
//  StudentCard
// ═══════════════════════════════════════════════════════════════════

@Composable
private fun SubInfoStudentCard(
    element: JsonElement,
    index: Int,
    onClick: () -> Unit
) {
    // Starts at 0 so each card enters hidden, and remember keeps the progress across
    // recompositions instead of restarting it.
    val cardAnim = remember { Animatable(0f) }
    // Keyed on Unit, so the entrance runs once per time the card enters composition; a later
    // change of index does not replay it.
    LaunchedEffect(Unit) {
        // Stagger the entrance of each card by its position in the list
        delay(index * 80L)
        cardAnim.animateTo(1f, rnSpring(50f, 7f))
    }

    // Read during composition because the graphicsLayer block below is not composable.
    val density = LocalDensity.current
    val cardShape = RoundedCornerShape(20.dp)
    val stateColor = subInfoStateColor(element.int("State"))

    Box(
        modifier = Modifier
            .touchableOpacity(activeOpacity = 0.9f, onClick = { onClick() })
    ) {
        // The shadow is applied before the clip so the clip does not cut it off.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // Only alpha is clamped to 0..1. Scale and translation use the raw value, so
                    // if the spring passes 1 the card briefly grows past full size.
                    alpha = cardAnim.value.coerceIn(0f, 1f)
                    // This maps progress 0..1 to a scale of 0.8..1.0; at 0.5 the scale is 0.9.
                    scaleX = 0.2f * cardAnim.value + 0.8f
                    scaleY = 0.2f * cardAnim.value + 0.8f
                    // Multiplying by density turns 50dp into pixels. With a density of 3 the card
                    // starts 150 px below its place and settles at 0.
                    translationY = density.density * ((1f - cardAnim.value) * 50f)
                }
                .rnShadow(6f, cardShape)
                .clip(cardShape)
        ) {
            LinearGradient(
                listOf(Color(0xFFFFFFFF), Color(0xFFF8F9FA)),
                Modifier.fillMaxWidth()
            ) {
                // The Column is declared before the state badge, so the badge draws on top of it.
                // AbsoluteAlignment and absoluteOffset keep the badge at the top-left even in
                // right-to-left layouts.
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
                    // The 40dp minimum height stops a one-line name from making this card shorter
                    // than one with a two-line name.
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
                        MaterialIcons(
                            "calendar-today",
                            14.dp,
                            SubInfoColors.Medium
                        )
                        val regDate = element.str("ShamsiRegisterDate") ?: ""
                        AppText(
                            text = regDate,
                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                            fontSize = 11.sp,
                            color = SubInfoColors.Medium
                        )
                    }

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
                    MaterialIcons(
                        subInfoStateIcon(element.int("State")),
                        14.dp,
                        Color.White
                    )
                }
            }
        }
    }
}
