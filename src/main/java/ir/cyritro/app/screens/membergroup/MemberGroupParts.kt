/*
 * Renders one member group as a square tile, plus a grey placeholder of the same size and shape
 * for use while groups load. The tile reads a group id from the JSON element and uses it to pick a
 * fallback gradient and icon. It then looks for an image URL under several keys. When a URL
 * resolves and loads, the tile shows the photo with a darkened name strip. Otherwise, or once the
 * load fails, it switches to a bordered gradient card with an icon and the name.
 */
package ir.cyritro.app.screens.membergroup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.int
import ir.cyritro.app.network.long
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.linearGradient
import ir.cyritro.app.utils.safeString
import kotlinx.serialization.json.JsonElement

/**
 * بخش‌های مشترک صفحهٔ گروه‌های اعضا:
 * پالت رنگ، فهرست گرادیان/آیکون‌ها، [groupIdOf]، اسکلت [MemberGroupSkeleton] و
 * کارت گروه [MemberGroupTile] (هم تصویری و هم گرادیانی).
 */
internal val GroupPrimary = Color(0xFF667EEA)
internal val GroupPrimaryDark = Color(0xFF764BA2)

/**
 * There are 20 two-colour gradients. The tile picks one by taking the group id modulo the list
 * size, so a given id always gets the same gradient.
 */
private val GroupGradients = listOf(
    listOf(Color(0xFF667EEA), Color(0xFF764BA2)),
    listOf(Color(0xFFF093FB), Color(0xFFF5576C)),
    listOf(Color(0xFF4FACFE), Color(0xFF00F2FE)),
    listOf(Color(0xFF43E97B), Color(0xFF38F9D7)),
    listOf(Color(0xFFFA709A), Color(0xFFFEE140)),
    listOf(Color(0xFF30CFD0), Color(0xFF330867)),
    listOf(Color(0xFFA8EDEA), Color(0xFFFED6E3)),
    listOf(Color(0xFFFF9A9E), Color(0xFFFECFEF)),
    listOf(Color(0xFFFFECD2), Color(0xFFFCB69F)),
    listOf(Color(0xFFFF6E7F), Color(0xFFBFE9FF)),
    listOf(Color(0xFF8EC5FC), Color(0xFFE0C3FC)),
    listOf(Color(0xFFFBC2EB), Color(0xFFA6C1EE)),
    listOf(Color(0xFFFDCBF1), Color(0xFFE6DEE9)),
    listOf(Color(0xFFA1C4FD), Color(0xFFC2E9FB)),
    listOf(Color(0xFFD299C2), Color(0xFFFEF9D7)),
    listOf(Color(0xFFFEE140), Color(0xFFFA709A)),
    listOf(Color(0xFFFDBB2D), Color(0xFF22C1C3)),
    listOf(Color(0xFFEE9CA7), Color(0xFFFFDDE1)),
    listOf(Color(0xFF89F7FE), Color(0xFF66A6FF)),
    listOf(Color(0xFFCD9CF2), Color(0xFFF6F3FF))
)

/**
 * There are 12 icon names, indexed the same way by id modulo 12, so the gradient and icon cycles
 * are independent of each other.
 */
private val GroupIcons = listOf(
    "tshirt-crew",
    "hanger",
    "ruler",
    "draw",
    "palette",
    "scissors-cutting",
    "content-cut",
    "tag",
    "shopping",
    "badge-account",
    "brush",
    "dots-grid"
)

/**
 * Uses the same square aspect ratio and 20dp corners as the tile, so placeholders fill the same
 * grid cells; it has a lighter shadow and a flat grey fill.
 */
@Composable
internal fun MemberGroupSkeleton(
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(20.dp)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .rnShadow(
                elevation = 3f,
                shape = shape
            )
            .clip(shape)
            .background(Color(0xFFE0E0E0))
    )
}

