/*
 * Draws the member list pieces from raw JSON person objects: a round avatar, a card that puts the
 * avatar over the name and a groups line, a pulsing skeleton the same size as the card, and the
 * screen's accent color. Person fields are read by key with str, get and bool, so a missing or
 * mistyped field falls back to defaults rather than a model class. The card passes its click
 * callback to the avatar, so tapping either reports the same person. The skeleton copies the
 * card's height, corners, background and padding, so a skeleton and a loaded card take the same
 * space.
 */
package ir.cyritro.app.screens.member

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.utils.safeString
import kotlinx.serialization.json.JsonElement

val MemberPrimary = Color(0xFF667EEA)

/**
 * There are eight gradient pairs. The avatar indexes them by name length modulo the list size, so
 * adding or removing pairs changes the colors every existing member gets.
 */
private val AvatarGradients = listOf(
    listOf(Color(0xFFFA709A), Color(0xFFFEE140)),
    listOf(Color(0xFF667EEA), Color(0xFF764BA2)),
    listOf(Color(0xFFF093FB), Color(0xFFF5576C)),
    listOf(Color(0xFF4FACFE), Color(0xFF00F2FE)),
    listOf(Color(0xFF43E97B), Color(0xFF38F9D7)),
    listOf(Color(0xFFFF9A56), Color(0xFFFFAD56)),
    listOf(Color(0xFFA8EDEA), Color(0xFFFED6E3)),
    listOf(Color(0xFFFBC2EB), Color(0xFFA6C1EE)),
)

@Composable
fun MemberAvatar(person: JsonElement, size: Dp = 80.dp, onClick: (() -> Unit)? = null) {
    val name = person.str("Name")
    // The gradient is picked by the length of the name
    val idx = name?.length?.let { it % AvatarGradients.size } ?: 0
    val gradient = AvatarGradients[idx]
    val avatarUrl = person.str("AvatarImageURL")
    val hasImage = !avatarUrl.isNullOrBlank()

    // Both flags are keyed on avatarUrl, so a new URL resets them. Loading starts true only when
    // there is an image, which keeps a new image hidden until Coil reports a result.
    val loading = remember(avatarUrl) { mutableStateOf(hasImage) }
    val failed = remember(avatarUrl) { mutableStateOf(false) }
    val interaction = remember { MutableInteractionSource() }
    // The press state feeds the scale animation below. The avatar shrinks to 0.95 only when a
    // click handler exists; without one the clickable is disabled and no press is ever collected.
    val pressed = interaction.collectIsPressedAsState().value
    val scale by animateFloatAsState(
        targetValue = if (pressed && onClick != null) 0.95f else 1f,
        animationSpec = spring(dampingRatio = 0.7f, stiffness = 230f),
    )

    // Children draw in order: the gradient with its icon at the bottom, the remote image over it,
    // and the badge on top. Reordering them would hide the badge or the fallback.
    Box(
        modifier = Modifier
            .size(size)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .combinedClickable(
                interactionSource = interaction,
                indication = null,
                enabled = onClick != null,
                onClick = { onClick?.invoke() },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The gradient disk fills the box, clipped to a circle with a 3dp white ring, and is the
        // visible avatar whenever there is no image or it has not loaded.
        LinearGradient(
            colors = gradient,
            modifier = Modifier
                .fillMaxSize()
                .border(3.dp, Color.White, CircleShape)
                .clip(CircleShape),
            Offset(0f, 0f),
            Offset(1f, 1f),
        ) {
            // A true Gender value shows the man face; any other result shows the woman face. The
            // icon is 60% of the avatar, so 48dp on the default 80dp.
            MaterialCommunityIcons(
                if (person.get("Gender").bool) "face-man" else "face-woman",
                size * 0.6f,
                Color.White,
                Modifier.align(Alignment.Center),
            )
        }
        // The image stays invisible until it has loaded, so the gradient shows meanwhile
        if (hasImage) {
            // The image stays at alpha 0 after an error too, so a broken URL leaves the gradient
            // showing. It carries its own border and clip, so the white ring stays visible over
            // the gradient.
            AsyncImage(
                model = ApiConfig.resolveMediaUrl(avatarUrl),
                contentDescription = null,
                contentScale = ResizeMode.cover,
                onSuccess = { loading.value = false; failed.value = false },
                onError = { loading.value = false; failed.value = true },
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (loading.value || failed.value) 0f else 1f)
                    .border(3.dp, Color.White, CircleShape)
                    .clip(CircleShape)
            )
        }

        // The badge is 28% of the avatar and its icon is 22%. It is pulled 5% back inside the
        // bottom-right corner, so an 80dp avatar gets a 22.4dp badge with a 17.6dp icon, inset by
        // 4dp. Absolute alignment keeps it on the right even in right-to-left layouts.
        if (person.get("ShowBlueTick").bool) {
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.BottomRight)
                    .absoluteOffset(x = -(size * 0.05f), y = -(size * 0.05f))
                    .size(size * 0.28f)
                    .rnShadow(3.dp, CircleShape)
                    .clip(CircleShape)
                    .background(Color.White, RectangleShape),
                contentAlignment = Alignment.Center,
            ) { MaterialIcons("verified", size * 0.22f, Color(0xFF1DA1F2)) }
        }
    }
}

