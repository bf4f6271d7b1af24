package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.productdetail.ProductDetailBackButton
import ir.cyritro.app.screens.productdetail.ProductDetailMenuButton
import ir.cyritro.app.screens.productdetail.ProductGalleryHeader
import ir.cyritro.app.screens.productdetail.ProductSmartDetail
import ir.cyritro.app.screens.productdetail.ProductThumbnailRow
import ir.cyritro.app.screens.productdetail.pdDark
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.utils.formatPrice
import ir.cyritro.app.utils.safeNumber
import ir.cyritro.app.utils.safeString
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

// Scrollable body of the product details screen, drawn inside the screen's root Box.
@Composable
private fun BoxScope.ProductDetailsBody(
    topInset: Float,
    navigation: Navigation,
    canManage: Boolean,
    images: List<String>,
    product: JsonObject,
    isActive: Boolean,
    selectedImageState: MutableIntState,
    viewerIndexState: MutableIntState,
    viewerVisibleState: MutableState<Boolean>,
    specialSale: Int,
    cartQuantity: Int?,
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    cartItem: Any?,
    toastState: ToastState,
    loadingState: MutableState<Boolean>,
    quantityState: MutableState<Int>,
    quantityIntState: MutableIntState,
    ratingOptions: List<RatingOption>,
    ratingsState: MutableState<Map<String, Double>>,
    ratingSubmittingState: MutableState<Boolean>,
    menuLockedState: MutableState<Boolean>,
    menuVisibleState: MutableState<Boolean>,
) {
    // The whole body scrolls as one column, so the header, gallery and the floating back and menu
    // buttons below all scroll away together.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The title sits topInset + 35 dp from the top. The floating buttons use topInset
                // + 45, so both follow the same inset.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = (topInset + 35f).dp)
                        .absolutePadding(left = 20.dp, right = 20.dp)
                        .padding(bottom = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The extra 56 dp on each side (76 dp in total with the Box padding) keeps the
                    // centred, single-line title clear of the buttons placed 20 dp from each edge.
                    // Long names are cut with an ellipsis instead of wrapping.
                    AppText(
                        "جزئیات محصول",
                        modifier = Modifier
                            .fillMaxWidth()
                            .absolutePadding(left = 56.dp, right = 56.dp),
                        fontSize = 22.sp,
                        color = pdDark,
                        fontFamily = RNFonts.yekan_Bakh_ExtraBold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // The fallback name is applied before toPersianDigits, so digits are converted in
                // both the real name and the placeholder.
                ProductGalleryHeader(
                    images,
                    toPersianDigits(safeString(product["ProductName"], "نام محصول مشخص نشده")),
                    isActive,
                    selectedImageState.intValue,
                    { selectedImageState.intValue = it },
                    { index ->
                        viewerIndexState.intValue = index
                        // The viewer index is set before the viewer is made visible, so it opens
                        // on the tapped image.
                        viewerVisibleState.value = true
                    }
                ) {
                    ProductGalleryActions(
                        specialSale,
                        canManage,
                        isActive,
                        cartQuantity,
                        scope,
                        animatable,
                        cartItem,
                        product,
                        toastState,
                        loadingState,
                        quantityState,
                        quantityIntState
                    )
                }

                // With zero or one image there is nothing to switch between, so the thumbnail row
                // is left out.
                if (images.size > 1) {
                    ProductThumbnailRow(
                        images,
                        selectedImageState.intValue,
                        { selectedImageState.intValue = it }
                    )
                }

                // Price card: old and special price when on sale, otherwise the regular price
                Row(
                    modifier = Modifier
                        .absolutePadding(left = 20.dp, right = 20.dp)
                        .padding(bottom = 20.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color(1f, 1f, 1f, 0.9f))
                        .border(1.dp, Color(0.796f, 0.835f, 0.882f, 0.3f), RoundedCornerShape(20.dp))
                        .padding(20.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Any positive specialSale shows the struck-through Price above
                        // SpecialSalePrice. Zero or a negative value falls through to the plain
                        // Price. Neither branch compares the two prices.
                        if (specialSale > 0) {
                            Column(
                                modifier = Modifier.padding(top = 10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                AppText(
                                    formatPrice(safeNumber(product["Price"])),
                                    modifier = Modifier.padding(bottom = 4.dp),
                                    fontSize = 16.sp,
                                    color = Color(0xFFA1A1A1),
                                    fontFamily = RNFonts.yekan_Bakh_Bold,
                                    textAlign = TextAlign.Center,
                                    textDecoration = TextDecoration.LineThrough
                                )
                                AppText(
                                    formatPrice(safeNumber(product["SpecialSalePrice"])),
                                    fontSize = 20.sp,
                                    color = Color(0xFFFF6B6B),
                                    fontFamily = RNFonts.yekan_Bakh_Bold,
                                    textAlign = TextAlign.Center
                                )
                            }
                        } else {
                            // The padding arguments are left, top, right, bottom, so the pill gets
                            // 15 dp on the sides and 8 dp above and below.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(15.dp))
                                    .background(Color(1f, 1f, 1f, 0.1f))
                                    .border(1.dp, Color(1f, 1f, 1f, 0.2f), RoundedCornerShape(15.dp))
                                    .absolutePadding(15.dp, 8.dp, 15.dp, 8.dp)
                            ) {
                                AppText(
                                    formatPrice(safeNumber(product["Price"])),
                                    fontSize = 22.sp,
                                    color = Color(0xFF2ECC71),
                                    fontFamily = RNFonts.yekan_Bakh_Bold,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }

                RowReverse(
                    Modifier
                        .fillMaxWidth()
                        .absolutePadding(left = 20.dp, right = 20.dp)
                        .padding(top = 10.dp, bottom = 30.dp),
                    Arrangement.Center,
                    Alignment.CenterVertically
                ) {
                    ProductDetailBadges()
                }

                Column(modifier = Modifier.absolutePadding(left = 20.dp, right = 20.dp)) {
                    // The trailing 50 is passed through unchanged to ProductSmartDetail.
                    ProductSmartDetail("درباره این محصول", safeString(product["Description"]), "description", 50)
                    ProductSmartDetail("فروشنده", safeString(product["MemberName"]), "person")
                    // Only an empty string falls back to the general label. A string of spaces is
                    // shown as it is.
                    val categories = safeString(product["ProductCategories"])
                    ProductSmartDetail(
                        "دسته\u200cبندی",
                        if (categories.length == 0) "عمومی" else categories,
                        "category"
                    )
                    // The label and the icon both come from isActive, so they always agree.
                    ProductSmartDetail(
                        "وضعیت",
                        if (isActive) "فعال" else "غیرفعال",
                        if (isActive) "check-circle" else "cancel"
                    )
                    // The success and error messages both go to the same toast.
                    ProductRatingBlock(
                        product,
                        ratingOptions,
                        ratingsState.value,
                        { ratingsState.value = it },
                        { ratingSubmittingState.value = it },
                        { toastState.show(it) },
                        { toastState.show(it) }
                    )
                }

                // This leaves 30 dp below the last section so it does not end flush with the
                // bottom of the scroll.
                Spacer(Modifier.height(30.dp))
            }

            // Floating buttons stay above the header content
            val buttonTopOffset = topInset + 45f
            // The buttons are declared after the column and given zIndex 1000, so they draw over
            // the header. Absolute alignment and offsets ignore RTL layout direction: the back
            // button is always 20 dp in from the physical right edge, at topInset + 45 dp.
            ProductDetailBackButton(
                Modifier
                    .align(AbsoluteAlignment.TopRight)
                    .zIndex(1000f)
                    .absoluteOffset((-20).dp, buttonTopOffset.dp),
                { navigation.goBack() }
            )
            // The menu button exists only for users who can manage the product. While
            // menuLockedState is true it is passed as disabled, and a tap only sets
            // menuVisibleState.
            if (canManage) {
                // The extra -12 dp adds to the absolute offset. With topInset = 24, the back
                // button sits at 69 dp and the menu button at 57 dp.
                ProductDetailMenuButton(
                    Modifier
                        .align(AbsoluteAlignment.TopLeft)
                        .zIndex(1000f)
                        .absoluteOffset(20.dp, buttonTopOffset.dp)
                        .offset(y = (-12).dp),
                    !menuLockedState.value,
                    { menuVisibleState.value = true }
                )
            }
        }
    }
}
