package ir.cyritro.app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import ir.cyritro.app.R
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.toPersianDigits

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int

import java.util.concurrent.CancellationException

private val ManageGreen = Color(0xFF4CAF50)

@Composable
fun ManageGalleryItemsScreen(
    navigation: Navigation,
    route: Route,
    state: LayoutState,
    toast: ToastState,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Only an Int id is accepted. Any other type yields null, and then no fetch happens.
    val galleryId = route.params?.get("id") as? Int

    // The list always holds the server items already sorted by ShowOrder, and it becomes empty
    // after any failed fetch.
    val images = remember { mutableStateOf(listOf<JsonObject>()) }
    val isLoading = remember { mutableStateOf(false) }
    val isUploading = remember { mutableStateOf(false) }
    val selectedIndex = remember { mutableStateOf<Int?>(null) }
    val lastAddedImageId = remember { mutableStateOf<Int?>(null) }


    val savedTitle = remember { mutableStateOf<String?>(null) }
    val savedIsPublic = remember { mutableStateOf(false) }
    // This stores the id whose title was loaded, so the title can be loaded again when the gallery
    // changes.
    val hasLoadedSavedTitle = remember { mutableStateOf<Int?>(null) }

    val editedTitle = remember { mutableStateOf<String?>(null) }

    val isDeleting = remember { mutableStateOf(false) }
    val showSaved = remember { mutableStateOf(false) }
    val openDeleteGallery = remember { mutableStateOf(false) }
    val showAddImage = remember { mutableStateOf(false) }
    val showAction = remember { mutableStateOf(false) }
    val actionItem = remember { mutableStateOf<JsonObject?>(null) }

    val actionSheetOffset = remember { Animatable(0f) }
    val actionBackdropAlpha = remember { Animatable(0f) }
    val deleteSheetOffset = remember { Animatable(0f) }
    val deleteBackdropAlpha = remember { Animatable(0f) }

    fun closeAction(
        scope: CoroutineScope,
        sheetOffset: Animatable<Float, AnimationVector1D>,
        backdropAlpha: Animatable<Float, AnimationVector1D>,
        showAction: MutableState<Boolean>,
        actionItem: MutableState<JsonObject?>,
    ) {
        // The backdrop fades in a child coroutine while the sheet slides out, so both run at once.
        // The visibility flag and the item are cleared only after the sheet finishes, so the sheet
        // keeps its content while it moves off screen.
        scope.launch {
            launch { backdropAlpha.animateTo(0f) }
            sheetOffset.animateTo(0f)
            showAction.value = false
            actionItem.value = null
        }
    }

    fun closeDeleteGallery(
        scope: CoroutineScope,
        sheetOffset: Animatable<Float, AnimationVector1D>,
        backdropAlpha: Animatable<Float, AnimationVector1D>,
        openDeleteGallery: MutableState<Boolean>,
    ) {
        // Same order as closeAction: the backdrop fades alongside the sheet, and the flag drops
        // only once the sheet has finished sliding out.
        scope.launch {
            launch { backdropAlpha.animateTo(0f) }
            sheetOffset.animateTo(0f)
            openDeleteGallery.value = false
        }
    }

    suspend fun fetchGalleryItems(
        id: Int?,
        toast: ToastState,
        isLoadingState: MutableState<Boolean>,
        imagesState: MutableState<List<JsonObject>>,
    ) {
        // A missing id returns before the loading flag is touched, so the screen shows the empty
        // state rather than a spinner.
        val requestId = id ?: return

        try {
            isLoadingState.value = true

            val res = Api.get("ImageGallery/Get", mapOf("id" to requestId))

            if (!res.ok) throw Exception("خطا در دریافت اطلاعات گالری")

            val json = res.json ?: throw Exception("JSON")
            // The item list may sit under "ImageGallery", at the top level, or be the response itself
            val list = sequence {
                if (json["ImageGallery"]["ImageGalleryItemList"] != null) {
                    yieldAll(json["ImageGallery"].list("ImageGalleryItemList"))
                } else if (json["ImageGalleryItemList"] != null) {
                    yieldAll(json.list("ImageGalleryItemList"))
                } else if (json is JsonArray) {
                    yieldAll(json.list)
                }
            }.mapNotNull { it as? JsonObject }.toList().sortedBy {
                it.int("ShowOrder") ?: 0
            }

            imagesState.value = list
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            toast.showToast("خطا در دریافت تصاویر", "error")
            imagesState.value = emptyList()
        } finally {
            isLoadingState.value = false
        }
    }

    // This loads once per gallery id and loads again if the route's id changes.
    LaunchedEffect(galleryId) {
        fetchGalleryItems(galleryId, toast, isLoading, images)
    }
    // This runs again when another screen bumps refreshKeyB. A null key means no refresh is
    // pending.
    LaunchedEffect(galleryId,  state.refreshKeyB) {
        val refreshed = state.refreshKeyB
        if (refreshed == null) return@LaunchedEffect
        val source = state.refreshImageSourceB
        // The source may name the gallery under several key spellings, or it may be a bare number.
        // The first spelling that parses as an int wins.
        val galleryRaw =
            ((source["gallery"] as? JsonPrimitive)?.int
                ?: (source["Gallery"] as? JsonPrimitive)?.int
                ?: (source["imageGallery"] as? JsonPrimitive)?.int
                ?: (source["ImageGallery"] as? JsonPrimitive)?.int
                ?: (source["imagegallery"] as? JsonPrimitive)?.int
                ?: (source as? JsonPrimitive)?.int)

        // Refreshes aimed at a different gallery, or carrying no readable gallery id, are ignored.
        if (galleryRaw == null || galleryRaw != galleryId) return@LaunchedEffect

        // This is set before the refetch so the new list can mark the card with this id as the
        // last one added. If no id key is present, it becomes null.
        lastAddedImageId.value =
            ((source["id"] as? JsonPrimitive)?.int
                ?: (source["Id"] as? JsonPrimitive)?.int
                ?: (source["imageGalleryItemId"] as? JsonPrimitive)?.int
                ?: (source["ImageGalleryItemId"] as? JsonPrimitive)?.int)
        fetchGalleryItems(galleryId, toast, isLoading, images)
    }

    // Back closes the topmost open layer first
    BackHandler {
        if (editedTitle.value != null) {
            editedTitle.value = null
        } else if (openDeleteGallery.value) {
            closeDeleteGallery(scope, deleteSheetOffset, deleteBackdropAlpha, openDeleteGallery)
        } else if (showAction.value) {
            closeAction(scope, actionSheetOffset, actionBackdropAlpha, showAction, actionItem)
        } else if (showAddImage.value) {
            showAddImage.value = false
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {

        Box (
            modifier = Modifier.fillMaxSize()
        ){
            GalleryHeader(
                galleryName = context.getString(R.string.galleryItem),
                imageCount = images.value.size,
                isAddingImage = isUploading.value,
                onBack = { navigation.goBack() },
                onAddImage = { showAddImage.value = true },
            )


            when {
                // The skeleton shows only while nothing is loaded yet. A refetch over an existing
                // list keeps the grid on screen.
                isLoading.value && images.value.isEmpty() -> GalleryLoadingState()

                images.value.isEmpty() -> GalleryEmptyState()

                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = 14.dp,
                        top = 18.dp,
                        end = 14.dp,
                        bottom = 110.dp,
                    ),
                    horizontalArrangement = Arrangement.spacedBy(11.dp),
                    verticalArrangement = Arrangement.spacedBy(11.dp),
                ) {
                    items(
                        items = images.value,
                        key = { item ->
                            item.int("Id")
                                ?: item.int("id")
                                ?: item.string("image")
                                ?: item.hashCode()
                        },
                    ) { item ->
                        val index = images.value.indexOf(item)
                        GalleryImageCard(
                            item = item,
                            index = index,
                            isLastAdded = item.int("Id") == lastAddedImageId.value,
                            onOpen = {  },
                            onDelete = {  },
                        )
                    }
                }
            }
        }


        // This is drawn after the main content, so the overlay covers the grid and the header
        // while an upload runs.
        if (isUploading.value) {
            AddingImageOverlay()
        }


    }
}

