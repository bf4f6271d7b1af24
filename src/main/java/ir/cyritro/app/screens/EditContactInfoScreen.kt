/*
 * Edits the member's contact details and groups. A form is seeded by ContactInfoLoader, with
 * province and city pickers, contact fields, a groups picker and a save button that runs
 * SubmitProfile. All form data lives in one ContactForm state that update replaces, and small
 * helpers here let the loader and submit code write the shared states. Provinces and member groups
 * load in parallel on first composition. Cities load per province through fetchCities, either when
 * a province is picked or when the city picker opens empty. canShow locks every input, blocks
 * submit, and keys PermissionAlert.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.services.PermissionService
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.AppTextInput
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.Picker
import ir.cyritro.app.ui.PickerOption
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.pickerValueEquals
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** The form SubmitProfile sends: the contact form ContactInfoLoader fills. */
typealias FormState = ContactForm

/** Ring of the header badge; its fill is the same pink at 15%. */
internal val PinkInner = Color(0xFFFFCEE8)

/**
 * Writes the submitting flag, which disables the form and swaps the save label for a spinner.
 */
internal fun setSubmitting(submitting: MutableState<Boolean>, value: Boolean) {
    submitting.value = value
}

internal fun currentForm(form: MutableState<FormState>): FormState = form.value

internal fun currentGroups(groups: MutableState<List<Int>>): List<Int> = groups.value

/** Shows a toast: the message and its type ("success", "error", "info"). */
internal fun showToast(toast: MutableState<Pair<String, String>?>, message: String, type: String) {
    // A non-null pair makes the Toast at the end of the screen visible; its onHide sets it back to
    // null.
    toast.value = message to type
}

/** Leaves the contact screen for the one it was opened from. */
internal fun goHome(navigation: Navigation) {
    navigation.goBack()
}

/**
 * Loads the active cities of a province, 20 a page, into [cities] as picker options (label
 * CityName, value CityId). A failed page ends paging; the pages already read are kept.
 */
internal suspend fun fetchCities(
    cities: MutableState<List<PickerOption>>,
    loadingCities: MutableState<Boolean>,
    provinceId: Int,
) {
    // The flag only changes the city picker's placeholder; the current list is left in place until
    // paging ends.
    loadingCities.value = true
    try {
        // Items from all pages gather here and are written to cities once, after the loop.
        val all = mutableListOf<JsonElement>()
        var currentPage = 1
        while (true) {
            val data = Api.get(
                "City/GetAllActiveByProvinceId",
                mapOf("provinceId" to provinceId, "currentPage" to currentPage, "page" to currentPage, "pageSize" to 20),
            )
            if (!data.ok) break
            val json = data.json ?: break
            // The body may be a bare array, or an object holding the array under Items or Data;
            // anything else ends paging and keeps the pages read so far.
            val items = when {
                json is JsonArray -> json
                json is JsonObject && json["Items"] is JsonArray -> json["Items"]
                json is JsonObject && json["Data"] is JsonArray -> json["Data"]
                else -> null
            } as? JsonArray ?: break
            val pageItems = items.list
            all.addAll(pageItems)
            // With no total field the total is Int.MAX_VALUE, so only a short page stops the loop.
            val total = json.int("Total") ?: json.int("TotalCount") ?: json.int("TotalItems") ?: Int.MAX_VALUE
            // Example: 45 cities with Total 45 take three requests of 20, 20 and 5, and the short
            // last page ends the loop; with 40 cities and Total 40, the second page already
            // reaches the total.
            if (pageItems.size < 20 || all.size >= total) break
            currentPage++
        }
        // A city with no CityName gets an empty label, and one with no CityId gets the value 0.
        cities.value = all.map { item -> PickerOption(item.str("CityName") ?: "", item.int("CityId") ?: 0) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Unlike a bad page, any exception also drops the pages already read.
        cities.value = emptyList()
    } finally {
        // Cleared on success, failure and cancellation alike.
        loadingCities.value = false
    }
}

/**
 * Header row of the contact screen: the back button and the title, fading in with [fade].
 */
@Composable
fun editContactInfoScreenLambda(fade: Animatable<Float, *>, navigation: Navigation, scope: RowScope): Any {
    // Uses the caller's RowScope so that weight works on the title.
    with(scope) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.9f))
                .touchableOpacity(onPress = { navigation.goBack() }),
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons("arrow-forward", 24f, CyritroColors.primary)
        }
        AppText(
            text = "ویرایش اطلاعات تماس",
            modifier = Modifier.weight(1f).alpha(fade.value),
            fontSize = 20.sp,
            color = Color(0xFF2C3E50),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            textAlign = TextAlign.Center,
        )
        // A spacer as wide as the back button keeps the weighted title centred.
        Spacer(modifier = Modifier.size(44.dp))
    }
    return Unit
}

