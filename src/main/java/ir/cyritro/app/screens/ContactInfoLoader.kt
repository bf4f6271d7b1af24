/*
 * Fills the contact-edit form by merging profile data fetched from the server with fields read
 * from the contact JSON, then publishes the results into the shared MutableState holders. The
 * server response supplies the mobile and an about-me fallback, and the contact JSON supplies the
 * address, social and about-me fields. loadingMobile stays true from the start until the form and
 * group ids are written. The city list for the saved province is fetched only after that, so the
 * city label can be corrected from it.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getList
import ir.cyritro.app.network.int_
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AlertButton
import ir.cyritro.app.ui.PickerOption
import ir.cyritro.app.ui.RNAlert
import ir.cyritro.app.ui.pickerValueEquals
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

internal class ContactInfoLoader(
    private val user: UserData?,
    private val contact: JsonElement,
    private val loadingMobile: MutableState<Boolean>,
    private val initialMobile: MutableState<String>,
    private val form: MutableState<ContactForm>,
    private val groups: MutableState<ArrayList<Int>?>,
    private val cities: MutableState<List<PickerOption>>,
    private val loadingCities: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        loadingMobile.value = true
        // Falls back to the locally stored mobile when the request fails or returns no data
        var resolvedMobile = user?.mobile ?: ""
        var resolvedAboutMe: String? = null
        // Cancellation is rethrown so that coroutine cancellation keeps propagating; without this
        // the general Exception catch below would swallow it.
        try {
            val response = Api.get(
                "MemberInfo/GetProfileInfoToEdit",
                mapOf("memberId" to user?.memberId),
            )
            if (response.ok) {
                val jr = response.json
                val mobile = jr.str("Mobile")
                resolvedMobile = if (mobile != null) mobile else (user?.mobile ?: "")
                // Either server key may carry the text, with AboutMeText preferred; it is used
                // only if the contact JSON lacks its own.
                resolvedAboutMe = jr.str("AboutMeText") ?: jr.str("AboutMe")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            resolvedMobile = user?.mobile ?: ""
        }
        // An empty mobile only shows a warning alert, and loading continues with the empty value.
        if (resolvedMobile.isEmpty()) {
            RNAlert.alert(
                "هشدار",
                "شماره موبایل شما یافت نشد. لطفاً شماره موبایل خود را وارد کنید.",
                listOf(AlertButton("متوجه شدم")),
            )
        }
        initialMobile.value = resolvedMobile

        val c = contact
        // Missing ids default to 0, which the city lookup below reads as no selection.
        val provinceId = c.int_("provinceId") ?: 0
        val provinceName = c.str("provinceName") ?: ""
        val cityId = c.int_("cityId") ?: 0
        val cityName = c.str("cityName") ?: ""
        val phone1 = c.str("phone1") ?: ""
        val phone2 = c.str("phone2") ?: ""
        val email = c.str("email") ?: ""
        val website = c.str("websiteAddress") ?: ""
        val telegram = c.str("telegramAccountId") ?: ""
        val instagram = c.str("instagramAccountId") ?: ""
        val whatsapp = c.str("whatsappAccountMobileNumber") ?: ""
        val address = c.str("address") ?: ""
        // The first non-null key wins, so an empty string under aboutMe blocks the later
        // fallbacks; the check after the form is built covers that case.
        val aboutMe = c.str("aboutMe")
            ?: c.str("AboutMe")
            ?: c.str("AboutMeText")
            ?: resolvedAboutMe
            ?: ""

        form.value = ContactForm(
            mobile = resolvedMobile,
            provinceId = provinceId,
            provinceName = provinceName,
            cityId = cityId,
            cityName = cityName,
            phone1 = phone1,
            phone2 = phone2,
            email = email,
            websiteAddress = website,
            telegramAccountId = telegram,
            instagramAccountId = instagram,
            whatsappAccountMobileNumber = whatsapp,
            address = address,
            aboutMe = aboutMe,
        )
        // Example: contact aboutMe is "" and the server returned "hi", so the form ends up with
        // "hi".
        if (form.value.aboutMe.isEmpty() && !resolvedAboutMe.isNullOrEmpty()) {
            form.value = form.value.copy(aboutMe = resolvedAboutMe)
        }

        val ids = ArrayList<Int>()
        val groupList = c["memberGroupList"].getList()
        for (g in groupList) {
            // Entries without an integer MemberGroupId are skipped rather than failing the load.
            g.int_("MemberGroupId")?.let { ids.add(it) }
        }
        groups.value = ids
        loadingMobile.value = false

        val provId = form.value.provinceId
        val curCityId = form.value.cityId
        // Example: provinceId 5 with cityId 0 skips the fetch entirely.
        if (provId != 0 && curCityId != 0) {
            fetchCities(
                cities,
                loadingCities,
                provId,
            )
            val match = cities.value.firstOrNull { pickerValueEquals(it.value, curCityId) }
            // With no match, the cityName from the contact JSON is kept.
            if (match != null) form.value = form.value.copy(cityName = match.label)
        }
    }
}
