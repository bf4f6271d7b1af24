/*
 * Names the loading placeholders of the home sections and builds the member group and member
 * items. Each placeholder forwards to its card skeleton with no arguments. Each item remembers a
 * click handler built from the toast callback and navigation, so recompositions reuse it, and
 * hands it to the matching card.
 */
package ir.cyritro.app.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement

// Loading placeholders of the home sections: each is the matching card skeleton.
@Composable
internal fun HomeBlogCardShimmer() = HomeBlogCardSkeleton()

@Composable
internal fun CourseCardShimmer() = HomeCourseCardSkeleton()

@Composable
internal fun GalleryCardShimmer() = HomeGalleryCardSkeleton()

@Composable
internal fun PortfolioCardShimmer() = HomePortfolioCardSkeleton()

@Composable
internal fun ProductCardShimmer() = HomeProductCardSkeleton()

@Composable
internal fun MemberGroupSkeleton() = HomeMemberGroupCardSkeleton()

@Composable
internal fun MemberSkeleton() = HomeAvatarSkeleton()

/**
 * One group card of the home row; a tap opens the members list filtered by the group.
 */
@Composable
internal fun HomeMemberGroupItem(
    index: Int,
    item: JsonElement,
    showToast: (String, String) -> Unit,
    navigation: Navigation,
) {
    // Rebuilt only when showToast or navigation changes.
    val onClick = remember(showToast, navigation) { HomeMemberGroupOpenHandler(showToast, navigation) }
    // The item goes to the card with the handler, so the card supplies the tapped group.
    HomeMemberGroupCard(item, onClick)
}

/**
 * One member avatar of the home row; a tap opens the member's profile.
 */
@Composable
internal fun HomeMemberItem(
    index: Int,
    item: JsonElement,
    showToast: (String, String) -> Unit,
    navigation: Navigation,
) {
    // item is also a key here, so when a slot is reused for another member the handler is rebuilt
    // for that member.
    val onClick = remember(showToast, navigation, item) { HomeMembersProfileOpen(showToast, navigation, item) }
    HomeAvatar(item, 100.dp, onClick)
}

// Receiver form of [homeInt], as the cards read their counters.
internal fun JsonElement.homeInt(key: String): Int = homeInt(this, key)
