/*
 * Builds the screen for creating an image gallery. A title field and a multi-image picker feed
 * submit(). It validates the input, creates the gallery with one POST and then uploads each picked
 * image, in order, as its own multipart request tied to the returned id. When the create response
 * has no usable id but its message reports success, the id is recovered by listing the member's
 * galleries and taking the newest one with the same title. All form state is remember-ed Compose
 * state inside AddGalleryScreen, and submit changes it from a coroutine on the composition's
 * scope, reporting every outcome through the shared toast. The layout stacks a background image, a
 * scrolling column whose animated icon header overlaps the form card through pullFollowingUp, and
 * a back-button row drawn over both.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.hooks.useToast
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.background_1
import ir.cyritro.app.screens.galleryitem.galleryCreatedId
import ir.cyritro.app.screens.galleryitem.galleryInsertMillis
import ir.cyritro.app.screens.galleryitem.galleryUtcIsoNow
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppButton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.AppTextInput
import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.ui.ImageUpload
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.Screen
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.Tooltip
import ir.cyritro.app.ui.linearGradient
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.currentTimeMillis
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.jetbrains.compose.resources.imageResource

/**
 * Draws the header badge as three centred layers in a 120dp box. A dashed ring at full size sits
 * under a 100dp gradient circle with a shadow, and that circle holds an 80dp translucent circle
 * with a border around the icon.
 */
@Composable
private fun AddGalleryIcon() {
    Box(modifier = Modifier.size(120.dp), contentAlignment = Alignment.Center) {
        // Dashed ring behind the icon
        Box(
            modifier = Modifier
                .size(120.dp)
                .drawBehind {
                    // Without a radius or centre, drawCircle fills the draw area: radius is half
                    // the smaller side (60dp here), centred in the box. The dash array means 10px
                    // drawn, then 8px skipped, repeating around the stroke.
                    drawCircle(
                        color = rgba(255, 206, 232, 0.3f),
                        style = Stroke(
                            width = 1.5.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f)),
                        ),
                    )
                }
        )
        // Gradient circle
        Box(
            modifier = Modifier
                .size(100.dp)
                .rnShadow(8.dp, CircleShape, rgba(255, 206, 232, 0.2f))
                .clip(CircleShape)
                .linearGradient(listOf(CyritroColors.primary, CyritroColors.primaryDark), shape = CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // Inner translucent circle
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .clip(CircleShape)
                    .background(rgba(255, 206, 232, 0.15f))
                    .border(2.dp, rgba(255, 206, 232, 0.4f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                MaterialIcons(name = "photo-library", size = 50.dp, color = CyritroColors.white)
            }
        }
    }
}

/**
 * Holds the form state, runs the submit flow and lays out the page; the back button and a fully or
 * partly successful submit both leave through navigation.goBack().
 */
