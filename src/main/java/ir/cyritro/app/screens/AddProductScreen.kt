/*
 * Renders the add-or-edit product form and drives its submission. The route's isEdit flag and
 * productData JSON seed the form state and the two image lists. Once categories arrive from the
 * ProductCategory endpoint, they also seed the selected category ids. Each field edit replaces the
 * ProductForm copy held in formState. In edit mode, the image pickers also launch server deletes
 * for removed images right away. submit validates locally, throttles repeats and snapshots the
 * form and images. It then hands them, with setter lambdas, to addProductSubmit in the
 * composition's coroutine scope, keeping loading true until that call returns or throws.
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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.hooks.useToast
import ir.cyritro.app.navigation.useIsFocused
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.list
import ir.cyritro.app.network.long
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.background_1
import ir.cyritro.app.screens.addproduct.groupThousands
import ir.cyritro.app.screens.addproduct.removedServerSlots
import ir.cyritro.app.screens.addproduct.deleteFeaturedImage
import ir.cyritro.app.screens.addproduct.deleteProductImage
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
import ir.cyritro.app.ui.Screen
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.Tooltip
import ir.cyritro.app.ui.pickerValueEquals
import ir.cyritro.app.ui.rgba
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.jsNow
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.imageResource

/**
 * The category options used whenever the category request returns a non-OK response, returns an
 * empty Data list or throws a non-cancellation exception. Their values are plain Ints. Server
 * options use Long or String ids, and the selection matching below compares them with
 * pickerValueEquals rather than ==.
 */
private val fallbackCategories = listOf(
    PickerOption(label = "مواد اولیه", value = 1),
    PickerOption(label = "لباس زنانه", value = 2),
    PickerOption(label = "تست۲", value = 3),
)

/**
 * Keys of the edited product's gallery image URLs, in slot order. Each index plus one becomes the
 * slot number in the restored ImageItem id and file name. For example, FirstImageURL at index 0
 * yields product-initial-index-1, leaving index 0 to the featured image.
 */
private val imageFields = listOf(
    "FirstImageURL",
    "SecondImageURL",
    "ThirdImageURL",
    "FourthImageURL",
    "FifthImageURL",
)

/**
 * The state remembered here with keys (the form and both restore effects) resets when isEdit or
 * productData changes. State remembered without keys, such as the image lists and categories,
 * lives as long as this composition.
 */
