package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.screens.productdetail.PdSuccess
import ir.cyritro.app.screens.productdetail.PdWarning
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.toPersianDigits

/**
 * Because these getters read the state, composables that use them recompose when the value
 * changes.
 */
private val MutableIntState.likeCount: Int
    get() = intValue

private val MutableState<Boolean>.isLiked: Boolean
    get() = value

// Discount and publish-state badges plus the like button, drawn over the product image.
@Composable
private fun BoxScope.ProductBadges(
    disc: Int,
    isPublish: Boolean,
    mine: Boolean,
    liked: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    likes: MutableIntState,
    onLike: () -> Unit
) {
    // Zero or negative discounts show no badge.
    if (disc > 0) {
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(10f)
                .absolutePadding(top = 15.dp, right = 15.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFFFF6B6B))
                .padding(horizontal = 12.dp, vertical = 6.dp)
        ) {
            // Only the number is converted to Persian digits; the percent sign and label are
            // appended after it.
            AppText(
                text = "${toPersianDigits(disc.toString())}% تخفیف",
                fontSize = 12.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color.White
            )
        }
    }

    if (mine) {
        // Shares the top-right corner with the discount badge, so it moves down to 60dp when that
        // badge is shown and sits under it; otherwise it takes the 15dp slot.
        Box(
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .zIndex(10f)
                .absolutePadding(top = if (disc > 0) 60.dp else 15.dp, right = 15.dp)
                .rnShadow(4f, RoundedCornerShape(15.dp))
                .clip(RoundedCornerShape(15.dp))
                .background(if (isPublish) PdSuccess else PdWarning)
                .padding(horizontal = 12.dp, vertical = 6.dp)
        ) {
            AppText(
                text = if (isPublish) {
                    "منتشر شده"
                } else {
                    "پیش\u200cنویس"
                },
                fontSize = 12.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = Color.White
            )
        }
    }

    // Taps are ignored while loading.value is true, so a second like request can't start before
    // the first one finishes.
    Box(
        modifier = Modifier
            .align(AbsoluteAlignment.TopLeft)
            .zIndex(10f)
            .absolutePadding(left = 15.dp, top = 15.dp)
            .rnShadow(4f, RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .background(
                if (liked.isLiked) {
                    // The same pink as the unliked tint (0xFFE91E63), at 0.8 alpha so the image
                    // shows through.
                    Color(0xE9 / 255f, 0x1E / 255f, 0x63 / 255f, 0.8f)
                } else {
                    Color.White.copy(alpha = 0.8f)
                }
            )
            .touchableOpacity(!loading.value, 0.7f) { onLike() }
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        RowReverse(
            verticalAlignment = Alignment.CenterVertically
        ) {
            MaterialIcons(
                name = if (liked.isLiked) "favorite" else "favorite-border",
                size = 18f,
                tint = if (liked.isLiked) Color.White else Color(0xFFE91E63)
            )
            AppText(
                text = toPersianDigits("${likes.likeCount}"),
                modifier = Modifier.absolutePadding(right = 6.dp),
                fontSize = 15.sp,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                color = if (liked.isLiked) Color.White else Color(0xFFE91E63)
            )
        }
    }
}

/**
 * The message is shown as given, even when it is empty.
 */
private fun onRatingSuccess(toast: ToastState, message: String) {
    toast.showToast(message, "success")
}

// Falls back to a generic message when the server sent none.
private fun onRatingError(toast: ToastState, message: String) {
    toast.showToast(if (message.isEmpty()) "خطا در ثبت امتیاز" else message, "error")
}
