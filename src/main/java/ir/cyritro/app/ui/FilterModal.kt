/*
 * Shows a bottom-sheet dialog in which the user edits filters for the list named by filterType,
 * then passes the result to onApply. FilterModal keeps a working map in filters, the search text
 * and the chosen picker options. A LaunchedEffect seeds them from initialFilters each time the
 * sheet becomes visible. The handlers edit them, and handleApply maps the working keys onto output
 * keys, leaving out empty text and the "all" value. Slide and fade Animatables drive entry and
 * exit, and onClose runs after the exit animation finishes. The internal top-level functions
 * repeat the same handlers with their state passed in.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.platform.isIOS

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Accent colour for the section and title icons, and the first colour of the apply button's
 * gradient; fmPrimaryDark is the gradient's second colour.
 */
private val fmPrimary = Color(0xFF667EEA)
private val fmPrimaryDark = Color(0xFF764BA2)
/**
 * Colour of the refresh icon and the close button's icon in this sheet.
 */
internal val fmMedium = Color(0xFF34495E)

/**
 * The sheet composes only while visible is true. initialFilters uses the output key names (for
 * example filterProductCategoryId), not the working keys. Picker options come from
 * customFilterOptions sections whose key is "categoryId" or "memberGroupId".
 */
@Composable
fun FilterModal(
    visible: Boolean,
    onClose: () -> Unit,
    onApply: (Map<String, Any?>) -> Unit,
    filterType: String = "products",
    initialFilters: Map<String, Any?> = emptyMap(),
    customFilterOptions: FilterOptions? = null,
) {
    // Working values under internal keys (categoryId, memberGroupId, filterTitle, filterName,
    // filterProductName). handleApply renames them on output, so these keys never reach onApply as
    // they are.
    val filters = remember {
        mutableStateOf<Map<String, Any?>>(emptyMap())
    }
    // remember evaluates this only once, as jsOr falls back from filterName to filterTitle to "".
    // For example, {filterTitle: "x"} gives "x", and a non-String such as 5 becomes "". The
    // LaunchedEffect overwrites it whenever the sheet is shown.
    val searchText = remember {
        mutableStateOf(
            jsOr(initialFilters["filterName"], jsOr(initialFilters["filterTitle"], "")) as? String ?: ""
        )
    }
    // Only drives what the category Picker displays; the id sent to onApply comes from
    // filters["categoryId"].
    val selectedCategory = remember {
        mutableStateOf<PickerOption?>(null)
    }
    // Display state for the member group Picker; the id sent on apply is filters["memberGroupId"].
    val selectedMemberGroup = remember {
        mutableStateOf<PickerOption?>(null)
    }
    val scope = rememberCoroutineScope()
    // Vertical offset in dp-like units, multiplied by density at draw time. 300 places the sheet
    // below its resting place, and 0 is the resting place.
    val modalSlideAnim = remember {
        Animatable(300f)
    }
    // Sheet alpha, running from 0 (hidden) to 1; the animations start from 0 on first show.
    val modalOpacityAnim = remember {
        Animatable(0f)
    }

    // Returns an empty list when customFilterOptions, its sections, the matching section or its
    // options are null. Callers use this to hide pickers.
    fun getOptions(key: String): List<PickerOption> {
        val section = customFilterOptions?.sections?.firstOrNull { it.key == key }
        return section?.options ?: emptyList()
    }

    // Matches by pickerOptionString, so an initial id of 3.0 (Double) finds an option whose value
    // is 3 (Int) or "3". Returns null if there is no section or no match, and the Picker then
    // shows nothing, even though filters still holds the id.
    fun findOption(key: String, value: Any?): PickerOption? {
        val section = customFilterOptions?.sections?.firstOrNull { it.key == key } ?: return null
        return section.options?.firstOrNull { pickerOptionString(it.value) == pickerOptionString(value) }
    }

    // Suspends until both child launches finish. The spring has a damping ratio below 1, so the
    // slide can briefly overshoot past 0 before it settles. A restart of the LaunchedEffect
    // cancels it midway.
    suspend fun animateIn() {
        coroutineScope {
            launch {
                modalSlideAnim.animateTo(
                    0f,
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioLowBouncy,
                        stiffness = Spring.StiffnessMedium,
                    ),
                )
            }
            launch {
                modalOpacityAnim.animateTo(1f, tween(durationMillis = 250))
            }
        }
    }

    // Non-suspending, so click and dismiss callbacks can call it. It runs on the composition's
    // coroutine scope, which is cancelled when the composable leaves composition, and onComplete
    // is then skipped.
    fun animateOut(onComplete: () -> Unit) {
        scope.launch {
            coroutineScope {
                launch {
                    modalSlideAnim.animateTo(300f, tween(durationMillis = 250))
                }
                launch {
                    modalOpacityAnim.animateTo(0f, tween(durationMillis = 200))
                }
            }
            // coroutineScope returns only after both children end, so this waits for the longer
            // 250 ms slide, not the 200 ms fade.
            onComplete()
        }
    }

    // Only resets the working state and the pickers. Nothing goes to onApply and the sheet stays
    // open, so the user must still apply. Any filterType other than blog, members or portfolio
    // resets like products.
    fun resetFilters() {
        when (filterType) {
            "blog" -> {
                searchText.value = ""
                selectedCategory.value = null
                filters.value = mapOf(
                    "categoryId" to "all",
                    "filterTitle" to "",
                )
            }
            "members" -> {
                searchText.value = ""
                selectedMemberGroup.value = null
                filters.value = mapOf(
                    "filterName" to "",
                    "memberGroupId" to "all",
                )
            }
            "portfolio" -> {
                searchText.value = ""
                filters.value = mapOf("filterTitle" to "")
            }
            else -> {
                searchText.value = ""
                selectedCategory.value = null
                filters.value = mapOf(
                    "categoryId" to "all",
                    "filterProductName" to "",
                )
            }
        }
    }

    // Builds the output from searchText and filters, not from the text keys in filters. It sends
    // the output, then starts the exit animation, which calls onClose afterwards.
    fun handleApply() {
        val outputFilters = mutableMapOf<String, Any?>()
        // Trimming means "  shoes " is sent as "shoes", and whitespace-only input becomes empty
        // and is left out.
        val trimmedSearch = searchText.value.trim()
        when (filterType) {
            "products" -> {
                if (trimmedSearch.isNotEmpty()) outputFilters["filterProductName"] = trimmedSearch
                // Both checks are needed. null, "", 0 and "all" are all dropped, so an id of 7
                // becomes filterProductCategoryId = 7, while the reset value "all" adds no key.
                if (jsTruthy(filters.value["categoryId"]) && filters.value["categoryId"] != "all") {
                    outputFilters["filterProductCategoryId"] = filters.value["categoryId"]
                }
            }
            "blog" -> {
                if (jsTruthy(filters.value["categoryId"]) && filters.value["categoryId"] != "all") {
                    outputFilters["filterCategoryId"] = filters.value["categoryId"]
                }
                if (trimmedSearch.isNotEmpty()) outputFilters["filterTitle"] = trimmedSearch
            }
            "members" -> {
                if (jsTruthy(filters.value["memberGroupId"]) && filters.value["memberGroupId"] != "all") {
                    outputFilters["filterMemberGroupId"] = filters.value["memberGroupId"]
                }
                if (trimmedSearch.isNotEmpty()) outputFilters["filterName"] = trimmedSearch
            }
            "portfolio" -> {
                if (trimmedSearch.isNotEmpty()) outputFilters["filterTitle"] = trimmedSearch
            }
        }
        // onApply gets the result at once, about 250 ms before onClose, which waits for the exit
        // animation.
        onApply(outputFilters)
        animateOut(onClose)
    }

    fun handleCategorySelect(option: PickerOption) {
        selectedCategory.value = option
        // Map plus builds a new map and assigns it. Editing the map in place would not notify the
        // state holder.
        filters.value = filters.value + mapOf("categoryId" to option.value)
    }

    fun handleMemberGroupSelect(option: PickerOption) {
        selectedMemberGroup.value = option
        filters.value = filters.value + mapOf("memberGroupId" to option.value)
    }

    // Writes the text under both filterTitle and filterName whatever the filterType. handleApply
    // reads searchText itself, so these keys only mirror it.
    fun handleSearchTextChange(text: String) {
        searchText.value = text
        filters.value = filters.value + mapOf(
            "filterTitle" to text,
            "filterName" to text,
        )
    }

    // Reruns whenever any key changes while visible, and reseeds from initialFilters each time.
    // This discards unapplied edits. When visible is false it does nothing, so state from the last
    // opening stays until the next show.
    LaunchedEffect(visible, filterType, initialFilters, customFilterOptions) {
        if (visible) {
            when (filterType) {
                "products" -> {
                    // jsOr maps a falsy id to "all". For example, {filterProductCategoryId: 0}
                    // gives categoryId "all", which handleApply then leaves out.
                    filters.value = mapOf(
                        "categoryId" to jsOr(initialFilters["filterProductCategoryId"], "all"),
                        "filterProductName" to jsOr(initialFilters["filterProductName"], ""),
                    )
                    // The as? cast means a non-String filterProductName leaves the search box
                    // empty, while filters still holds the raw value.
                    searchText.value = initialFilters["filterProductName"] as? String ?: ""
                    // The option lookup happens only when there is an id and sections exist;
                    // otherwise the picker shows no selection.
                    selectedCategory.value = if (
                        jsTruthy(initialFilters["filterProductCategoryId"]) &&
                        customFilterOptions?.sections != null
                    ) {
                        findOption("categoryId", initialFilters["filterProductCategoryId"])
                    } else {
                        null
                    }
                }
                "blog" -> {
                    filters.value = mapOf(
                        "categoryId" to jsOr(initialFilters["filterCategoryId"], "all"),
                        "filterTitle" to jsOr(initialFilters["filterTitle"], ""),
                    )
                    searchText.value = initialFilters["filterTitle"] as? String ?: ""
                    selectedCategory.value = if (
                        jsTruthy(initialFilters["filterCategoryId"]) &&
                        customFilterOptions?.sections != null
                    ) {
                        findOption("categoryId", initialFilters["filterCategoryId"])
                    } else {
                        null
                    }
                }
                "members" -> {
                    filters.value = mapOf(
                        "filterName" to jsOr(initialFilters["filterName"], ""),
                        "memberGroupId" to jsOr(initialFilters["filterMemberGroupId"], "all"),
                    )
                    searchText.value = initialFilters["filterName"] as? String ?: ""
                    selectedMemberGroup.value = if (
                        jsTruthy(initialFilters["filterMemberGroupId"]) &&
                        customFilterOptions?.sections != null
                    ) {
                        findOption("memberGroupId", initialFilters["filterMemberGroupId"])
                    } else {
                        null
                    }
                }
                "portfolio" -> {
                    // Portfolio has no picker, so only the title text is seeded.
                    filters.value = mapOf("filterTitle" to jsOr(initialFilters["filterTitle"], ""))
                    searchText.value = initialFilters["filterTitle"] as? String ?: ""
                }
            }
            // Runs after seeding, so the sheet slides in already showing the seeded values.
            animateIn()
        }
    }

    // Icon plus title row shared by the search, category and member group sections.
    @Composable
    fun SectionHeader(iconName: String, title: String) {
        RowReverse(
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MaterialIcons(
                name = iconName,
                size = 20.dp,
                color = fmPrimary,
            )
            AppText(
                text = title,
                modifier = Modifier.absolutePadding(right = 8.dp),
                fontSize = 16.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
            )
        }
    }

    // Bound to searchText, so each keystroke goes through handleSearchTextChange and updates both
    // the box and filters.
    @Composable
    fun SearchSection(
        headerTitle: String,
        placeholder: String,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
        ) {
            SectionHeader("search", headerTitle)
            AppTextInput(
                value = searchText.value,
                onValueChange = { handleSearchTextChange(it) },
                icon = "search",
                placeholder = placeholder,
            )
        }
    }

    // Options come from the "categoryId" section, and selection goes through handleCategorySelect.
    @Composable
    fun CategorySection() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
        ) {
            SectionHeader("category", "دسته\u200cبندی")
            Picker(
                options = getOptions("categoryId"),
                selectedOption = selectedCategory.value,
                onChange = { handleCategorySelect(it) },
                placeholder = "انتخاب دسته\u200cبندی",
                icon = "category",
                width = "100%",
            )
        }
    }

    // An empty custom title counts as missing, so the per-type default is used; an unknown
    // filterType falls back to the products title.
    val title = customFilterOptions?.title?.takeIf { it.isNotEmpty() } ?: when (filterType) {
        "products" -> "فیلتر محصولات"
        "blog" -> "فیلتر مقالات"
        "members" -> "جستجوی اعضا"
        "portfolio" -> "فیلتر نمونه کارها"
        else -> "فیلتر محصولات"
    }
    // Same fallback rule as title: an empty custom icon gives the per-type default.
    val iconName = customFilterOptions?.icon?.takeIf { it.isNotEmpty() } ?: when (filterType) {
        "products" -> "filter-list"
        "blog" -> "article"
        "members" -> "people"
        "portfolio" -> "brush"
        else -> "filter-list"
    }
    // 34 dp of extra white space at the bottom, only on iOS when the second value from
    // windowSize() is above 736 dp; otherwise 0.
    val extraBottomSpace = if (
        isIOS() && windowSize().second > 736.dp
    ) {
        34f
    } else {
        0f
    }

    // This return comes after every remember call, so the state and Animatables survive while
    // hidden. When visible is false, the Dialog leaves composition.
    if (!visible) return

    // Read here because graphicsLayer's block is not composable and cannot read LocalDensity
    // itself.
    val screenDensity = LocalDensity.current

    // A back press or a tap outside also plays the exit animation before onClose. The window
    // spans the screen, as the backdrop and the bottom sheet inside it are drawn for.
    Dialog(
        onDismissRequest = { animateOut(onClose) },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Dimmed full-screen backdrop, with the sheet anchored to the bottom centre.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f)),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The sheet takes 70% of the dialog's height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.7f)
                    .graphicsLayer {
                        // Read inside the layer block, so animation frames update the layer
                        // without recomposing the content. Example: with density 2.0 and a value
                        // of 300, the sheet is moved down 600 px.
                        translationY = screenDensity.density * modalSlideAnim.value
                        alpha = modalOpacityAnim.value
                    }
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp),
                    )
                    .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)),
            ) {
                // Header with the grab bar, title row and reset button, kept outside the scrolling
                // body so it stays fixed.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .modalBorderBottom(width = 1.dp, color = Color(0xFFF0F0F0))
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // 40 × 4 dp rounded bar drawn at the top of the header.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 15.dp)
                            .width(40.dp)
                            .height(4.dp)
                            .background(Color(0xFFD1D5DB), RoundedCornerShape(2.dp)),
                    )
                    RowReverse(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RowReverse(verticalAlignment = Alignment.CenterVertically) {
                            MaterialIcons(
                                name = iconName,
                                size = 24.dp,
                                color = fmPrimary,
                            )
                            AppText(
                                text = title,
                                modifier = Modifier.absolutePadding(right = 8.dp),
                                fontSize = 20.sp,
                                color = Color(0xFF1F2937),
                                fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                            )
                        }
                        // Reset button: 36 dp circle that only calls resetFilters.
                        Box(
                            modifier = Modifier
                                .touchableOpacity(activeOpacity = 0.7f, onPress = { resetFilters() })
                                .width(36.dp)
                                .height(36.dp)
                                .background(Color(0xFFF8FAFC), CircleShape)
                                .border(1.dp, Color(0xFFE2E8F0), CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            MaterialIcons(
                                name = "refresh",
                                size = 20.dp,
                                color = fmMedium,
                            )
                        }
                    }
                }

                // weight(1f) gives the body all the height left between header and footer, and it
                // scrolls when the sections are taller.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(20.dp)
                        .verticalScroll(rememberScrollState()),
                ) {
                    // Unknown filterType values fall to the else branch and get the products
                    // layout.
                    when (filterType) {
                        "portfolio" -> {
                            SearchSection(
                                headerTitle = "جستجو در نمونه کارها",
                                placeholder = "عنوان نمونه کار را وارد کنید...",
                            )
                        }
                        "members" -> {
                            SearchSection(
                                headerTitle = "جستجوی نام عضو",
                                placeholder = "نام عضو را وارد کنید...",
                            )
                            val memberGroups = getOptions("memberGroupId")
                            // The member group section is omitted entirely when no options are
                            // configured.
                            if (memberGroups.isNotEmpty()) {
                                Column(
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                                ) {
                                    SectionHeader("group", "گروه عضویت")
                                    Picker(
                                        options = memberGroups,
                                        selectedOption = selectedMemberGroup.value,
                                        onChange = { handleMemberGroupSelect(it) },
                                        placeholder = "انتخاب گروه",
                                        icon = "group",
                                        width = "100%",
                                    )
                                }
                            }
                        }
                        "blog" -> {
                            // Blog shows no sections at all unless customFilterOptions is given.
                            // When it is given, the category picker appears even if its option
                            // list is empty.
                            if (customFilterOptions != null) {
                                SearchSection(
                                    headerTitle = "جستجو در مقالات",
                                    placeholder = "عنوان مقاله را وارد کنید...",
                                )
                                CategorySection()
                            }
                        }
                        else -> {
                            SearchSection(
                                headerTitle = "جستجو در محصولات",
                                placeholder = "نام محصول را وارد کنید...",
                            )
                            // The products category picker appears only when the "categoryId"
                            // section has options.
                            if (getOptions("categoryId").isNotEmpty()) {
                                CategorySection()
                            }
                        }
                    }
                }

                val buttonShape = RoundedCornerShape(12.dp)
                // Footer buttons. Weights 1 and 2 split the space after padding and the 12 dp gap:
                // in a 360 dp row, 360 − 40 − 12 = 308 dp gives about 103 dp to close and 205 dp
                // to apply.
                RowReverse(
                    modifier = Modifier
                        .fillMaxWidth()
                        .modalBorderTop(width = 1.dp, color = Color(0xFFF0F0F0))
                        .padding(horizontal = 20.dp, vertical = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Close button: plays the exit animation and calls onClose, without calling
                    // onApply.
                    RowReverse(
                        modifier = Modifier
                            .weight(1f)
                            .touchableOpacity(activeOpacity = 0.8f, onPress = { animateOut(onClose) })
                            .background(Color(0xFFF8FAFC), buttonShape)
                            .border(1.dp, Color(0xFFE2E8F0), buttonShape)
                            .padding(vertical = 14.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        MaterialIcons(
                            name = "filter-list-off",
                            size = 20.dp,
                            color = fmMedium,
                        )
                        AppText(
                            text = "بستن",
                            modifier = Modifier.absolutePadding(right = 8.dp),
                            fontSize = 16.sp,
                            color = Color(0xFF6B7280),
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                        )
                    }
                    // Apply button, taking twice the close button's width; it runs handleApply.
                    Box(
                        modifier = Modifier
                            .weight(2f)
                            .touchableOpacity(activeOpacity = 0.8f, onPress = { handleApply() }),
                    ) {
                        LinearGradient(
                            colors = listOf(fmPrimary, fmPrimaryDark),
                            start = Offset(0f, 0f),
                            end = Offset(1f, 1f),
                            modifier = Modifier.fillMaxWidth(),
                            shape = buttonShape,
                        ) {
                            RowReverse(
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                MaterialIcons(
                                    name = "check",
                                    size = 20.dp,
                                    color = Color.White,
                                )
                                AppText(
                                    text = "اعمال فیلتر",
                                    modifier = Modifier.absolutePadding(right = 8.dp),
                                    fontSize = 16.sp,
                                    color = Color.White,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                )
                            }
                        }
                    }
                }

                // Spacer of extraBottomSpace dp; when that is 0 it has no height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(extraBottomSpace.dp)
                        .background(Color.White, RectangleShape),
                )
            }
        }
    }
}

