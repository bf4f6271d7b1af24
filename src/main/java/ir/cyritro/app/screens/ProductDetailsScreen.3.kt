package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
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
import ir.cyritro.app.screens.productdetail.ProductDetailBackButton
import ir.cyritro.app.screens.productdetail.ProductDetailImage
import ir.cyritro.app.screens.productdetail.pdDark
import ir.cyritro.app.screens.productdetail.pdPrimary
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import kotlin.collections.getOrNull

/** One pager page of the product image dialog: the image at [page], fitted into a full-width box. */
@Composable
private fun ProductImagePage(images: List<String>, height: Float, page: Int, scope: PagerScope) {
    // The image is a square with sides equal to height, centered in a full-width box, so wide
    // pages leave empty space on both sides.
    Box(Modifier.fillMaxWidth().height(height.dp), contentAlignment = Alignment.Center) {
        // An out-of-range page gives null instead of throwing, so a pager count larger than the
        // list still renders.
        ProductDetailImage(images.getOrNull(page), Modifier.size(height.dp), ResizeMode.contain)
    }
}

/**
 * Full-screen empty or error state with an icon, a title and a message, plus an optional retry
 * button.
 */
@Composable
private fun ProductMessageState(
    icon: String,
    title: String,
    message: String,
    onBack: () -> Unit,
    onAction: (() -> Unit)? = null,
) {
    val statusBarHeight = statusBarHeight()
    Box(Modifier.fillMaxSize().background(Color(0xFFF8FAFC)), contentAlignment = Alignment.TopStart) {
        MainBackground()
        Column(
            modifier = Modifier.fillMaxSize().absolutePadding(left = 40.dp, top = 60.dp, right = 40.dp, bottom = 60.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            MaterialIcons(icon, 80f, Color(0xFF9E9E9E))
            AppText(
                text = title,
                modifier = Modifier.padding(top = 20.dp),
                fontSize = 20.sp,
                color = pdDark,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center,
            )
            AppText(
                text = message,
                modifier = Modifier.padding(top = 12.dp),
                fontSize = 16.sp,
                color = Color(0xFF9E9E9E),
                fontFamily = RNFonts.Yekan_Bakh_Regular,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
            // The retry button appears only when onAction is given; with the default null, only
            // the back button leads away.
            if (onAction != null) {
                // Shadow comes before clip so the clip does not cut it off; padding comes after
                // touchableOpacity so the padded area is also tappable.
                RowReverse(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .rnShadow(8.dp, RoundedCornerShape(25.dp), pdPrimary)
                        .clip(RoundedCornerShape(25.dp))
                        .background(pdPrimary)
                        .touchableOpacity { onAction() }
                        .absolutePadding(left = 20.dp, top = 12.dp, right = 20.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppText(
                        text = "تلاش مجدد",
                        color = Color.White,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                    )
                }
            }
        }
        // Drawn after the full-screen Column with zIndex 1000 so it stays on top. Absolute
        // TopRight ignores layout direction. It sits 20dp in from the right and 45dp below the
        // status bar.
        ProductDetailBackButton(
            modifier = Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f).absoluteOffset(x = (-20).dp, y = statusBarHeight + 45.dp),
            onClick = onBack,
        )
    }
}