@Composable
private fun GalleryHeader(
    galleryName: String?,
    imageCount: Int,
    isAddingImage: Boolean,
    onBack: () -> Unit,
    onAddImage: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = 18.dp, end = 18.dp, top = 24.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(50.dp)
                .rnShadow(5.dp, CircleShape)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = .9f))
                .touchableOpacity { onBack() },
            contentAlignment = Alignment.Center,
        ) {
            MaterialIcons("arrow-forward", 26.dp, Color(0xFF6366F1))
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .absolutePadding(left = 10.dp, right = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                text = galleryName.orEmpty().ifEmpty { "مدیریت گالری" },
                fontSize = 20.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center,
            )

            AppText(
                text = "${imageCount.toString().toPersianDigits()} تصویر",
                modifier = Modifier.padding(top = 2.dp),
                fontSize = 14.sp,
                color = Color(0xFF7F8C8D),
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Center,
            )
        }

        Box(
            modifier = Modifier
                .size(50.dp)
                .rnShadow(5.dp, CircleShape, ManageGreen)
                .clip(CircleShape)
                .background(ManageGreen)
                .touchableOpacity(!isAddingImage) { onAddImage() },
            contentAlignment = Alignment.Center,
        ) {
            if (isAddingImage) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                MaterialIcons("add-a-photo", 26.dp, Color.White)
            }
        }
    }
}