/**
 * Edit contact info and member groups (route EditContactInfo, param contactData from AboutMe).
 * Without the plan's showContactInfo option the form is locked and a non-cancelable alert leads
 * back. Changing the mobile logs the member out after saving.
 */
@Composable
fun EditContactInfoScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val scope = rememberCoroutineScope()
    val user = AuthState.user
    // A missing contactData param falls back to an empty JSON object rather than null.
    val contact: JsonElement = route.json("contactData") ?: JsonObject(emptyMap())
    // Checked on each composition for the current user. The same value locks the inputs, blocks
    // submit and keys the alert effect.
    val canShow = PermissionService.hasPermission(user, "showContactInfo")

    // While this is true, a spinner stands in for the whole form.
    val loadingMobile = remember { mutableStateOf(false) }
    // The mobile as first loaded; while it is empty, the changed-mobile warning and the logout
    // after saving stay off.
    val initialMobile = remember { mutableStateOf("") }
    val form = remember { mutableStateOf(ContactForm()) }
    val groups = remember { mutableStateOf<List<Int>>(emptyList()) }
    val provinces = remember { mutableStateOf<List<PickerOption>>(emptyList()) }
    val loadingProvinces = remember { mutableStateOf(false) }
    val cities = remember { mutableStateOf<List<PickerOption>>(emptyList()) }
    val loadingCities = remember { mutableStateOf(false) }
    val memberGroups = remember { mutableStateOf<List<PickerOption>>(emptyList()) }
    val loadingGroups = remember { mutableStateOf(false) }
    val submitting = remember { mutableStateOf(false) }
    val toast = remember { mutableStateOf<Pair<String, String>?>(null) }
    val headerFade = remember { Animatable(0f) }

    // Keyed on canShow, so the alert runs again if the permission result changes.
    LaunchedEffect(canShow) { PermissionAlert(canShow, navigation).run() }

    LaunchedEffect(Unit) {
        // Fade, provinces and groups run as child coroutines, so they proceed alongside the
        // loader, which runs in the effect's own coroutine.
        launch { headerFade.animateTo(1f) }
        // loadProvinces and loadMemberGroups take setters rather than the states themselves.
        launch { loadProvinces({ loadingProvinces.value = it }, { provinces.value = it }) }
        launch { loadMemberGroups({ loadingGroups.value = it }, { memberGroups.value = it }) }
        // The loader writes the ids as an ArrayList; the screen reads them as a List.
        @Suppress("UNCHECKED_CAST")
        ContactInfoLoader(
            user, contact, loadingMobile, initialMobile, form,
            groups as MutableState<ArrayList<Int>?>, cities, loadingCities,
        ).invoke(this)
    }

    // Every edit builds a new ContactForm with copy and replaces the state value with it.
    fun update(change: (ContactForm) -> ContactForm) {
        form.value = change(form.value)
    }

    // A changed, non-empty mobile means the member must sign in again with it.
    val mobileChanged = initialMobile.value.isNotEmpty() && form.value.mobile.trim() != initialMobile.value.trim()

    // A save already running or a locked form does nothing. A mobile that is blank after trimming
    // shows an error toast and nothing is sent.
    fun submit() {
        if (submitting.value || !canShow) return
        if (form.value.mobile.trim().isEmpty()) {
            showToast(toast, "شماره موبایل الزامی است", "error")
            return
        }
        scope.launch {
            // mobileChanged is the value from the composition that created this click handler;
            // SubmitProfile receives it along with the shared states.
            SubmitProfile(user, mobileChanged, submitting, form, groups, toast, navigation).run()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        MainBackground()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(top = statusBarHeight() + 20.dp, start = 20.dp, end = 20.dp, bottom = 60.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The header is drawn through the helper above, inside this Row's scope.
                editContactInfoScreenLambda(headerFade, navigation, this)
            }
            Box(
                modifier = Modifier.fillMaxWidth().height(100.dp).padding(bottom = 20.dp),
                content = ComposableSingletonsEditContactInfoScreen.`lambda-1178070819`,
            )

            // The locked notice shows only when the permission is missing.
            if (!canShow) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(CyritroColors.warning.copy(alpha = 0.12f))
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    content = ComposableSingletonsEditContactInfoScreen.`lambda-19428396`,
                )
            }

            // While loadingMobile is true, a spinner replaces every field and the save button.
            if (loadingMobile.value) {
                CircularProgressIndicator(modifier = Modifier.padding(40.dp), color = CyritroColors.primary)
            } else {
                // One flag covers all inputs: they are disabled without permission and while a
                // save runs.
                val enabled = canShow && !submitting.value
                // One snapshot of the form for this composition, read by the pickers' selected
                // options and by onOpen.
                val f = form.value
                AppTextInput(
                    value = f.mobile,
                    onValueChange = { v -> update { it.copy(mobile = v) } },
                    icon = "phone-android",
                    label = "شماره موبایل",
                    placeholder = "09xxxxxxxxx",
                    keyboardType = KeyboardType.Phone,
                    maxChars = 11,
                    enabled = enabled,
                )
                // The warning shows while the trimmed mobile differs from the loaded one.
                if (mobileChanged) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(CyritroColors.warning)
                            .padding(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        content = ComposableSingletonsEditContactInfoScreen.`lambda-1273826211`,
                    )
                }
                // Picking a province resets the city and empties its list. A value that is not a
                // Number becomes 0 and skips the city fetch. If the stored province is not among
                // the loaded options, an option built from provinceName still shows it, for
                // example before the provinces arrive.
                Picker(
                    options = provinces.value,
                    onChange = { option ->
                        val id = (option.value as? Number)?.toInt() ?: 0
                        update { it.copy(provinceId = id, provinceName = option.label, cityId = 0, cityName = "") }
                        cities.value = emptyList()
                        if (id != 0) scope.launch { fetchCities(cities, loadingCities, id) }
                    },
                    placeholder = if (loadingProvinces.value) "در حال بارگذاری..." else "استان",
                    icon = "map",
                    selectedOption = provinces.value.firstOrNull { pickerValueEquals(it.value, f.provinceId) }
                        ?: f.provinceName.takeIf { it.isNotEmpty() }?.let { PickerOption(it, f.provinceId) },
                    disabled = !enabled,
                    searchable = true,
                )
                // The picker is disabled until a province is set. Opening it with an empty list
                // and a province set fetches that province's cities, which covers a province set
                // without the province picker's onChange.
                Picker(
                    options = cities.value,
                    onChange = { option ->
                        update { it.copy(cityId = (option.value as? Number)?.toInt() ?: 0, cityName = option.label) }
                    },
                    placeholder = if (loadingCities.value) "در حال بارگذاری..." else "شهر",
                    icon = "location-city",
                    selectedOption = cities.value.firstOrNull { pickerValueEquals(it.value, f.cityId) }
                        ?: f.cityName.takeIf { it.isNotEmpty() }?.let { PickerOption(it, f.cityId) },
                    disabled = !enabled || f.provinceId == 0,
                    onOpen = {
                        if (cities.value.isEmpty() && f.provinceId != 0) {
                            scope.launch { fetchCities(cities, loadingCities, f.provinceId) }
                        }
                    },
                    searchable = true,
                )
                // The remaining single-line fields go through ContactField, which also uses the
                // label as placeholder.
                ContactField(f.phone1, { v -> update { it.copy(phone1 = v) } }, "phone", "تلفن ثابت 1", KeyboardType.Phone, enabled)
                ContactField(f.phone2, { v -> update { it.copy(phone2 = v) } }, "phone", "تلفن ثابت 2", KeyboardType.Phone, enabled)
                ContactField(f.email, { v -> update { it.copy(email = v) } }, "email", "ایمیل", KeyboardType.Email, enabled)
                ContactField(f.websiteAddress, { v -> update { it.copy(websiteAddress = v) } }, "language", "آدرس وب‌سایت", KeyboardType.Uri, enabled)
                ContactField(f.telegramAccountId, { v -> update { it.copy(telegramAccountId = v) } }, "send", "آیدی تلگرام", KeyboardType.Text, enabled)
                ContactField(f.instagramAccountId, { v -> update { it.copy(instagramAccountId = v) } }, "photo-camera", "آیدی اینستاگرام", KeyboardType.Text, enabled)
                ContactField(f.whatsappAccountMobileNumber, { v -> update { it.copy(whatsappAccountMobileNumber = v) } }, "chat", "شماره واتساپ", KeyboardType.Phone, enabled)
                // Address is the only multiline field, with a fixed height of 100 dp.
                AppTextInput(
                    value = f.address,
                    onValueChange = { v -> update { it.copy(address = v) } },
                    icon = "home",
                    label = "آدرس",
                    placeholder = "آدرس",
                    multiline = true,
                    height = 100.dp,
                    enabled = enabled,
                )

                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    content = ComposableSingletonsEditContactInfoScreen.`lambda-1405214255`,
                )
                // Group choices are written only on confirm; onChange does nothing. Selected
                // options are the loaded groups whose value matches an id in groups. Ids without a
                // loaded option are not shown, but they stay in groups until the next confirm.
                Picker(
                    options = memberGroups.value,
                    onChange = {},
                    placeholder = if (loadingGroups.value) "در حال بارگذاری..." else "انتخاب گروه\u200cها",
                    icon = "group",
                    selectedOptions = memberGroups.value.filter { option -> groups.value.any { pickerValueEquals(option.value, it) } },
                    disabled = !enabled,
                    multiple = true,
                    searchable = true,
                    onConfirm = { selected -> groups.value = selected.mapNotNull { (it.value as? Number)?.toInt() } },
                )

                // The save button fades to 60% and cannot be pressed when disabled; submit still
                // checks the same conditions itself.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp)
                        .alpha(if (enabled) 1f else 0.6f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(CyritroColors.primary)
                        .touchableOpacity(enabled = enabled, activeOpacity = 0.8f, onPress = { submit() })
                        .absolutePadding(top = 16.dp, bottom = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // A spinner replaces the label while a save runs.
                    if (submitting.value) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 2.dp)
                    } else {
                        AppText(
                            text = "ذخیره اطلاعات",
                            fontSize = 17.sp,
                            color = Color.White,
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }

        // Read once so that the message and type come from the same pair.
        val current = toast.value
        // The toast is visible while the state holds a pair, and onHide clears it. A null pair
        // falls back to empty text and the type info.
        Toast(
            visible = current != null,
            message = current?.first ?: "",
            type = current?.second ?: "info",
            onHide = { toast.value = null },
        )
    }
}

@Composable
private fun ContactField(
    value: String,
    onValueChange: (String) -> Unit,
    icon: String,
    label: String,
    keyboardType: KeyboardType,
    enabled: Boolean,
) {
    // A single-line input whose placeholder repeats its label.
    AppTextInput(
        value = value,
        onValueChange = onValueChange,
        icon = icon,
        label = label,
        placeholder = label,
        keyboardType = keyboardType,
        enabled = enabled,
    )
}
