/*
 * Shows a tappable field with a Persian (Jalaali) date and opens a bottom-sheet dialog where the
 * date is picked from three scrolling columns: day, month and year. AppDatePicker turns its epoch
 * value into a Persian [year, month, day] through its UTC calendar date and passes that to
 * SimpleDatePicker as the initial selection. On confirm it converts the picked Persian date back
 * to an epoch at hour 12 through utcDateTimeToEpoch and reports it. SimpleDatePicker keeps
 * confirmed values and temp values: the temp values are edited while the sheet is open, copied
 * from the confirmed ones on each opening and copied back on confirm. Taps and scroll-ends in each
 * column go through the same handlers, which pull the day down to the length of the month.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.platform.isIOS
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.utils.rnGregorianToPersian
import ir.cyritro.app.utils.rnPersianToGregorian
import ir.cyritro.app.utils.rnTodayPersian
import ir.cyritro.app.utils.toGregorian
import ir.cyritro.app.utils.toJalaali
import ir.cyritro.app.utils.toPersianDigits
import ir.cyritro.app.utils.utcDateTimeToEpoch
import ir.cyritro.app.utils.utcYmdOf
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Month names in calendar order, read as persianMonths[month - 1] for the header and as
 * persianMonths[i] for month column row i.
 */
private val persianMonths = listOf("فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند")
/**
 * Row height in dp, used both to size each column row and to compute scroll offsets, so row i
 * always sits at i * itemHeightPx in its ScrollState.
 */
private const val ITEM_HEIGHT = 50
/**
 * The selected-row background in DatePickerColumn is built from the same red, green and blue (139,
 * 92, 246) at about 10% alpha.
 */
internal val PURPLE = Color(0xFF8B5CF6)

/**
 * The field and its dialog: value is an epoch, and null shows the label instead of a date.
 */
@Composable
fun AppDatePicker(
    icon: String?,
    label: String,
    value: Long?,
    onDateSelected: (Long) -> Unit,
    hint: String = "date",
    minDate: Long? = null,
    maxDate: Long? = null,
    disabled: Boolean = false,
    errorMessage: String? = null,
    modifier: Modifier = Modifier,
) {
    // Whether the sheet is shown; set by tapping the field and cleared by cancel, confirm or a
    // backdrop tap.
    var isVisible by remember { mutableStateOf(false) }
    // selectedPersian caches the last confirmed Persian triple and selectedEpoch the epoch made
    // from it, so a display can skip the conversion round trip.
    var selectedPersian: List<Int>? by remember { mutableStateOf<List<Int>?>(null) }
    var selectedEpoch by remember { mutableStateOf<Long?>(null) }
    val dateToDisplay = if (value != null) {
        // The cache is used only while the caller passes back the exact epoch this picker
        // produced; any other value is converted afresh from the epoch.
        if (selectedEpoch == value && selectedPersian != null) selectedPersian
        else {
            // utcYmdOf splits the epoch into its year, month and day, and rnGregorianToPersian
            // returns them as a Persian [y, m, d] list.
            val (y, m, d) = utcYmdOf(value)
            rnGregorianToPersian(y, m, d)
        }
    } else {
        null
    }

    // An empty string makes DatePickerFieldRow show the label in place of a date.
    val dateString = if (dateToDisplay != null) formatPersianDate(dateToDisplay) else ""

    // Both caches are written before onDateSelected runs, so a caller that recomposes with the new
    // epoch at once already finds a matching cache.
    val handleConfirm: (List<Int>) -> Unit = { persianDate ->
        selectedPersian = persianDate
        val gregorian = rnPersianToGregorian(persianDate[0], persianDate[1], persianDate[2])
        val epoch = utcDateTimeToEpoch(gregorian.gy, gregorian.gm, gregorian.gd, 12, 0, 0, 0)
        selectedEpoch = epoch
        onDateSelected(epoch)
        isVisible = false
    }

    // The same tint is used for the optional leading icon and for the calendar icon.
    val iconColor = if (disabled) CyritroColors.light else Color(0xFF666666)
    val shape = RoundedCornerShape(16.dp)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .absolutePadding(bottom = 16.dp)
            .touchableOpacity(!disabled, 0.7f) {
                // The enabled flag passed to touchableOpacity and this check both block opening
                // while disabled.
                if (!disabled) {
                    isVisible = true
                }
            },
    ) {
        RowReverse(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (disabled) Modifier.alpha(0.6f) else Modifier)
                .rnShadow(3.dp, shape, Color(0.0627451f, 0.7254902f, 0.5058824f, 0.3f))
                .background(if (disabled) Color(0xFFF5F5F5) else CyritroColors.white, shape)
                .border(1.dp, Color(0xFFCCCCCC), shape)
                .padding(15.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DatePickerFieldRow(icon, iconColor, dateString, disabled, label)
        }

        // isNullOrEmpty hides the message for both null and an empty string.
        if (!errorMessage.isNullOrEmpty()) {
            AppText(
                text = errorMessage,
                modifier = Modifier
                    .fillMaxWidth()
                    .absolutePadding(top = 5.dp, right = 5.dp),
                fontSize = 12.sp,
                color = CyritroColors.danger,
                textAlign = TextAlign.Right
            )
        }
    }

    // The picker is composed even while hidden, so its remembered selection persists between
    // openings.
    SimpleDatePicker(
        isVisible = isVisible,
        onDismiss = { isVisible = false },
        onConfirm = handleConfirm,
        initial = dateToDisplay
    )
}

