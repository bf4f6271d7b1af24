/*
 * Renders a selectable list of group chips from JSON items that carry "Active", "GroupName" and
 * "MemberGroupId" fields. ChipsUI keeps the active items, sorts them, and hands them to ChipList
 * inside a BoxWithConstraints. ChipList lays the chips out in a column or a wrapping row and
 * reports each tap through onSelect with the item's id. Selection is not stored here: the caller
 * owns selectedIds and must pass back an updated list before any chip changes look. chipsUIContent
 * reaches the same ChipList from a raw scope, composer and untyped arguments by casting them back
 * to their types.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import ir.cyritro.app.theme.CyritroColors

import kotlinx.serialization.json.JsonElement

/**
 * Shows the chips and, when maxSelection is neither null nor 0, a counter under them. A
 * maxSelection of null or 0 means no cap. The limited flag chooses which rule locks unselected
 * chips. sortOrder accepts "alphabetical", "length-desc" or "length-asc".
 */
@Composable
fun ChipsUI(
    items: List<JsonElement>,
    selectedIds: List<Int>,
    onSelect: (Int) -> Unit,
    maxSelection: Int? = null,
    vertical: Boolean = true,
    sortOrder: String = "length-asc",
    limited: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // Keyed only on items and sortOrder, so a change to selectedIds recomposes the chips without
    // filtering or sorting again.
    val sorted = remember(items, sortOrder) {
        // Items whose "Active" field does not read as true through bool are dropped before sorting
        // and never rendered.
        val active = items.filter { it.get("Active").bool }
        // Any other sortOrder keeps the filtered input order. Both sorts are stable, so names of
        // equal length keep their input order. For example, with length-asc the names "ab", "abc"
        // and "a" come out as "a", "ab", "abc".
        when (sortOrder) {
            "alphabetical" -> active.sortedBy { it.groupName() }
            "length-desc" -> active.sortedByDescending { it.groupName().length }
            "length-asc" -> active.sortedBy { it.groupName().length }
            else -> active
        }
    }
    // The 20dp bottom padding is added after whatever the caller's modifier already holds.
    Column(modifier = modifier.padding(bottom = 20.dp)) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // BoxWithConstraints gives ChipList the incoming constraints, which it checks to
            // decide whether to scroll.
            ChipList(vertical, sorted, selectedIds, limited, maxSelection, onSelect)
        }
        // With 2 ids selected and maxSelection 5, this shows "2/5" followed by the label. The
        // count is selectedIds.size, so ids that match no rendered chip are counted too.
        if (maxSelection != null && maxSelection != 0) {
            AppText(
                text = "${selectedIds.size}/$maxSelection گروه انتخاب شده",
                fontSize = 12.sp,
                color = CyritroColors.medium,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A missing name becomes an empty string, so it sorts first alphabetically and counts as length 0.
 */
private fun JsonElement.groupName(): String = this.get("GroupName").str.orEmpty()

/**
 * Font size drops one step for every five characters of the name: a 7-character name gets 14sp,
 * and any name of 15 or more characters gets 12sp.
 */
private fun getFontSize(name: String): Int {
    val len = name.length
    return when {
        len < 5 -> 15
        len < 10 -> 14
        len < 15 -> 13
        else -> 12
    }
}

/**
 * ChipsUI's chip list in compiled form, as its lambda class calls it: the BoxWithConstraints
 * content for items that are already active and sorted. The body is the one in ChipsUI.
 */
@Suppress("UNCHECKED_CAST")
internal fun chipsUIContent(
    vertical: Boolean,
    items: List<*>?,
    selected: List<*>?,
    limited: Boolean,
    maxSelection: Int?,
    onSelectCallback: Function1<*, *>?,
    scope: BoxWithConstraintsScope?,
    composer: Composer?,
    changed: Int,
) {
    // Callers must pass a list of JsonElement, a list of Int and an (Int) -> Unit callback. These
    // casts do not check element types, so a mismatch only fails later, where an element is used.
    val sorted = items as List<JsonElement>
    val selectedIds = selected as List<Int>
    val onSelect = onSelectCallback as (Int) -> Unit
    // Both scope and composer must be non-null, because !! throws otherwise. The changed flags are
    // forwarded unchanged to the content lambda.
    recomposeBoxWith(scope!!, composer!!, changed) { ChipList(vertical, sorted, selectedIds, limited, maxSelection, onSelect) }
}

// Runs a BoxWithConstraints content on a composer handed over in compiled form.
@Suppress("UNCHECKED_CAST")
private fun recomposeBoxWith(
    scope: BoxWithConstraintsScope,
    composer: Composer,
    changed: Int,
    content: @Composable BoxWithConstraintsScope.() -> Unit,
) {
    (content as (BoxWithConstraintsScope, Composer, Int) -> Unit)(scope, composer, changed)
}

/** The chip list, in a vertical column or a wrapping row: ChipsUI and its compiled form share it. */
@Composable
private fun BoxWithConstraintsScope.ChipList(
    vertical: Boolean,
    sorted: List<JsonElement>,
    selectedIds: List<Int>,
    limited: Boolean,
    maxSelection: Int?,
    onSelect: (Int) -> Unit,
) {
        // Scrolling is added only under a bounded height. In a parent with unbounded height, such
        // as another vertical scroll, Compose rejects a verticalScroll child, so the list then
        // takes its full height.
        val scrollModifier = if (constraints.hasBoundedHeight)
            Modifier.verticalScroll(rememberScrollState()) else Modifier
        if (vertical) {
            Column(
                modifier = Modifier.fillMaxWidth().then(scrollModifier),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                sorted.forEach { item ->
                    val id = item.int("MemberGroupId") ?: return@forEach
                    val name = item.str("GroupName").orEmpty()
                    val isSelected = selectedIds.contains(id)
                    // For example, with maxSelection 3 and 3 ids selected, every unselected chip
                    // is over the limit. Selected chips never are, so they stay tappable and can
                    // be deselected.
                    val overLimit = maxSelection != null && maxSelection != 0 && selectedIds.size >= maxSelection && !isSelected
                    // With a limit, chips lock once the maximum is reached; without one, any other selection locks them.
                    val isDisabled = if (limited) overLimit else selectedIds.isNotEmpty() && !isSelected
                    val fontSize = getFontSize(name)
                    val shape = RoundedCornerShape(16.dp)

                    val bg = if (isSelected) CyritroColors.success else CyritroColors.light
                    val border = if (isSelected) CyritroColors.success else CyritroColors.medium
                    val shadowColor = if (isSelected) CyritroColors.success else Color.Black
                    // Disabled chips are faded through alpha and also redrawn in fixed muted
                    // colours, so both effects apply at once.
                    val bgAlpha = if (isDisabled) 0.6f else 1f
                    val bg2 = if (isDisabled) Color(0xFFF5F5F5) else bg
                    val border2 = if (isDisabled) Color(0xFFE0E0E0) else border
                    val textColor = when {
                        isDisabled -> Color(0xFFBDBDBD)
                        isSelected -> CyritroColors.white
                        else -> CyritroColors.dark
                    }
                    // In this modifier chain, background and border come before the padding, so
                    // the padding spaces the content inside the drawn chip. The alpha sits at the
                    // front and fades the whole chip, shadow included.
                    RowReverse(
                        Modifier.fillMaxWidth()
                            .alpha(bgAlpha)
                            .touchableOpacity(
                                enabled = !isDisabled,
                                activeOpacity = 0.7f,
                                onPress = { if (!isDisabled) onSelect(id) },
                            )
                            .rnShadow(
                                elevation = if (isSelected) 3f else 1f,
                                shape = shape,
                                shadowColor = shadowColor,
                            )
                            .background(bg2, shape)
                            .border(1.dp, border2, shape)
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                        Arrangement.SpaceBetween,
                        Alignment.CenterVertically,
                    ) {
                        AppText(
                            text = name,
                            fontSize = fontSize.sp,
                            color = textColor,
                            fontFamily = if (isSelected) RNFonts.Yekan_Bakh_Bold else RNFonts.Yekan_Bakh_Regular,
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            softWrap = false,
                        )
                        // Selected chips show a white check icon. Unselected chips show an add
                        // icon, which is drawn in the same colour as the dimmed text when the chip
                        // is disabled.
                        if (isSelected) {
                            MaterialIcons(
                                name = "check-circle",
                                size = 20.dp,
                                color = CyritroColors.white,
                            )
                        } else {
                            MaterialIcons(
                                name = "add-circle-outline",
                                size = 20.dp,
                                color = if (isDisabled) Color(0xFFBDBDBD) else CyritroColors.medium,
                            )
                        }
                    }
                }
            }
        } else {
            // FlowRow wraps chips onto a new line once the row runs out of width, so each chip
            // takes only the width of its content.
            FlowRow(
                modifier = Modifier.fillMaxWidth().then(scrollModifier),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                sorted.forEach { item ->
                    val id = item.int("MemberGroupId") ?: return@forEach
                    val name = item.str("GroupName").orEmpty()
                    val isSelected = selectedIds.contains(id)
                    val overLimit = maxSelection != null && maxSelection != 0 && selectedIds.size >= maxSelection && !isSelected
                    // The row layout uses the same lock rule as the column layout, so both layouts
                    // agree on which chips can be tapped.
                    val isDisabled = if (limited) overLimit else selectedIds.isNotEmpty() && !isSelected
                    val fontSize = getFontSize(name)
                    val shape = RoundedCornerShape(20.dp)
                    val bg = if (isSelected) CyritroColors.success else CyritroColors.light
                    val border = if (isSelected) CyritroColors.success else CyritroColors.medium
                    val shadowColor = if (isSelected) CyritroColors.success else Color.Black
                    val bgAlpha = if (isDisabled) 0.6f else 1f
                    val bg2 = if (isDisabled) Color(0xFFF5F5F5) else bg
                    val border2 = if (isDisabled) Color(0xFFE0E0E0) else border
                    val textColor = when {
                        isDisabled -> Color(0xFFBDBDBD)
                        isSelected -> CyritroColors.white
                        else -> CyritroColors.dark
                    }
                    // absolutePadding sets the gap to the right of and below each chip whatever
                    // the layout direction, which keeps the spacing the same in right-to-left
                    // layouts.
                    Column(
                        modifier = Modifier.absolutePadding(right = 8.dp, bottom = 10.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier = Modifier
                                .alpha(bgAlpha)
                                .touchableOpacity(
                                    enabled = !isDisabled,
                                    activeOpacity = 0.7f,
                                    onPress = { if (!isDisabled) onSelect(id) },
                                )
                                .rnShadow(
                                    elevation = if (isSelected) 3f else 1f,
                                    shape = shape,
                                    shadowColor = shadowColor,
                                )
                                .background(bg2, shape)
                                .border(1.dp, border2, shape)
                                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A selected chip puts the check icon before its name, and an
                            // unselected chip puts the add icon after it, so the icon moves sides
                            // when a chip is toggled.
                            if (isSelected) {
                                MaterialIcons(
                                    name = "check-circle",
                                    size = 16.dp,
                                    color = CyritroColors.white,
                                    modifier = Modifier.absolutePadding(right = 6.dp),
                                )
                            }
                            AppText(
                                text = name,
                                fontSize = fontSize.sp,
                                color = textColor,
                                fontFamily = if (isSelected) RNFonts.Yekan_Bakh_Bold else RNFonts.Yekan_Bakh_Regular,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                softWrap = false,
                            )
                            if (!isSelected) {
                                MaterialIcons(
                                    name = "add-circle-outline",
                                    size = 16.dp,
                                    color = if (isDisabled) CyritroColors.light else CyritroColors.medium,
                                    modifier = Modifier.absolutePadding(left = 6.dp),
                                )
                            }
                        }
                    }
                }
            }
        }
}