// Numbers that hold whole values compare as integers, so 3 and 3.0 match.
private fun pickerOptionString(value: Any?): String {
    // Turns a value into a key for matching picker options. 3, 3.0 and "3" all give "3"; 2.5 gives
    // "2.5"; null gives "null".
    return when (value) {
        is Number -> {
            val d = value.toDouble()
            // A whole value round-trips through Long unchanged, so 3.0 → 3 → "3". A fraction fails
            // the check and keeps its own text. Past the Long range, toLong clamps, the check
            // fails, and 1e20 gives "1.0E20".
            if (d == d.toLong().toDouble()) d.toLong().toString() else value.toString()
        }
        else -> value.toString()
    }
}

// JavaScript-style `value || fallback`.
private fun jsOr(value: Any?, fallback: Any?): Any? {
    // Example: jsOr(0, "all") gives "all", and jsOr("5", "all") gives "5"; the value is returned
    // as is, not converted.
    return if (jsTruthy(value)) value else fallback
}

// JavaScript-style truthiness: null, "", false, 0 and NaN are falsy.
private fun jsTruthy(value: Any?): Boolean {
    // Any value not caught below, such as an empty list or map, counts as truthy.
    if (value == null) return false
    if (value is String) return value.isNotEmpty()
    if (value is Boolean) return value
    // NaN compares unequal to 0.0, so it needs the separate isNaN check to be falsy.
    if (value is Number) return value.toDouble() != 0.0 && !value.toDouble().isNaN()
    return true
}

