package ir.cyritro.app.screens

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.coursedetails.CoursePalette
import ir.cyritro.app.screens.coursedetails.courseScheduleText
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonObject

@Composable
private fun TeacherCard(facilitator: JsonObject?, teacher: JsonObject?) {
    // The facilitator wins over the teacher whenever both are given; the placeholder appears only
    // when both are null.
    val person = facilitator ?: teacher
    // Missing or non-string parts become empty strings. The trim strips only outer spaces, so an
    // empty title or surname leaves no leading or trailing gap. A person with no usable parts
    // yields an empty name, not the placeholder.
    val name = if (person == null) "استاد نامشخص" else listOf(
        (person["title"] as? String).orEmpty(),
        (person["first_name"] as? String).orEmpty(),
        (person["last_name"] as? String).orEmpty(),
    ).joinToString(" ").trim()

    DetailCard(color = CoursePalette.success) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RowReverse(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.fillMaxWidth(),
            ) {
                IconBubble(icon = "person", color = CoursePalette.success)
                AppText(
                    "سرفصل",
                    fontSize = 18.sp,
                    color = CoursePalette.textPrimary,
                    fontFamily = RNFonts.yekan_Bakh_Bold
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Box(
                    modifier = Modifier.size(44.dp).background(
                        Color(0xFFEFF6FF),
                        CircleShape
                    ).border(1.dp, Color(0xFF93C5FD), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    MaterialIcons("person", 18f, Color(0xFF2563EB))
                }
                // The weight makes the name column take the width left after the 44dp avatar. The
                // absolute right padding applies whatever the layout direction is.
                Column(
                    modifier = Modifier.weight(1f).absolutePadding(right = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AppText(
                        name,
                        fontSize = 14.sp,
                        color = CoursePalette.textPrimary,
                        fontFamily = RNFonts.yekan_Bakh_Bold
                    )
                }
            }
        }
    }
}

/**
 * This draws no card of its own, so the caller supplies any surrounding container.
 */
@Composable
private fun extraInfoContent(
    iconColor: Color,
    startDate: String?,
    endDate: String?,
    registrationOpen: Boolean,
    scheduleStart: String?,
    scheduleEnd: String?,
    course: JsonObject,
) {
    Column(
        modifier = Modifier.padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RowReverse(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconBubble(icon = "info", color = iconColor)
            AppText(
                "اطلاعات تکمیلی",
                fontSize = 17.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.yekan_Bakh_Bold
            )
        }

        Column(
            modifier = Modifier.absolutePadding(15.dp, 15.dp, 15.dp, 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            InfoRow(
                icon = "event",
                iconColor = CoursePalette.primary,
                label = "مدت دوره",
                value = run {
                    val sDate = startDate
                    val eDate = endDate
                    // If either bound is null or empty, the whole range shows as unknown rather
                    // than a half-filled range.
                    if (sDate.isNullOrEmpty() || eDate.isNullOrEmpty()) "نامشخص"
                    else "${sDate.toPersianDigits()} تا ${eDate.toPersianDigits()}"
                },
                valueColor = Color(0xFF6B7280),
            )
            InfoRow(
                icon = "how-to-reg",
                iconColor = CoursePalette.success,
                label = "وضعیت ثبت‌نام",
                value = if (registrationOpen) "فعال" else "غیرفعال",
                valueColor = if (registrationOpen) CoursePalette.success else CoursePalette.error
            )
            // The deadline row is left out entirely, not shown as unknown, unless registration is
            // open and both bounds are non-empty. The null checks also let the bounds be used as
            // non-null strings inside.
            if (registrationOpen && !scheduleStart.isNullOrEmpty() && !scheduleEnd.isNullOrEmpty()) {
                InfoRow(
                    icon = "schedule",
                    iconColor = CoursePalette.warning,
                    label = "مهلت ثبت‌نام",
                    value = "${scheduleStart.toPersianDigits()} تا ${scheduleEnd.toPersianDigits()}",
                    valueColor = Color(0xFF6B7280)
                )
            }
            InfoRow(
                icon = "schedule",
                iconColor = CoursePalette.info,
                label = "برنامه زمانی",
                value = courseScheduleText(course),
                valueColor = Color(0xFF6B7280)
            )
        }
    }
}

@Composable
private fun IconBubble(icon: String, color: Color) {
    // Absolute left padding ignores layout direction, so the gap always sits on the physical left
    // of the bubble.
    Box(
        modifier = Modifier.absolutePadding(left = 12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Circular bubble filled with a gradient of the given color fading to 80% alpha
        LinearGradient(
            listOf(color, color.copy(alpha = 0.8f)),
            Modifier.size(44.dp),
            shape = CircleShape,
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons(icon, 22f, Color.White)
            }
        }
    }
}

@Composable
private fun InfoRow(icon: String, iconColor: Color, label: String, value: String, valueColor: Color) {
    // Modifier order matters here. The bottom padding comes before the border, so it spaces rows
    // outside the rounded box. The final padding comes after the background, so it insets the icon
    // and text inside the box.
    RowReverse(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)
            .border(1.dp, color = Color(0xFFCBD5E1).copy(alpha = 0.3f), RoundedCornerShape(12.dp))
            .background(Color.White.copy(alpha = 0.3f), RoundedCornerShape(12.dp)).padding(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        MaterialIcons(icon, 20f, iconColor)
        // The weight gives label and value all width not used by the icon, so long text wraps
        // instead of pushing the icon off the row.
        Column(
            modifier = Modifier.weight(1f).absolutePadding(right = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                label,
                fontSize = 14.sp,
                color = Color(0xFF374151),
                fontFamily = RNFonts.yekan_Bakh_Bold,
                lineCount = 2,
                modifier = Modifier.padding(bottom = 4.dp)
            )
            AppText(
                value,
                fontSize = 13.sp,
                color = valueColor,
                fontFamily = RNFonts.yekan_Bakh_Bold,
                lineCount = 2,
                lineHeight = 20.sp
            )
        }
    }
}

@Composable
private fun RatingBlock(
    course: JsonObject,
    options: List<RatingOption>,
    rating: Double,
    ratings: Map<String, Double>,
    onSelect: (String) -> Unit,
    topContent: @Composable () -> Unit,
    bottomContent: @Composable () -> Unit
) {
    // The gold card only frames the content; all rating data and callbacks pass through unchanged.
    DetailCard(color = CoursePalette.gold) {
        ratingBlockContent(
            course = course,
            rating = rating,
            ratings = ratings,
            onSelect = onSelect,
            topContent = topContent,
            bottomContent = bottomContent,
            options = options
        )
    }
}
