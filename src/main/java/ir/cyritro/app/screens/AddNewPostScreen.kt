/*
 * Builds a Compose screen that creates a new blog post or edits an existing one, depending on the
 * route's isEdit flag and blogData object. Form fields, selected images, validation errors and the
 * submitting flag live in remembered state; categories load in a background coroutine, and in edit
 * mode the saved category labels are mapped back to ids once they arrive. Entry animations run in
 * a fixed order: back button first, then the header icon, then the form card. Submitting validates
 * the form, builds a list of multipart text fields plus an optional image part, sends them, and
 * reports the outcome through a shared toast. Private helpers supply a layout modifier that pulls
 * content upward, a UTC timestamp formatter and a boolean reader for JSON values.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.long
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.background_1
import ir.cyritro.app.screens.addnewpost.submitBlogPostMultipart
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppButton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.AppTextInput
import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.ui.ImageUpload
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.Picker
import ir.cyritro.app.ui.PickerOption
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RNTimingEasing
import ir.cyritro.app.ui.Screen
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.Tooltip
import ir.cyritro.app.ui.pickerValueEquals
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.currentTimeMillis
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.imageResource
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Screen entry point. It reads the route and the signed-in user and keeps all form state in
 * remember blocks, so that state survives recomposition but not leaving the screen. Submission
 * runs in rememberCoroutineScope, so it is cancelled along with the screen.
 */