@Composable
fun AddGalleryScreen() {
    val navigation = useNavigation()
    val toast = useToast()
    val scope = rememberCoroutineScope()

    // Read once per composition; when no user is signed in, memberId falls back to 0 both for the
    // create body and for the id lookup.
    val user = AuthState.user

    // The error strings are set only by submit, so typing in the field or changing images does not
    // clear a shown error; it stays until the next submit or a fully successful one.
    var title by remember { mutableStateOf("") }
    var images by remember { mutableStateOf<List<ImageItem>>(emptyList()) }
    var titleError by remember { mutableStateOf<String?>(null) }
    var imagesError by remember { mutableStateOf<String?>(null) }
    var isSubmitting by remember { mutableStateOf(false) }

    // Entry animation values: opacity goes from 0 to 1, and the vertical offset goes from -30 to 0
    // in dp units, converted to pixels where they are applied.
    val iconFade = remember { Animatable(0f) }
    val iconSlide = remember { Animatable(-30f) }

    // Keyed on Unit, so it runs once when the screen enters composition. The two launches inside
    // coroutineScope run the fade and the slide in parallel, both over 600 ms.
    LaunchedEffect(Unit) {
        coroutineScope {
            launch { iconFade.animateTo(1f, tween(600)) }
            launch { iconSlide.animateTo(0f, tween(600)) }
        }
    }

    val backgroundImage = imageResource(Res.drawable.background_1)
    // Keyed on the image, so the shader brush is built again only when the resource changes, not
    // on every recomposition.
    val backgroundBrush = remember(backgroundImage) { ShaderBrush(ImageShader(backgroundImage)) }
    val cardShape = RoundedCornerShape(25.dp)
    val uploadShape = RoundedCornerShape(15.dp)
    val scrollState = rememberScrollState()

    fun goMyGallery() {
        navigation.goBack()
    }

    // The isSubmitting guard drops presses while a submit is running. All later state changes
    // happen inside the launched coroutine, and every non-cancellation exit resets isSubmitting to
    // false so the button works again.
    fun submit() {
        if (isSubmitting) return
        scope.launch {
            isSubmitting = true
            try {
                // Both checks always run, so an empty title and an empty image list both show
                // their messages under their fields. The toast shows only the title message when
                // both are set.
                titleError = null
                imagesError = null

                val trimmedTitle = title.trim()
                if (trimmedTitle.isEmpty()) titleError = "عنوان گالری الزامی است"
                if (images.isEmpty()) imagesError = "حداقل یک تصویر الزامی است"

                if (titleError != null || imagesError != null) {
                    toast.showToast(titleError ?: imagesError ?: "", "error")
                    // Reset here because this early return skips the try's normal reset and the
                    // catch block.
                    isSubmitting = false
                    return@launch
                }

                val memberId = user?.memberId ?: 0
                // Create gallery
                val body = jsonOf(
                    "ImageGalleryId" to 0,
                    "Title" to trimmedTitle,
                    "MemberId" to memberId,
                    "MemberName" to "",
                    "ImageCount" to images.size,
                    "Rating" to 0,
                    "LikeCount" to 0,
                    "FeaturedImageURL" to "",
                    "Active" to true,
                    "ActiveStr" to "فعال",
                    "InsertDate" to galleryUtcIsoNow(),
                    "ShamsiInsertDate" to "",
                    "ImageGalleryItemList" to emptyList<Any>(),
                )

                // A non-ok status throws, and the outer catch shows the thrown message as an error
                // toast; nothing has been uploaded at that point.
                val response = Api.post("ImageGallery/Add", body)
                if (!response.ok) throw Exception("خطا در ایجاد گالری")

                val json = response.json ?: throw Exception("خطا در دریافت پاسخ سرور")
                val createdId = galleryCreatedId(json)
                val message = json.str("Message") ?: ""

                // When the server reports success without returning an id, look the new gallery up by title
                val galleryId = if ((createdId == null || createdId == 0) && message.contains("موفقیت")) {
                    try {
                        resolveGalleryIdFromList(user?.memberId ?: 0, trimmedTitle)
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        throw Exception("خطا در دریافت شناسه گالری")
                    }
                } else {
                    createdId
                }
                if (galleryId == null || galleryId == 0) throw Exception("شناسه گالری دریافت نشد")

                var successCount = 0
                var failCount = 0
                // Uploads run one after another in selection order, and the index becomes the
                // image's ShowOrder. A failed image is only counted, so the others are still
                // tried; a cancellation aborts the whole loop.
                images.forEachIndexed { index, image ->
                    try {
                        uploadGalleryImage(image, index, galleryId, trimmedTitle)
                        successCount++
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        failCount++
                    }
                }

                // Outcome by count, for example with 3 images: 3 uploaded clears the form and goes
                // back; 2 uploaded shows a warning naming 1 failure and goes back without
                // clearing; 0 uploaded throws, so the catch shows an error and the screen stays.
                // The gallery created earlier remains in every case.
                isSubmitting = false
                if (successCount == images.size) {
                    toast.showToast("گالری با موفقیت ایجاد شد", "success")
                    title = ""
                    images = emptyList()
                    titleError = null
                    imagesError = null
                    goMyGallery()
                } else if (successCount > 0) {
                    toast.showToast("گالری ایجاد شد اما $failCount تصویر آپلود نشد", "warning")
                    goMyGallery()
                } else {
                    throw Exception("هیچ تصویری آپلود نشد")
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                isSubmitting = false
                // A thrown message that is null or empty falls back to the generic save-error
                // text.
                val msg = error.message?.ifEmpty { null } ?: "خطا در ذخیره گالری"
                toast.showToast(msg, "error")
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Fills the whole screen with the background image brush, drawn under all other content.
        Box(modifier = Modifier.fillMaxSize().drawBehind { drawRect(backgroundBrush) })

        Screen(Modifier.padding(10.dp)) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The form scrolls as one column, and imePadding lifts its content above the
                // on-screen keyboard.
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(scrollState).imePadding(),
                ) {
                    // Header
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .zIndex(1000f)
                            .pullFollowingUp(110.dp)
                            .padding(top = 50.dp)
                            .graphicsLayer {
                                // The state is read inside the graphicsLayer block, so each
                                // animation frame updates the layer without recomposing the
                                // header. translationY multiplies by density to turn dp into
                                // pixels, so -30 at density 2 starts 60px higher.
                                alpha = iconFade.value
                                translationY = iconSlide.value * density
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Header height as measured: 50dp top padding plus the 120dp icon gives
                        // 170dp. pullFollowingUp wraps that padding and reports 170 − 110 = 60dp,
                        // so the card below begins at 60 + 65 = 125dp. The card therefore overlaps
                        // the icon's lower 45dp, and zIndex(1000f) keeps the icon drawn on top.
                        AddGalleryIcon()
                    }

                    // Form card
                    Box(
                        modifier = Modifier
                            .padding(top = 65.dp, bottom = 80.dp)
                            .absolutePadding(left = 5.dp, right = 5.dp)
                            .clip(cardShape),
                    ) {
                        // matchParentSize gives the card surface the Column's size without taking
                        // part in measuring, so the card's height comes from the form content. The
                        // Column's zIndex(1f) keeps the fields above this surface.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .rnShadow(6.dp, cardShape, Color.White)
                                .clip(cardShape)
                                .background(rgba(255, 206, 232, 0.7f))
                                .border(1.5.dp, rgba(255, 206, 232, 1f), cardShape),
                        )
                        Column(modifier = Modifier.padding(25.dp).zIndex(1f)) {
                            Text(
                                "افزودن گالری جدید",
                                modifier = Modifier.fillMaxWidth().padding(top = 35.dp, bottom = 30.dp),
                                textAlign = TextAlign.Center,
                                style = rnTextStyle(
                                    22.sp,
                                    CyritroColors.primary,
                                    RNFonts.Yekan_Bakh_Bold,
                                    textAlign = TextAlign.Center,
                                ).copy(
                                    shadow = Shadow(rgba(255, 206, 232, 0.1f), Offset(0f, 1f), 2f),
                                ),
                            )

                            // Title Input
                            AppTextInput(
                                value = title,
                                onValueChange = { title = it },
                                label = "عنوان گالری",
                                placeholder = "عنوان گالری",
                                modifier = if (titleError != null) {
                                    // The red border appears only while a title error is set.
                                    Modifier.border(1.dp, Color(0xFFE74C3C), RoundedCornerShape(16.dp))
                                } else {
                                    Modifier
                                },
                            )
                            titleError?.let {
                                AppText(
                                    it,
                                    Modifier.padding(top = 5.dp, bottom = 10.dp),
                                    12.sp,
                                    Color(0xFFE74C3C),
                                    RNFonts.Yekan_Bakh_Regular,
                                    textAlign = TextAlign.Right,
                                )
                            }

                            // Images count indicator
                            if (images.isNotEmpty()) {
                                // Shown only when at least one image is selected; the count
                                // follows the filtered images list.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 15.dp)
                                        .clip(RoundedCornerShape(10.dp))
                                        .background(Color.White.copy(alpha = 0.5f))
                                        .border(1.dp, rgba(255, 206, 232, 0.3f), RoundedCornerShape(10.dp))
                                        .padding(12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    MaterialIcons(name = "photo-library", size = 20.dp, color = CyritroColors.primary)
                                    Text(
                                        "${images.size} تصویر انتخاب شده",
                                        modifier = Modifier.absolutePadding(left = 8.dp),
                                        style = rnTextStyle(
                                            14.sp,
                                            CyritroColors.primary,
                                            RNFonts.Yekan_Bakh_Regular,
                                            FontWeight.SemiBold,
                                            textAlign = TextAlign.Right,
                                        ),
                                    )
                                }
                            }

                            // Image Upload
                            ImageUpload(
                                modifier = Modifier
                                    .background(Color.White.copy(alpha = 0.3f), uploadShape)
                                    .border(1.dp, rgba(255, 206, 232, 0.2f), uploadShape)
                                    .padding(15.dp),
                                onImagesChange = { change ->
                                    images = change.filter { it.uri.isNotEmpty() }
                                },
                                maxImages = 10,
                                scale = 0.8f,
                                isMultiple = true,
                                initialImages = images,
                                placeholder = "انتخاب تصاویر گالری (حداکثر 10 عکس)",
                                aspectRatio = 16 to 9,
                                onToast = { message, type -> toast.showToast(message, type) },
                            )
                            // images only holds entries with a non-empty uri, because
                            // onImagesChange above filters the picker's list. initialImages passes
                            // the current list back, so the picker shows the same selection after
                            // recomposition.
                            imagesError?.let {
                                AppText(
                                    it,
                                    Modifier.padding(top = 5.dp, bottom = 10.dp),
                                    12.sp,
                                    Color(0xFFE74C3C),
                                    RNFonts.Yekan_Bakh_Regular,
                                    textAlign = TextAlign.Right,
                                )
                            }

                            // Info text
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 5.dp, bottom = 15.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color.White.copy(alpha = 0.3f))
                                    .padding(10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                MaterialIcons(name = "info-outline", size = 16.dp, color = CyritroColors.medium)
                                Text(
                                    "می\u200cتوانید چندین تصویر را همزمان انتخاب کنید",
                                    modifier = Modifier.absolutePadding(left = 6.dp),
                                    style = rnTextStyle(
                                        12.sp,
                                        CyritroColors.medium,
                                        RNFonts.Yekan_Bakh_Regular,
                                        textAlign = TextAlign.Right,
                                    ),
                                )
                            }

                            Box(modifier = Modifier.padding(top = 20.dp)) {
                                // The button is disabled and relabelled while a submit runs;
                                // submit's own guard also covers presses that arrive before the
                                // new state is shown.
                                AppButton(
                                    text = if (isSubmitting) "در حال ثبت..." else "ثبت گالری",
                                    onPress = { submit() },
                                    backgroundColor = CyritroColors.success,
                                    disabled = isSubmitting,
                                )
                            }
                        }
                    }
                }

                // Tooltip and back button
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(10f)
                        .offset(y = 15.dp)
                        .absolutePadding(left = 15.dp, right = 15.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The row follows the scrolling column inside the same Box, so it is drawn
                    // over the form at a fixed position, and zIndex(10f) keeps it above the
                    // column.
                    Tooltip(message = "گالری تصویری جدید ایجاد کنید. عنوان، توضیحات و دسته\u200cبندی گالری را مشخص کنید تا تصاویر خود را به صورت دسته\u200cبندی شده نمایش دهید.")
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(25.dp))
                            .background(Color(0xFF9E22AD))
                            .border(1.dp, rgba(255, 206, 232, 0.5f), RoundedCornerShape(25.dp))
                            .touchableOpacity { goMyGallery() }
                            .padding(10.dp),
                    ) {
                        MaterialIcons(name = "arrow-forward", size = 24.dp, color = Color.White)
                    }
                }
            }
        }

        // Visibility, message and type come from the toast hook that submit and the picker write
        // to; onHide clears visibility when the toast finishes.
        Toast(
            visible = toast.toastVisible,
            message = toast.toastMessage,
            type = toast.toastType,
            onHide = { toast.toastVisible = false },
        )
    }
}