@Composable
fun AddProductScreen() {
    val navigation = useNavigation()
    val route = useRoute()
    val toast = useToast()
    val scope = rememberCoroutineScope()
    // Held in a State so that code running later in the submit coroutine can read the latest focus
    // value rather than the value captured when submit was called.
    val isFocused = rememberUpdatedState(useIsFocused())
    // Used to turn the dp-valued icon slide into pixels inside graphicsLayer, where only raw pixel
    // translation is accepted.
    val localDensity = LocalDensity.current
    // Only an explicit true counts; a missing or non-true isEdit argument means add mode.
    val isEditMode = route.bool("isEdit") == true
    val editProductData = route.json("productData")

    // Keyed on edit mode and product data so that a new route payload rebuilds the form. The State
    // object itself, not only its value, is later handed to AddProductHandlers so the submit logic
    // can read and write the live form.
    val formState = remember(isEditMode, editProductData) { mutableStateOf(initialProductForm(isEditMode, editProductData)) }
    var form by formState
    // Holds only the field messages from the last failed submit. They stay visible while the user
    // edits and are cleared only by the next submit that passes validation.
    var errors by remember { mutableStateOf(ProductErrors()) }
    var loading by remember { mutableStateOf(false) }
    var uploadingImages by remember { mutableStateOf(false) }
    var featuredImage by remember { mutableStateOf<List<ImageItem>>(emptyList()) }
    var productImages by remember { mutableStateOf<List<ImageItem>>(emptyList()) }
    // Id of the featured image restored from the server. It stays null in add mode or when the
    // product had no featured URL, which turns off the featured image server delete.
    var originalFeaturedImageId by remember { mutableStateOf<String?>(null) }
    var categories by remember { mutableStateOf<List<PickerOption>>(emptyList()) }
    var loadingCategories by remember { mutableStateOf(true) }
    // The jsNow value of the last submit that passed validation. The starting 0 lets the first
    // submit through whenever jsNow is at least 3000.
    var lastSubmitTime by remember { mutableStateOf(0L) }
    // Makes the category mapping effect apply the product's saved categories to the form only
    // once, even if the categories list changes again.
    var categoriesApplied by remember { mutableStateOf(false) }

    // Header icon entrance: opacity goes from 0 to 1 and a vertical offset from -30 to 0. Both
    // start only after the category load finishes.
    val iconFade = remember { Animatable(0f) }
    val iconSlide = remember { Animatable(-30f) }
    val infinite = rememberInfiniteTransition()
    // Continuous pulse between scale 1 and 1.05, each direction lasting 2000 ms, applied to both
    // scale axes of the header icon.
    val pulseScale by infinite.animateFloat(
        initialValue = 1f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(tween(2000), RepeatMode.Reverse),
    )

    // Defaults to an error toast; callers pass "warning" or the type reported by the image
    // pickers.
    fun showToast(message: String, type: String = "error") {
        toast.showToast(message, type)
    }

    // Leaves the screen by popping the back stack rather than by navigating to a named route.
    fun goMyProducts() {
        navigation.goBack()
    }

    // Restores the already uploaded images of the product being edited.
    LaunchedEffect(isEditMode, editProductData) {
        // Restored items get fixed ids: the featured image is product-initial-index-0 and gallery
        // slots are 1 to 5. The featured picker's removal check depends on these ids.
        if (isEditMode && editProductData != null) {
            val initialImages = buildList {
                val featured = editProductData.str("FeaturedImageURL")
                // Only values passing jsTruthy are restored. The !! below assumes that such a
                // value is non-null.
                if (jsTruthy(featured)) {
                    add(ImageItem("product-initial-index-0", featured!!, "featured.jpg"))
                }
            }
            // mapIndexedNotNull keeps each slot's own index even when earlier fields are empty.
            // For example, with only SecondImageURL and FifthImageURL set, the ids end in 2 and 5,
            // not 1 and 2.
            val restImages = imageFields.mapIndexedNotNull { index, field ->
                val url = editProductData.str(field)
                if (!jsTruthy(url)) {
                    null
                } else {
                    ImageItem("product-initial-index-${index + 1}", url!!, "product_${index + 1}.jpg")
                }
            }
            featuredImage = initialImages
            productImages = restImages
            originalFeaturedImageId = initialImages.firstOrNull()?.id
        }
    }

    // Maps the edited product's category names to the loaded category options once.
    LaunchedEffect(categories, isEditMode, editProductData) {
        // Re-runs whenever categories change but acts only once they are non-empty. Fallback
        // options therefore count as loaded categories too.
        if (isEditMode && editProductData != null && categories.isNotEmpty() && !categoriesApplied) {
            val names = editProductData.str("ProductCategories").orEmpty()
            if (names.isNotEmpty()) {
                // Saved categories are one string of names joined by the Arabic comma. Each
                // trimmed name is matched to an option by exact label, and names with no matching
                // option are dropped. For example, "A، B" with only A loaded yields just A's id.
                val selectedIds = names.split("،").map { it.trim() }.mapNotNull { name ->
                    categories.firstOrNull { it.label == name }?.value
                }
                form = form.copy(categoryIds = selectedIds)
            }
            // Set even when the product has no saved category names, so the effect does nothing on
            // later runs.
            categoriesApplied = true
        }
    }

    // Runs once per composition. It loads up to 20 active categories from the first page, then
    // starts the icon entrance animation.
    LaunchedEffect(Unit) {
        loadingCategories = true
        try {
            val response = Api.get("ProductCategory/GetAll", mapOf("filterActive" to true, "currentPage" to 1, "pageSize" to 20))
            categories = if (!response.ok) {
                fallbackCategories
            } else {
                val items = response.json["Data"].list
                if (items.isEmpty()) {
                    fallbackCategories
                } else {
                    // The emptiness check above runs before this Active filter, so if every
                    // returned item is inactive, the options list ends up empty.
                    items.filter { it.bool("Active") }.map { item ->
                        val value: Any? = item.long("ProductCategoryId") ?: item.str("ProductCategoryId")
                        PickerOption(
                            label = item.str("Name")?.takeIf { it.isNotEmpty() } ?: "دسته $value",
                            value = value,
                        )
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that leaving the screen stops the effect rather than
            // installing the fallback list.
            throw e
        } catch (e: Exception) {
            categories = fallbackCategories
        } finally {
            // Cleared on every outcome, which enables the category picker and switches its
            // placeholder away from the loading text.
            loadingCategories = false
        }
        // Both icon animations run in parallel, and coroutineScope waits for both to finish before
        // the effect completes.
        coroutineScope {
            launch { iconFade.animateTo(1f) }
            launch { iconSlide.animateTo(0f) }
        }
    }

    // Order matters here. The 3-second throttle is checked first, then the busy flags, then
    // validation. lastSubmitTime is stamped only after validation passes, so invalid attempts do
    // not start the cooldown.
    fun submit() {
        val now = jsNow()
        // With lastSubmitTime 10000, a press at 12500 gives 2500 < 3000 and is refused with a
        // warning toast. A press at 13000 gives 3000 and proceeds.
        if (now - lastSubmitTime < 3000L) {
            showToast("لطفاً کمی صبر کنید...", "warning")
            return
        }

        // Refuses a new submit while a request or image upload is in flight, in addition to the
        // disabled button.
        if (loading || uploadingImages) return

        // Prices are stored as digit-only strings, so a blank field parses to null and counts as
        // not set.
        val price = form.price.toDoubleOrNull()
        val specialPrice = form.specialPrice.toDoubleOrNull()
        // The special price rule applies only when both prices are set and non-zero. For example,
        // price 100000 with special 120000 (or 100000) is an error, while a special price of 0 or
        // blank is accepted.
        val nextErrors = ProductErrors(
            productName = if (form.productName.trim().isEmpty()) "نام محصول الزامی است" else null,
            specialPrice = if (price != null && price != 0.0 && specialPrice != null && specialPrice != 0.0 && specialPrice >= price) {
                "قیمت ویژه باید کمتر از قیمت اصلی باشد"
            } else {
                null
            },
        )

        // Only one message is toasted, chosen in priority order: name, then special price, then
        // missing category. The category message is not stored in nextErrors, so it appears only
        // as a toast.
        var firstError = nextErrors.productName ?: nextErrors.specialPrice
        if (form.categoryIds.isEmpty() && firstError == null) {
            firstError = "حداقل یک دسته\u200Cبندی الزامی است"
        }
        if (firstError != null) {
            // Both field errors are stored together so both inputs can show their red border at
            // once, even though only the first message is toasted.
            errors = nextErrors
            showToast(firstError, "error")
            return
        }

        errors = ProductErrors()
        lastSubmitTime = now
        loading = true
        // The state passed to addProductSubmit is fixed at this point. Live values stay reachable
        // only through formState and the setter lambdas.
        val submittedForm = form
        val submittedFeaturedImage = featuredImage
        val submittedProductImages = productImages
        scope.launch {
            try {
                // The handlers bundle formState with setters, in order, for the featured images,
                // product images, uploadingImages and loading. This lets the submit logic update
                // screen state from inside the coroutine.
                addProductSubmit(AddProductState(
                    form = submittedForm,
                    isEditMode = isEditMode,
                    editProductData = editProductData,
                    featuredSnapshot = submittedFeaturedImage,
                    imagesSnapshot = submittedProductImages,
                    isFocusedNow = isFocused,
                    toast = toast), AddProductHandlers(formState, { featuredImage = it }, { productImages = it }, { uploadingImages = it }, { loading = it }),
                    navigation,
                )
            } finally {
                // Reset whether addProductSubmit returns, throws or is cancelled, which re-enables
                // the submit button.
                loading = false
            }
        }
    }

    val background = imageResource(Res.drawable.background_1)
    // Remembered per image so the shader brush is not rebuilt on every recomposition. It is
    // painted full-screen beneath the white gradient.
    val brush = remember(background) { ShaderBrush(ImageShader(background)) }
    val cardShape = RoundedCornerShape(25.dp)
    val uploadShape = RoundedCornerShape(15.dp)

    // Maps stored ids back to options using pickerValueEquals. Ids with no option, and options
    // valued null or 0, are left out of the picker's shown selection, while form.categoryIds
    // itself keeps them.
    val selectedCategories = form.categoryIds.mapNotNull { id ->
        categories.firstOrNull { pickerValueEquals(it.value, id) }
    }.filter { it.value != null && !it.value.equals(0) && !pickerValueEquals(it.value, 0) }

    // The count comes from form.categoryIds rather than selectedCategories, so it includes ids
    // that matched no option.
    val categoryLabel = when {
        loadingCategories -> "در حال بارگذاری..."
        form.categoryIds.isEmpty() -> "انتخاب دسته\u200Cبندی محصول"
        else -> "${form.categoryIds.size} دسته انتخاب شده"
    }
    // Busy states take priority over mode: loading first (with edit wording in edit mode), then
    // uploadingImages, then the idle edit or add label.
    val submitLabel = when {
        loading && isEditMode -> "در حال ویرایش..."
        loading -> "در حال ثبت..."
        uploadingImages -> "در حال آپلود عکس\u200Cها..."
        isEditMode -> "ویرایش محصول"
        else -> "ثبت محصول"
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxSize().drawBehind { drawRect(brush) })
        LinearGradient(
            colors = listOf(
                Color(rgba(255, 255, 255, 0.1f)),
                Color(rgba(255, 255, 255, 0.6f)),
                Color(rgba(255, 255, 255, 0.8f)),
                Color(rgba(255, 255, 255, 1.0f)),
            ),
            modifier = Modifier.fillMaxSize(),
        ) {
            Screen {
                Box(modifier = Modifier.fillMaxSize().padding(10.dp)) {
                    Column(
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).imePadding(),
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 50.dp)
                                .zIndex(1000f)
                                .graphicsLayer {
                                    alpha = iconFade.value
                                    // iconSlide is in dp, multiplied by density to get pixels. Its
                                    // start value of -30 places the icon 30 dp above its resting
                                    // point, and it eases down as the value reaches 0.
                                    translationY = localDensity.density * iconSlide.value
                                    scaleX = pulseScale
                                    scaleY = pulseScale
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            LinearGradient(
                                colors = listOf(Color(CyritroColors.primary), Color(CyritroColors.primaryDark)),
                                modifier = Modifier.size(100.dp).rnShadow(8.dp, CircleShape, rgba(255, 206, 232, 0.2f)),
                                shape = CircleShape,
                            ) {
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .zIndex(99f)
                                        .size(80.dp)
                                        .border(2.dp, rgba(255, 206, 232, 0.4f), CircleShape)
                                        .clip(CircleShape),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Box(modifier = Modifier.fillMaxSize().drawBehind { drawCircle(rgba(255, 206, 232, 0.15f)) })
                                    MaterialIcons(if (isEditMode) "edit" else "shopping-bag", 50.dp, CyritroColors.white)
                                }
                                // requiredSize lets this 120 dp ring extend past its 100 dp
                                // parent. The radius is reduced by half the stroke so the whole
                                // stroke stays inside the 120 dp box.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .requiredSize(120.dp)
                                        .drawBehind {
                                            val strokeWidth = 1.5.dp.toPx()
                                            // Dash and gap each equal three stroke widths, for
                                            // example 4.5 px each at density 1 with a 1.5 px
                                            // stroke.
                                            val dash = 3f * strokeWidth
                                            drawCircle(
                                                color = rgba(255, 206, 232, 0.3f),
                                                radius = size.minDimension / 2f - strokeWidth / 2f,
                                                style = Stroke(
                                                    width = strokeWidth,
                                                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash)),
                                                ),
                                            )
                                        },
                                )
                            }
                        }

                        // pullUp moves the card 45 dp up under the icon and shrinks its reported
                        // height by the same amount, so the scroll column leaves no gap below it.
                        Box(
                            modifier = Modifier
                                .pullUp(45.dp)
                                .absolutePadding(left = 5.dp, right = 5.dp)
                                .padding(bottom = 20.dp)
                                .rnShadow(6.dp, cardShape, rgba(255, 255, 255, 0.15f))
                                .clip(cardShape),
                        ) {
                            // matchParentSize makes this tint and border layer take the Column's
                            // size without taking part in measuring the Box.
                            Box(
                                modifier = Modifier
                                    .matchParentSize()
                                    .border(1.5.dp, rgba(255, 206, 232, 1.0f), cardShape)
                                    .drawBehind { drawRect(rgba(255, 206, 232, 0.7f)) },
                            )
                            Column(modifier = Modifier.fillMaxWidth().padding(25.dp).zIndex(1f)) {
                                AppText(
                                    text = if (isEditMode) "ویرایش محصول" else "افزودن محصول جدید",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .absolutePadding(left = 56.dp, right = 56.dp)
                                        .padding(top = 35.dp, bottom = 30.dp),
                                    fontSize = 22.sp,
                                    color = CyritroColors.primary,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )

                                AppTextInput(
                                    value = form.productName,
                                    onValueChange = { form = form.copy(productName = it) },
                                    icon = "shopping-bag",
                                    label = "نام محصول",
                                    placeholder = "نام محصول",
                                    error = errors.productName,
                                    modifier = if (errors.productName != null) {
                                        Modifier.border(1.dp, Color(0xFFE74C3C), RoundedCornerShape(16.dp))
                                    } else {
                                        Modifier
                                    },
                                )
                                AppTextInput(
                                    value = form.description,
                                    onValueChange = { form = form.copy(description = it) },
                                    icon = "description",
                                    label = "توضیحات محصول",
                                    placeholder = "توضیحات محصول",
                                    multiline = true,
                                    height = 100.dp,
                                )
                                // The field displays groupThousands of the stored digits. Each
                                // edit keeps only digit characters, so any separators in the
                                // edited text never reach form.price.
                                AppTextInput(
                                    value = groupThousands(form.price),
                                    onValueChange = { form = form.copy(price = it.filter { ch -> ch.isDigit() }) },
                                    icon = "attach-money",
                                    label = "قیمت (تومان)",
                                    placeholder = "قیمت (تومان)",
                                    error = null,
                                    keyboardType = KeyboardType.Number,
                                    modifier = Modifier,
                                )
                                AppTextInput(
                                    value = groupThousands(form.specialPrice),
                                    onValueChange = { form = form.copy(specialPrice = it.filter { ch -> ch.isDigit() }) },
                                    icon = "local-offer",
                                    label = "قیمت ویژه (تومان)",
                                    placeholder = "قیمت ویژه (تومان)",
                                    error = errors.specialPrice,
                                    keyboardType = KeyboardType.Number,
                                    modifier = if (errors.specialPrice != null) {
                                        Modifier.border(1.dp, Color(0xFFE74C3C), RoundedCornerShape(16.dp))
                                    } else {
                                        Modifier
                                    },
                                )
                                AppText(
                                    text = "دسته بندی",
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                    fontSize = 15.sp,
                                    color = CyritroColors.dark,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Right,
                                )
                                // onChange does nothing; the selection is committed only in
                                // onConfirm. It stores the chosen option values and drops null
                                // ones.
                                Picker(
                                    options = categories,
                                    onChange = {},
                                    placeholder = categoryLabel,
                                    icon = "category",
                                    selectedOptions = selectedCategories,
                                    disabled = loadingCategories,
                                    multiple = true,
                                    onConfirm = { options -> form = form.copy(categoryIds = options.mapNotNull { it.value }) },
                                )
                                Spacer(modifier = Modifier.height(20.dp))
                                AppText(
                                    text = "وضعیت محصول",
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                    fontSize = 15.sp,
                                    color = CyritroColors.dark,
                                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Right,
                                )
                                // Any option whose value is not exactly true sets active to false.
                                Picker(
                                    options = listOf(PickerOption("فعال", true), PickerOption("غیرفعال", false)),
                                    onChange = { form = form.copy(active = it.value == true) },
                                    placeholder = "وضعیت محصول",
                                    icon = "inventory",
                                    selectedOption = PickerOption(
                                        label = if (form.active) "فعال" else "غیرفعال",
                                        value = form.active,
                                    ),
                                )
                                Column(modifier = Modifier.padding(top = 25.dp, bottom = 15.dp)) {
                                    ImageUpload(
                                        modifier = Modifier
                                            .background(rgba(255, 255, 255, 0.3f), uploadShape)
                                            .border(1.dp, rgba(255, 206, 232, 0.2f), uploadShape)
                                            .padding(15.dp),
                                        onImageChange = { change ->
                                            val images = change.list.filter { it.uri.isNotEmpty() }
                                            val originalId = originalFeaturedImageId
                                            val productId = editProductData?.get("ProductId")
                                            // The original featured image was removed: delete it on the server.
                                            if (isEditMode && jsTruthy(productId) && originalId != null &&
                                                images.none { it.id == originalId }
                                            ) {
                                                // The delete is launched right away, separately from
                                                // submit, and the picker does not wait for its
                                                // result.
                                                scope.launch { Api.deleteFeaturedImage(productId) }
                                            }
                                            featuredImage = images
                                        },
                                        maxImages = 1,
                                        scale = 0.8f,
                                        allowsEditing = true,
                                        isMultiple = false,
                                        initialImage = featuredImage.firstOrNull(),
                                        placeholder = "انتخاب تصویر شاخص محصول",
                                        aspectRatio = 1 to 1,
                                        onToast = { message, type -> showToast(message, type) },
                                    )
                                }
                                Column(modifier = Modifier.padding(top = 25.dp, bottom = 15.dp)) {
                                    ImageUpload(
                                        modifier = Modifier
                                            .background(rgba(255, 255, 255, 0.3f), uploadShape)
                                            .border(1.dp, rgba(255, 206, 232, 0.2f), uploadShape)
                                            .padding(15.dp),
                                        onImageChange = { change ->
                                            val images = change.list.filter { it.uri.isNotEmpty() }
                                            val productId = editProductData?.get("ProductId")
                                            if (isEditMode && jsTruthy(productId) && productImages.isNotEmpty()) {
                                                for (slot in removedServerSlots(productImages, images)) {
                                                    scope.launch { Api.deleteProductImage(productId, slot) }
                                                }
                                            }
                                            productImages = images
                                        },
                                        maxImages = 5,
                                        scale = 0.8f,
                                        allowsEditing = true,
                                        isMultiple = true,
                                        initialImages = productImages,
                                        placeholder = "انتخاب تصاویر محصول",
                                        aspectRatio = 1 to 1,
                                        onToast = { message, type -> showToast(message, type) },
                                    )
                                }
                                // Dims the button to 0.6 while a request or upload is running,
                                // matching its disabled state.
                                Box(
                                    modifier = Modifier
                                        .padding(top = 20.dp)
                                        .alpha(if (!loading && !uploadingImages) 1f else 0.6f),
                                ) {
                                    AppButton(
                                        text = submitLabel,
                                        onPress = { submit() },
                                        backgroundColor = if (isEditMode) CyritroColors.info else CyritroColors.success,
                                        disabled = loading || uploadingImages,
                                    )
                                }
                            }
                        }
                    }

                    // Drawn after the scrolling column at zIndex 10 and outside it, so the tooltip
                    // and back button stay in place over the content while it scrolls.
                    Box(modifier = Modifier.fillMaxWidth().zIndex(10f)) {
                        Box(modifier = Modifier.absolutePadding(left = 15.dp, top = 15.dp).offset(y = 15.dp)) {
                            Tooltip(
                                message = "محصول جدید برای فروش اضافه کنید. اطلاعات کامل محصول شامل عنوان، توضیحات، قیمت، موجودی، دسته\u200Cبندی و ویژگی\u200Cها را وارد کنید. می\u200Cتوانید چندین تصویر از محصول آپلود کنید تا خریداران بهتر آن را بشناسند.",
                            )
                        }
                        Box(
                            modifier = Modifier
                                .align(AbsoluteAlignment.TopRight)
                                .absolutePadding(top = 15.dp, right = 15.dp)
                                .touchableOpacity { goMyProducts() }
                                .background(Color(0xFF9E22AD), RoundedCornerShape(25.dp))
                                .border(1.dp, rgba(255, 206, 232, 0.5f), RoundedCornerShape(25.dp))
                                .padding(10.dp),
                        ) {
                            MaterialIcons("arrow-forward", 24.dp, Color.White)
                        }
                    }
                }
            }
        }

        // Placed last in the root Box so it draws over the whole screen. Hiding it only clears
        // toastVisible on the shared toast state.
        Toast(
            visible = toast.toastVisible,
            message = toast.toastMessage,
            type = toast.toastType,
            onHide = { toast.toastVisible = false },
        )
    }
}