// The sheet's handlers as lambda classes call them (FilterModalSyntheticLambda0, 1 and 3), with
// the state they read passed in.

// Close button: plays the exit animations on the sheet's scope and calls onClose once they end.
internal fun filterModalCloseAction(
    scope: CoroutineScope,
    onClose: () -> Any?,
    modalSlideAnim: Animatable<Float, AnimationVector1D>,
    modalOpacityAnim: Animatable<Float, AnimationVector1D>,
) {
    scope.launch {
        // The fade job that comes back ends with the slide of equal length, so joining it waits
        // for both.
        launchCloseAnimations(modalSlideAnim, modalOpacityAnim).join()
        // Skipped if the scope is cancelled before the join returns.
        onClose()
    }
}

// A back press or a tap outside the sheet closes it the same way as the close button.
internal fun filterModalDismissAction(
    scope: CoroutineScope,
    onClose: () -> Any?,
    modalSlideAnim: Animatable<Float, AnimationVector1D>,
    modalOpacityAnim: Animatable<Float, AnimationVector1D>,
) {
    filterModalCloseAction(scope, onClose, modalSlideAnim, modalOpacityAnim)
}

// Apply button: hands the filters of this filterType to onApply, then closes the sheet. The
// output follows the same rules as handleApply in FilterModal.
@Suppress("UNCHECKED_CAST")
internal fun filterModalSelectOption(
    filterType: String,
    onApply: (Any?) -> Unit,
    searchText: MutableState<*>,
    filters: MutableState<*>,
    scope: CoroutineScope,
    onClose: () -> Unit,
    modalSlideAnim: Animatable<Float, *>,
    modalOpacityAnim: Animatable<Float, *>,
) {
    // The casts need filters to hold a Map and searchText a String; any other content throws
    // ClassCastException.
    val current = filters.value as Map<String, Any?>
    val outputFilters = mutableMapOf<String, Any?>()
    val trimmedSearch = (searchText.value as String).trim()
    when (filterType) {
        "products" -> {
            if (trimmedSearch.isNotEmpty()) outputFilters["filterProductName"] = trimmedSearch
            if (jsTruthy(current["categoryId"]) && current["categoryId"] != "all") {
                outputFilters["filterProductCategoryId"] = current["categoryId"]
            }
        }
        "blog" -> {
            if (jsTruthy(current["categoryId"]) && current["categoryId"] != "all") {
                outputFilters["filterCategoryId"] = current["categoryId"]
            }
            if (trimmedSearch.isNotEmpty()) outputFilters["filterTitle"] = trimmedSearch
        }
        "members" -> {
            if (jsTruthy(current["memberGroupId"]) && current["memberGroupId"] != "all") {
                outputFilters["filterMemberGroupId"] = current["memberGroupId"]
            }
            if (trimmedSearch.isNotEmpty()) outputFilters["filterName"] = trimmedSearch
        }
        "portfolio" -> {
            if (trimmedSearch.isNotEmpty()) outputFilters["filterTitle"] = trimmedSearch
        }
    }
    // As in handleApply, onApply gets the map before the exit animation starts, and onClose only
    // after it ends.
    onApply(outputFilters)
    filterModalCloseAction(
        scope,
        onClose,
        modalSlideAnim as Animatable<Float, AnimationVector1D>,
        modalOpacityAnim as Animatable<Float, AnimationVector1D>,
    )
}