@Composable
internal fun MemberGroupTile(
    element: JsonElement,
    modifier: Modifier = Modifier,
    onClick: (JsonElement) -> Unit
) {
    val groupId = groupIdOf(element)
    // mod keeps the index non-negative for negative ids
    val gradient = GroupGradients[groupId.mod(GroupGradients.size)]
    // For example, id 25 gives gradient index 5 and icon index 1 ("hanger"), while id -3 gives
    // gradient index 17 and icon index 9 ("badge-account").
    val icon = GroupIcons[groupId.mod(GroupIcons.size)]
    val shape = RoundedCornerShape(20.dp)
    // Takes the first key, in this order, for which str returns non-null; if every key is absent,
    // imageUrl is null.
    val imageUrl = element.str("ImageURL")
        ?: element.str("FeaturedImageURL")
        ?: element.str("GroupImageURL")
        ?: element.str("IconURL")
        ?: element.str("PictureURL")
        ?: element.str("PhotoURL")
        ?: element.str("Image")
        ?: element.str("FeaturedImageFileName")
        ?: element.str("ImageFileName")
    val fullImageUrl = ApiConfig.resolveMediaUrl(imageUrl)

    // Keyed on the resolved URL, so a failure flag from an earlier URL is dropped when the
    // element's URL changes, and the new image gets a fresh attempt.
    var imageFailed by remember(fullImageUrl) { mutableStateOf(false) }
    // The image branch runs only with a non-blank URL that has not failed; a null or blank result
    // from resolveMediaUrl goes straight to the gradient card.
    val showImage = !fullImageUrl.isNullOrBlank() && !imageFailed

    // The click lambda is remembered per onClick and element, so recomposition keeps the same
    // instance unless one of those changes.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .touchableOpacity(
                activeOpacity = 0.85f,
                onClick = remember(onClick, element) { { onClick(element) } }
            )
            .rnShadow(
                elevation = 6f,
                shape = shape
            )
            .clip(shape),
        contentAlignment = Alignment.TopStart
    ) {
        if (showImage) {
            // If loading fails, onError sets the flag, and the next recomposition swaps this whole
            // branch for the gradient card.
            AsyncImage(
                model = fullImageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                onError = { imageFailed = true }
            )

            // Drawn after the image, so it sits on top of it. It covers the bottom 70% of the
            // tile, fading from transparent to 85% black so the white name text stays readable
            // over any photo.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .fillMaxHeight(0.7f)
                    .linearGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.4f),
                            Color.Black.copy(alpha = 0.85f)
                        )
                    )
            )

            // Declared last, so the name is drawn above both the image and the dark overlay.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = 8.dp)
            ) {
                // When GroupName is missing, a fixed fallback label is passed to safeString. The
                // text is limited to two lines and ellipsized so that it cannot overflow the
                // square.
                AppText(
                    text = element.str("GroupName").safeString("گروه بدون نام"),
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 11.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 15.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        } else {
            // Only this branch gets the white border; it uses the same shape as the clip, so it
            // follows the rounded corners.
            LinearGradient(
                colors = gradient,
                modifier = Modifier
                    .fillMaxSize()
                    .borderWhite(shape),
                start = Offset.Zero,
                end = Offset(1f, 1f)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 6.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(modifier = Modifier.padding(bottom = 6.dp)) {
                        // آیکون همیشه مشکی ثابت درنظر گرفته شده
                        MaterialCommunityIcons(
                            name = icon,
                            size = 28f,
                            color = Color.Black.copy(0.95f)
                        )
                    }

                    // Black text is used here, matching the icon, because the gradient card has no
                    // dark overlay.
                    AppText(
                        text = element.str("GroupName").safeString("گروه بدون نام"),
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 11.sp,
                        color = Color.Black,
                        fontFamily = RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 15.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * The border is drawn along the given shape, so it matches whatever corner radius the caller clips
 * with.
 */
private fun Modifier.borderWhite(shape: RoundedCornerShape): Modifier =
    border(width = 3.dp, color = Color.White, shape = shape)

/**
 * When neither lookup yields a value, the id is 0, which selects the first gradient and the
 * "tshirt-crew" icon.
 */
internal fun groupIdOf(element: JsonElement): Int {
    // Tries an Int first and then a Long narrowed with toInt(). A Long outside the Int range
    // wraps, and the mod arithmetic still maps the result to a valid index.
    return element.int("MemberGroupId")
        ?: element.long("MemberGroupId")?.toInt()
        ?: 0
}

/** The lower-case name the groups screen and its singletons read. */
@get:JvmName("groupPrimaryLower")
internal val groupPrimary: Color get() = GroupPrimary
