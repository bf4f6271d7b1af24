/*
 * Renders one row of a lazy magazine feed, chosen by index from a fixed list of rows. A row
 * without a post shows a skeleton placeholder. A row with a post shows a tappable white card with
 * a shadow, the post image, the title, stats and an optional category line. The constructor holds
 * the list, width, card shape and press callback that every `invoke` call shares.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.mag.MagBlogImage
import ir.cyritro.app.screens.mag.MagBlogPostCardSkeleton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonObject

internal class MagFeedItemContent(
    private val items: List<MagFeedRow>,
    private val itemWidth: Float,
    private val cardShape: RoundedCornerShape,
    private val handleBlogPress: (JsonObject) -> Unit
) {
    /**
     * Called once per list position. `index` must lie within `items`, or `items[index]` throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The card width is taken straight from `itemWidth` in dp, so 160f gives 160.dp. The
        // bottom padding leaves a 20dp gap before the next row.
        Box(modifier = Modifier
            .width(itemWidth.dp)
            .padding(bottom = 20.dp), contentAlignment = Alignment.TopStart) {
            val post = item.post
            // A row whose post is null gets the skeleton card, with no shadow, clip or press
            // handling.
            if (post == null) {
                MagBlogPostCardSkeleton()
            } else {
                // The modifier order matters here. The shadow comes before the clip, so the clip
                // doesn't cut it off. The clip comes before the white background, so the fill
                // follows the rounded corners. The touch handler comes last, so the whole card
                // dims to 0.8 opacity when pressed and passes this same post object to
                // `handleBlogPress`.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .rnShadow(1.dp, cardShape)
                        .clip(cardShape)
                        .background(Color.White)
                        .touchableOpacity(activeOpacity = 0.8f) { handleBlogPress(post) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    MagBlogImage(obj = post)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            ,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                        ) {
                        // The "Title" field is run through `toPersianDigits` before it is
                        // displayed.
                        val blogTitle = post["Title"].toPersianDigits()
                        // The title is right-aligned and capped at three lines, and longer titles
                        // end in an ellipsis.
                        AppText(
                            text = blogTitle,
                            modifier = Modifier
                                .fillMaxWidth()
                                .absolutePadding(bottom = 12.dp),
                            fontSize = 18.sp,
                            color = Color(0xFF2C3E50),
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                            textAlign = TextAlign.Right,
                            lineHeight = 26.sp,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // `MagPostStats` sits in a reversed row with SpaceBetween, so its children
                        // spread across the full card width.
                        RowReverse(
                            modifier = Modifier
                                .fillMaxWidth()
                                .absolutePadding(bottom = 8.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            MagPostStats(post)
                        }
                        // The category row appears only when `str` returns a non-empty name. If
                        // the value is null or "", the row and its 8dp top padding are left out.
                        post.str("BlogPostCategoryName")?.let { categoryName ->
                            if (categoryName.isNotEmpty()) {
                                RowReverse(
                                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    AppText(text = categoryName)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