// Search box: keeps the text and writes it under both the title and the name key.
@Suppress("UNCHECKED_CAST")
internal fun filterModalTextChanged(searchText: MutableState<*>, filters: MutableState<*>, text: String) {
    (searchText as MutableState<String>).value = text
    // Builds a new map so the state holder sees the change; the text goes under both keys whatever
    // the filterType.
    val filterState = filters as MutableState<Map<String, Any?>>
    filterState.value = filterState.value + mapOf(
        "filterTitle" to text,
        "filterName" to text,
    )
}

// Category picker: remembers the option and stores its value as categoryId.
@Suppress("UNCHECKED_CAST")
internal fun filterModalFirstOptionPicked(selectedCategory: MutableState<*>, filters: MutableState<*>, option: PickerOption) {
    (selectedCategory as MutableState<PickerOption?>).value = option
    val filterState = filters as MutableState<Map<String, Any?>>
    // A new map is assigned; the value is stored raw and filtered against "all" only on apply.
    filterState.value = filterState.value + mapOf("categoryId" to option.value)
}

// Member group picker: remembers the option and stores its value as memberGroupId.
@Suppress("UNCHECKED_CAST")
internal fun filterModalSecondOptionPicked(selectedMemberGroup: MutableState<*>, filters: MutableState<*>, option: PickerOption) {
    (selectedMemberGroup as MutableState<PickerOption?>).value = option
    val filterState = filters as MutableState<Map<String, Any?>>
    // A new map is assigned; the value is stored raw and filtered against "all" only on apply.
    filterState.value = filterState.value + mapOf("memberGroupId" to option.value)
}

