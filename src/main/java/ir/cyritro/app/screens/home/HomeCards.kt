/*
 * Renders the home screen's cards from raw JSON elements: avatars, blog posts, galleries, member
 * groups, portfolio items and products. Each card reads its fields by key and passes fallback
 * text, gradients or bundled drawables for when a field is missing. Each card keeps an
 * image-failure flag that is remembered per URL and set from AsyncImage's onError. Once set, the
 * card shows its fallback on the next recomposition. Product images also run a retry loop that
 * reloads the URL with a changing query value. The helpers at the end forward tap callbacks and
 * set Boolean states from image load results.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.str
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.blog_post_icon
import ir.cyritro.app.resources.portfolio_icon
import ir.cyritro.app.resources.product_icon
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.LocalImage
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.linearGradient
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.formatPrice
import ir.cyritro.app.utils.jsToFixed
import ir.cyritro.app.utils.safeNumber
import ir.cyritro.app.utils.safeString
import ir.cyritro.app.utils.toPersianDigits
import kotlin.math.round
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Five start/end colour pairs for avatars without a usable image. HomeAvatar picks one by name
 * length modulo the list size, so a name always gets the same pair.
 */
private val avatarGradients = listOf(
    listOf(Color(0xFFFA709A), Color(0xFFFEE140)),
    listOf(Color(0xFF667EEA), Color(0xFF764BA2)),
    listOf(Color(0xFFF093FB), Color(0xFFF5576C)),
    listOf(Color(0xFF4FACFE), Color(0xFF00F2FE)),
    listOf(Color(0xFF43E97B), Color(0xFF38F9D7)),
)

/**
 * Twenty start/end colour pairs for member-group tiles without an image. HomeMemberGroupCard picks
 * one with homeMod on the group id. Growing or shrinking the list changes which pair each id gets.
 */
private val groupGradients = listOf(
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
    listOf(Color(0xFFCD9CF2), Color(0xFFF6F3FF)),
)

/**
 * Twelve icon names passed to MaterialCommunityIcons on group tiles without an image. They are
 * indexed by group id through homeMod, independently of the gradient list. For example, id 23
 * gives gradient 3 and icon 11 ("dots-grid").
 */
private val fashionIcons = listOf(
    "tshirt-crew", "hanger", "ruler", "draw", "palette", "scissors-cutting",
    "content-cut", "tag", "shopping", "badge-account", "brush", "dots-grid",
)

/**
 * Round avatar with an optional verified badge and a one-line name below it. Every badge and text
 * size scales from size, so the default 100dp gives a 28dp badge, a 22dp check icon and 13sp text.
 * The avatar is only tappable when onClick is non-null.
 */
