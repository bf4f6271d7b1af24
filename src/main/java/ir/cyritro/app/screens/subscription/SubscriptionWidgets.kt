package ir.cyritro.app.screens.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.toPersianDigits

// ── Colors ───────────────────────────────────────────────────
private val SheetWhite = Color(0xFFFFFFFF)
private val Green1 = Color(0xFF10B981)
private val Green2 = Color(0xFF059669)
private val Purple1 = Color(0xFF667EEA)
private val Purple2 = Color(0xFF764BA2)
private val TitleDark = Color(0xFF2C3E50)
private val Muted = Color(0xFF64748B)
private val FeatureText = Color(0xFF475569)

// ─────────────────────────────────────────────────────────────
// BANNER
// ─────────────────────────────────────────────────────────────
@Composable
internal fun ActiveSubscriptionBanner(sub: ActiveSub) {
    // Background and border share one shape so the outline follows the same 16.dp rounded corners
    // as the fill.
    val shape = RoundedCornerShape(16.dp)
    // absolutePadding fixes the 20.dp margins to the physical left and right, whatever the layout
    // direction.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .absolutePadding(
                left = 20.dp,
                right = 20.dp
            )
            .padding(
                bottom = 30.dp
            )
    ) {
        // The border color is 56/255, 161/255, 105/255, the same 0xFF38A169 green as the verified
        // icon, drawn at 30% alpha over a 25% white fill.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color(
                        red = 1.0f,
                        green = 1.0f,
                        blue = 1.0f,
                        alpha = 0.25f
                    ),
                    shape = shape
                )
                .border(
                    width = 1.dp,
                    color = Color(
                        red = 0.21960784f,
                        green = 0.6313726f,
                        blue = 0.4117647f,
                        alpha = 0.3f
                    ),
                    shape = shape
                )
                .padding(
                    all = 18.dp
                )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = 16.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                MaterialIcons(
                    "verified",
                    24.dp,
                    Color(0xFF38A169)
                )
                // weight(1.0f) gives this column all width left after the icon, so a long plan
                // name wraps instead of pushing the row wider.
                Column(
                    modifier = Modifier
                        .weight(1.0f)
                        .absolutePadding(
                            right = 12.dp
                        )
                ) {
                    AppText(
                        text = "پلن فعال: ${sub.subscriptionPlanName}",
                        modifier = Modifier
                            .padding(
                                bottom = 4.dp
                            ),
                        fontSize = 16.sp,
                        color = TitleDark,
                        fontFamily = RNFonts.Yekan_Bakh_Bold
                    )
                    // The date and the day count both go through toPersianDigits, so every number
                    // on this line uses the same digits.
                    AppText(
                        text = "اعتبار تا: " +
                            toPersianDigits(sub.shamsiFinishDate) +
                            " (" +
                            toPersianDigits(jsToString(sub.remainingDays)) +
                            " روز باقی مانده)",
                        fontSize = 14.sp,
                        color = Muted,
                        fontFamily = RNFonts.Yekan_Bakh_Regular
                    )
                }
            }
            SubscriptionProgressBar(sub)
        }
    }
}
