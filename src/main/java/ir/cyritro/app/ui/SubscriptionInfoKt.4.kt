package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.network.double
import ir.cyritro.app.network.get
import ir.cyritro.app.network.str
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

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

        // One shape serves both the shadow and the white background, so their rounded top corners
        // line up.
        val sheetShape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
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

            RowReverse(
                Modifier.fillMaxWidth().padding(bottom = 20.dp),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically,
            ) {
                SubInfoDrawerHeader(onDismiss, scope, flipRotation, isFrontVisible)
            }

            // The front fades out over the first 90 degrees of the flip, the back fades in over the rest
            val rotation = flipRotation.value
            // Worked values: at rotation 45, front is 0.5 and back is 0. At 90, both are 0. At
            // 135, front is 0 and back is 0.5. Both alphas stay within 0..1 only while rotation
            // lies within 0..180.
            val frontAlpha = if (rotation <= 90f) 1f - rotation / 90f else 0f
            val backAlpha = if (rotation <= 90f) 0f else (rotation - 90f) / 90f

            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp)
                        .height(380.dp),
            ) {
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .then(
                                if (isFrontVisible.value) {
                                    // Both faces fill the same Box, and a later child draws over
                                    // an earlier one. Without this zIndex the back, declared
                                    // second, would always sit on top of the front.
                                    Modifier.zIndex(1f)
                                } else {
                                    Modifier
                                },
                            ).graphicsLayer {
                                rotationY = rotation
                                // cameraDistance is given in pixels. Scaling it by the screen
                                // density keeps the same perspective strength on every density.
                                cameraDistance = 12f * density.density
                                alpha = frontAlpha
                            },
                ) {
                    LinearGradient(
                        listOf(SubInfoColors.gradientStart, SubInfoColors.gradientEnd),
                        Modifier.fillMaxSize(),
                        shape = RoundedCornerShape(25.dp),
                    ) {
                        SubInfoCardFront(info)
                    }
                }

                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .then(
                                if (!isFrontVisible.value) {
                                    // This mirrors the front's rule, so exactly one face gets the
                                    // raised zIndex at any time.
                                    Modifier.zIndex(1f)
                                } else {
                                    Modifier
                                },
                            ).graphicsLayer {
                                // The back is offset by 180 degrees. At rotation 0 it sits at -180
                                // and faces away, and at rotation 180 it sits at 0 and faces the
                                // viewer unmirrored.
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
                        AppText(
                            text = "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u067e\u0631\u062f\u0627\u062e\u062a",
                            modifier = Modifier.fillMaxWidth().padding(bottom = 25.dp),
                            fontSize = 20.sp,
                            color = SubInfoColors.dark,
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                            textAlign = TextAlign.Center,
                        )

                        // A missing PaymentTypeStr shows an empty value instead of the text
                        // "null".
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
                        SubInfoDetailRow(
                            "attach-money",
                            SubInfoColors.success,
                            Color(0xFFE8F0FE),
                            "\u0645\u0628\u0644\u063a \u062f\u0648\u0631\u0647",
                            subInfoDigits(
                                subInfoFormatPrice(
                                    (info.get("CourseRegisterAmount")),
                                ),
                            ) + " \u062a\u0648\u0645\u0627\u0646",
                        )
                        // When Discount yields no number, it counts as zero. The discount row
                        // appears only for a strictly positive amount.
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
                                ) + " \u062a\u0648\u0645\u0627\u0646",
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
                            AppText(
                                text = "\u0645\u0628\u0644\u063a \u0646\u0647\u0627\u06cc\u06cc",
                                modifier = Modifier.padding(bottom = 8.dp),
                                fontSize = 14.sp,
                                color = SubInfoColors.primary,
                                fontFamily = RNFonts.Yekan_Bakh_Regular,
                            )
                            // The total is read from TotalAmount as it stands and is not derived
                            // from the course amount and the discount shown above.
                            AppText(
                                text =
                                    subInfoDigits(
                                        subInfoFormatPrice(
                                            (info.get("TotalAmount")),
                                        ),
                                    ) + " \u062a\u0648\u0645\u0627\u0646",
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
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .rnShadow(8.dp, payShape, SubInfoColors.error)
                        .clip(payShape)
                        .touchableOpacity(activeOpacity = 0.8f, onPress = { onPay(info) }),
            ) {
                LinearGradient(
                    listOf(SubInfoColors.error, Color(0xFFC0392B)),
                    Modifier.fillMaxWidth(),
                ) {
                    SubInfoPayButtonContent()
                }
            }
        }
    }
}