@Composable
internal fun HomeAvatar(
    item: JsonElement,
    size: Dp = 100.dp,
    onClick: (() -> Unit)? = null,
) {
    val name = item.str("Name").orEmpty()
    // The URL is trimmed before use, so a whitespace-only value counts as empty and goes straight
    // to the gradient fallback.
    val imageUrl = item.str("AvatarImageURL")?.trim().orEmpty()
    // Keyed on the URL, so a new URL clears a previous failure and is tried again.
    var imageError by remember(imageUrl) { mutableStateOf(false) }
    // The index is the name length modulo 5. For example, "Sara" (4 characters) uses pair 4, and
    // an empty name uses pair 0.
    val gradient = avatarGradients[if (name.isEmpty()) 0 else name.length % avatarGradients.size]
    val badgeSize = size * 0.28f
    val baseModifier = Modifier.absolutePadding(left = 10.dp, top = 8.dp, right = 10.dp, bottom = 8.dp)
    // homeSpringPress is attached only when a handler exists, so a null onClick leaves the avatar
    // with no press animation.
    val clickableModifier = if (onClick != null) {
        Modifier.homeSpringPress(pressedScale = 0.8f, onPress = { onClick() })
    } else {
        Modifier
    }
    Column(
        modifier = baseModifier.then(clickableModifier),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // TopStart keeps the image at the origin while the badge aligns itself independently to
        // the bottom-right.
        Box(modifier = Modifier.size(size), contentAlignment = Alignment.TopStart) {
            // The image branch is chosen whenever a non-empty URL has not failed. If
            // resolveMediaUrl returns null here, the bordered circle is drawn with no image and no
            // gradient.
            if (imageUrl.isNotEmpty() && !imageError) {
                val resolvedUrl = ApiConfig.resolveMediaUrl(imageUrl)
                // The shadow is applied before clip so it stays outside the circle. The white 4dp
                // border is drawn last, over the cropped photo.
                Box(
                    modifier = Modifier
                        .size(size)
                        .rnShadow(4.dp, CircleShape)
                        .clip(CircleShape)
                        .border(4.dp, Color.White, CircleShape),
                ) {
                    if (resolvedUrl != null) {
                        AsyncImage(
                            model = resolvedUrl,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                            onError = { imageError = true },
                        )
                    }
                }
            } else {
                // Offsets (0,0) to (1,1) run the gradient diagonally across the circle.
                LinearGradient(
                    colors = gradient,
                    modifier = Modifier
                        .size(size)
                        .clip(CircleShape)
                        .border(4.dp, Color.White, CircleShape),
                    start = Offset(0f, 0f),
                    end = Offset(1f, 1f),
                    shape = CircleShape,
                ) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The Gender flag only chooses between the two face icons, drawn at 70% of
                        // the avatar size.
                        MaterialCommunityIcons(
                            if (item.get("Gender").bool) "face-man" else "face-woman",
                            size * 0.7f,
                            Color.White,
                        )
                    }
                }
            }
            // The badge sits above the image or gradient because it is declared after them in the
            // same Box.
            if (item.get("ShowBlueTick").bool) {
                // At 100dp the badge is pulled 5dp in from the right and 35dp up from the bottom
                // (20dp from the 0.2 factor plus a fixed 15dp).
                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.BottomRight)
                        .absoluteOffset(x = -(size * 0.05f), y = -(size * 0.2f) - 15.dp)
                        .size(badgeSize)
                        .rnShadow(3.dp, CircleShape)
                        .clip(CircleShape)
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    MaterialIcons("verified", size * 0.22f, Color(0xFF1DA1F2))
                }
            }
        }
        // The name row is skipped entirely for an empty name, so the safeString fallback below
        // only applies to values that are non-empty yet still rejected by safeString.
        if (name.isNotEmpty()) {
            // The width is capped at 120dp and the text kept to one line, so long names end in an
            // ellipsis instead of widening the column.
            AppText(
                name.safeString("کاربر"),
                modifier = Modifier.padding(top = 8.dp).widthIn(max = 120.dp),
                fontSize = (0.13f * size.value).sp,
                color = Color(0xFF333333),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Full-width blog card with a 200dp cover, a title of up to three lines, and a footer showing the
 * post date and like count. A tap passes the whole element back to onClick.
 */
@Composable
internal fun HomeBlogCard(item: JsonElement, onClick: (JsonElement) -> Unit) {
    // Kept unresolved here; it is resolved only inside the image branch, so the remembered error
    // flag is keyed on the raw value.
    val imageUrl = item.str("FeaturedImageURL")
    var imageError by remember(imageUrl) { mutableStateOf(false) }
    // Modifier order matters here. touchableOpacity comes before the shadow and clip, and the
    // white background is applied after the 20dp clip so the corners stay rounded.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .touchableOpacity(activeOpacity = 0.8f, onPress = { onClick(item) })
            .rnShadow(1.dp, RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White),
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.TopStart) {
            // A null, blank or failed URL shows the bundled blog drawable. A URL that
            // resolveMediaUrl turns into null leaves the 200dp box empty.
            if (!imageUrl.isNullOrBlank() && !imageError) {
                ApiConfig.resolveMediaUrl(imageUrl)?.let {
                    AsyncImage(
                        model = it,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        onError = { imageError = true },
                    )
                }
            } else {
                LocalImage(Res.drawable.blog_post_icon, Modifier.fillMaxSize(), ResizeMode.cover)
            }
        }
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            AppText(
                item.get("Title").safeString("مقاله بدون نام"),
                modifier = Modifier.padding(bottom = 12.dp),
                fontSize = 18.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Right,
                lineHeight = 26.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            RowReverse(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RowReverse(verticalAlignment = Alignment.CenterVertically) {
                    MaterialIcons("calendar-month", 16.dp, Color(0xFF666666))
                    // The date string is shown as received from ShamsiInsertDate, only passed
                    // through toPersianDigits.
                    AppText(
                        item.get("ShamsiInsertDate").toPersianDigits(),
                        modifier = Modifier.absolutePadding(right = 6.dp),
                        fontSize = 14.sp,
                        color = Color(0xFF666666),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    MaterialIcons("favorite", 16.dp, Color(0xFFFF6B6B))
                    // homeInt turns LikeCount into an Int, which is then printed and passed
                    // through toPersianDigits.
                    AppText(
                        item.homeInt("LikeCount").toString().toPersianDigits(),
                        modifier = Modifier.absolutePadding(left = 6.dp),
                        fontSize = 14.sp,
                        color = Color(0xFF666666),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                    )
                }
            }
        }
    }
}

/**
 * Square gallery tile with a like badge in the top-left corner and a centred white title over a
 * dark bottom gradient.
 */
@Composable
internal fun HomeGalleryCard(item: JsonElement, onClick: (JsonElement) -> Unit) {
    val imageUrl = item.str("FeaturedImageURL")
    var imageError by remember(imageUrl) { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .touchableOpacity(activeOpacity = 0.8f, onPress = { onClick(item) })
            .rnShadow(8.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {
        // aspectRatio(1f) makes the tile exactly as tall as the column width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.TopStart,
        ) {
            if (!imageUrl.isNullOrBlank() && !imageError) {
                ApiConfig.resolveMediaUrl(imageUrl)?.let {
                    AsyncImage(
                        model = it,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        onError = { imageError = true },
                    )
                }
            } else {
                // Without a usable image, a grey box with a centred gallery icon fills the square.
                Box(modifier = Modifier.fillMaxSize().background(Color(0xFFE0E0E0)), contentAlignment = Alignment.Center) {
                    MaterialIcons("photo-library", 48.dp, Color(0xFF9E9E9E))
                }
            }
            // The scrim covers the bottom 70% and fades from transparent to 80% black, so the
            // white title stays readable on light photos. It is declared after the image so it
            // draws above it.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .fillMaxHeight(0.7f)
                    .linearGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.3f),
                            Color.Black.copy(alpha = 0.8f),
                        ),
                    ),
            )
            // The badge pins to the physical top-left regardless of layout direction. The first
            // absolutePadding offsets it from the edge and the second pads inside its white pill.
            RowReverse(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopLeft)
                    .absolutePadding(left = 8.dp, top = 8.dp)
                    .rnShadow(3.dp, RoundedCornerShape(12.dp))
                    .background(Color.White.copy(alpha = 0.9f), RoundedCornerShape(12.dp))
                    .absolutePadding(left = 6.dp, top = 3.dp, right = 6.dp, bottom = 3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MaterialIcons("favorite", 12.dp, Color(0xFFFF6B6B))
                AppText(
                    item.homeInt("LikeCount").toString().toPersianDigits(),
                    modifier = Modifier.absolutePadding(right = 3.dp),
                    fontSize = 10.sp,
                    color = Color(0xFF333333),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                )
            }
            // Shadow takes pixels, so the 1dp offset and 3dp blur are converted with the current
            // density. At density 2 they become 2px and 6px.
            val density = LocalDensity.current
            val textShadow = Shadow(
                color = Color.Black.copy(alpha = 0.8f),
                offset = Offset(0f, with(density) { 1.dp.toPx() }),
                blurRadius = with(density) { 3.dp.toPx() },
            )
            // The two padding calls add up: 15dp on every side, plus another 5dp at the bottom.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(15.dp)
                    .padding(bottom = 5.dp),
            ) {
                // Material Text is used here instead of AppText so the shadow can be copied into
                // the rnTextStyle result.
                Text(
                    text = item.get("Title").safeString("گالری بدون نام"),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = rnTextStyle(
                        16.sp,
                        Color.White,
                        RNFonts.Yekan_Bakh_Bold,
                        textAlign = TextAlign.Center,
                        letterSpacing = 0.5.sp,
                    ).copy(shadow = textShadow),
                )
            }
        }
    }
}