@Composable
fun AddNewPostScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val currentUser = AuthState.user
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // A missing or non-true flag counts as create mode; only an explicit true switches to edit
    // mode.
    val isEdit = route.bool("isEdit") == true
    val editPostData = route.json("blogData")
    val toast = remember { mutableStateOf(ToastData()) }
    var isSubmitting by remember { mutableStateOf(false) }
    val loadingCategoriesState = remember { mutableStateOf(true) }
    val loadingCategories by loadingCategoriesState
    val categoriesState = remember { mutableStateOf(emptyList<PickerOption>()) }
    val categories by categoriesState
    var postImages by remember { mutableStateOf(emptyList<ImageItem>()) }
    // Keyed on isEdit and editPostData, so a new route value rebuilds the form from the data and
    // discards what was typed. A missing CommentEnabled or Active key yields true through
    // jsonFlag.
    var form by remember(isEdit, editPostData) {
        mutableStateOf(
            PostForm(
                title = if (isEdit) editPostData.str("Title").orEmpty() else "",
                content = if (isEdit) editPostData.str("Content").orEmpty() else "",
                commentEnabled = if (isEdit) editPostData?.get("CommentEnabled").jsonFlag(true) else true,
                active = if (isEdit) editPostData?.get("Active").jsonFlag(true) else true
            )
        )
    }
    // Slide values are in dp units and are multiplied by density in the graphics layers. The icon
    // rises from -30 to 0 and the form falls from 30 to 0, while each fade goes from 0 to 1.
    val backAnim = remember { Animatable(0f) }
    val iconFade = remember { Animatable(0f) }
    val iconSlide = remember { Animatable(-30f) }
    val formFade = remember { Animatable(0f) }
    val formSlide = remember { Animatable(30f) }
    val pulseTransition = rememberInfiniteTransition(label = "addPostPulse")
    // Scale goes from 1 to 1.05 in 2000 ms and reverses, so one full pulse takes 4000 ms and never
    // stops while the screen is shown.
    val pulseScale by pulseTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 2000, easing = RNTimingEasing), repeatMode = RepeatMode.Reverse),
        label = "pulseScale"
    )

    // copy keeps every other ToastData field. Calling it again while a toast is visible just
    // replaces the message and type.
    fun showToast(message: String, type: String = "info") {
        toast.value = toast.value.copy(visible = true, message = message, type = type)
    }

    // Seeds the image list with the post's existing featured image, so the uploader shows it and
    // submission can tell it apart from a new pick. The id falls back to "featured" when no file
    // name is stored. The stored URL is kept as the uri; later, any uri starting with http counts
    // as already uploaded.
    LaunchedEffect(editPostData) {
        val featuredImageUrl = editPostData.str("FeaturedImageURL")
        if (isEdit && !featuredImageUrl.isNullOrEmpty()) {
            postImages = listOf(
                ImageItem(
                    id = editPostData.str("FeaturedImageFileName") ?: "featured",
                    uri = featuredImageUrl,
                    name = editPostData.str("FeaturedImageFileName")
                )
            )
        }
    }
    // Runs once when the screen enters composition. Category loading is a child launch, so it runs
    // alongside the animations rather than after them. Each coroutineScope waits for both of its
    // animations, which makes the icon wait for the back button and the form wait for the icon.
    LaunchedEffect(Unit) {
        // The loader gets the state holders themselves rather than their current values.
        launch { loadCategories(loadingCategoriesState, categoriesState) }
        backAnim.animateTo(1f, tween(300, easing = RNTimingEasing))
        coroutineScope {
            launch { iconFade.animateTo(1f) }
            launch { iconSlide.animateTo(0f) }
        }
        coroutineScope {
            launch { formFade.animateTo(1f) }
            launch { formSlide.animateTo(0f) }
        }
    }
    // Guards the mapping below so it happens at most once, even if categories are later replaced.
    var categoriesApplied by remember { mutableStateOf(false) }
    // In edit mode, map the saved category labels back to ids once the categories are loaded.
    LaunchedEffect(categories, editPostData) {
        // Skips create mode, an earlier application and the empty list seen before loading ends;
        // an empty list just waits for the next change of categories.
        if (!isEdit || categoriesApplied || categories.isEmpty()) return@LaunchedEffect
        // Splits the stored label string on the same separator that submission uses to join
        // labels. Each part is trimmed, blanks are skipped, and labels with no matching option are
        // dropped. Only option values that are already Long survive the cast. Example: parts "A"
        // and " B" with options A=3L and B=7L give [3, 7].
        val ids = editPostData.str("BlogPostCategoriesStr").orEmpty()
            .split("،")
            .mapNotNull { part ->
                val label = part.trim()
                if (label.isEmpty()) null else categories.firstOrNull { it.label == label }?.value as? Long
            }
        // Leaves any selection the user made before loading finished untouched.
        if (form.categoryIds.isEmpty()) form = form.copy(categoryIds = ids)
        categoriesApplied = true
    }

    val backgroundImage = imageResource(Res.drawable.background_1)
    // Remembered per image so a new shader is not built on every recomposition.
    val backgroundBrush = remember(backgroundImage) { ShaderBrush(ImageShader(backgroundImage)) }
    val cardShape = RoundedCornerShape(25.dp)
    val inputShape = RoundedCornerShape(15.dp)
    var errors by remember { mutableStateOf(PostFieldErrors()) }

    // Resolves ids to options in the order of categoryIds. Ids with no loaded option are left out,
    // so the picker may show fewer items than the placeholder's count.
    val selectedCategories = form.categoryIds.mapNotNull { id -> categories.firstOrNull { pickerValueEquals(it.value, id) } }
    // Loading text has priority, then the empty prompt, then a count; with three ids chosen the
    // count text shows 3.
    val categoryPlaceholder = if (loadingCategories) "در حال بارگذاری..." else if (form.categoryIds.isEmpty()) "انتخاب دسته\u200cبندی پست" else "${form.categoryIds.size} دسته انتخاب شده"
    Box(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxSize().drawBehind { drawRect(backgroundBrush) })
        // A white layer whose opacity runs from 0.1 to 1 across its color stops, drawn over the
        // background image.
        LinearGradient(
            colors = listOf(rgba(255, 255, 255, 0.1f), rgba(255, 255, 255, 0.6f), rgba(255, 255, 255, 0.8f), rgba(255, 255, 255, 1f)),
            modifier = Modifier.fillMaxSize()
        ) {
            Screen {
                Box(Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize().verticalScroll(rememberScrollState()).imePadding()
                            .padding(10.dp)
                    ) {
                        // zIndex 1000 keeps the header above the form card, which is pulled up
                        // 45dp to sit under it.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 50.dp)
                                .zIndex(1000f)
                                .graphicsLayer {
                                    alpha = iconFade.value
                                    // Converts dp units to pixels; for example -30 at density 2.75
                                    // gives -82.5 px.
                                    translationY = iconSlide.value * density.density
                                    // Pulse scaling applies to the whole header, ring included.
                                    scaleX = pulseScale
                                    scaleY = pulseScale
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            LinearGradient(
                                colors = listOf(CyritroColors.primary, CyritroColors.primaryDark),
                                modifier = Modifier.size(100.dp).rnShadow(8.dp, CircleShape, rgba(255, 206, 232, 0.2f)),
                                shape = CircleShape
                            ) {
                                // An 80dp clipped circle centred in the 100dp gradient disc; the
                                // icon switches between edit and article glyphs by mode.
                                Box(
                                    Modifier.align(Alignment.Center).zIndex(99f).size(80.dp)
                                        .border(2.dp, rgba(255, 206, 232, 0.4f), CircleShape)
                                        .graphicsLayer { }
                                        .clip(CircleShape),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Box(Modifier.fillMaxSize().drawBehind { drawCircle(rgba(255, 206, 232, 0.15f)) })
                                    MaterialIcons(if (isEdit) "edit" else "article", size = 50.dp, color = CyritroColors.white)
                                }
                                // Dashed ring around the icon.
                                Box(
                                    Modifier.align(Alignment.Center).requiredSize(120.dp).drawBehind {
                                        // requiredSize of 120dp lets the ring extend past the
                                        // 100dp disc. Dash and gap are both three stroke widths;
                                        // at density 2 the stroke is 3 px, giving 9 px dashes and
                                        // 9 px gaps.
                                        val strokeWidth = 1.5.dp.toPx()
                                        val dash = 3f * strokeWidth
                                        // Subtracting half the stroke keeps the stroke's outer
                                        // edge inside the 120dp box.
                                        drawCircle(
                                            color = rgba(255, 206, 232, 0.3f),
                                            radius = size.minDimension / 2f - strokeWidth / 2f,
                                            style = Stroke(width = strokeWidth, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash)))
                                        )
                                    }
                                )
                            }
                        }
                        // pullUp moves the card 45dp up beneath the icon. Fade and slide are
                        // applied before the shadow and clip, so the whole card animates as one
                        // layer.
                        Box(
                            Modifier
                                .pullUp(45.dp)
                                .absolutePadding(left = 5.dp, right = 5.dp)
                                .padding(bottom = 80.dp)
                                .graphicsLayer {
                                    alpha = formFade.value
                                    translationY = formSlide.value * density.density
                                }
                                .rnShadow(6.dp, cardShape, rgba(255, 255, 255, 0.15f))
                                .clip(cardShape)
                        ) {
                            // matchParentSize sizes this overlay to the card without affecting
                            // measurement. Being declared first, it sits under the column, which
                            // also has a higher zIndex.
                            Box(
                                Modifier.matchParentSize()
                                    .border(1.5.dp, rgba(255, 206, 232, 1f), cardShape)
                                    .drawBehind { drawRect(rgba(255, 206, 232, 0.7f)) }
                            )
                            Column(Modifier.fillMaxWidth().padding(25.dp).zIndex(1f)) {
                                // Side padding of 56dp on each side, with maxLines 1 and an
                                // ellipsis, keeps the title to one line.
                                AppText(
                                    if (isEdit) "ویرایش پست" else "افزودن پست جدید",
                                    modifier = Modifier.fillMaxWidth().absolutePadding(left = 56.dp, right = 56.dp).padding(top = 35.dp, bottom = 30.dp),
                                    fontSize = 22.sp,
                                    color = CyritroColors.primary,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // Each edit copies the whole form. The error is passed to the
                                // input and also printed under it by FieldError.
                                AppTextInput(
                                    value = form.title,
                                    onValueChange = { form = form.copy(title = it) },
                                    fieldName = "title",
                                    label = "عنوان پست",
                                    placeholder = "عنوان پست",
                                    error = errors.title
                                )
                                if (errors.title != null) {
                                    FieldError(errors.title)
                                }

                                AppText(
                                    "دسته بندی",
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                    fontSize = 15.sp,
                                    color = CyritroColors.dark,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    textAlign = TextAlign.Right
                                )
                                // onChange is empty, so only the multi-select confirm updates the
                                // form. Confirmed values are read as any Number and converted to
                                // Long; non-numeric values are dropped.
                                Picker(
                                    options = categories,
                                    onChange = { },
                                    placeholder = categoryPlaceholder,
                                    selectedOptions = selectedCategories,
                                    error = errors.categories,
                                    disabled = loadingCategories,
                                    multiple = true,
                                    onConfirm = { options ->
                                        form = form.copy(categoryIds = options.mapNotNull { (it.value as? Number)?.toLong() })
                                    }
                                )
                                if (errors.categories != null) {
                                    FieldError(errors.categories)
                                }

                                AppTextInput(
                                    value = form.content,
                                    onValueChange = { form = form.copy(content = it) },
                                    modifier = Modifier.padding(top = 26.dp),
                                    fieldName = "description",
                                    label = "محتوای پست",
                                    placeholder = "محتوای پست",
                                    multiline = true,
                                    height = 140.dp,
                                    error = errors.content,
                                )
                                if (errors.content != null) {
                                    FieldError(errors.content)
                                }

                                AppText(
                                    "وضعیت انتشار",
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                    fontSize = 15.sp,
                                    color = CyritroColors.dark,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    textAlign = TextAlign.Right
                                )
                                // A non-Boolean value falls back to false, the draft option. The
                                // selected option is rebuilt from form.active on each
                                // recomposition.
                                Picker(
                                    options = listOf(PickerOption("منتشر شده", true), PickerOption("پیش\u200cنویس", false)),
                                    onChange = { form = form.copy(active = it.value as? Boolean ?: false) },
                                    placeholder = "وضعیت انتشار",
                                    selectedOption = PickerOption(if (form.active) "منتشر شده" else "پیش\u200cنویس", form.active)
                                )
                                // Entries with an empty uri are dropped. The result goes to both
                                // postImages and form.images, so removing the image empties both
                                // lists.
                                ImageUpload(
                                    modifier = Modifier
                                        .background(rgba(255, 255, 255, 0.3f), inputShape)
                                        .border(1.dp, rgba(255, 206, 232, 0.2f), inputShape)
                                        .padding(15.dp),
                                    onImageChange = { change ->
                                        val images = change.list.filter { it.uri.isNotEmpty() }
                                        postImages = images
                                        form = form.copy(images = images)
                                    },
                                    maxImages = 1,
                                    aspectRatio = 1 to 1,
                                    allowsEditing = true,
                                    isMultiple = false,
                                    initialImage = postImages.firstOrNull(),
                                    placeholder = "انتخاب عکس شاخص(تصویر افقی)",
                                    onToast = { message, type -> showToast(message, type) }
                                )
                                Spacer(Modifier.height(20.dp))
                                // Label priority: submitting in edit mode, submitting in create
                                // mode, then the idle label for the mode.
                                AppButton(
                                    if (isSubmitting && isEdit) "در حال ویرایش..." else if (isSubmitting) "در حال ثبت..." else if (isEdit) "ویرایش پست" else "ثبت پست",
                                    onPress = {
                                        if (isSubmitting) return@AppButton
                                        val nextErrors = linkedMapOf<String, String>()
                                        if (form.title.trim().isEmpty()) nextErrors["title"] = "عنوان پست الزامی است"
                                        if (form.content.trim().isEmpty()) nextErrors["content"] = "محتوای پست الزامی است"
                                        if (form.categoryIds.isEmpty()) nextErrors["categories"] = "حداقل یک دسته\u200cبندی الزامی است"
                                        if (nextErrors.isNotEmpty()) {
                                            // linkedMapOf keeps insertion order, so the toast
                                            // shows the first failing check: title, then content,
                                            // then categories. With an empty title and no
                                            // categories, the toast shows the title message and
                                            // both fields are flagged.
                                            showToast(nextErrors.values.first(), "error")
                                            // The arguments are positional in title, content,
                                            // categories order; absent keys give null, which
                                            // FieldError ignores.
                                            errors = PostFieldErrors(nextErrors["title"], nextErrors["content"], nextErrors["categories"])
                                            return@AppButton
                                        }
                                        errors = PostFieldErrors()
                                        val memberId = currentUser?.memberId ?: run {
                                            // Without a signed-in member id nothing is sent; only
                                            // an error toast appears.
                                            showToast(if (isEdit) "خطا در ویرایش پست" else "خطا در ثبت پست", "error"); return@AppButton
                                        }
                                        scope.launch {
                                            // Set inside the coroutine, so the guard at the top of
                                            // onPress only blocks presses after this line runs;
                                            // the button's disabled flag follows the same state.
                                            isSubmitting = true
                                            try {
                                                // Prefers the uploader's current list and falls back
                                                // to the image seeded from edit data.
                                                val selectedImage = (form.images.ifEmpty { postImages }).firstOrNull()
                                                // Only a local uri counts as new. An http URL from
                                                // the existing post is not re-uploaded.
                                                val hasNewImage = selectedImage != null && selectedImage.uri.isNotEmpty() && !selectedImage.uri.startsWith("http")
                                                // A list of pairs rather than a map, so one key can
                                                // repeat, as the category ids do.
                                                val fields = mutableListOf<Pair<String, String>>()
                                                // Edit mode tries the id as a number, then as a
                                                // string, then "0"; create mode always sends "0".
                                                fields += "BlogPostId" to (if (isEdit) (editPostData.long("BlogPostId")?.toString() ?: editPostData.str("BlogPostId") ?: "0") else "0")
                                                fields += "MemberId" to memberId.toString()
                                                fields += "Title" to form.title.trim()
                                                fields += "Content" to form.content.trim()
                                                fields += "CommentEnabled" to form.commentEnabled.toString()
                                                fields += "Active" to form.active.toString()
                                                // In edit mode the existing count is sent when it is
                                                // JS-truthy; a missing, null or zero value becomes
                                                // "0".
                                                fields += "LikeCount" to if (isEdit) (editPostData?.get("LikeCount").let { if (it != null && jsTruthy(it)) jsToString(it) else "0" }) else "0"
                                                fields += "Rating" to "0"
                                                // One field per selected id, all under the same key.
                                                form.categoryIds.forEach { fields += "cateogoryIdList" to it.toString() }
                                                // An id with no loaded option still gets a generated
                                                // label containing the id, so the joined string has
                                                // one entry per id.
                                                val selectedLabels = form.categoryIds.map { id -> categories.firstOrNull { pickerValueEquals(it.value, id) }?.label ?: "دسته $id" }
                                                // Joined with the separator that edit mode splits on
                                                // when mapping labels back to ids.
                                                fields += "BlogPostCategoriesStr" to selectedLabels.joinToString("،")
                                                fields += "InsertDate" to isoNowUtc()
                                                fields += "ShamsiInsertDate" to ""

                                                // Stays null when no new image is picked, and the
                                                // request then carries text fields only.
                                                var uploadFile: ApiFilePart? = null
                                                if (hasNewImage && selectedImage != null) {
                                                    val file = selectedImage
                                                    // Missing bytes abort the submit with the generic
                                                    // mode message, which the catch below shows as a
                                                    // toast.
                                                    val bytes = file.bytesOrNull() ?: throw Exception(if (isEdit) "خطا در ویرایش پست" else "خطا در ثبت پست")
                                                    val fileType = file.type ?: "image/jpeg"
                                                    // Non-image MIME types are guessed from the file extension.
                                                    val imageType = if (!fileType.startsWith("image/")) {
                                                        // The extension after the last dot is lowercased; a
                                                        // uri with no dot yields an empty string and keeps
                                                        // the given type. Example: type
                                                        // application/octet-stream with a uri ending .PNG
                                                        // gives image/png.
                                                        when (file.uri.substringAfterLast('.', "").lowercase()) {
                                                            "png" -> "image/png"
                                                            "jpg", "jpeg" -> "image/jpeg"
                                                            else -> fileType
                                                        }
                                                    } else fileType
                                                    // Without a name, the current millisecond time makes
                                                    // the fallback name.
                                                    val fileName = file.name ?: "featured-image-${currentTimeMillis()}.jpg"
                                                    uploadFile = ApiFilePart("featuredImageFile", fileName, imageType, bytes)
                                                    // The same name is sent as a text field and as the
                                                    // part's file name.
                                                    fields += "FeaturedImageFileName" to fileName
                                                    fields += "FeaturedImageURL" to ""
                                                } else {
                                                    fields += "FeaturedImageFileName" to ""
                                                    fields += "FeaturedImageURL" to ""
                                                    // "false" when an image with a non-empty uri
                                                    // remains, such as an untouched existing URL; "true"
                                                    // once the user has removed it, since both lists are
                                                    // then empty.
                                                    fields += "DeleteFeaturedImage" to if ((form.images.ifEmpty { postImages }).firstOrNull()?.uri?.isNotEmpty() == true) "false" else "true"
                                                }

                                                // The response exposes ok, a parsed json body and
                                                // raw text, which are used below.
                                                val response = submitBlogPostMultipart(isEdit, fields, uploadFile)
                                                // Create mode clears the form and image before
                                                // leaving. Both modes navigate back after success.
                                                if (response.ok) {
                                                    showToast(if (isEdit) "پست با موفقیت ویرایش شد" else "پست با موفقیت ثبت شد", "success")
                                                    if (!isEdit) {
                                                        form = PostForm()
                                                        postImages = emptyList()
                                                    }
                                                    navigation.goBack()
                                                } else {
                                                    // Message order: the server's non-empty Message
                                                    // field, then non-empty raw text, then the generic
                                                    // mode text. Throwing sends it to the catch so one
                                                    // path shows every error.
                                                    val message = response.json.str("Message")?.ifEmpty { null } ?: response.text.ifEmpty { null } ?: if (isEdit) "خطا در ویرایش پست" else "خطا در ثبت پست"
                                                    throw Exception(message)
                                                }
                                            } catch (error: CancellationException) {
                                                // Cancellation is rethrown so leaving the screen
                                                // mid-request shows no error toast; finally still
                                                // runs.
                                                throw error
                                            } catch (error: Exception) {
                                                // An exception with a null or empty message falls
                                                // back to the generic mode text.
                                                val message = error.message?.ifEmpty { null } ?: if (isEdit) "خطا در ویرایش پست" else "خطا در ثبت پست"
                                                showToast(message, "error")
                                            } finally {
                                                // Runs on success, failure and cancellation alike,
                                                // so the button never stays locked.
                                                isSubmitting = false
                                            }
                                        }
                                    },
                                    backgroundColor = if (isEdit) CyritroColors.info else CyritroColors.success,
                                    disabled = isSubmitting
                                )
                            }
                        }
                    }
                    // Declared after the scrolling column in the same Box, so the row floats over
                    // it and does not scroll.
                    Row(
                        Modifier.fillMaxWidth().zIndex(10f).absolutePadding(left = 15.dp, top = 15.dp, right = 15.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tooltip and back button share backAnim, so both fade in during the first
                        // 300 ms.
                        Box(Modifier.offset(y = 5.dp).graphicsLayer { alpha = backAnim.value }) {
                            Tooltip("پست یا مقاله جدید بنویسید. عنوان، محتوای کامل مقاله، تصویر شاخص و دسته\u200cبندی را مشخص کنید.")
                        }
                        // Pressing leaves the screen the same way a successful submit does.
                        Box(
                            Modifier
                                .graphicsLayer { alpha = backAnim.value }
                                .touchableOpacity(onPress = { navigation.goBack() })
                                .background(Color(0xFF9E22AD), RoundedCornerShape(25.dp))
                                .border(1.dp, rgba(255, 206, 232, 0.5f), RoundedCornerShape(25.dp))
                                .padding(10.dp)
                        ) {
                            MaterialIcons("arrow-forward", size = 24.dp, color = Color.White)
                        }
                    }
                }
            }
        }
        // Drawn last in the outermost Box so it covers the whole screen. onHide only clears
        // visible, keeping the last message and type.
        Toast(
            visible = toast.value.visible,
            message = toast.value.message,
            type = toast.value.type,
            onHide = { toast.value = toast.value.copy(visible = false) }
        )
    }
}

