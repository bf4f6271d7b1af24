/*
 * A form for creating or editing a portfolio entry. It seeds title, description and images from
 * the route's portfolioData and checks the form on submit. It then saves the record with empty
 * image fields through Portfolio/Add or Portfolio/Edit, uploads the images against the saved id,
 * and moves to PortfolioList. Form state lives in remembered Compose state. Submission runs in the
 * screen's coroutine scope, guarded by isSubmitting. A failure in any step shows an error toast
 * and keeps the user on the form.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.hooks.useToast
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.int
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.addportfolio.computePortfolioSlots
import ir.cyritro.app.screens.addportfolio.portfolioIsoNow
import ir.cyritro.app.screens.addportfolio.uploadPortfolioImages
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppButton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.AppTextInput
import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.ui.ImageUpload
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Adds a portfolio, or edits one when the route says isEdit and carries its portfolioData. The
 * record is saved first; its images then go up one slot at a time (the first image is the
 * featured one, the others fill slots 1..5).
 */
@Composable
fun AddPortfolioScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val toast = useToast()
    val scope = rememberCoroutineScope()
    val statusTop = statusBarHeight()
    val user = AuthState.user

    // Only a literal true counts; a missing or non-boolean isEdit means add mode.
    val isEdit = route.bool("isEdit") == true
    // A missing or non-object portfolioData gives null here, so the text fields start empty.
    val existing = route.json("portfolioData") as? JsonObject

    // remember has no keys, so these fields are seeded from the route once and later route changes
    // do not reset them.
    var title by remember { mutableStateOf(existing.str("Title") ?: "") }
    var description by remember { mutableStateOf(existing.str("Description") ?: "") }
    // The record's images are marked as the server's own, so they keep their slot and are not sent
    // again.
    var images by remember {
        // Blank and non-string entries are skipped, but each id keeps the original index. For
        // example, Images [a, "", c] gives ids ending in -0 and -2.
        mutableStateOf(
            existing.list("Images").mapIndexedNotNull { index, url ->
                url.str?.takeIf { it.isNotEmpty() }?.let { ImageItem(id = "portfolio-initial-index-$index", uri = it) }
            }
        )
    }
    // Messages shown under the title input and the image picker; every submit recomputes both.
    var titleError by remember { mutableStateOf<String?>(null) }
    var imagesError by remember { mutableStateOf<String?>(null) }
    // Set for the whole request and upload; it also disables the button and changes its label.
    var isSubmitting by remember { mutableStateOf(false) }

    fun submit() {
        // A tap while a submission is running does nothing, so a double tap sends one request.
        if (isSubmitting) return
        val trimmedTitle = title.trim()
        // Both checks run before returning, so every missing field is shown at once.
        titleError = if (trimmedTitle.isEmpty()) "عنوان نمونه کار الزامی است" else null
        imagesError = if (images.isEmpty()) "حداقل یک تصویر انتخاب کنید" else null
        if (titleError != null || imagesError != null) return
        isSubmitting = true
        scope.launch {
            try {
                // 0 marks a new record; in edit mode a missing PortfolioId also gives 0.
                val portfolioId = if (isEdit) existing.int("PortfolioId") ?: 0 else 0
                // The image URL and file-name fields go out empty because the images are uploaded
                // afterwards. Rating, LikeCount and a fresh InsertDate are sent in edit mode too.
                val body = jsonOf(
                    "PortfolioId" to portfolioId,
                    "MemberId" to (user?.memberId ?: 0),
                    "Title" to trimmedTitle,
                    "Description" to description.trim(),
                    "FeaturedImageURL" to "",
                    "FeaturedImageFileName" to "",
                    "FirstImageURL" to "",
                    "FirstImageFileName" to "",
                    "SecondImageURL" to "",
                    "SecondImageFileName" to "",
                    "ThirdImageURL" to "",
                    "ThirdImageFileName" to "",
                    "FourthImageURL" to "",
                    "FourthImageFileName" to "",
                    "FifthImageURL" to "",
                    "FifthImageFileName" to "",
                    "Active" to true,
                    "InsertDate" to portfolioIsoNow(),
                    "Rating" to 0,
                    "LikeCount" to 0,
                )
                // Edit uses PUT and add uses POST, with the same body.
                val response = if (isEdit) Api.put("Portfolio/Edit", body) else Api.post("Portfolio/Add", body)
                if (!response.ok) {
                    // A non-empty server Message becomes the toast text through the catch below.
                    throw Exception(response.json.str("Message")?.takeIf { it.isNotEmpty() } ?: "خطا در ثبت نمونه کار")
                }
                // A non-zero id in the reply wins, or else the id sent is kept. For example, add
                // with a reply of 42 gives 42, and an edit of 7 whose reply lacks the id gives 7.
                val savedId = response.json.int("PortfolioId")?.takeIf { it != 0 } ?: portfolioId
                // Add mode with no id in the reply stops here, before any upload.
                if (savedId == 0) throw Exception("خطا در ثبت نمونه کار")
                // The record is already saved when this runs, so an upload failure still leaves it
                // saved, while the catch shows an error toast.
                uploadPortfolioImages(savedId, images, computePortfolioSlots(images, existing, isEdit))
                toast.showToast(if (isEdit) "نمونه کار با موفقیت ویرایش شد" else "نمونه کار با موفقیت ثبت شد", "success")
                // Reached only after the save and every upload succeed; the route is reached by
                // name, not by going back.
                navigation.navigate("PortfolioList")
            } catch (e: CancellationException) {
                // Rethrown so a cancelled scope, as when the screen leaves composition, is not
                // shown as an error.
                throw e
            } catch (e: Exception) {
                // A null or empty message falls back to the generic error text.
                toast.showToast(e.message?.takeIf { it.isNotEmpty() } ?: "خطا در ثبت نمونه کار", "error")
            } finally {
                // Runs after success, failure and cancellation, so the button comes back every
                // time.
                isSubmitting = false
            }
        }
    }

    // The box draws the background, the scrolling form, the back button and the toast in that
    // order; the zIndex keeps the button above the form.
    Box(Modifier.fillMaxSize()) {
        MainBackground()
        // The top padding clears the status bar plus 90dp under the back button. absolutePadding
        // keeps the side insets the same in either layout direction.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                .padding(top = statusTop + 90.dp, bottom = 40.dp).absolutePadding(left = 20.dp, right = 20.dp)
        ) {
            AppText(
                if (isEdit) "ویرایش نمونه کار" else "نمونه کار جدید",
                Modifier.fillMaxWidth().padding(bottom = 20.dp),
                fontSize = 22.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_ExtraBold,
                textAlign = TextAlign.Center,
            )
            Column(
                Modifier.fillMaxWidth().rnShadow(5.dp, RoundedCornerShape(20.dp)).clip(RoundedCornerShape(20.dp))
                    .background(Color.White.copy(alpha = 0.9f)).padding(20.dp)
            ) {
                AppTextInput(
                    value = title,
                    onValueChange = { title = it },
                    label = "عنوان نمونه کار",
                    placeholder = "عنوان نمونه کار",
                    error = titleError,
                )
                AppTextInput(
                    value = description,
                    onValueChange = { description = it },
                    label = "توضیحات",
                    placeholder = "توضیحات نمونه کار",
                    multiline = true,
                    height = 120.dp,
                )
                Row(Modifier.fillMaxWidth().padding(top = 15.dp)) {
                    // The row's content is a shared lambda from the ComposableSingletons class,
                    // called with this RowScope.
                    ComposableSingletonsAddPortfolioScreenKt.`lambda$1285909371`(this)
                }
                // Items with an empty uri are dropped on every change, so submit sees only chosen
                // files. The limit of 6 matches the featured image plus slots 1..5.
                ImageUpload(
                    onImagesChange = { list: List<ImageItem> -> images = list.filter { it.uri.isNotEmpty() } },
                    maxImages = 6,
                    error = imagesError,
                    isMultiple = true,
                    initialImages = images,
                    placeholder = "انتخاب تصاویر (اولین تصویر، تصویر شاخص است)",
                    onToast = { message, type -> toast.showToast(message, type) },
                )
                // Disabled and relabelled while a submission runs; submit also checks isSubmitting
                // on its own.
                AppButton(
                    text = if (isSubmitting) "در حال ثبت..." else if (isEdit) "ثبت تغییرات" else "ثبت نمونه کار",
                    onPress = { submit() },
                    backgroundColor = CyritroColors.success,
                    disabled = isSubmitting,
                )
            }
        }

        // AbsoluteAlignment.TopRight pins the button to the physical right in either layout
        // direction, and the negative x offset moves it 20dp inward.
        Box(
            Modifier.zIndex(10f).align(AbsoluteAlignment.TopRight).offset(x = (-20).dp, y = statusTop + 30.dp).size(45.dp)
                .rnShadow(5.dp, CircleShape).clip(CircleShape).background(Color.White).touchableOpacity { navigation.goBack() },
            contentAlignment = Alignment.Center,
        ) { MaterialIcons("arrow-forward", 24.dp, Color(0xFF6366F1)) }

        // Dismissing the toast only clears toastVisible; the message and type stay until the next
        // showToast.
        Toast(toast.toastVisible, toast.toastMessage, toast.toastType) { toast.toastVisible = false }
    }
}