/**
 * The fixed 44dp box keeps every card's lower section the same height whether or not the member
 * has groups. The text wraps to at most two lines within 80% of the width and is then ellipsized.
 */
@Composable
private fun MemberGroupsLine(value: String?) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(44.dp),
        contentAlignment = Alignment.Center,) {
        // Null and "" take the empty branch. A string of only spaces still counts as a value and
        // renders as blank text.
        if (!value.isNullOrEmpty()) {
            RowReverse(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 40.dp)
                    .padding(bottom = 25.dp)
                    .absolutePadding(top = 2.dp, bottom = 2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {                AppText(
                value,
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .absolutePadding(right = 6.dp),
                fontSize = 11.sp,
                color =Color(0xFF4C5896),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 18.sp
            )

            }
        }else{
            // This empty row repeats the modifiers of the filled one, so an empty groups line
            // keeps the same height.
            RowReverse(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 40.dp)
                    .padding(bottom = 25.dp)
                    .absolutePadding(top = 2.dp, bottom = 2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
            }
        }
    }

}

/**
 * The card has a fixed height of 180dp. It is clipped before the 70% white background is painted,
 * so the fill follows the rounded corners; the 1dp white border is drawn on the same shape.
 */
@Composable
fun MemberPersonCard(person: JsonElement, onClick: (JsonElement) -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
            .touchableOpacity(activeOpacity = 0.8f) { onClick(person) }
            .clip(shape)
            .background(Color.White.copy(alpha = 0.7f), RectangleShape)
            .border(1.dp, Color.White, shape)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // The avatar gets the same callback, so a tap on the avatar reports the same person as a
        // tap elsewhere on the card.
        MemberAvatar(person = person, size = 80.dp, onClick = { onClick(person) })
        // Weight 1 gives this column all the height left under the avatar, and SpaceBetween pushes
        // the groups line to the card's bottom edge.
        Column(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .weight(1f),            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
                // The name is passed through safeString with a placeholder text for members whose
                // Name is missing. It is limited to one ellipsized line.
                AppText(
                    person.str("Name").safeString("نام کاربر"),
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 20.dp)
                        .padding( bottom = 8.dp),
                    fontSize = 18.sp,
                    color =Color(0xFF253A4E),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,

                )

                MemberGroupsLine(person.str("MemberGroupsStr"))

        }
        }
    }

/**
 * Stands in for MemberPersonCard while data loads. The three blocks take the places of the 80dp
 * avatar, the name at 70% width and the groups line at 80% width.
 */
@Composable
fun MemberPersonSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White.copy(alpha = 0.7f), RectangleShape)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // A corner radius of 40dp on an 80dp square makes this block a circle, matching the
        // avatar.
        MemberPulse(Modifier
            .padding(bottom = 12.dp)
            .size(80.dp), size = 40.dp)
        MemberPulse(Modifier
            .padding(bottom = 8.dp)
            .fillMaxWidth(0.7f)
            .height(16.dp))
        MemberPulse(Modifier
            .fillMaxWidth(0.8f)
            .height(14.dp))
    }
}

/**
 * Each call starts its own infinite transition, fading alpha between 0.3 and 1 over 800ms and
 * back, so one full pulse takes 1600ms. The size parameter is only the corner radius, not the
 * block size.
 */
@Composable
fun MemberPulse(modifier: Modifier, size: Dp = 8.dp) {
    val t = rememberInfiniteTransition("memberSkeleton")
    val alpha by t.animateFloat(
        0.3f,
        1f,
        infiniteRepeatable(tween(800), RepeatMode.Reverse),
        "memberSkeletonAlpha"
    )
    // The block is clipped before alpha and the grey fill are applied, so the pulsing grey keeps
    // the rounded shape the caller's modifier sizes.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(size))
            .alpha(alpha)
            .background(Color(0xFFE0E0E0), RectangleShape)
    )
}

/** The lower-case name the members screen and its singletons read. */
@get:JvmName("memberPrimaryLower")
val memberPrimary: Color get() = MemberPrimary