// Lays the content out normally but reports a height reduced by [amount], so the following content moves up.
private fun Modifier.pullFollowingUp(amount: Dp): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // The content is measured with the incoming constraints but reports a shorter height, clamped
    // at 0 so content shorter than the amount never gives a negative size. Placed at (0, 0), the
    // rest draws past the reported bounds into the space of the following sibling.
    val height = (placeable.height - amount.roundToPx()).coerceAtLeast(0)
    layout(placeable.width, height) {
        placeable.place(0, 0)
    }
}

// Finds the newest gallery of the member, preferring ones whose title matches.
private suspend fun resolveGalleryIdFromList(memberId: Int, title: String): Int {
    // The member id is sent as a query parameter; a non-ok status or a missing body becomes an
    // exception that the caller replaces with its own message.
    val response = Api.get("ImageGallery/GetByMemberId", mapOf("memberId" to memberId))
    if (!response.ok) throw Exception("خطا در دریافت لیست گالری\u200cها")
    val json = response.json ?: throw Exception("خطا در دریافت شناسه گالری")

    // Accepts either a top-level JSON array or an object with a "data" list. Any other shape gives
    // an empty list, which ends in the not-found exception.
    val items = if (json is JsonArray) {
        json.list
    } else if (json.get("data") != null) {
        json.list("data")
    } else {
        emptyList()
    }
    // Entries that are not JSON objects are dropped before matching.
    val galleries = items.mapNotNull { it as? JsonObject }
    val sameTitle = galleries.filter { it.str("Title") == title }
    // An exact title match is preferred, and the newest match wins by galleryInsertMillis. If no
    // title matches, the newest gallery of the member is taken instead, so a failed match can
    // still return a gallery with another title.
    val latest = (if (sameTitle.isNotEmpty()) sameTitle else galleries).maxByOrNull { galleryInsertMillis(it) }
        ?: throw Exception("گالری در لیست پیدا نشد")

    // Both key casings are accepted; a gallery with neither key makes the lookup fail.
    return latest.int("ImageGalleryId")
        ?: latest.int("imageGalleryId")
        ?: throw Exception("خطا در دریافت شناسه گالری")
}

