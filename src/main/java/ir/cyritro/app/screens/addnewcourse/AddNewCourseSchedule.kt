/*
 * Draws the weekly schedule step of adding a course: one card per entry of courseWeekDays, each
 * with a tappable header that toggles the day and, while the day is enabled, a row holding a
 * finish and a start time picker. The composables hold no state of their own. The caller passes
 * the schedule map keyed by day key plus three callbacks, and this code only reads the map and
 * reports changes through the callbacks, so nothing on screen changes until the caller updates the
 * map. TimeSlot wraps CustomTimePicker with a caption and forwards each edit.
 */
package ir.cyritro.app.screens.addnewcourse

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.CustomTimePicker
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity

/**
 * Each callback receives the day key first, so the caller knows which entry of the map to update.
 * For example, tapping an enabled day's header sends (key, false).
 */
@Composable
fun CourseWeeklySchedule(
    schedule: Map<String, CourseDaySession>,
    onSelectDay: (String, Boolean) -> Unit,
    onStartChange: (String, String) -> Unit,
    onFinishChange: (String, String) -> Unit,
) {
    // One shape is shared by the shadow, clip and border so that all three follow the same 12dp
    // outline.
    val shape = RoundedCornerShape(12.dp)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 25.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        RowReverse(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .absolutePadding(left = 5.dp, right = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
        }

        // The instruction text is capped at two lines.
        AppText(
            "روزهای برگزاری کلاس و ساعات مربوطه را انتخاب کنید",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp)
                .absolutePadding(left = 5.dp, right = 5.dp),
            fontSize = 13.sp,
            color = CyritroColors.medium,
            lineHeight = 20.sp,
            maxLines = 2,
        )

        // The cards come from courseWeekDays, not from the map. Their order and number follow that
        // list, and a day with no entry in schedule still gets a card.
        courseWeekDays.forEach { day ->
            val session = schedule[day.key] ?: CourseDaySession()
            // The toggle lambda below captures this value from the current composition, so each
            // tap asks for the opposite of what is shown.
            val isSelected = session.enabled

            // clip comes after rnShadow, so only the background, border and content that follow it
            // are cut to the rounded shape.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp)
                    .rnShadow(2.dp, shape, rgba(0, 0, 0, 0.1f))
                    .clip(shape)
                    .background(rgba(255, 255, 255, 0.5f))
                    .border(1.dp, rgba(255, 206, 232, 0.2f), shape),
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // touchableOpacity is applied before the background and the 16dp padding, so
                    // the whole padded header, not just its text, is the tap target.
                    RowReverse(
                        modifier = Modifier
                            .fillMaxWidth()
                            .touchableOpacity(
                                onClick = { onSelectDay(day.key, !isSelected) },
                            )
                            .background(
                                if (isSelected) CyritroColors.primary else rgba(255, 255, 255, 0.3f),
                            )
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Weight 1f lets the icon and day label take the spare width, which pushes
                        // the checkbox box to the other end of the header.
                        RowReverse(
                            modifier = Modifier.weight(1f),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            MaterialIcons(
                                name = day.icon,
                                size = 20.dp,
                                color = if (isSelected) CyritroColors.white else CyritroColors.medium,
                                modifier = Modifier.absolutePadding(left = 8.dp),
                            )

                            AppText(
                                day.label,
                                fontSize = 16.sp,
                                fontFamily = if (isSelected) RNFonts.Yekan_Bakh_Bold else RNFonts.Yekan_Bakh_Regular,
                                color = if (isSelected) CyritroColors.white else CyritroColors.dark,
                            )
                        }

                        // Checkbox showing whether the day is selected
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .border(
                                    2.dp,
                                    if (isSelected) CyritroColors.white else CyritroColors.medium,
                                    RoundedCornerShape(6.dp),
                                )
                                .background(
                                    if (isSelected) rgba(255, 255, 255, 0.2f) else Color.Transparent,
                                    RoundedCornerShape(6.dp),
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The check mark is only drawn for an enabled day; otherwise the box
                            // stays an empty outline.
                            if (isSelected) {
                                MaterialIcons("check", size = 16.dp, color = CyritroColors.white)
                            }
                        }
                    }

                    // A 1dp divider separates the header from the time row, or from the card's
                    // bottom edge when the day is off.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(rgba(255, 206, 232, 0.1f)),
                    )
                }

                // The time row is only composed while the day is enabled. Turning a day off does
                // not clear its start or finish here, so whatever the caller keeps in the map
                // shows again when the day is turned back on.
                if (isSelected) {
                    // In this Row the finish slot comes first, then the arrow, then the start
                    // slot. Both slots have weight 1f, so they split the width left after the
                    // arrow box evenly.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(rgba(255, 255, 255, 0.4f))
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TimeSlot(
                            label = "پایان",
                            value = session.finish,
                            onValueChange = { onFinishChange(day.key, it) },
                            modifier = Modifier.weight(1f),
                        )

                        // The arrow box is unweighted, so it takes only its icon size plus 15dp on
                        // each side.
                        Box(
                            modifier = Modifier
                                .absolutePadding(left = 15.dp, top = 10.dp, right = 15.dp, bottom = 10.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            MaterialIcons("arrow-back", size = 20.dp, color = CyritroColors.medium)
                        }

                        TimeSlot(
                            label = "شروع",
                            value = session.start,
                            onValueChange = { onStartChange(day.key, it) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a caption above a full-width CustomTimePicker. The value goes straight into the picker and
 * each change goes straight to onValueChange, so the slot keeps no copy of the time.
 */
@Composable
private fun TimeSlot(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppText(
            label,
            fontSize = 12.sp,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            color = CyritroColors.medium,
            modifier = Modifier.padding(bottom = 8.dp),
            maxLines = 3,
        )
        // The picker gets "00:00" as its label and no error text, so this screen never shows a
        // time error message.
        CustomTimePicker(
            value = value,
            onChange = onValueChange,
            label = "00:00",
            error = null,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