/**
 * Renders nothing for a null or empty message, otherwise a small red right-aligned line.
 */
@Composable
private fun FieldError(message: String?) {
    if (message.isNullOrEmpty()) return
    AppText(
        message,
        modifier = Modifier.fillMaxWidth().padding(top = 5.dp, bottom = 10.dp),
        fontSize = 12.sp,
        color = Color(0xFFE74C3C),
        fontFamily = RNFonts.Yekan_Bakh_Regular,
        textAlign = TextAlign.Right
    )
}

// Lays the content out shifted up by [offset], shrinking its reported height by the same amount.
private fun Modifier.pullUp(offset: Dp): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Example at density 2: 45dp is 90 px, and a child 600 px tall reports 510 px while being
    // drawn from -90 to 510.
    val yOffset = offset.roundToPx()
    // The clamp stops a negative height when the child is shorter than the offset; the child is
    // still placed at -yOffset.
    val height = (placeable.height - yOffset)
        .coerceAtLeast(0)
    layout(placeable.width, height) {
        placeable.place(0, -yOffset)
    }
}

// Formats the current time as an ISO-8601 UTC timestamp using a civil-from-days conversion.
private fun isoNowUtc(): String {
    val millis = currentTimeMillis()
    // For non-negative millis this is the day count since 1970-01-01, and millisOfDay is the time
    // within that day.
    val wholeDays = millis / 86_400_000L
    val millisOfDay = Math.floorMod(millis, 86_400_000L)
    // 719468 is the number of days from 0000-03-01 to 1970-01-01. Starting years in March puts the
    // leap day at the end of each year.
    val z = wholeDays + 719_468L
    // An era is a 400-year cycle of 146097 days; subtracting 146096 first makes the division floor
    // for negative z.
    val era = (if (z >= 0) z else z - 146_096L) / 146_097L
    // Day of era, from 0 to 146096.
    val doe = z - era * 146_097L
    // Year of era, from 0 to 399. The three divisions remove the leap days for the 4, 100 and
    // 400-year rules before dividing by 365. At millis 0, doe is 135080 and yoe is 369.
    val yoe = (doe - doe / 1_460L + doe / 36_524L - doe / 146_096L) / 365L
    val y = yoe + era * 400L
    // Day of the year counted from March 1, from 0 to 365; 306 at millis 0.
    val doy = doe - (365L * yoe + yoe / 4L - yoe / 100L)
    // Month index with 0 for March through 11 for February. Months follow a repeating 153-day,
    // five-month pattern; doy 306 gives 10.
    val mp = (5L * doy + 2L) / 153L
    // One-based day: at doy 306 and mp 10, 306 - 306 + 1 = 1.
    val day = doy - (153L * mp + 2L) / 5L + 1L
    // Maps the March-based index back to 1 to 12; index 10 becomes 1, January.
    val month = if (mp < 10L) mp + 3L else mp - 9L
    // January and February belong to the next calendar year: 1969 becomes 1970, so millis 0 gives
    // 1970-01-01.
    val year = if (month <= 2L) y + 1L else y
    // Example: millisOfDay 45296789 gives 12:34:56.789.
    val hour = millisOfDay / 3_600_000L
    val minute = (millisOfDay % 3_600_000L) / 60_000L
    val second = (millisOfDay % 60_000L) / 1_000L
    val ms = millisOfDay % 1_000L

    // Zero-pads to two digits, or three for milliseconds (5 becomes 005); the year is not padded.
    fun Long.pad(width: Int = 2) = toString().padStart(width, '0')

    // Always ends in Z, because every field comes from epoch millis with no zone offset.
    return "${year}-${month.pad()}-${day.pad()}T${hour.pad()}:${minute.pad()}:${second.pad()}.${ms.pad(3)}Z"
}