// Reset button: clears the search and the pickers of this filterType. Nothing reaches onApply.
@Suppress("UNCHECKED_CAST")
internal fun filterModalReset(
    filterType: String?,
    searchText: MutableState<*>?,
    selectedCategory: MutableState<*>?,
    filters: MutableState<*>?,
    selectedMemberGroup: MutableState<*>?,
) {
    // searchText and filters must be non-null, or these casts throw. Portfolio never touches
    // selectedCategory or selectedMemberGroup, so those may be null there; the other branches need
    // theirs.
    val search = searchText as MutableState<String>
    val filterState = filters as MutableState<Map<String, Any?>>
    when (filterType) {
        "blog" -> {
            search.value = ""
            (selectedCategory as MutableState<PickerOption?>).value = null
            filterState.value = mapOf(
                "categoryId" to "all",
                "filterTitle" to "",
            )
        }
        "members" -> {
            search.value = ""
            (selectedMemberGroup as MutableState<PickerOption?>).value = null
            filterState.value = mapOf(
                "filterName" to "",
                "memberGroupId" to "all",
            )
        }
        "portfolio" -> {
            search.value = ""
            filterState.value = mapOf("filterTitle" to "")
        }
        else -> {
            search.value = ""
            (selectedCategory as MutableState<PickerOption?>).value = null
            filterState.value = mapOf(
                "categoryId" to "all",
                "filterProductName" to "",
            )
        }
    }
}