/**
 * Add mode or missing data gives a default ProductForm. Prices are converted with jsToString only
 * when the lookup is non-null, otherwise they stay blank. Active defaults to true when its lookup
 * returns null.
 */
private fun initialProductForm(isEdit: Boolean, productData: kotlinx.serialization.json.JsonElement?): ProductForm {
    if (!isEdit || productData == null) return ProductForm()
    val active = productData["Active"]
    return ProductForm(
        productName = productData.str("ProductName") ?: "",
        description = productData.str("Description") ?: "",
        price = if (productData["Price"] == null) "" else productData["Price"].jsToString(),
        specialPrice = if (productData["SpecialSalePrice"] == null) "" else productData["SpecialSalePrice"].jsToString(),
        active = if (active == null) true else active.bool,
    )
}

/**
 * Turns a digit string into a Long when the value is whole and a Double otherwise; blank or
 * unparsable input becomes 0L. For example, "150000" gives 150000L and "12.5" gives 12.5. Values
 * beyond the Long range stay Double, because toLong clamps them and the equality check then fails.
 */
internal fun moneyValue(value: String): Any {
    val number = value.toDoubleOrNull() ?: 0.0
    val whole = number.toLong()
    return if (number == whole.toDouble()) whole else number
}

// Shifts the content up by [amount] and shrinks the reported height accordingly.
private fun Modifier.pullUp(amount: Dp): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Rounded to whole pixels so the reported height and the placement offset use the same amount.
    val pullPx = amount.roundToPx()
    // Height is clamped at zero, so content shorter than the pull reports 0 instead of a negative
    // size. Placement still shifts by the full amount.
    layout(placeable.width, (placeable.height - pullPx).coerceAtLeast(0)) {
        placeable.place(0, -pullPx)
    }
}

// The gradient colours above are already Colors (theme colours and rgba); wrapping one in Color()
// keeps it as it is.
private fun Color(color: Color): Color = color