/**
 * 105dp member-group tile. It shows either a photo with the group name over a dark scrim, or a
 * coloured gradient with an icon and a black name. A tap springs the tile to 0.9 scale and passes
 * the element to onClick.
 */
@Composable
internal fun HomeMemberGroupCard(item: JsonElement, onClick: (JsonElement) -> Unit) {
    // homeInt supplies the id used for both the colour and icon choice. homeMod keeps the index
    // inside the list even for negative ids: -1 maps to gradient 19.
    val groupId = item.homeInt("MemberGroupId")
    val gradient = groupGradients[groupId.homeMod(groupGradients.size)]
    val icon = fashionIcons[groupId.homeMod(fashionIcons.size)]
    val shape = RoundedCornerShape(20.dp)
    // The first of these nine keys for which str returns non-null wins. Later keys are only
    // consulted when every earlier one is null.
    val rawImageUrl = item.str("ImageURL")
        ?: item.str("FeaturedImageURL")
        ?: item.str("GroupImageURL")
        ?: item.str("IconURL")
        ?: item.str("PictureURL")
        ?: item.str("PhotoURL")
        ?: item.str("Image")
        ?: item.str("FeaturedImageFileName")
        ?: item.str("ImageFileName")
    // Resolved once, up front. The error flag below is therefore keyed on the resolved URL, and a
    // null result goes straight to the gradient branch.
    val imageUrl = ApiConfig.resolveMediaUrl(rawImageUrl)
    var imageError by remember(imageUrl) { mutableStateOf(false) }
    // The padding is applied before homeSpringPress, so the 6dp margin lies outside the pressable,
    // scaling area.
    Box(
        modifier = Modifier
            .absolutePadding(left = 6.dp, top = 6.dp, right = 6.dp, bottom = 6.dp)
            .homeSpringPress(pressedScale = 0.9f, onPress = { onClick(item) }),
        contentAlignment = Alignment.TopStart,
    ) {
        // The shadow is applied before clip so it renders outside the rounded 20dp corners.
        Box(
            modifier = Modifier
                .size(105.dp)
                .rnShadow(6.dp, shape)
                .clip(shape),
            contentAlignment = Alignment.TopStart,
        ) {
            if (!imageUrl.isNullOrBlank() && !imageError) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    onError = { imageError = true },
                )
                // Same bottom scrim as the gallery card, slightly darker (35% and 85%) for the
                // smaller 11sp text.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .fillMaxHeight(0.7f)
                        .linearGradient(
                            listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.35f),
                                Color.Black.copy(alpha = 0.85f),
                            ),
                        ),
                )
                val density = LocalDensity.current
                val textShadow = Shadow(
                    color = Color.Black.copy(alpha = 0.8f),
                    offset = Offset(0f, with(density) { 1.dp.toPx() }),
                    blurRadius = with(density) { 3.dp.toPx() },
                )
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(horizontal = 6.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = item.get("GroupName").safeString("گروه بدون نام"),
                        modifier = Modifier.fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = rnTextStyle(
                            11.sp,
                            Color.White,
                            RNFonts.Yekan_Bakh_Bold,
                            textAlign = TextAlign.Center,
                            lineHeight = 15.sp,
                        ).copy(shadow = textShadow),
                    )
                }
            } else {
                // The fallback has no explicit shape; the parent's clip rounds it, and the 2dp
                // translucent white border follows the same shape.
                LinearGradient(
                    colors = gradient,
                    modifier = Modifier
                        .fillMaxSize()
                        .border(2.dp, Color.White.copy(alpha = 0.6f), shape),
                    start = Offset(0f, 0f),
                    end = Offset(1f, 1f),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 6.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Box(modifier = Modifier.padding(bottom = 6.dp)) {
                            // The icon comes from fashionIcons by group id, so tiles with the same
                            // id modulo 12 share an icon.
                            MaterialCommunityIcons(icon, 30.dp, Color.Black.copy(alpha = 0.95f))
                        }
                        AppText(
                            item.get("GroupName").safeString("گروه بدون نام"),
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 11.sp,
                            color = Color.Black,
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                            textAlign = TextAlign.Center,
                            lineHeight = 15.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Fixed-height 270dp portfolio card: a 140dp image with a pink like badge, then title,
 * description, date and an optional rating.
 */
@Composable
internal fun HomePortfolioCard(item: JsonElement, onClick: (JsonElement) -> Unit) {
    val imageUrl = item.str("FeaturedImageURL")
    var imageError by remember(imageUrl) { mutableStateOf(false) }
    // Read once and used twice: its truthiness decides whether the star row appears, and its
    // numeric value is what gets shown.
    val rating = item.get("Rating")
    // The fixed height lets the lower column take exactly what is left below the image, which is
    // 130dp less its padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .height(270.dp)
            .touchableOpacity(activeOpacity = 0.8f, onPress = { onClick(item) })
            .rnShadow(3.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(140.dp), contentAlignment = Alignment.TopStart) {
            if (!imageUrl.isNullOrBlank() && !imageError) {
                ApiConfig.resolveMediaUrl(imageUrl)?.let {
                    AsyncImage(
                        model = it,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                        onError = { imageError = true },
                    )
                }
            } else {
                LocalImage(Res.drawable.portfolio_icon, Modifier.fillMaxSize(), ResizeMode.cover)
            }
            // This badge uses a translucent pink fill with white text and has no shadow, unlike
            // the gallery's white badge.
            RowReverse(
                modifier = Modifier
                    .align(AbsoluteAlignment.TopLeft)
                    .absolutePadding(left = 8.dp, top = 8.dp)
                    .background(Color(0xFFE91E63).copy(alpha = 0.8f), RoundedCornerShape(15.dp))
                    .absolutePadding(left = 6.dp, top = 3.dp, right = 6.dp, bottom = 3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MaterialIcons("favorite", 14.dp, Color.White)
                AppText(
                    item.homeInt("LikeCount").toString().toPersianDigits(),
                    modifier = Modifier.absolutePadding(right = 3.dp),
                    fontSize = 11.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                )
            }
        }
        // weight(1f) fills the space left under the image, and SpaceBetween pushes the date and
        // rating row to the bottom edge whatever the text length.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column {
                AppText(
                    item.get("Title").safeString("نمونه کار بدون نام"),
                    modifier = Modifier.padding(bottom = 6.dp),
                    fontSize = 15.sp,
                    color = Color(0xFF2C3E50),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Right,
                    lineHeight = 22.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                AppText(
                    item.get("Description").safeString("بدون توضیحات"),
                    modifier = Modifier.padding(bottom = 10.dp),
                    fontSize = 12.sp,
                    color = Color(0xFF666666),
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Right,
                    lineHeight = 18.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            RowReverse(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RowReverse(verticalAlignment = Alignment.CenterVertically) {
                    MaterialIcons("calendar-month", 14.dp, Color(0xFF666666))
                    AppText(
                        item.get("ShamsiInsertDate").toPersianDigits(),
                        modifier = Modifier.absolutePadding(right = 4.dp),
                        fontSize = 11.sp,
                        color = Color(0xFF666666),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                    )
                }
                // The star and number are omitted when Rating is not truthy under bool, leaving
                // only the date on the left of the footer row.
                if (rating.bool) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        MaterialIcons("star", 14.dp, Color(0xFFFFD700))
                        // The rating is converted with safeNumber, formatted with jsToFixed(1) and
                        // then given Persian digits.
                        AppText(
                            rating.safeNumber().jsToFixed(1).toPersianDigits(),
                            modifier = Modifier.absolutePadding(left = 3.dp),
                            fontSize = 11.sp,
                            color = Color(0xFF666666),
                            fontFamily = RNFonts.Yekan_Bakh_Bold,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Product card: a square image with an optional discount badge and inactive overlay, then the name
 * and either a plain or a struck-through and sale price pair.
 */
@Composable
internal fun HomeProductCard(item: JsonElement, onClick: (JsonElement) -> Unit) {
    val price = item.get("Price").safeNumber()
    val special = item.get("SpecialSalePrice").safeNumber()
    // A discount is computed only when both prices are positive. For example, 200000 and 150000
    // give 25. kotlin.math.round rounds ties to even, so 80 and 70 give 12.5, which becomes 12. A
    // sale price at or above the price gives 0 or less, so no badge appears.
    val discount = if (price > 0.0 && special > 0.0) round(((price - special) / price) * 100).toInt() else 0
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp)
            .touchableOpacity(activeOpacity = 0.8f, onPress = { onClick(item) })
            .rnShadow(2.dp, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The image is drawn first so the badge and overlay, with higher zIndex values, paint
            // above it.
            HomeProductImage(item.str("FeaturedImageURL"))
            if (discount > 0) {
                // zIndex 2 puts the badge above the image but below the inactive overlay.
                Box(
                    modifier = Modifier.align(AbsoluteAlignment.TopRight).absolutePadding(top = 8.dp, right = 8.dp)
                        .zIndex(2f)
                        .background(Color(0xFFFF6B6B), RoundedCornerShape(8.dp))
                        .absolutePadding(left = 6.dp, top = 3.dp, right = 6.dp, bottom = 3.dp),
                ) {
                    AppText("${discount.toString().toPersianDigits()}% تخفیف", fontSize = 10.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold)
                }
            }
            // An inactive product gets a 60% black layer at zIndex 3 covering the whole square,
            // including any discount badge, with a centred label.
            if (!item.get("Active").bool) {
                Box(
                    modifier = Modifier.fillMaxSize().zIndex(3f).background(Color.Black.copy(alpha = 0.6f)),
                    contentAlignment = Alignment.Center,
                ) {
                    AppText("غیرفعال", fontSize = 14.sp, color = Color.White, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
                }
            }
        }
        // A minimum height of 85dp keeps cards with short names level with their neighbours in a
        // grid.
        Column(
            modifier = Modifier.fillMaxWidth().heightIn(min = 85.dp).padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppText(
                item.get("ProductName").safeString("نام محصول"),
                modifier = Modifier.padding(bottom = 4.dp),
                fontSize = 13.sp,
                color = Color(0xFF333333),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Column(
                modifier = Modifier.padding(bottom = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Uses the same discount test as the badge, so the struck-through price and the
                // badge always appear together.
                if (discount > 0) {
                    AppText(price.formatPrice(), fontSize = 11.sp, color = Color(0xFF999999), fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center, decoration = TextDecoration.LineThrough)
                    AppText(special.formatPrice(), fontSize = 14.sp, color = Color(0xFFFF6B6B), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
                } else {
                    // Without a discount only Price is shown, even when SpecialSalePrice is set
                    // but not lower.
                    AppText(price.formatPrice(), fontSize = 14.sp, color = Color(0xFF667EEA), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
                }
            }
        }
    }
}

/**
 * Product image that keeps the bundled product icon visible until the remote image loads. It
 * retries a failing load by changing a query value.
 */
@Composable
private fun HomeProductImage(imageUrl: String?) {
    var failed by remember(imageUrl) { mutableStateOf(false) }
    // Despite the name, true means the remote image loaded. The icon is then removed and the image
    // made opaque.
    var showPlaceholder by remember(imageUrl) { mutableStateOf(false) }
    // The only retry value held in Compose state. Bumping it changes the model URL, which
    // recomposes and starts a new load.
    var retry by remember(imageUrl) { mutableIntStateOf(0) }
    // A remembered plain array, not state, so counting attempts does not itself trigger
    // recomposition. It resets only when imageUrl changes.
    val retries = remember(imageUrl) { IntArray(1) }
    // Guards against several onError calls each scheduling a bump before the first one has run.
    val retryScheduled = remember(imageUrl) { BooleanArray(1) }
    val scope = rememberCoroutineScope()
    var retryJob by remember(imageUrl) { mutableStateOf<Job?>(null) }
    // Keyed on imageUrl, so a URL change or leaving composition cancels a retry that has not yet
    // run.
    DisposableEffect(imageUrl) {
        onDispose { retryJob?.cancel() }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The icon is drawn underneath while loading, and also stays after the final failure,
        // because showPlaceholder only turns true on success.
        if (!showPlaceholder) {
            LocalImage(Res.drawable.product_icon, Modifier.fillMaxSize(), ResizeMode.cover)
        }
        if (!imageUrl.isNullOrBlank() && !failed) {
            // The retry counter is appended to the raw value before resolveMediaUrl. Attempts
            // therefore load ?retry=0, then 1, 2 and 3.
            val urlWithRetry = "$imageUrl?retry=$retry"
            ApiConfig.resolveMediaUrl(urlWithRetry)?.let {
                AsyncImage(
                    model = it,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().alpha(if (showPlaceholder) 1f else 0f),
                    contentScale = ContentScale.Crop,
                    onSuccess = {
                        showPlaceholder = true
                    },
                    onError = {
                        // Up to three retries, each with a new retry query parameter.
                        val currentRetry = retries[0]
                        if (currentRetry < 3) {
                            // Only one bump may be pending at a time; the launched block clears
                            // the guard after updating the counters.
                            if (!retryScheduled[0]) {
                                retryScheduled[0] = true
                                // Any earlier job is cancelled before the new one replaces it, so
                                // at most one retry coroutine is held.
                                retryJob?.cancel()
                                // The coroutine runs on the composition's scope, so the counter
                                // updates happen outside the image loader's callback.
                                retryJob = scope.launch {
                                    // Counting 0 to 3 gives at most four load attempts: the first
                                    // load plus three retries.
                                    retries[0] = currentRetry + 1
                                    retry++
                                    retryScheduled[0] = false
                                }
                            }
                        } else {
                            // After the fourth failure the AsyncImage is removed and the bundled
                            // icon remains.
                            failed = true
                        }
                    },
                )
            }
        }
    }
}

// Non-negative remainder; 0 when [other] is not positive.
private fun Int.homeMod(other: Int): Int =
    if (other <= 0) 0 else ((this % other) + other) % other

// ── The cards' callbacks under the names their compiled dispatchers call ────
// A card tap hands the card's element to onClick.
internal fun openCourseCard(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
/**
 * Each of these forwards the tapped element to onClick unchanged and returns whatever the handler
 * returns.
 */
internal fun openProductCard(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
internal fun openMemberCard(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
internal fun openOrderCard(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
internal fun openBannerCard(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)

// The feature and support cards and the support button run their onClick.
internal fun featureCardClick(onClick: () -> Unit) = onClick()
/**
 * These simply invoke the no-argument handler.
 */
internal fun supportCardClick(onClick: () -> Unit) = onClick()
internal fun supportButtonClick(onClick: () -> Unit) = onClick()

// The slide pager's current page, as HomeSlidePager's snapshotFlow reads it.
internal fun homeSlidePagerPage(pagerState: PagerState) = pagerState.currentPage

// A card image that fails to load sets the card's imageError, and a product image that loads sets
// showPlaceholder; both flags only ever turn true.
internal fun cardImageError(state: MutableState<*>, error: AsyncImagePainter.State.Error) = state.turnOn()
/**
 * Each of these ignores the painter state it receives and sets the given state to true through
 * turnOn.
 */
internal fun cardIconError(state: MutableState<*>, error: AsyncImagePainter.State.Error) = state.turnOn()
internal fun cardAvatarError(state: MutableState<*>, error: AsyncImagePainter.State.Error) = state.turnOn()
internal fun cardBannerError(state: MutableState<*>, error: AsyncImagePainter.State.Error) = state.turnOn()
internal fun cardCoverError(state: MutableState<*>, error: AsyncImagePainter.State.Error) = state.turnOn()
/**
 * The success variant also only sets true, matching HomeProductImage's flag that is set on a
 * successful load.
 */
internal fun cardImageSuccess(state: MutableState<*>, success: AsyncImagePainter.State.Success) = state.turnOn()

/**
 * The cast to a Boolean state is unchecked, so callers must pass a MutableState<Boolean>. A state
 * of any other type is not rejected here.
 */
@Suppress("UNCHECKED_CAST")
private fun MutableState<*>.turnOn() {
    (this as MutableState<Boolean>).value = true
}

// The product image's DisposableEffect: disposing it cancels the pending retry job.
@Suppress("UNCHECKED_CAST")
internal fun homeProductImageEffect(state: MutableState<*>, scope: DisposableEffectScope): DisposableEffectResult =
    HomeProductImageOnDispose(state as MutableState<Job?>)
