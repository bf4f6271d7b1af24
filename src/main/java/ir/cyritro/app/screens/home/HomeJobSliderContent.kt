/*
 * Shows the home screen's job slides as a row of tappable image cards, one per entry in
 * homeJobSlides. HomeJobSliderContent works out the card width from the space it is given. It
 * hands HomeCardRow a content lambda whose LazyListScope receiver is passed on to
 * homeJobSliderLazyList, which emits the cards. Tapping a card calls openJobUrl with that slide's
 * url.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity

@Composable
internal fun BoxWithConstraintsScope.HomeJobSliderContent() {
    // With more than one slide the card is narrower so the next one peeks in.
    val cardWidth = if (homeJobSlides.size == 1) maxWidth else maxWidth * 0.86f

    // The row and the cards share the 110 dp height. cardWidth.value strips the Dp unit and
    // homeJobSliderLazyList adds it back, so with maxWidth 400 dp and three slides each card is
    // 344 dp.
    HomeCardRow(
        Modifier.fillMaxWidth().height(110.dp),
        12.dp,
        0.dp,
    ) { homeJobSliderLazyList(cardWidth.value, this) }
}

// The slider's row content: one card a slide, cardWidth dp wide.
internal fun homeJobSliderLazyList(cardWidth: Float, scope: LazyListScope) = with(scope) {
    // Keys come from position only (job-0, job-1, ...), and an empty homeJobSlides emits no items.
    items(
        count = homeJobSlides.size,
        key = { index -> "job-$index" },
    ) { index ->
        val slide = homeJobSlides[index]
        // clip comes after rnShadow, so only the background, touch handling and image that follow
        // it are cut to the 20 dp corners.
        Box(
            modifier = Modifier
                .width(cardWidth.dp)
                .height(110.dp)
                .rnShadow(5.dp, RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFFF3F4F6))
                .touchableOpacity(activeOpacity = 0.9f, onClick = { openJobUrl(slide.url) }),
            contentAlignment = Alignment.TopStart,
        ) {
            LocalImage(
                slide.image,
                Modifier.fillMaxSize(),
                ResizeMode.Cover,
            )
        }
    }
}