// A section's header row in compiled form: its icon and title.
internal fun filterModalSectionHeaderRow(
    iconName: String?,
    title: String?,
    scope: RowScope?,
    composer: Composer?,
    changed: Int,
) {
    // iconName and title must be non-null; the !! throws otherwise.
    recomposeRowWith(scope!!, composer!!, changed) {
        MaterialIcons(
            name = iconName!!,
            size = 20.dp,
            color = fmPrimary,
        )
        AppText(
            text = title!!,
            modifier = Modifier.absolutePadding(right = 8.dp),
            fontSize = 16.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
    }
}

// The sheet's title row in compiled form: the filter icon and the title.
internal fun filterModalTitleRow(
    iconName: String?,
    title: String?,
    scope: RowScope?,
    composer: Composer?,
    changed: Int,
) {
    // iconName and title must be non-null; the !! throws otherwise. Sizes match the sheet's title
    // row: a 24 dp icon and 20 sp text.
    recomposeRowWith(scope!!, composer!!, changed) {
        MaterialIcons(
            name = iconName!!,
            size = 24.dp,
            color = fmPrimary,
        )
        AppText(
            text = title!!,
            modifier = Modifier.absolutePadding(right = 8.dp),
            fontSize = 20.sp,
            color = Color(0xFF1F2937),
            fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
        )
    }
}

// Runs a row's content on a composer handed over in compiled form, with its changed flags.
@Suppress("UNCHECKED_CAST")
private fun recomposeRowWith(scope: RowScope, composer: Composer, changed: Int, content: @Composable RowScope.() -> Unit) {
    (content as (RowScope, Composer, Int) -> Unit)(scope, composer, changed)
}