/**
 * Only a Kotlin null gets the default; any present element, JSON null included, goes through bool.
 */
private fun JsonElement?.jsonFlag(default: Boolean): Boolean = if (this == null) default else this.bool

// The category picker's single-choice callback; the categories are taken from its multi-choice
// confirm instead.
internal fun addNewPostPickerOption(option: PickerOption) {
}

// The icon box's empty graphics layer.
internal fun addNewPostGraphicsLayer(scope: GraphicsLayerScope) {
}

// The soft pink fill behind the header icon.
internal fun addNewPostScreenDrawing(scope: DrawScope) {
    scope.drawCircle(rgba(255, 206, 232, 0.15f))
}

// The dashed ring around the header icon.
internal fun addNewPostScreenSecondDrawing(scope: DrawScope) = with(scope) {
    val strokeWidth = 1.5.dp.toPx()
    val dash = 3f * strokeWidth
    // Half the stroke is subtracted so the ring is drawn entirely inside the drawing area.
    drawCircle(
        color = rgba(255, 206, 232, 0.3f),
        radius = size.minDimension / 2f - strokeWidth / 2f,
        style = Stroke(width = strokeWidth, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash)))
    )
}

// The pink wash inside the form card's border.
internal fun addNewPostScreenThirdDrawing(scope: DrawScope) {
    scope.drawRect(rgba(255, 206, 232, 0.7f))
}
