/*
 * Draws one thumbnail in a lazy row: the image at items[index], clipped to an 80 dp square with 12
 * dp rounded corners, given a PdPrimary border and a 5% scale-up when index equals selectedIndex.
 * Tapping it passes its own index to onSelectedIndexChange, so the caller keeps the selection
 * state and recomposes the row.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.touchableOpacity

@Composable
internal fun LazyItemScope.ProductThumbnailRowItem(
    items: List<String>,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    index: Int,
) {
    val imgUrl = items[index]
    val isSel = selectedIndex == index
    val borderColor = if (isSel) PdPrimary else Color.Transparent
    val airbnbCard = RoundedCornerShape(12.dp)
    Box(
        modifier = Modifier
            .graphicsLayer {
                // The scale is set in the graphics layer, so the 1.05 enlargement changes only the
                // drawing, not the 80 dp layout size.
                val s = if (isSel) 1.05f else 1f
                scaleX = s
                scaleY = s
            }
            .size(80.dp)
            .clip(airbnbCard)
            .border(2.dp, borderColor, airbnbCard)
            .touchableOpacity(activeOpacity = 0.7f, onClick = { onSelectedIndexChange(index) }),
    ) {
        ProductDetailImage(
            data = imgUrl,
            modifier = Modifier.fillMaxSize(),
            contentScale = ResizeMode.cover,
        )
    }
}
