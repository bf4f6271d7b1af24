/*
 * Shows and edits the signed-in member's profile. On first composition a LaunchedEffect fetches
 * the profile by memberId and fills a single AboutMeProfile state, which the scrolling card list
 * then renders. The about-me text is saved through UpdateProfile. The avatar and intro video are
 * uploaded or deleted through their own MemberInfo endpoints, each launched on the composition's
 * coroutine scope, and each writes its result back into profile with copy. Shared flags (loading,
 * uploadingAvatar, uploadingVideo, error) disable controls and drive overlays, and user-facing
 * messages go through showToast. Contact fields are not edited here: tapping their cards navigates
 * to EditContactInfo with the profile passed as a route argument.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getList
import ir.cyritro.app.network.int
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.aboutme.AboutMeBackButton
import ir.cyritro.app.screens.aboutme.AboutMeEditableText
import ir.cyritro.app.screens.aboutme.AboutMeGroup
import ir.cyritro.app.screens.aboutme.AboutMeInfoCard
import ir.cyritro.app.screens.aboutme.AboutMeProfile
import ir.cyritro.app.screens.aboutme.AboutMeUploadingOverlay
import ir.cyritro.app.screens.aboutme.AboutMeValueText
import ir.cyritro.app.screens.aboutme.AboutMeVideoDialog
import ir.cyritro.app.screens.aboutme.ImageUpload
import ir.cyritro.app.screens.aboutme.aboutMeUploadMime
import ir.cyritro.app.screens.aboutme.toRouteJson
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.ui.ImageUpload
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNAlert
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Tooltip
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.utils.currentTimeMillis
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

@Composable
fun AboutMeScreen() {
    val navigation = useNavigation()
    val scope = rememberCoroutineScope()
    // May be null when no keyboard controller is available, which is why both editor handlers call
    // hide through a safe call.
    val keyboard = LocalSoftwareKeyboardController.current

    // All screen state is remembered in this composition. It survives recompositions but starts
    // over, with a fresh fetch, when the screen leaves and re-enters composition.
    var profile by remember { mutableStateOf(AboutMeProfile()) }
    var isEditing by remember { mutableStateOf(false) }
    // Shared by the deletes and uploads. It disables every contact card and both upload widgets.
    // updateAboutMe never sets it, although the editor receives it as isUploading.
    var loading by remember { mutableStateOf(false) }
    // Holds the last failure message. The LaunchedEffect keyed on error turns each new non-empty
    // value into an error toast.
    var error by remember { mutableStateOf<String?>(null) }
    var uploadingAvatar by remember { mutableStateOf(false) }
    var uploadingVideo by remember { mutableStateOf(false) }
    // Opened only from the video widget's disabled-click callback, and closed by the dialog's
    // onClose.
    var isVideoDialogVisible by remember { mutableStateOf(false) }
    // Prevents the profile from being fetched again once it has loaded
    val hasLoaded = remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf(ToastData()) }
    // Incremented on every showToast so that key(toastToken) remounts Toast even when the data
    // repeats. For example, two identical errors give equal ToastData but tokens 1 then 2, so the
    // toast restarts.
    var toastToken by remember { mutableStateOf(0) }

    // Type defaults to "error". Each call replaces whatever toast is currently shown.
    fun showToast(message: String, type: String = "error") {
        toastToken += 1
        toast = ToastData(true, message, type)
    }

    fun openContactEdit() {
        // The whole current profile is passed as JSON so the contact editor can start from the
        // values shown here.
        navigation.navigate("EditContactInfo", mapOf("contactData" to profile.toRouteJson()))
    }

    // Returns true only after the server accepts the update. The missing-mobile case toasts and
    // returns false without setting error. Other failures go into error, and the error effect then
    // shows them.
    suspend fun updateAboutMe(aboutMe: String): Boolean {
        return try {
            error = null
            // Checked before any request is built, so no call is made without a mobile number.
            // handleSaveEdit adds its own failure toast after this returns false.
            if (profile.mobile.isEmpty()) {
                showToast(
                    "شماره موبایل شما یافت نشد. لطفاً ابتدا از بخش \"ویرایش پروفایل\" شماره موبایل خود را وارد کنید.",
                    "error",
                )
                return false
            }

            // Group ids of 0 are left out of the request. For example, groups with ids 3, 0 and 7
            // send [3, 7].
            val memberGroupIds = profile.memberGroupList.map { it.id }.filter { it != 0 }
            // UpdateProfile receives the whole contact set from the current profile along with the
            // new text, so fields not edited here are resent as they stand. Null city and province
            // ids are sent as 0.
            val updateData = jsonOf(
                "MemberId" to AuthState.user?.memberId,
                "AboutMe" to aboutMe.trim(),
                "CityId" to (profile.cityId ?: 0),
                "ProvinceId" to (profile.provinceId ?: 0),
                "Mobile" to profile.mobile,
                "Phone1" to profile.phone1,
                "Phone2" to profile.phone2,
                "Email" to profile.email,
                "WebsiteAddress" to profile.websiteAddress,
                "TelegramAccountId" to profile.telegramAccountId,
                "WhatsappAccountMobileNumber" to profile.whatsappAccountMobileNumber,
                "InstagramAccountId" to profile.instagramAccountId,
                "Address" to profile.address,
                "MemberGroupIdList" to memberGroupIds,
            )
            // Any non-ok response becomes an Exception carrying the status and body, so the catch
            // below records it in error.
            val response = Api.post("MemberInfo/UpdateProfile", updateData)
            if (!response.ok) {
                throw Exception("خطای سرور در بروزرسانی: ${response.status} - ${response.text}")
            }
            // The local text changes only after success and is trimmed the same way as the sent
            // value.
            profile = profile.copy(aboutMe = aboutMe.trim())
            true
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            error = err.message
            false
        }
    }

    // Holds loading for the whole request. The finally block clears it on success, on failure and
    // on cancellation. On success avatarUrl becomes null, which changes the avatar widget's key
    // and recomposes it empty.
    suspend fun deleteAvatar(): Boolean {
        return try {
            loading = true
            error = null

            // The member id is sent as a query parameter, not in a body.
            val response = Api.post(
                path = "MemberInfo/DeleteAvatarImage",
                query = mapOf("memberId" to AuthState.user?.memberId),
            )
            if (!response.ok) {
                throw Exception("خطای سرور: ${response.status}")
            }
            profile = profile.copy(avatarUrl = null)
            true
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            error = err.message
            false
        } finally {
            loading = false
        }
    }

    // Same pattern as deleteAvatar, but it clears introVideo. That changes the video widget's key
    // to its no-video form.
    suspend fun deleteIntroVideo(): Boolean {
        return try {
            loading = true
            error = null

            val response = Api.post(
                path = "MemberInfo/DeleteIntroductionVideo",
                query = mapOf("memberId" to AuthState.user?.memberId),
            )
            if (!response.ok) {
                throw Exception("خطای سرور: ${response.status}")
            }
            profile = profile.copy(introVideo = null)
            true
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            error = err.message
            false
        } finally {
            loading = false
        }
    }

    // Flags and the info toast are set before the input checks. An unreadable file therefore still
    // passes through catch and finally, which show the failure and clear both flags.
    suspend fun updateAvatar(image: ImageItem): Boolean {
        return try {
            uploadingAvatar = true
            loading = true
            error = null
            showToast("در حال آپلود تصویر...", "info")

            // An empty uri and a null result from bytesOrNull both end in the same file-not-found
            // exception.
            if (image.uri.isEmpty()) {
                throw Exception("فایل تصویر یافت نشد")
            }
            val bytes = image.bytesOrNull() ?: throw Exception("فایل تصویر یافت نشد")
            // A missing or empty name is replaced by a generated one such as avatar_<current
            // millis>.jpg.
            val fileName = image.name?.takeIf { it.isNotEmpty() } ?: "avatar_${currentTimeMillis()}.jpg"
            // The last argument is true here and false in the video upload.
            val fileType = aboutMeUploadMime(image.uri, image.type, true)
            val memberId = AuthState.user?.memberId

            // The bytes are sent as one multipart file part named avatarImage, with memberId in
            // the query.
            val response = Api.upload(
                path = "MemberInfo/UploadAvatarImage",
                files = listOf(ApiFilePart("avatarImage", fileName, fileType, bytes)),
                query = mapOf("memberId" to memberId),
            )

            if (!response.ok) {
                throw Exception("خطای سرور: ${response.status} - ${response.text}")
            }
            // An ok response without a JSON body is treated as a failure as well.
            val payload = response.json ?: throw Exception("خطای سرور: ${response.status} - ${response.text}")
            // The server's AvatarImageURL is preferred. If it is absent or empty, the picked
            // image's local uri is kept so the preview can still show it.
            profile = profile.copy(
                avatarUrl = payload.str("AvatarImageURL")?.takeIf { it.isNotEmpty() } ?: image.uri,
            )
            showToast("تصویر با موفقیت آپلود شد", "success")
            true
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            // A failure shows an upload-error toast here and also sets error, so the error effect
            // may show the raw message as a later toast.
            showToast("خطا در آپلود تصویر: ${err.message ?: ""}", "error")
            error = err.message
            false
        } finally {
            uploadingAvatar = false
            loading = false
        }
    }

    // Mirrors updateAvatar, with the part name videoFile, a fallback name such as
    // intro_<millis>.mp4, and uploadingVideo driving the overlay.
    suspend fun updateIntroVideo(video: ImageItem): Boolean {
        return try {
            uploadingVideo = true
            loading = true
            error = null
            showToast("در حال آپلود ویدیو...", "info")

            if (video.uri.isEmpty()) {
                throw Exception("فایل ویدیو یافت نشد")
            }
            val bytes = video.bytesOrNull() ?: throw Exception("فایل ویدیو یافت نشد")
            val fileName = video.name?.takeIf { it.isNotEmpty() } ?: "intro_${currentTimeMillis()}.mp4"
            val fileType = aboutMeUploadMime(video.uri, video.type, false)

            val response = Api.upload(
                path = "MemberInfo/UploadIntroductionVideo",
                files = listOf(ApiFilePart("videoFile", fileName, fileType, bytes)),
                query = mapOf("memberId" to AuthState.user?.memberId),
            )

            if (!response.ok) {
                // HTTP 413 (payload too large) and 415 (unsupported media type) get their own
                // messages. Any other status carries the status and body.
                when (response.status) {
                    413 -> throw Exception("حجم ویدیو بیش از حد مجاز است (۶۰ مگابایت)")
                    415 -> throw Exception("فرمت ویدیو پشتیبانی نمی‌شود")
                    else -> throw Exception("خطای سرور: ${response.status} - ${response.text}")
                }
            }
            val payload = response.json ?: throw Exception("خطای سرور: ${response.status} - ${response.text}")
            // Uses the same fallback as the avatar: the server's IntroductionVideoURL if it is
            // non-empty, otherwise the local uri of the picked file.
            profile = profile.copy(
                introVideo = payload.str("IntroductionVideoURL")?.takeIf { it.isNotEmpty() } ?: video.uri,
            )
            showToast("ویدیو با موفقیت آپلود شد", "success")
            true
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            showToast("خطا در آپلود ویدیو: ${err.message ?: ""}", "error")
            error = err.message
            false
        } finally {
            uploadingVideo = false
            loading = false
        }
    }

    // A null image means the current avatar was removed
    fun handleAvatarChange(image: ImageItem?) {
        // The upload path shows its own progress, success and failure toasts. Only the delete path
        // toasts here, based on the returned Boolean.
        scope.launch {
            if (image != null) {
                updateAvatar(image)
                return@launch
            }
            if (deleteAvatar()) {
                showToast("تصویر پروفایل حذف شد", "success")
            } else {
                showToast("خطا در حذف تصویر", "error")
            }
        }
    }

    // A null video means the current intro video was removed
    fun handleVideoChange(video: ImageItem?) {
        // Same split as handleAvatarChange: upload toasts come from updateIntroVideo, and delete
        // toasts come from here.
        scope.launch {
            if (video != null) {
                updateIntroVideo(video)
                return@launch
            }
            if (deleteIntroVideo()) {
                showToast("ویدئوی معرفی حذف شد", "success")
            } else {
                showToast("خطا در حذف ویدئو", "error")
            }
        }
    }

    fun handleSaveEdit(newValue: String) {
        // Blank input, for example three spaces, is rejected with an alert and no request is made.
        // Otherwise the trimmed text is sent.
        if (newValue.trim().isEmpty()) {
            RNAlert.alert("خطا", "لطفا متن را وارد کنید")
            return
        }
        scope.launch {
            if (updateAboutMe(newValue.trim())) {
                // On success the editor closes and the keyboard hides. On failure isEditing stays
                // true, so the editor remains open.
                isEditing = false
                keyboard?.hide()
                showToast("اطلاعات با موفقیت به‌روزرسانی شد", "success")
            } else {
                showToast("خطا در به‌روزرسانی اطلاعات", "error")
            }
        }
    }

    // Only closes the editor. profile.aboutMe is unchanged, so the next edit starts again from the
    // saved text.
    fun handleCancelEdit() {
        isEditing = false
        keyboard?.hide()
    }

    // Reruns only when error holds a different value from the previous composition. Null and empty
    // messages are ignored.
    LaunchedEffect(error) {
        error?.let { message ->
            if (message.isNotEmpty()) {
                showToast(message, "error")
            }
        }
    }

    // Keyed on Unit, so it runs once per entry into composition. hasLoaded is set only on success,
    // so after a failure it stays false.
    LaunchedEffect(Unit) {
        val user = AuthState.user ?: return@LaunchedEffect
        val memberId = user.memberId
        // With no user, or a null or zero memberId, the fetch is skipped and the default empty
        // profile stays.
        if (memberId == null || memberId == 0 || hasLoaded.value) return@LaunchedEffect

        try {
            error = null

            val response = Api.get("MemberInfo/GetProfileInfoToEdit", mapOf("memberId" to memberId))
            if (!response.ok) {
                throw Exception("خطای سرور: ${response.status}")
            }

            val data = response.json ?: throw Exception("خطای سرور: ${response.status}")
            // The server mobile number wins when non-empty, then the account's mobile, then an
            // empty string. For example, a blank server value with an account number uses the
            // account number.
            val mobileValue = data.str("Mobile")?.takeIf { it.isNotEmpty() }
                ?: user.mobile?.takeIf { it.isNotEmpty() }
                ?: ""
            // The display name is built only when both account names are non-empty. If only the
            // first name is set, the fixed placeholder is used.
            val accountFirstName = user.firstName
            val accountLastName = user.lastName

            // The profile is replaced as a whole, not copied. Text fields default to empty
            // strings, media URLs become null when empty, and title is a fixed value.
            profile = AboutMeProfile(
                aboutMe = data.str("AboutMeText")?.takeIf { it.isNotEmpty() } ?: "",
                avatarUrl = data.str("AvatarImageURL")?.takeIf { it.isNotEmpty() },
                introVideo = data.str("IntroductionVideoURL")?.takeIf { it.isNotEmpty() },
                name = if (!accountFirstName.isNullOrEmpty() && !accountLastName.isNullOrEmpty()) {
                    "$accountFirstName $accountLastName"
                } else {
                    "کاربر"
                },
                title = "طراح",
                cityId = data.int("CityId"),
                cityName = data.str("CityName")?.takeIf { it.isNotEmpty() } ?: "",
                provinceId = data.int("ProvinceId"),
                provinceName = data.str("ProvinceName")?.takeIf { it.isNotEmpty() } ?: "",
                phone1 = data.str("Phone1")?.takeIf { it.isNotEmpty() } ?: "",
                phone2 = data.str("Phone2")?.takeIf { it.isNotEmpty() } ?: "",
                email = data.str("Email")?.takeIf { it.isNotEmpty() } ?: "",
                websiteAddress = data.str("WebsiteAddress")?.takeIf { it.isNotEmpty() } ?: "",
                telegramAccountId = data.str("TelegramAccountId")?.takeIf { it.isNotEmpty() } ?: "",
                instagramAccountId = data.str("InstagramAccountId")?.takeIf { it.isNotEmpty() } ?: "",
                whatsappAccountMobileNumber = data.str("WhatsappAccountMobileNumber")?.takeIf { it.isNotEmpty() } ?: "",
                address = data.str("Address")?.takeIf { it.isNotEmpty() } ?: "",
                mobile = mobileValue,
                memberGroupList = data.get("MemberGroupList").getList().mapNotNull { group ->
                    val groupId = group.int("MemberGroupId") ?: return@mapNotNull null
                    // Groups without a MemberGroupId were already dropped above. A missing name
                    // becomes an empty string.
                    val groupName = group.str("MemberGroupName") ?: ""
                    AboutMeGroup(id = groupId, name = groupName)
                },
            )
            // Set only after the profile state has been built from the response.
            hasLoaded.value = true
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            error = err.message
        }
    }

    // topInset feeds both the header padding (+35dp) and the floating back button and tooltip
    // (+33dp), so they sit level with the title row below the status bar.
    val topInset = statusBarHeight()
    val headerTopPadding = topInset + 35.dp

    // The root Box lets the back button, tooltip, toast and video dialog, which are composed after
    // the column, draw above the scrolling content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF8FAFC)),
    ) {
        MainBackground()

        // imePadding shrinks the scroll area while the keyboard is open, so the about-me editor
        // can scroll above it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState()),
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = headerTopPadding, bottom = 30.dp)
                            .absolutePadding(left = 20.dp, right = 20.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The 56dp padding on each side leaves room for the overlaid back button
                        // and tooltip, so the one-line title ellipsizes instead of running under
                        // them.
                        AppText(
                            text = "پروفایل من",
                            modifier = Modifier
                                .fillMaxWidth()
                                .absolutePadding(left = 56.dp, right = 56.dp),
                            fontSize = 22.sp,
                            color = Color(0xFF2C3E50),
                            fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .absolutePadding(left = 20.dp, right = 20.dp),
                    ) {
                        // Both names give "province، city". If only one is set, it is shown alone.
                        // If neither is set, a prompt to add location and contact details is
                        // shown.
                        val locationText = when {
                            profile.provinceName.isNotEmpty() && profile.cityName.isNotEmpty() ->
                                "${profile.provinceName}، ${profile.cityName}"
                            profile.provinceName.isNotEmpty() -> profile.provinceName
                            profile.cityName.isNotEmpty() -> profile.cityName
                            else -> "ثبت موقعیت مکانی و اطلاعات تماس"
                        }

                        // The location card is always shown. Like every contact card, it opens the
                        // contact editor and is disabled while loading.
                        AboutMeInfoCard(
                            icon = "location-on",
                            iconName = "location",
                            label = "ویرایش اطلاعات",
                            editable = true,
                            enabled = !loading,
                            onPress = { openContactEdit() },
                        ) {
                            AboutMeValueText(locationText)
                        }

                        // Each optional card from here down to the groups card is composed only
                        // when its field is non-empty.
                        if (profile.address.isNotEmpty()) {
                            AboutMeInfoCard(
                                icon = "home",
                                iconName = "address",
                                label = "آدرس",
                                editable = true,
                                enabled = !loading,
                                onPress = { openContactEdit() },
                            ) {
                                AboutMeValueText(profile.address)
                            }
                        }

                        if (profile.phone1.isNotEmpty()) {
                            AboutMeInfoCard(
                                icon = "phone",
                                iconName = "phone",
                                label = "موبایل",
                                editable = true,
                                enabled = !loading,
                                onPress = { openContactEdit() },
                            ) {
                                AboutMeValueText(profile.phone1)
                            }
                        }

                        if (profile.phone2.isNotEmpty()) {
                            AboutMeInfoCard(
                                icon = "phone",
                                iconName = "phone",
                                label = "تلفن",
                                editable = true,
                                enabled = !loading,
                                onPress = { openContactEdit() },
                            ) {
                                AboutMeValueText(profile.phone2)
                            }
                        }

                        if (profile.email.isNotEmpty()) {
                            AboutMeInfoCard(
                                icon = "email",
                                iconName = "email",
                                label = "ایمیل",
                                editable = true,
                                enabled = !loading,
                                onPress = { openContactEdit() },
                            ) {
                                AboutMeValueText(profile.email)
                            }
                        }

                        if (profile.websiteAddress.isNotEmpty()) {
                            AboutMeInfoCard(
                                icon = "language",
                                iconName = "website",
                                label = "وبسایت",
                                editable = true,
                                enabled = !loading,
                                onPress = { openContactEdit() },
                            ) {
                                AboutMeValueText(profile.websiteAddress)
                            }
                        }

                        if (profile.telegramAccountId.isNotEmpty()) {
                            AboutMeInfoCard(
                                icon = "send",
                                iconName = "telegram",
                                label = "تلگرام",
                                editable = true,
                                enabled = !loading,
                                onPress = { openContactEdit() },
                            ) {
                                AboutMeValueText(profile.telegramAccountId)
                            }
                        }

                        if (profile.instagramAccountId.isNotEmpty()) {
                            AboutMeInfoCard(
                                icon = "camera-alt",
                                iconName = "instagram",
                                label = "اینستاگرام",
                                editable = true,
                                enabled = !loading,
                                onPress = { openContactEdit() },
                            ) {
                                AboutMeValueText(profile.instagramAccountId)
                            }
                        }

                        if (profile.whatsappAccountMobileNumber.isNotEmpty()) {
                            AboutMeInfoCard(
                                icon = "chat",
                                iconName = "whatsapp",
                                label = "واتساپ",
                                editable = true,
                                enabled = !loading,
                                onPress = { openContactEdit() },
                            ) {
                                AboutMeValueText(profile.whatsappAccountMobileNumber)
                            }
                        }

                        if (profile.memberGroupList.isNotEmpty()) {
                            AboutMeInfoCard(
                                icon = "groups",
                                iconName = "group",
                                label = "گروه‌های عضویت",
                                editable = true,
                                enabled = !loading,
                                onPress = { openContactEdit() },
                            ) {
                                profile.memberGroupList.forEachIndexed { index, group ->
                                    key("${group.id}-$index") {
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(bottom = 8.dp),
                                        ) {
                                            // Absolute alignment and padding keep each chip on the
                                            // right edge whatever the layout direction.
                                            Box(
                                                modifier = Modifier
                                                    .align(AbsoluteAlignment.CenterRight)
                                                    .clip(RoundedCornerShape(12.dp))
                                                    .background(rgba(99, 102, 241, 0.1f))
                                                    .border(1.dp, rgba(99, 102, 241, 0.2f), RoundedCornerShape(12.dp))
                                                    .absolutePadding(12.dp, 8.dp, 12.dp, 8.dp),
                                            ) {
                                                AppText(
                                                    group.name,
                                                    fontSize = 14.sp,
                                                    color = Color(0xFF6366F1),
                                                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // editable is false while the editor is open. Pressing the card opens the
                        // inline editor rather than another screen.
                        AboutMeInfoCard(
                            icon = "person",
                            iconName = "person",
                            label = "درباره من",
                            editable = !isEditing,
                            enabled = !loading,
                            onPress = { isEditing = true },
                        ) {
                            if (isEditing) {
                                // isUploading receives loading, which a text save does not change.
                                AboutMeEditableText(
                                    initialValue = profile.aboutMe,
                                    onSave = { newValue -> handleSaveEdit(newValue) },
                                    onCancel = { handleCancelEdit() },
                                    isUploading = loading,
                                )
                            } else {
                                // An empty text shows a placeholder instead of a blank line.
                                AboutMeValueText(profile.aboutMe.ifEmpty { "متنی وارد نشده است" })
                            }
                        }

                        // The card itself does nothing on press. All interaction goes through the
                        // ImageUpload widget inside it.
                        AboutMeInfoCard(
                            icon = "videocam",
                            iconName = "videocam",
                            label = "ویدئوی معرفی",
                            editable = false,
                            enabled = true,
                            onPress = {},
                        ) {
                            Box(modifier = Modifier.fillMaxWidth()) {
                                // Keying on the URL discards the widget's remembered state
                                // whenever introVideo changes, for example from a local uri to the
                                // server URL, or to the no-video key after deletion. It is then
                                // composed afresh from the new initialImages.
                                key("video-" + (profile.introVideo ?: "no-video")) {
                                    ImageUpload(
                                        onImagesChange = { images ->
                                            if (images.isNotEmpty()) {
                                                // Only the first item is used. An empty list is
                                                // treated as a removal and goes to the delete
                                                // endpoint.
                                                handleVideoChange(images[0])
                                            } else {
                                                handleVideoChange(null)
                                            }
                                        },
                                        maxFiles = 1,
                                        allowDelete = true,
                                        showPreview = true,
                                        allowCrop = false,
                                        minimumImageWidth = 5f,
                                        minimumImageHeight = 15f,
                                        multiple = true,
                                        initialImages = profile.introVideo?.let { listOf(ImageItem(id = "1", uri = it)) }
                                            ?: emptyList(),
                                        label = "ویدئوی معرفی",
                                        previewAspectRatio = 16 to 9,
                                        supportGallery = false,
                                        isVideo = true,
                                        onToast = { message, type -> showToast(message, type) },
                                        disabled = loading,
                                        onDisabledClick = {
                                            if (!profile.introVideo.isNullOrEmpty()) {
                                                // The player dialog opens only when a video URL
                                                // exists.
                                                isVideoDialogVisible = true
                                            }
                                        },
                                    )
                                }
                                // Composed after the widget in the same Box, so the overlay draws
                                // on top of it while the upload runs.
                                if (uploadingVideo) {
                                    AboutMeUploadingOverlay("در حال آپلود ویدیو...", Color(0xFF06B6D4))
                                }
                            }
                        }

                        AboutMeInfoCard(
                            icon = "camera-alt",
                            iconName = "camera",
                            label = "تصویر پروفایل",
                            editable = false,
                            enabled = true,
                            onPress = {},
                        ) {
                            Box(modifier = Modifier.fillMaxWidth()) {
                                // Same keying as the video widget. A new or cleared avatarUrl
                                // recreates the widget from initialImage.
                                key("avatar-" + (profile.avatarUrl ?: "no-avatar")) {
                                    // Unlike the video widget, this one allows cropping, uses a
                                    // square preview and supports the gallery.
                                    ImageUpload(
                                        onImageChange = { change -> handleAvatarChange(change.single) },
                                        allowDelete = true,
                                        showPreview = true,
                                        allowCrop = true,
                                        minimumImageWidth = 5f,
                                        minimumImageHeight = 15f,
                                        multiple = false,
                                        initialImage = profile.avatarUrl?.let { ImageItem(id = "1", uri = it) },
                                        label = "تصویر پروفایل",
                                        previewAspectRatio = 1 to 1,
                                        supportGallery = true,
                                        isVideo = false,
                                        onToast = { message, type -> showToast(message, type) },
                                        disabled = loading,
                                    )
                                }
                                if (uploadingAvatar) {
                                    AboutMeUploadingOverlay("در حال آپلود تصویر...", Color(0xFF10B981))
                                }
                            }
                        }
                    }

                    // Bottom space after the last card.
                    Spacer(modifier = Modifier.height(50.dp))
                }
            }
        }

        // Pinned top-right with a high zIndex so it stays above the scrolling column.
        AboutMeBackButton(
            onClick = { navigation.goBack() },
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .absoluteOffset(x = (-20).dp, y = topInset + 33.dp)
                .zIndex(1000f),
        )

        // Mirrors the back button on the top-left at the same offset.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopLeft)
                .absoluteOffset(x = 20.dp, y = topInset + 33.dp)
                .zIndex(1000f),
        ) {
            Tooltip(
                "در این بخش می‌توانید تمام اطلاعات پروفایل خود شامل متن درباره من، تصویر، ویدیو و اطلاعات تماس را مشاهده و مدیریت کنید.",
            )
        }

        // Remounted on every token change, so each showToast restarts the toast even when its data
        // is unchanged.
        key(toastToken) {
            // onHide only clears visible and keeps message and type.
            Toast(
                visible = toast.visible,
                message = toast.message,
                type = toast.type,
                onHide = { toast = toast.copy(visible = false) },
            )
        }

        // Copied to a local val because a delegated property like profile cannot be smart-cast
        // after the null check.
        val introVideo = profile.introVideo
        if (isVideoDialogVisible && !introVideo.isNullOrEmpty()) {
            // Shown while the flag is set and the URL is non-empty. If resolveMediaUrl returns
            // null, the raw value is passed instead.
            AboutMeVideoDialog(
                // The server gives a path on its media host, as it does for the other media.
                videoUrl = ApiConfig.resolveMediaUrl(introVideo) ?: introVideo,
                onClose = { isVideoDialogVisible = false },
            )
        }
    }
}