@Composable
private fun GalleryEmptyState() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.spacedBy(
            space = 26.dp,
            alignment = Alignment.CenterVertically,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AppImage(
            source = R.drawable.placeholder,
            modifier = Modifier.size(149.dp),
            contentScale = ContentScale.Fit,
            contentDescription = ""
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                text = "گالری تصاویر خالی است",
                color = Color(0xFF1B2B50),
                fontSize = 20.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                maxLines = 1,
            )

            AppText(
                text = "هنوز هیچ تصویری به این گالری اضافه نشده‌است",
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF76818D),
                fontSize = 14.sp,
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                maxLines = 1,
            )
        }

        PsycashColoredBtn(
            "افزودن تصویر",
            height = 40,
            useTextPadding = true,
            fontSize = 15,
            startIcon = R.drawable.add_a_photo,
            modifier = Modifier.fillMaxWidth(.7f),
            color = Color(0xFF335BE0),
            textColor = Color(0xFFEDF0FC),
            onClick = { },
            horizontalArrangement = Arrangement.Center
        )


    }
}

@Composable
private fun GalleryLoadingState() {
    // The padding and the 11dp gaps match the grid's content padding and spacing, so the 2x2
    // placeholders sit where the real cards will appear.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 14.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(11.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(11.dp)) {
            LoadingImageCardFixed(modifier = Modifier.weight(1f).height(190.dp))
            LoadingImageCardFixed(modifier = Modifier.weight(1f).height(190.dp))
        }

        Row(horizontalArrangement = Arrangement.spacedBy(11.dp)) {
            LoadingImageCardFixed(modifier = Modifier.weight(1f).height(190.dp))
            LoadingImageCardFixed(modifier = Modifier.weight(1f).height(190.dp))
        }
    }
}

@Composable
private fun RowScope.LoadingImageCard(modifier: Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFFF1F4FB))
    )
}

@Composable
private fun LoadingImageCardFixed(modifier: Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFFF1F4FB))
    )
}