/**
 * Uploads one image as a multipart request linked to the gallery; any problem is thrown, and the
 * caller only counts it as a failed image.
 */
private suspend fun uploadGalleryImage(image: ImageItem, index: Int, galleryId: Int, title: String) {
    // A missing byte reader and a reader that returns null both fail the same way.
    val readBytes = image.readBytes ?: throw Exception("upload")
    val bytes = readBytes() ?: throw Exception("upload")
    // An empty or missing name is replaced by a generated one; index 2 gives
    // "gallery-image-<millis>-2.jpg".
    val fileName = image.name?.takeIf { it.isNotEmpty() }
        ?: "gallery-image-${currentTimeMillis()}-$index.jpg"
    val type = image.type ?: "image/jpeg"
    val fileType = if (!type.startsWith("image/")) {
        when (fileName.substringAfterLast('.', "").lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            else -> type
        }
    } else {
        type
    }

    // Every form field is sent as a string; ShowOrder carries the selection index, so server order
    // follows picker order.
    val formValues = mapOf(
        "ImageGalleryItemId" to "0",
        "ImageGalleryId" to galleryId.toString(),
        "Title" to title,
        "ImageFileName" to "",
        "ImageURL" to "",
        "ShowOrder" to index.toString(),
        "Active" to "true",
        "ActiveStr" to "فعال",
        "InsertDate" to galleryUtcIsoNow(),
        "ShamsiInsertDate" to "",
    )

    val files = listOf(
        ApiFilePart(
            "imageFile",
            fileName,
            fileType,
            bytes,
        ),
    )

    // Each image request gets a 60 second timeout.
    val imageResponse = Api.upload("ImageGalleryItem/Add", files, formValues, timeoutMs = 60_000L)
    if (!imageResponse.ok) {
        // Uses the server's Message when it is non-empty and "upload" otherwise; submit counts the
        // failure and does not show this text.
        val msg = imageResponse.json.str("Message")?.takeIf { it.isNotEmpty() } ?: "upload"
        throw Exception(msg)
    }
}

// pullFollowingUp's measure step in compiled form, with the amount in dp as a Float.
internal fun addGalleryLayout(
    size: Float,
    scope: androidx.compose.ui.layout.MeasureScope,
    measurable: androidx.compose.ui.layout.Measurable,
    constraints: androidx.compose.ui.unit.Constraints,
): androidx.compose.ui.layout.MeasureResult = with(scope) {
    // Performs the same measure step as pullFollowingUp inside the given MeasureScope; size is a
    // dp count, so 110f at density 2 removes 220px from the reported height, again never going
    // below 0.
    val placeable = measurable.measure(constraints)
    val height = (placeable.height - size.dp.roundToPx()).coerceAtLeast(0)
    layout(placeable.width, height) {
        placeable.place(0, 0)
    }
}