/**
 * initial is a [year, month, day] list or null, in which case today's Persian date is used.
 */
@Composable
fun SimpleDatePicker(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (List<Int>) -> Unit,
    initial: List<Int>?
) {
    // Today as [year, month, day]; it also centres the year range and fills the header line.
    val today = rnTodayPersian()
    // Seeded from initial, or today, and seeded again whenever initial changes. Between changes
    // these hold the last confirmed date.
    var selectedYear by remember(initial) { mutableStateOf(initial?.get(0) ?: today[0]) }
    var selectedMonth by remember(initial) { mutableStateOf(initial?.get(1) ?: today[1]) }
    var selectedDay by remember(initial) { mutableStateOf(initial?.get(2) ?: today[2]) }

    // Temporary state for selection before confirmation
    var tempYear by remember { mutableStateOf(selectedYear) }
    // These are remembered without a key, so a new initial does not change them directly; the
    // isVisible effect copies the confirmed values in on each opening.
    var tempMonth by remember { mutableStateOf(selectedMonth) }
    var tempDay by remember { mutableStateOf(selectedDay) }

    // Reset temp values when the picker opens
    LaunchedEffect(isVisible) {
        // The effect runs on every change of isVisible, but copies only when the sheet opens;
        // closing leaves the temp values as they were.
        if (isVisible) {
            tempYear = selectedYear
            tempMonth = selectedMonth
            tempDay = selectedDay
        }
    }

    // Reset day if it exceeds new month limit
    LaunchedEffect(tempMonth, tempYear) {
        // For example, day 31 with the month changed to 7 gives 30 days, so the day becomes 30.
        // This runs after composition and catches month or year changes that did not go through
        // the clamping handlers.
        val maxDays = getDaysInMonth(tempMonth, tempYear)
        if (tempDay > maxDays) tempDay = maxDays
    }

    // The early return comes after the state and effects above, so they stay in place while the
    // sheet is hidden.
    if (!isVisible) return

    // The window height is a Dp: the slide-in start offset and the 75% height cap of the sheet are
    // based on it.
    val windowHeight = windowSize().second
    // Twenty-one years centred on the current one: if today's year is 1403, the list is 1393 to
    // 1413. A temp year outside that range has no row.
    val yearsList = List(21) { today[0] - 10 + it }
    // The day column is rebuilt from the temp month and year on every recomposition, so picking a
    // shorter month shortens the list at once.
    val daysInCurrentMonth = getDaysInMonth(tempMonth, tempYear)
    val daysList = List(daysInCurrentMonth) { it + 1 }

    // Clamping right away keeps the day valid in the same recomposition; for example 30 Esfand
    // 1403 moved to 1404, where Esfand has 29 days, becomes 29.
    val onYearSelected: (Int) -> Unit = { year ->
        tempYear = year
        val maxDays = getDaysInMonth(tempMonth, year)
        if (tempDay > maxDays) tempDay = maxDays
    }

    val onMonthSelected: (Int) -> Unit = { month ->
        tempMonth = month
        val maxDays = getDaysInMonth(month, tempYear)
        if (tempDay > maxDays) tempDay = maxDays
    }

    // The temp date is copied to the confirmed state first, so the next opening starts from it
    // even when initial does not change. onConfirm in AppDatePicker also hides the sheet, and
    // onDismiss hides it again here.
    val handleConfirm = {
        selectedYear = tempYear
        selectedMonth = tempMonth
        selectedDay = tempDay
        onConfirm(listOf(tempYear, tempMonth, tempDay))
        onDismiss()
    }

    // Extra bottom space for the home indicator on tall iOS screens
    val bottomInset = if (isIOS() && windowHeight.value > 736f) 34f else 0f

    // Without the platform default width the sheet can span the full window width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The pixel height of one row at the current density; every scroll offset is an index
        // times this value.
        val itemHeightPx = with(LocalDensity.current) { ITEM_HEIGHT.dp.toPx() }
        // The sheet starts one window height down, in dp units that datePickerGraphicsLayer
        // multiplies by density. Both Animatables live inside the dialog content, so each opening
        // starts again from below and transparent.
        val sheetOffset = remember { Animatable(windowHeight.value) }
        val sheetAlpha = remember { Animatable(0f) }
        LaunchedEffect(Unit) {
            // The slide runs in a child coroutine so that it and the fade play together.
            launch { sheetOffset.animateTo(0f) }
            sheetAlpha.animateTo(1f)
        }

        val dayScroll = rememberScrollState()
        val monthScroll = rememberScrollState()
        val yearScroll = rememberScrollState()
        // Becomes true once the column row has been positioned; scrolling to the selection waits
        // for it.
        var isLaidOut by remember { mutableStateOf(false) }

        // Scroll each column to the current selection
        LaunchedEffect(isLaidOut, tempYear, tempMonth, tempDay) {
            if (!isLaidOut) return@LaunchedEffect
            val yearIndex = yearsList.indexOf(tempYear)
            // indexOf returns -1 for a year outside the list, and then the year column is left
            // where it is.
            if (yearIndex >= 0) yearScroll.animateScrollTo((yearIndex * itemHeightPx).roundToInt())
            monthScroll.animateScrollTo(((tempMonth - 1) * itemHeightPx).roundToInt())
            dayScroll.animateScrollTo(((tempDay - 1) * itemHeightPx).roundToInt())
        }

        // Tapping the dimmed backdrop dismisses the sheet; the empty pressable on the sheet itself
        // takes taps inside it so that they do not reach the backdrop.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0f, 0f, 0f, 0.6f))
                .pressable { onDismiss() },
            contentAlignment = Alignment.BottomCenter
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer { datePickerGraphicsLayer(sheetOffset, sheetAlpha, this) }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = windowHeight * 0.75f)
                        .background(Color.White, RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                        .pressable { }
                ) {
                    // Header
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .pickerBorderBottom(Color(0xFFF0F0F0))
                            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            Modifier
                                .absolutePadding(bottom = 15.dp)
                                .width(40.dp)
                                .height(4.dp)
                                .background(Color(0xFFD1D5DB), RoundedCornerShape(2.dp))
                        )

                        RowReverse(
                            Modifier
                                .fillMaxWidth()
                                .absolutePadding(bottom = 8.dp),
                            Arrangement.Center,
                            Alignment.CenterVertically
                        ) {
                            AppText(
                                text = "انتخاب تاریخ",
                                fontSize = 16.sp,
                                color = PURPLE,
                                fontFamily = RNFonts.Yekan_Bakh_Bold,
                                textAlign = TextAlign.Center
                            )
                        }

                        AppText(
                            text = "امروز: ${today[2].toFarsiDigits()} ${persianMonths[today[1] - 1]} ${today[0].toFarsiDigits()}",
                            fontSize = 14.sp,
                            color = Color(0xFF6B7280),
                            fontFamily = RNFonts.Yekan_Bakh_Regular,
                            textAlign = TextAlign.Center
                        )
                    }

                    // Columns
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 20.dp)
                    ) {
                        RowReverse(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .onGloballyPositioned {
                                    // The check makes sure the state is written only once, even
                                    // though this callback runs on every repositioning.
                                    if (!isLaidOut) isLaidOut = true
                                },
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Day column (rightmost)
                            DatePickerColumn(
                                title = "روز",
                                count = daysList.size,
                                state = dayScroll,
                                itemHeightPx = itemHeightPx,
                                isSelected = { i -> tempDay == daysList[i] },
                                label = { i -> daysList[i].toFarsiDigits() },
                                onSelect = { i -> tempDay = daysList[i] },
                                onScrollSelect = { i ->
                                    val day = i + 1
                                    if (day != tempDay && day <= daysList.size) tempDay = day
                                },
                                modifier = Modifier.weight(1f)
                            )

                            // Month column
                            DatePickerColumn(
                                title = "ماه",
                                count = 12,
                                state = monthScroll,
                                itemHeightPx = itemHeightPx,
                                isSelected = { i -> tempMonth == i + 1 },
                                label = { i -> persianMonths[i] },
                                onSelect = { i -> onMonthSelected(i + 1) },
                                onScrollSelect = { i ->
                                    val month = i + 1
                                    if (month != tempMonth) onMonthSelected(month)
                                },
                                modifier = Modifier.weight(1f)
                            )

                            // Year column
                            DatePickerColumn(
                                title = "سال",
                                count = yearsList.size,
                                state = yearScroll,
                                itemHeightPx = itemHeightPx,
                                isSelected = { i -> tempYear == yearsList[i] },
                                label = { i -> yearsList[i].toFarsiDigits() },
                                onSelect = { i -> onYearSelected(yearsList[i]) },
                                onScrollSelect = { i ->
                                    val year = yearsList.getOrNull(i)
                                    if (year != null && year != tempYear) onYearSelected(year)
                                },
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }

                    // Footer
                    RowReverse(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .pickerBorderTop(Color(0xFFF0F0F0))
                            .padding(horizontal = 20.dp, vertical = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally)
                    ) {
                        // Cancel only closes the sheet; confirm runs handleConfirm, which also
                        // reports the date.
                        DatePickerFooterButtons(onDismiss, handleConfirm)
                    }

                    // Adds the iOS bottom inset as white space under the footer; it is zero
                    // elsewhere.
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(bottomInset.dp)
                            .background(Color.White)
                    )
                }
            }
        }
    }
}