@Composable
private fun GalleryImageCard(
    item: JsonObject,
    index: Int,
    isLastAdded: Boolean,
    onOpen: () -> Unit,
    onDelete: () -> Unit,
) {
    val infinite = rememberInfiniteTransition(label = "imageGlow")
    val alpha = infinite.animateFloat(
        initialValue = 0.45f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(400),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "imageGlowAlpha",
    )
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(18.dp))
            .background(Color.White)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onOpen,
            ),
    ) {
        AppImage(
            source = item.string("ServerUrl") ?: item.string("image"),
            contentDescription = item.string("Caption") ?: item.string("caption") ?: "Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // Two transparent stops keep the top two thirds clear, so only the bottom third darkens
        // behind the white label.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Transparent,
                            Color(0x991B2B50),
                        )
                    )
                ),
        )

        AppText(
            text = "تصویر ${index + 1}".toPersianDigits(),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
            color = Color(0xFFFFFFFF),
            fontSize = 12.sp,
            lineHeight = 12.sp,
            textAlign = TextAlign.Left,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            maxLines = 1,
        )



        // zIndex keeps this button above the image and the gradient overlay.
        PsycashIcon(
            icon = R.drawable.add_a_photo,
            size = 50.dp,
            enabled = true,
            background = Color(0xFF25408D),
            color = Color.White,
            iconSize = 26.dp,
            onclick = onDelete, modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 8.dp, end = 8.dp)
                .zIndex(1f)
        )

    }
}

@Composable
private fun PinkActionButton(
    text: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .height(38.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(Color(0xFFFF5B7E))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            text = text,
            color = Color(0xFFFFFFFF),
            fontSize = 14.sp,
            lineHeight = 14.sp,
            textAlign = TextAlign.Center,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            maxLines = 1,
        )
    }
}

@Composable
private fun GalleryInfoModalContent(
    title: String,
    subtitle: String,
    accentColor: Color,
    iconText: String,
    cancelButtonText: String,
    leftButtonText: String,
    leftButtonColor: Color,
    leftButtonTextColor: Color,
    rightButtonText: String,
    rightButtonColor: Color,
    rightButtonTextColor: Color,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 28.dp, vertical = 26.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(42.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.Transparent),
            contentAlignment = Alignment.Center,
        ) {
            AppText(
                text = iconText,
                color = accentColor,
                fontSize = 24.sp,
                lineHeight = 24.sp,
                textAlign = TextAlign.Center,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                maxLines = 1,
            )
        }

        AppText(
            text = title,
            modifier = Modifier
                .padding(top = 14.dp)
                .fillMaxWidth(),
            color = Color(0xFF1B2B50),
            fontSize = 18.sp,
            lineHeight = 18.sp,
            textAlign = TextAlign.Center,
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            maxLines = 1,
        )

        AppText(
            text = subtitle,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth(),
            color = Color(0xFF76818D),
            fontSize = 14.sp,
            lineHeight = 20.sp,
            textAlign = TextAlign.Center,
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            maxLines = 2,
        )

        Row(
            modifier = Modifier
                .padding(top = 26.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // This empty weighted box takes the first third of the row, which pushes the two
            // buttons to the remaining two thirds.
            Box(modifier = Modifier.weight(1f))


            Button(cancelButtonText,
                color = Color(0xFFDFE7F5),
                modifier = Modifier.weight(1f),
                height = 40,
                fontSize = 13,
                useTextPadding = true,
                hasBorderRadius = true,
                textColor = Color(0xFF5968A4),
                onClick =  onDismiss
            )


            Button(leftButtonText,
                color = leftButtonColor,
                modifier = Modifier.weight(1f),
                height = 40,
                fontSize = 13,
                useTextPadding = true,
                hasBorderRadius = true,
                textColor = leftButtonTextColor,
                onClick =  onConfirm
            )


        }
    }
}

/**
 * The result is null when the key is missing, when the value is not a primitive, or when it is a
 * JSON null.
 */
private fun JsonObject.string(key: String): String? =
    (this[key] as? JsonPrimitive)?.contentOrNull
