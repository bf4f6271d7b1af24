/*
 * Provides a read-only time field that opens a bottom-sheet dialog with two scroll wheels, one for
 * the hour and one for the minute. Tapping the field re-parses the caller's value into
 * selectedHour and selectedMinute, sets isVisible and slides the sheet up with two Animatables.
 * Each wheel owns its scroll offset, snaps to the nearest row when scrolling stops and writes that
 * row back into the shared selection, which the header echoes live. Confirming formats the pair as
 * a two-digit "HH:MM" string in Persian digits and passes it to onChange. Cancelling or dismissing
 * re-parses the old value, and both paths animate the sheet down before isVisible turns false.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.utils.PersianNumberUtils
import ir.cyritro.app.utils.jsNow
import ir.cyritro.app.utils.localHourMinuteOf
import ir.cyritro.app.utils.toPersianDigits
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * value is both what the field shows and the source the wheels are re-read from on open and
 * cancel. The picker never edits it, so the caller must feed the onChange result back into value
 * for the new time to appear.
 */
@Composable
fun CustomTimePicker(
    value: String?,
    onChange: (String) -> Unit,
    label: String,
    error: String?,
    modifier: Modifier = Modifier
) {
    val scope = rememberCoroutineScope()
    // Read again on every composition, but the Animatables below are remembered with the first
    // reading, so the hidden offset stays at the height seen at first composition. The number is
    // used as dp both for the slide offset and for the sheet's height cap.
    val screenHeight = windowSize().second.value
    
    // State for drawer visibility
    var isVisible by remember { mutableStateOf(false) }
    
    // Animation values
    val animatableTranslateY = remember { Animatable(screenHeight) }
    // Starts fully transparent, so the scrim is invisible until showDrawer fades it in.
    val animatableOpacity = remember { Animatable(0f) }
    
    // Time State
    val hours = remember { (0..23).toList() }
    // The wheels index into these fixed ranges; a selected value outside them makes TimeWheel
    // start at its first row.
    val minutes = remember { (0..59).toList() }
    
    // Parsed only when the picker first composes; later changes to value reach the wheels only
    // through openPicker or cancelSelection. With no usable value the wheels start at the current
    // local time.
    val currentValue = remember { parseTime(value) }
    var selectedHour by remember { mutableStateOf(currentValue.first) }
    var selectedMinute by remember { mutableStateOf(currentValue.second) }

    fun showDrawer() {
        // Captured before the flag flips, so the coroutine knows whether the sheet was already
        // composed. If it was, for example when reopened while a hide is still running, the sheet
        // animates from where it is instead of jumping back off screen.
        val wasVisible = isVisible
        isVisible = true
        scope.launch {
            // Start from the hidden position when the sheet was not on screen yet
            if (!wasVisible) {
                animatableTranslateY.snapTo(screenHeight)
                animatableOpacity.snapTo(0f)
            }
            // The two animations run one after the other because animateTo suspends until it is
            // done: the sheet slides in first, then the scrim fades in.
            animatableTranslateY.animateTo(0f)
            animatableOpacity.animateTo(1f)
        }
    }

    fun hideDrawer() {
        scope.launch {
            animatableTranslateY.animateTo(screenHeight)
            animatableOpacity.animateTo(0f)
            // Cleared only after both exit animations finish, so the Dialog stays composed and the
            // slide-down stays visible; clearing it first would remove the sheet at once.
            isVisible = false
        }
    }

    // Hour 7 and minute 5 become "07" and "05", joined as "07:05" in Persian digits. parseTime
    // turns those digits back to ASCII, so the confirmed value round-trips into the wheels.
    fun onConfirmDate() {
        val h = selectedHour.toString().padStart(2, '0').toPersianDigits()
        val m = selectedMinute.toString().padStart(2, '0').toPersianDigits()
        onChange("$h:$m")
        hideDrawer()
    }

    // Drops unsaved wheel changes and closes the sheet
    fun cancelSelection() {
        // Re-reading value instead of keeping a saved copy means the reset uses whatever the
        // caller holds now, including its latest onChange result.
        val (hour, minute) = parseTime(value)
        selectedHour = hour
        selectedMinute = minute
        hideDrawer()
    }

    // Syncs the wheels with the current value and opens the sheet
    fun openPicker() {
        // The selection is written before showDrawer sets isVisible, so both writes land before
        // the next composition and the new wheels build their starting offset from these values.
        val (hour, minute) = parseTime(value)
        selectedHour = hour
        selectedMinute = minute
        showDrawer()
    }

    Column(modifier = modifier) {
        Box(
            modifier = Modifier.touchableOpacity(activeOpacity = 0.7f) { openPicker() }
        ) {
            // Only displays value: the empty onValueChange means typing changes nothing, and the
            // text colour switches from medium to dark once a value exists.
            AppTextInput(
                value = value ?: "",
                onValueChange = { },
                error = error,
                placeholder = label,
                styleTransform = { style ->
                    style.copy(
                        color = if (!value.isNullOrEmpty()) CyritroColors.dark else CyritroColors.medium
                    )
                }
            )

            // Trigger Layer: takes the touches so the text field never gets focus
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .pointerInput(Unit) {
                        // The loop never ends, so this handler keeps receiving every pointer event
                        // inside the field's bounds while the picker is composed. The click that
                        // opens the picker is attached to the parent Box.
                        awaitPointerEventScope {
                            while (true) {
                                awaitPointerEvent()
                            }
                        }
                    }
            )
        }
    }

    // The Dialog exists only while isVisible is true, so each opening composes fresh wheels whose
    // scroll state comes from the current selection.
    if (isVisible) {
        // A back press or other dismissal is handled like the cancel button and restores the
        // wheels from value.
        Dialog(
            onDismissRequest = { cancelSelection() },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            val shape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Full-screen scrim whose alpha tracks animatableOpacity; tapping it cancels, just
                // as dismissing the Dialog does.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = animatableOpacity.value }
                        .background(Color(0f, 0f, 0f, 0.5f))
                        .pressable { cancelSelection() }
                )
                // graphicsLayer multiplies the dp offset by the layer's density to get pixels, so
                // an offset equal to screenHeight puts the sheet fully below the window. The
                // height cap is 65% of that same number, for example 520 for an 800dp window.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .graphicsLayer { translationY = density * animatableTranslateY.value }
                        .rnShadow(10.dp, shape)
                        .clip(shape)
                        .heightIn(max = (0.65f * screenHeight).dp)
                        .pressable { } // Consume click
                ) {
                    LinearGradient(
                        colors = listOf(
                            rgba(255, 255, 255, 0.95f),
                            rgba(255, 255, 255, 1f)
                        ),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 30.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Small rounded bar drawn at the sheet's top edge as a handle; no
                            // gesture is attached to it.
                            Box(
                                modifier = Modifier
                                    .absolutePadding(top = 10.dp, bottom = 15.dp)
                                    .width(40.dp)
                                    .height(4.dp)
                                    .background(CyritroColors.medium.copy(alpha = 0.3f), RoundedCornerShape(2.dp))
                            )

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .absolutePadding(bottom = 20.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                RowReverse(
                                    modifier = Modifier.absolutePadding(bottom = 8.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    AppText(
                                        text = "انتخاب زمان",
                                        fontSize = 16.sp,
                                        color = CyritroColors.dark,
                                        fontFamily = RNFonts.Yekan_Bakh_Bold
                                    )
                                }

                                // Reads selectedHour and selectedMinute directly, so it updates
                                // each time a wheel snaps and reports a row, before anything is
                                // confirmed.
                                AppText(
                                    text = pad2Persian(selectedHour) + ":" + pad2Persian(selectedMinute),
                                    fontSize = 24.sp,
                                    color = CyritroColors.primary,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    letterSpacing = 2.sp
                                )
                            }

                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .absolutePadding(bottom = 30.dp)
                            ) {
                                // A fixed 200dp row holds the two labelled wheels with a 50dp
                                // colon column between them; the equal weights split the remaining
                                // width evenly.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(200.dp),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column(
                                        modifier = Modifier.weight(1f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        AppText(
                                            text = "ساعت",
                                            modifier = Modifier.absolutePadding(bottom = 10.dp),
                                            fontSize = 14.sp,
                                            color = CyritroColors.primary,
                                            fontFamily = RNFonts.Yekan_Bakh_Bold
                                        )
                                        // The callback only updates local state; the caller hears
                                        // nothing until confirm.
                                        TimeWheel(hours, selectedHour, { selectedHour = it }, 50.dp)
                                    }

                                    Box(
                                        modifier = Modifier.width(50.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        AppText(
                                            text = ":",
                                            fontSize = 28.sp,
                                            color = CyritroColors.primary,
                                            fontFamily = RNFonts.Yekan_Bakh_Bold
                                        )
                                    }

                                    Column(
                                        modifier = Modifier.weight(1f),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        AppText(
                                            text = "دقیقه",
                                            modifier = Modifier.absolutePadding(bottom = 10.dp),
                                            fontSize = 14.sp,
                                            color = CyritroColors.primary,
                                            fontFamily = RNFonts.Yekan_Bakh_Bold
                                        )
                                        TimeWheel(minutes, selectedMinute, { selectedMinute = it }, 50.dp)
                                    }
                                }
                            }

                            // Cancel takes weight 1 and confirm weight 2, so confirm gets two
                            // thirds of the width left after the 12dp gap.
                            RowReverse(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .pickerBorderTop(Color(0xFFF0F0F0))
                                    .padding(horizontal = 20.dp, vertical = 20.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally)
                            ) {
                                RowReverse(
                                    modifier = Modifier
                                        .weight(1f)
                                        .background(Color(0xFFF8FAFC), RoundedCornerShape(12.dp))
                                        .border(1.dp, Color(0xFFE2E8F0), RoundedCornerShape(12.dp))
                                        .touchableOpacity(activeOpacity = 0.8f) { cancelSelection() }
                                        .padding(vertical = 14.dp),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    AppText(
                                        text = "انصراف",
                                        fontSize = 15.sp,
                                        color = CyritroColors.dark,
                                        fontFamily = RNFonts.Yekan_Bakh_Bold
                                    )
                                }

                                // Confirm reports the formatted selection first, then animates the
                                // sheet away through hideDrawer.
                                Box(
                                    modifier = Modifier
                                        .weight(2f)
                                        .touchableOpacity(activeOpacity = 0.8f) { onConfirmDate() }
                                ) {
                                    LinearGradient(
                                        colors = listOf(Color(0xFF667EEA), Color(0xFF764BA2)),
                                        modifier = Modifier.fillMaxWidth(),
                                        start = Offset(0f, 0f),
                                        end = Offset(1f, 1f),
                                        shape = RoundedCornerShape(12.dp)
                                    ) {
                                        AppText(
                                            text = "تایید زمان",
                                            modifier = Modifier
                                                .align(Alignment.Center)
                                                .padding(vertical = 14.dp),
                                            fontSize = 15.sp,
                                            color = Color.White,
                                            fontFamily = RNFonts.Yekan_Bakh_Bold
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Rows sit in a scrolling Column with two empty rows of padding at each end, inside a 150dp
 * viewport, which is three 50dp slots. The scroll offset for row i is (i+1) row heights: row i
 * starts at (2+i)h in the content and therefore shows at h in the viewport, the middle slot framed
 * by the border overlay. The 150dp height and the 50dp overlays line up only with a 50dp item
 * height, which both callers pass.
 */
@Composable
private fun TimeWheel(
    items: List<Int>,
    selectedItem: Int,
    onItemSelected: (Int) -> Unit,
    itemHeight: Dp = 50.dp
) {
    val density = LocalDensity.current
    val itemHeightPx = with(density) { itemHeight.toPx() }
    // indexOf returns -1 when selectedItem is not in items, for example a parsed hour of 25; the
    // wheel then opens at the first row.
    val selectedIndex = items.indexOf(selectedItem)

    // Used only to build the first offset: row 7 with 150px rows (50dp at density 3) starts at
    // 1200px. Later changes to selectedItem do not move a wheel that already exists.
    val scrollState = rememberScrollState(with(selectedIndex.takeIf {
        selectedIndex >= 0
    } ?: 0) { ((this + 1) * itemHeightPx).roundToInt() })
    // Lets the long-lived effect call the newest callback without restarting when the caller
    // passes a new lambda.
    val currentOnItemSelected by rememberUpdatedState(onItemSelected)

    // Snaps to the nearest item once scrolling stops and reports it
    LaunchedEffect(scrollState) {
        // snapshotFlow emits the current flag first, and that flag starts false. So the collector
        // also runs once right after composition, snapping to the first offset and reporting the
        // starting row.
        snapshotFlow { scrollState.isScrollInProgress }
            .filter { !it }
            .collect {
                if (items.isEmpty()) return@collect
                // Rounds the offset to the nearest row and undoes the +1 shift. Stopping at 1000px
                // with 150px rows gives round(6.67) = 7, minus 1 = row 6, which snaps to 1050px.
                // Offset 0 gives -1 and full overscroll gives one past the end; coerceIn keeps
                // both on a real row.
                val index = ((scrollState.value / itemHeightPx).roundToInt() - 1).coerceIn(0, items.lastIndex)
                // animateScrollTo suspends until the snap finishes, so the row is reported only
                // once it sits in the middle slot.
                scrollState.animateScrollTo(((index + 1) * itemHeightPx).roundToInt())
                currentOnItemSelected(items[index])
            }
    }

    Box(modifier = Modifier.width(IntrinsicSize.Max).height(150.dp).clipToBounds()) {

        Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
            // Two empty rows above let the first item reach the middle slot. The matching spacer
            // below does the same for the last item and leaves room for the overscroll that
            // coerceIn absorbs.
            Spacer(modifier = Modifier.height(itemHeight * 2))
            // The highlight follows selectedItem, the reported value, rather than the live scroll
            // position, so it moves only when a snap completes.
            items.forEach { item ->
                val isSelected = item == selectedItem
                Box(
                    modifier = Modifier.fillMaxWidth().height(itemHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // Zero-padded to two digits in Persian digits, the same format that is sent to
                    // onChange.
                    AppText(
                        text = item.toString().padStart(2, '0').toPersianDigits(),
                        modifier = Modifier.alpha(if (isSelected) 1f else 0.6f),
                        fontSize = if (isSelected) 24.sp else 18.sp,
                        color = if (isSelected) CyritroColors.primary else CyritroColors.medium,
                        fontFamily = if (isSelected) RNFonts.Yekan_Bakh_Bold else RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center
                    )
                }
            }
            Spacer(modifier = Modifier.height(itemHeight * 2))
        }

        // Fade at the top
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(50.dp)
                .linearGradient(listOf(rgba(255, 255, 255, 0.9f), rgba(255, 255, 255, 0f)))
        )

        // Border around the middle item
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .absolutePadding(top = 50.dp)
                .height(50.dp),
            contentAlignment = Alignment.Center
        ) {
            // A 30dp bar inside the 50dp middle slot carries the bottom border under the centred
            // number.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .pickerBorderBottom(CyritroColors.primary, 2.dp)
            )
        }

        // Fade at the bottom
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(50.dp)
                .linearGradient(listOf(rgba(255, 255, 255, 0f), rgba(255, 255, 255, 0.9f)))
        )
    }
}

// Reads a leading, optionally signed integer the way JavaScript's parseInt does
private fun jsParseInt(s: String?): Int? {
    // A null part gives null, which parseTime turns into 0.
    if (s == null) return null
    val trimmed = s.trimStart().toString()
    var start = 0
    var sign = 1
    // Only one sign character is taken, so "+-5" finds no digit after it and returns null.
    if (trimmed.isNotEmpty() && (trimmed[0] == '-' || trimmed[0] == '+')) {
        sign = if (trimmed[0] == '-') -1 else 1
        start = 1
    }
    var end = start
    while (end < trimmed.length && trimmed[end] in '0'..'9') {
        end++
    }
    // No digits after the optional sign, as in "", "-" or "ab", yields null.
    if (end == start) return null
    // toIntOrNull returns null when the digit run overflows Int, so a very long number gives null
    // instead of wrapping. For example, " -12ab" gives -12.
    return trimmed.substring(start, end).toIntOrNull()?.let { it * sign }
}

/**
 * Used by the header; it applies the same padding and digit conversion as onConfirmDate.
 */
private fun pad2Persian(value: Int): String = value.toString().padStart(2, '0').toPersianDigits()

private fun parseTime(timeStr: String?): Pair<Int, Int> {
    // A string without a colon, such as "7", counts as no value and yields the current local hour
    // and minute, not 7:00.
    if (timeStr.isNullOrEmpty() || !timeStr.contains(':')) {
        return localHourMinuteOf(jsNow())
    }
    // Persian digits are converted first because jsParseInt recognises only ASCII 0-9.
    val cleanStr = PersianNumberUtils.toEnglishDigits(timeStr)
    val parts = cleanStr.split(':')
    // Each side falls back to 0 on its own and nothing is range-checked. "abc:30" gives (0, 30),
    // "25:70" gives (25, 70), and "8:15:40" ignores the third part.
    return Pair(jsParseInt(parts.getOrNull(0)) ?: 0, jsParseInt(parts.getOrNull(1)) ?: 0)
}

// ───── Bodies of the merged lambda classes ─────

/**
 * Restarts a wheel with the arguments it was last composed with. The bit 8 in [default] marks an
 * item height left at its 50dp default.
 */
@Suppress("UNCHECKED_CAST")
internal fun customTimePickerLambda0(
    items: List<*>,
    selectedItem: Int,
    onItemSelected: Function1<*, *>,
    itemHeight: Float,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
) {
    // Runs TimeWheel inside invokeComposable with the given composer. Only the tested bit changes
    // the arguments: default 8 gives 50dp whatever itemHeight holds, while default 0 with
    // itemHeight 40 gives 40dp.
    invokeComposable(composer) {
        TimeWheel(
            items as List<Int>,
            selectedItem,
            onItemSelected as (Int) -> Unit,
            if (default and 8 != 0) 50.dp else itemHeight.dp,
        )
    }
}

/** Syncs the wheels with [value], then opens the sheet through [showDrawer]. */
internal fun customTimePickerLambda9a(
    value: String,
    showDrawer: Function0<*>,
    selectedHour: MutableState<*>,
    selectedMinute: MutableState<*>,
) {
    // Same two steps in the same order as openPicker: the selection is written before the sheet
    // opens.
    syncTimeWheels(value, selectedHour, selectedMinute)
    showDrawer()
}

/** Drops unsaved wheel changes, then closes the sheet through [hideDrawer]. */
internal fun customTimePickerLambda9b(
    value: String,
    hideDrawer: Function0<*>,
    selectedHour: MutableState<*>,
    selectedMinute: MutableState<*>,
) {
    // Mirrors cancelSelection. value is non-null here, so an empty string falls back to the
    // current time inside parseTime.
    syncTimeWheels(value, selectedHour, selectedMinute)
    hideDrawer()
}

/**
 * The casts check only that each argument is a MutableState, so a state holding another element
 * type receives an Int without any error at this point.
 */
@Suppress("UNCHECKED_CAST")
private fun syncTimeWheels(value: String, selectedHour: MutableState<*>, selectedMinute: MutableState<*>) {
    val (hour, minute) = parseTime(value)
    (selectedHour as MutableState<Int>).value = hour
    (selectedMinute as MutableState<Int>).value = minute
}