/**
 * One scrolling column of count rows. The row is given to isSelected, label and onSelect as its
 * index, and the index a scroll settles on is reported through onScrollSelect.
 */
@Composable
private fun DatePickerColumn(
    title: String,
    count: Int,
    state: ScrollState,
    itemHeightPx: Float,
    isSelected: (Int) -> Boolean,
    label: (Int) -> String,
    onSelect: (Int) -> Unit,
    onScrollSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The snap effect is keyed only on state and runs for as long as the column is shown, so it
    // reads the latest callback and count through these; the day count changes with the month.
    val currentOnScrollSelect by rememberUpdatedState(onScrollSelect)
    val currentCount by rememberUpdatedState(count)

    // Snap to the nearest item when a scroll ends and report its index
    LaunchedEffect(state) {
        // A snap happens only when isScrollInProgress goes from true to false; the first emission
        // is false, and since wasScrolling starts false it does nothing.
        var wasScrolling = false
        snapshotFlow { state.isScrollInProgress }.collect { scrolling ->
            if (wasScrolling && !scrolling && currentCount > 0) {
                // For example, a value of 130px with 100px rows gives 1.3, which rounds to index
                // 1, so the column snaps to 100px and reports 1. coerceIn keeps the index in range
                // after the list has shrunk.
                val index = (state.value / itemHeightPx).roundToInt().coerceIn(0, currentCount - 1)
                state.animateScrollTo((index * itemHeightPx).roundToInt())
                currentOnScrollSelect(index)
            }
            wasScrolling = scrolling
        }
    }

    Column(
        modifier = modifier
            .absolutePadding(left = 5.dp, right = 5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        AppText(
            text = title,
            modifier = Modifier.absolutePadding(bottom = 10.dp),
            fontSize = 14.sp,
            color = PURPLE,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(state),
            horizontalAlignment = Alignment.Start
        ) {
            // Row i is drawn 75dp below the top of the visible area when the scroll value is i *
            // itemHeightPx; the spacer below gives the last rows room to reach that spot.
            Spacer(Modifier.height(75.dp))

            for (i in 0 until count) {
                val selected = isSelected(i)
                val itemModifier = Modifier
                    .fillMaxWidth()
                    .height(ITEM_HEIGHT.dp)
                    .run {
                        // Alpha 0.1 * 255 = 25.5, which rounds to 26 out of 255.
                        if (selected) background(Color(139, 92, 246, 0.1f.times(255).roundToInt()), RoundedCornerShape(12.dp)) else this
                    }

                Box(
                    modifier = itemModifier
                        .touchableOpacity(activeOpacity = 0.7f) {
                            // A tap reports the row index; the parent's handler maps it to a day,
                            // month or year and updates the temp state, which then re-centres the
                            // column.
                            onSelect(i)
                        }
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    AppText(
                        text = label(i),
                        fontSize = if (selected) 16.sp else 15.sp,
                        color = if (selected) PURPLE else Color(0xFF9CA3AF),
                        fontFamily = if (selected) RNFonts.Yekan_Bakh_ExtraBold else RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Spacer(Modifier.height(75.dp))
        }
    }
}

// Draws a line along the bottom edge
fun Modifier.pickerBorderBottom(color: Color, width: Dp = 1.dp) = this.drawBehind {
    // The packed ULong of the color goes through Long and back to ULong in the draw helper; that
    // round trip keeps the bits, so the color is the same.
    drawPickerBorderBottom(width.value, color.value.toLong(), this)
}

// Draws a line along the top edge
fun Modifier.pickerBorderTop(color: Color, width: Dp = 1.dp) = this.drawBehind {
    drawPickerBorderTop(width.value, color.value.toLong(), this)
}

/**
 * Month and day are padded to two digits before being turned into Persian digits, the year is not:
 * [1403, 5, 7] gives ۱۴۰۳/۰۵/۰۷. null or a list that is not three long gives an empty string.
 */
private fun formatPersianDate(date: List<Int>?): String {
    if (date == null || date.size != 3) return ""
    val (y, m, d) = date
    val month = if (m < 10) "0$m" else m.toString()
    val day = if (d < 10) "0$d" else d.toString()
    return "${y.toFarsiDigits()}/${month.toPersianDigits()}/${day.toPersianDigits()}"
}

/**
 * Any month of 6 or less, zero and negative numbers included, counts as 31 days; only month 12 and
 * above is checked against the conversion.
 */
private fun getDaysInMonth(month: Int, year: Int): Int {
    return when {
        // Months 1 to 6 have 31 days and months 7 to 11 have 30. Month 12 has 30 only in a leap
        // year of the Jalaali calendar the conversion follows: there 30 Esfand converts to a date
        // and back unchanged, while in a common year it comes back as 1 Farvardin. For example,
        // 1403 and 1408 have 30 days, 1404 and 1407 have 29.
        month <= 6 -> 31
        month <= 11 -> 30
        else -> toGregorian(year, 12, 30).let { if (toJalaali(it.gy, it.gm, it.gd).jm == 12) 30 else 29 } // Esfand logic
    }
}

private fun Int.toFarsiDigits(): String {
    // Converts the decimal string of the number to Persian digits through toPersianDigits.
    return this.toString().toPersianDigits()
}

// The picker's handlers as lambda classes call them (AppDatePickerKtExternalSyntheticLambda2,
// 17, 21, 22, 23, 24, 33 and 34, AppDatePickerLambda8 and FilterModalSyntheticLambda1), with the
// state they read passed in. Each one matches a lambda of AppDatePicker or SimpleDatePicker above.

// Tapping the field opens the picker unless it is disabled.
internal fun updateStateFlag(disabled: Boolean, isVisible: MutableState<Boolean>) {
    if (!disabled) {
        isVisible.value = true
    }
}

// The field's icon slot: 7dp wider than the icon, which is drawn 10dp from the left. A 20dp icon
// takes a 27dp slot and overruns its right edge by 3dp.
internal fun datePickerMeasure(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult =
    with(scope) {
        val placeable = measurable.measure(constraints)
        layout(10.dp.roundToPx() + placeable.width - 3.dp.roundToPx(), placeable.height) {
            placeDatePickerContent(placeable, this)
        }
    }

// Places the field's icon 10dp from the left of its slot.
internal fun placeDatePickerContent(placeable: Placeable, scope: Placeable.PlacementScope) {
    with(scope) {
        // Places the content 10dp in from the left edge of its slot and at the top.
        placeable.place(10.dp.roundToPx(), 0)
    }
}

// The sheet's slide and fade. The offset is kept in dp, so it is multiplied by density.
internal fun datePickerGraphicsLayer(
    sheetOffset: Animatable<Float, AnimationVector1D>,
    sheetAlpha: Animatable<Float, AnimationVector1D>,
    scope: GraphicsLayerScope,
) {
    scope.translationY = sheetOffset.value * scope.density
    scope.alpha = sheetAlpha.value
}

// Day column: whether item i is the day picked so far.
internal fun isDateIndexSelected(days: List<Any>, tempDay: MutableState<Int>, i: Int): Boolean =
    tempDay.value == days[i]

// Day column: a tap picks day i.
internal fun onDateIndexClicked(days: List<Any>, tempDay: MutableState<Int>, i: Int) {
    // The list holds Ints typed as Any; any other element makes the cast throw ClassCastException.
    tempDay.value = days[i] as Int
}

// Day column: the day a scroll settled on. It is skipped when already picked or past the end of
// the month.
internal fun onDateIndexLongClicked(days: List<Any>, tempDay: MutableState<Int>, i: Int) {
    val day = i + 1
    if (day != tempDay.value && day <= days.size) tempDay.value = day
}

// Year column: whether item i is the year picked so far.
internal fun isDateIndexEnabled(years: List<Any>, tempYear: MutableState<Int>, i: Int): Boolean =
    tempYear.value == years[i]

// Year column: a tap hands year i to onYearSelected, which also clamps the day.
internal fun onDateSelected(onYearSelected: (Any?) -> Any?, years: List<Any>, i: Int) {
    onYearSelected(years[i])
}

// Year column: the year a scroll settled on, handed on unless it is missing or already picked.
internal fun datePickerGridItems(years: List<Any>, onYearSelected: (Any?) -> Any?, tempYear: MutableState<*>, i: Int) {
    val year = years.getOrNull(i)
    if (year != null && year != tempYear.value) onYearSelected(year)
}

// Day column label: item i in Persian digits.
internal fun dateItemLabel(i: Int, days: List<*>): String = days[i].toString().toPersianDigits()

// Year column label: item i in Persian digits.
internal fun dateItemContent(i: Int, years: List<*>): String = years[i].toString().toPersianDigits()

// pickerBorderBottom's line as its draw block runs it: [width] is the Dp's value and [color] the
// packed Color.
internal fun drawPickerBorderBottom(width: Float, color: Long, scope: DrawScope) {
    with(scope) {
        // width is a plain dp value, converted here with the density of the scope. The line fills
        // the bottom strip: with a 100px height and a 2.75px stroke it starts at y 97.25.
        val strokeWidth = width.dp.toPx()
        drawRect(
            color = Color(color.toULong()),
            topLeft = androidx.compose.ui.geometry.Offset(0f, size.height - strokeWidth),
            size = androidx.compose.ui.geometry.Size(size.width, strokeWidth)
        )
    }
}

// pickerBorderTop's line, in the same form.
internal fun drawPickerBorderTop(width: Float, color: Long, scope: DrawScope) {
    with(scope) {
        val strokeWidth = width.dp.toPx()
        // With no topLeft the rectangle starts at the origin, so the line runs along the top edge.
        drawRect(
            color = Color(color.toULong()),
            size = androidx.compose.ui.geometry.Size(size.width, strokeWidth)
        )
    }
}

// Month column: a tap on item i picks month i + 1.
@Suppress("UNCHECKED_CAST")
internal fun datePickerMonthSelected(onMonthSelected: Function1<*, *>?, i: Int) {
    (onMonthSelected as (Int) -> Any?)(i + 1)
}

// A tap on item i of a column.
internal fun datePickerAction(onSelect: (Int) -> Unit, i: Int) {
    // Hands the tapped index to the column's onSelect without changing it.
    onSelect(i)
}

// Month picked: the day is pulled down when the new month is shorter.
@Suppress("UNCHECKED_CAST")
internal fun updateDateFromMonthIndex(
    tempMonth: MutableState<Any?>,
    tempYear: MutableState<Any?>,
    tempDay: MutableState<Any?>,
    month: Int,
) {
    // The states are typed Any?, and a month or day that is not an Int makes the casts throw. The
    // month is set before the clamp reads the new length.
    tempMonth.value = month
    val maxDays = getDaysInMonth(month, tempYear.value as Int)
    if (tempDay.value as Int > maxDays) tempDay.value = maxDays
}

// Year picked: the day is pulled down when Esfand is shorter in the new year.
internal fun updateDateFromYearIndex(
    tempYear: MutableState<Any?>,
    tempMonth: MutableState<Any?>,
    tempDay: MutableState<Any?>,
    year: Int,
) {
    // The year is stored first and the month length is read for the new year, so only Esfand can
    // change here.
    tempYear.value = year
    val maxDays = getDaysInMonth(tempMonth.value as Int, year)
    if (tempDay.value as Int > maxDays) tempDay.value = maxDays
}

// Confirm button: the picked date becomes the one the next opening starts from, is reported as
// [year, month, day], and the sheet closes.
@Suppress("UNCHECKED_CAST")
internal fun appDatePickerConfirm(
    onConfirm: (Any?) -> Unit,
    onDismiss: () -> Unit,
    selectedYear: MutableState<*>,
    selectedMonth: MutableState<*>,
    selectedDay: MutableState<*>,
    tempYear: MutableState<*>,
    tempMonth: MutableState<*>,
    tempDay: MutableState<*>,
) {
    (selectedYear as MutableState<Any?>).value = tempYear.value
    (selectedMonth as MutableState<Any?>).value = tempMonth.value
    (selectedDay as MutableState<Any?>).value = tempDay.value
    // The date is reported as a list in year, month, day order, and the sheet is closed after the
    // report.
    onConfirm(listOf(tempYear.value, tempMonth.value, tempDay.value))
    onDismiss()
}

/** The sheet's footer: cancel, and confirm on two thirds of the width. */
@Composable
internal fun RowScope.DatePickerFooterButtons(onDismiss: () -> Any?, onConfirm: () -> Any?) {
    // Cancel takes weight 1 and confirm weight 2, so confirm gets two thirds of the row that is
    // left after the 12dp gap.
    RowReverse(
        Modifier
            .weight(1f)
            .background(Color(0xFFF8FAFC), RoundedCornerShape(12.dp))
            .border(1.dp, Color(0xFFE2E8F0), RoundedCornerShape(12.dp))
            .touchableOpacity(activeOpacity = 0.8f) { onDismiss() }
            .padding(vertical = 14.dp),
        Arrangement.Center,
        Alignment.CenterVertically
    ) {
        AppText(
            text = "انصراف",
            fontSize = 15.sp,
            color = Color(0xFF6B7280),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center
        )
    }

    // Confirm is a gradient-filled box; the tap handler sits on the outer box, so the whole button
    // responds.
    Box(
        modifier = Modifier
            .weight(2f)
            .touchableOpacity(activeOpacity = 0.8f) { onConfirm() }
    ) {
        LinearGradient(
            listOf(Color(0xFF667EEA), Color(0xFF764BA2)),
            Modifier.fillMaxWidth(),
            Offset(0f, 0f),
            Offset(1f, 1f),
            shape = RoundedCornerShape(12.dp)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp),
                contentAlignment = Alignment.Center
            ) {
                AppText(
                    text = "تایید",
                    fontSize = 15.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/** The field's row: the optional icon, the picked date or else the label, and the calendar icon. */
@Composable
internal fun RowScope.DatePickerFieldRow(icon: String?, iconColor: Color, dateString: String, disabled: Boolean, label: String) {
    // The leading icon is left out for both null and an empty name.
    if (!icon.isNullOrEmpty()) {
        MaterialIcons(
            icon,
            20f,
            iconColor,
            // Widen the icon by 10dp on the left, less 3dp on the right
            Modifier.layout { measurable, constraints -> datePickerMeasure(this, measurable, constraints) }
        )
    }

    // A confirmed date is shown in regular weight at 15sp; without one the label is shown in bold
    // at 16sp.
    if (dateString.isNotEmpty()) {
        AppText(
            text = dateString,
            modifier = Modifier.weight(1f),
            fontSize = 15.sp,
            color = if (disabled) CyritroColors.light else CyritroColors.dark,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Right
        )
    } else {
        AppText(
            text = label,
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            color = if (disabled) CyritroColors.light else Color(0xFF666666),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Right
        )
    }

    // The calendar icon is always shown, in the same tint as the leading icon.
    MaterialIcons("calendar-today", 20f, iconColor)
}
