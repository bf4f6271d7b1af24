/*
 * Shows one member's profile page. UserProfileScreen reads a member object from the route and
 * fetches the full profile from Member/Get only when the route carries a nonzero MemberId. While
 * that runs it shows a skeleton, and on failure an error state with retry; otherwise it passes the
 * best available data to UpProfileContent. UpProfileContent lays out the header, about and contact
 * blocks, an optional quick-access row and one horizontal card row per non-empty list. Each
 * section records its top in a shared map through UpProfileAnchor, and scrollTo reads that map to
 * animate the outer scroll. Taps are handed up as callbacks, and the screen turns them into URL
 * opens, alerts or navigation calls.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.navigation.useRoute
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiResponse
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.canOpenUrl
import ir.cyritro.app.platform.isIOS
import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.screens.userprofile.SkeletonLine
import ir.cyritro.app.screens.userprofile.UpAccent
import ir.cyritro.app.screens.userprofile.UpBlogCard
import ir.cyritro.app.screens.userprofile.UpContactItem
import ir.cyritro.app.screens.userprofile.UpCourseCard
import ir.cyritro.app.screens.userprofile.UpDark
import ir.cyritro.app.screens.userprofile.UpError
import ir.cyritro.app.screens.userprofile.UpErrorState
import ir.cyritro.app.screens.userprofile.UpExpandableText
import ir.cyritro.app.screens.userprofile.UpFlow
import ir.cyritro.app.screens.userprofile.UpGalleryCard
import ir.cyritro.app.screens.userprofile.UpInfo
import ir.cyritro.app.screens.userprofile.UpInfoSection
import ir.cyritro.app.screens.userprofile.UpLikeButton
import ir.cyritro.app.screens.userprofile.UpMedium
import ir.cyritro.app.screens.userprofile.UpPortfolioCard
import ir.cyritro.app.screens.userprofile.UpPrimary
import ir.cyritro.app.screens.userprofile.UpPrimaryDark
import ir.cyritro.app.screens.userprofile.UpProductCard
import ir.cyritro.app.screens.userprofile.UpSecondary
import ir.cyritro.app.screens.userprofile.UpSectionHeader
import ir.cyritro.app.screens.userprofile.UpSkeletonPulse
import ir.cyritro.app.screens.userprofile.UpTertiary
import ir.cyritro.app.screens.userprofile.UpVideoSection
import ir.cyritro.app.screens.userprofile.UpWarning
import ir.cyritro.app.screens.userprofile.isStrictTrue
import ir.cyritro.app.screens.userprofile.upChild
import ir.cyritro.app.screens.userprofile.upEncodeURIComponent
import ir.cyritro.app.screens.userprofile.upHex
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AlertButton
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.NetworkImage
import ir.cyritro.app.ui.RNAlert
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.ResizeMode
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.ToastData
import ir.cyritro.app.ui.linearGradient
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.windowSize
import ir.cyritro.app.utils.safeString

import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Last-resort data, used only when there is neither a fetched profile nor route data. With
 * MemberId 0 the show-all callback ignores taps, because it only navigates for a nonzero id.
 * ShowAboutMeText and ShowContactInfo are both true here, so both info sections can show these
 * placeholder values.
 */
private val ProfileFallback: JsonObject = jsonOf(
    "MemberId" to 0,
    "Name" to "کاربر ناشناس",
    "MemberGroupsStr" to "تعریف نشده",
    "AboutMe" to "اطلاعات بیوگرافی موجود نیست",
    "Email" to "example@email.com",
    "Mobile" to "09123456789",
    "CityName" to "تهران",
    "ProvinceName" to "ایران",
    "ShowAboutMeText" to true,
    "ShowContactInfo" to true,
)

/**
 * Horizontal row of cards, optionally with snap fling (the course row uses it).
 */
@Composable
private fun UpCardRow(
    items: List<JsonElement>,
    keyField: String,
    spacing: Dp,
    useSnap: Boolean,
    horizontalPadding: Dp = 5.dp,
    content: @Composable (JsonElement) -> Unit,
) {
    // The same state feeds both the LazyRow and the snap fling behavior, so snapping works on the
    // positions this list actually reports.
    val listState = rememberLazyListState()
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = horizontalPadding),
        reverseLayout = true, // Cards run right to left.
        horizontalArrangement = Arrangement.spacedBy(spacing),
        flingBehavior = if (useSnap) {
            // A snapping fling is built only when useSnap is true; every other row keeps the
            // default fling.
            rememberSnapFlingBehavior(listState, SnapPosition.Start)
        } else {
            ScrollableDefaults.flingBehavior()
        },
    ) {
        // The key joins the item's id field, or "x" when `.int` gives null, with the index. Keys
        // therefore stay unique even with missing or repeated ids: two items without CourseId at
        // positions 0 and 1 get "x-0" and "x-1". Because the index is part of the key, inserting
        // an item changes the keys of all items after it.
        itemsIndexed(items, key = { i, item -> "${item[keyField].int ?: "x"}-$i" }) { _, item -> content(item) }
    }
}

/** `UpContactBlock` — icon + tappable value rows. */
@Composable
private fun UpContactBlock(elData: JsonElement, onOpen: (String, String) -> Unit) {
    // City and province default to an empty string, so the location row below appears only if at
    // least one of them has text.
    val city = safeString(elData["CityName"].str, "")
    val province = safeString(elData["ProvinceName"].str, "")

    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        // Each contact row appears only when its field is a non-empty string. Tapping a row passes
        // a type key and the raw value to onOpen, and the screen's handler switches on that key.
        // Mobile, Phone1 and Phone2 all use "phone", so each opens the dialer the same way.
        elData["Email"].str?.takeIf { it.isNotEmpty() }?.let { UpContactItem("email", it, "email") { onOpen("email", it) } }
        elData["Mobile"].str?.takeIf { it.isNotEmpty() }?.let { UpContactItem("phone", it, "phone") { onOpen("phone", it) } }
        elData["Phone1"].str?.takeIf { it.isNotEmpty() }?.let { UpContactItem("phone", it, "phone") { onOpen("phone", it) } }
        elData["Phone2"].str?.takeIf { it.isNotEmpty() }?.let { UpContactItem("phone", it, "phone") { onOpen("phone", it) } }
        elData["WhatsappAccountMobileNumber"].str?.takeIf { it.isNotEmpty() }?.let { UpContactItem("chat", it, "whatsapp") { onOpen("whatsapp", it) } }
        elData["TelegramAccountId"].str?.takeIf { it.isNotEmpty() }?.let { UpContactItem("send", it, "telegram") { onOpen("telegram", it) } }
        elData["InstagramAccountId"].str?.takeIf { it.isNotEmpty() }?.let { UpContactItem("photo-camera", it, "instagram") { onOpen("instagram", it) } }
        elData["WebsiteAddress"].str?.takeIf { it.isNotEmpty() }?.let { UpContactItem("language", it, "website") { onOpen("website", it) } }
        if (city.isNotEmpty() || province.isNotEmpty()) {
            // Builds the displayed address from city and province. City "A" and province "B" give
            // "A، B"; if only one is present, it appears alone with no separator.
            val fullAddress = buildString {
                if (city.isNotEmpty()) append(city)
                if (city.isNotEmpty() && province.isNotEmpty()) append("، ")
                if (province.isNotEmpty()) append(province)
            }
            UpContactItem("location-on", fullAddress, "location") {
                // The value sent to onOpen is rebuilt from the raw fields with ", " between them,
                // not taken from fullAddress. A city "A" with no province therefore becomes "A, ".
                // This string is what the location handler encodes into the maps query.
                onOpen("location", "${elData["CityName"].str.orEmpty()}, ${elData["ProvinceName"].str.orEmpty()}")
            }
        }
    }
}

/**
 * A large circular gradient behind the header. UpProfileLoading draws a white circle with the same
 * upChild arguments in its place, so the skeleton keeps the same outline.
 */
@Composable
internal fun UpHalfCircle() {
    Box(
        modifier = Modifier.upChild(-1600f, -1080f, 1, 1f, 1800.dp, 1800.dp).clip(CircleShape).linearGradient(listOf(UpPrimary, UpPrimaryDark, UpAccent), start = Offset(0f, 0f), end = Offset(1f, 1f), shape = CircleShape)
    )
}

/**
 * Header block, built from nested circles: a 130dp gradient ring padded by 4dp, a translucent
 * white disc, and a 120dp clipped avatar or placeholder. An optional verified badge sits on the
 * ring, followed by the name, the group chip and the like button.
 */
@Composable
private fun UpProfileBlock(elData: JsonElement, onLikeToggle: (String) -> Unit) {
    // The URL is trimmed so that a whitespace-only value counts as empty and shows the gradient
    // placeholder instead of an image.
    val avatar = elData["AvatarImageURL"].str?.trim().orEmpty()

    Column(modifier = Modifier.upChild(840f, 40f, scale = 2f).fillMaxWidth().heightIn(min = 300.dp).padding(25.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Avatar ring: gradient border, avatar or placeholder, and the verified badge.
        Box(modifier = Modifier.padding(bottom = 25.dp), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier.size(130.dp).rnShadow(0.dp, CircleShape, UpPrimary)
                    .clip(CircleShape)
                    .linearGradient(listOf(UpPrimary, UpAccent, UpSecondary, UpTertiary), start = Offset(0f, 0f), end = Offset(1f, 1f), shape = CircleShape)
                    .padding(4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier.size(125.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.9f)),
                    contentAlignment = Alignment.Center
                ) {
                    Box(modifier = Modifier.size(120.dp).clip(CircleShape), contentAlignment = Alignment.TopStart) {
                        if (avatar.isNotEmpty()) {
                            NetworkImage(url = avatar, modifier = Modifier.fillMaxSize(), resizeMode = ResizeMode.cover)
                        } else {
                            Box(modifier = Modifier.fillMaxSize().linearGradient(listOf(UpPrimary, UpPrimaryDark), start = Offset(0f, 0f), end = Offset(1f, 1f)), contentAlignment = Alignment.Center) {
                                // A true Gender value picks the "face-man" icon; any other result
                                // of `.bool` picks "face-woman".
                                MaterialCommunityIcons(name = if (elData["Gender"].bool) "face-man" else "face-woman", size = 60f, color = Color.White)
                                // Decorative icons in the corners.
                                MaterialIcons(name = "star", size = 12f, color = Color.White.copy(alpha = 0.8f), modifier = Modifier.align(AbsoluteAlignment.TopRight).absoluteOffset(x = (-15).dp, y = 12.dp))
                                MaterialIcons(name = "auto-awesome", size = 10f, color = Color.White.copy(alpha = 0.6f), modifier = Modifier.align(AbsoluteAlignment.BottomLeft).absoluteOffset(x = 12.dp, y = (-15).dp))
                            }
                        }
                    }
                }
            }

            // The badge is drawn only when ShowBlueTick reads true. It is aligned to the
            // bottom-right of the avatar box and pulled 4dp inward, so it overlaps the ring.
            if (elData["ShowBlueTick"].bool) {
                Box(
                    modifier = Modifier.align(AbsoluteAlignment.BottomRight).absoluteOffset(x = (-4).dp, y = (-4).dp).size(30.dp)
                        .rnShadow(5.dp, CircleShape).clip(CircleShape).background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    MaterialIcons(name = "verified", size = 26f, color = Color(0xFF1DA1F2))
                }
            }
        }

        // The name falls back to the same placeholder text as ProfileFallback. The zIndex values
        // (10 here, 9 on the group chip) set the draw order when these children overlap.
        AppText(safeString(elData["Name"].str, "کاربر ناشناس"), modifier = Modifier.padding(bottom = 8.dp).zIndex(10f), fontSize = 24.sp, color = UpDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
        AppText(
            safeString(elData["MemberGroupsStr"].str, "تعریف نشده"), modifier = Modifier.padding(bottom = 20.dp).zIndex(9f)
                .rnShadow(3.dp, RoundedCornerShape(50.dp))
                .clip(RoundedCornerShape(50.dp)).background(Color.White.copy(alpha = 0.8f)).padding(horizontal = 16.dp, vertical = 8.dp),
            fontSize = 14.sp, color = UpMedium, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center,
        )
        // LikeCount defaults to 0, while MemberId is passed on even when it is null. The button
        // reports a message through onLikeToggle, and the screen shows it as a toast.
        UpLikeButton(elData["MemberId"].int, elData["LikeCount"].int ?: 0, elData["IsCurrentMemberLikedThisMember"].bool, onLikeToggle)
    }
}

/**
 * Scrollable profile content: header, about and contact info, quick access and the member's sections.
 */
@Composable
private fun UpProfileContent(
    elData: JsonElement,
    routeData: JsonElement?,
    onLikeToggle: (String) -> Unit,
    onOpenContact: (String, String) -> Unit,
    onShowAll: (String, Int, String?) -> Unit,
    onOpenBlogPost: (JsonElement) -> Unit,
    onOpenPortfolio: (JsonElement) -> Unit,
    onOpenCourse: (JsonElement) -> Unit,
    onOpenProduct: (JsonElement) -> Unit,
    onOpenGalleryItem: (JsonElement) -> Unit,
) {
    // The outer scroll state, the coroutine scope and the density are captured here so that each
    // quick-access tap can animate this scroll by an offset converted from dp to pixels.
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Root y of the scroll content's top, used to turn section positions into scroll offsets.
    val contentTopY = remember { mutableFloatStateOf(0f) }
    // Section tops in scroll coordinates, keyed by section type.
    val sectionTopsY = remember { mutableMapOf<String, Float>() }
    // These five lists decide which sections render. They also decide how many section types count
    // toward the quick-access row.
    val portfolioList = elData["PortfolioViewModelList"].list
    val productList = elData["ProductViewModelList"].list
    val courseList = elData["CourseViewModelList"].list
    val galleryList = elData["ImageGalleryViewModelList"].list
    val blogList = elData["BlogPostViewModelList"].list

    // The count covers all five lists, blog included, but the quick-access row has buttons for
    // only four of them. For example, if only blog and gallery have items, the count is 2 and the
    // row is shown with just the gallery button.
    val activeTypesCount = listOf(portfolioList, productList, courseList, galleryList, blogList).count { it.isNotEmpty() }
    // Quick-access row when at least two section types have items.
    val showQuickAccess = activeTypesCount >= 2
    // A missing MemberId becomes 0, and the show-all handler ignores taps when the id is 0.
    val memberId = elData["MemberId"].int ?: 0
    val memberName = elData["Name"].str
    // Whether a video shows depends on the route data's IntroductionVideoFileName or
    // IntroductionVideoURL, while UpVideoSection itself receives elData.
    val videoFileName = routeData["IntroductionVideoFileName"].str
    val hasVideo = !videoFileName.isNullOrEmpty() || !routeData["IntroductionVideoURL"].str.isNullOrEmpty()

    // onGloballyPositioned sits after verticalScroll and before the status-bar padding.
    // contentTopY is therefore the root y of the scrolled content's top edge, measured above that
    // padding.
    Column(modifier = Modifier.fillMaxSize()
        .verticalScroll(scrollState)
        .onGloballyPositioned { contentTopY.floatValue = it.localToRoot(Offset.Zero).y }
        .padding(top = statusBarHeight()).absolutePadding(left = 20.dp, right = 20.dp),
        horizontalAlignment = Alignment.Start) {
        UpFlow(modifier = Modifier.fillMaxWidth()) {
        UpHalfCircle()
        UpProfileBlock(elData = elData, onLikeToggle = onLikeToggle)

        if (hasVideo) UpVideoSection(elData)

        // When the quick-access row is hidden, this 50dp box takes up vertical space in its place.
        if (!showQuickAccess) {
            Box(modifier = Modifier.upChild(height = 50.dp).fillMaxWidth())
        }

        // The about section renders only when isStrictTrue accepts the ShowAboutMeText value. The
        // text is passed with 3 as its second argument and falls back to the same placeholder as
        // ProfileFallback.
        if (isStrictTrue(elData["ShowAboutMeText"])) UpInfoSection("person", "درباره من", UpInfo, "#3498db") { UpExpandableText(safeString(elData["AboutMe"].str, "اطلاعات بیوگرافی موجود نیست"), 3) }

        // The contact section is gated the same way, by ShowContactInfo. Taps go to the screen's
        // onOpenContact.
        if (isStrictTrue(elData["ShowContactInfo"])) UpInfoSection("contact-phone", "اطلاعات تماس", UpTertiary, "#4ecdc4") { UpContactBlock(elData = elData, onOpen = onOpenContact) }

        // Each button calls scrollTo with a key that matches one of the UpProfileAnchor keys
        // below. A tap whose section has not recorded a position yet does nothing.
        if (showQuickAccess) UpQuickAccess(showPortfolio = portfolioList.isNotEmpty(), showProducts = productList.isNotEmpty(), showCourses = courseList.isNotEmpty(), showGallery = galleryList.isNotEmpty(), onPortfolio = { scrollTo(sectionTopsY, density, coroutineScope, scrollState, "portfolio") }, onProducts = { scrollTo(sectionTopsY, density, coroutineScope, scrollState, "products") }, onCourses = { scrollTo(sectionTopsY, density, coroutineScope, scrollState, "courses") }, onGallery = { scrollTo(sectionTopsY, density, coroutineScope, scrollState, "gallery") })

        // The blog section comes first and is anchored under "blog", but no quick-access button
        // scrolls to that key.
        if (blogList.isNotEmpty()) {
            // UpProfileAnchor adds its position listener after the upChild modifier and before
            // fillMaxWidth. The recorded top is this Column's root position turned into scroll
            // coordinates.
            Column(modifier = UpProfileAnchor(Modifier.upChild(topY = 25f), sectionTopsY, contentTopY, scrollState, "blog").fillMaxWidth()) {
                UpSectionHeader("مقالات", "article", UpInfo, true) { onShowAll("blog", memberId, memberName) }
                UpCardRow(items = blogList, keyField = "BlogPostId", spacing = 15.dp, useSnap = false) { UpBlogCard(it, onOpenBlogPost) }
            }
        }
        if (portfolioList.isNotEmpty()) {
            Column(modifier = UpProfileAnchor(Modifier.upChild(topY = 25f), sectionTopsY, contentTopY, scrollState, "portfolio").fillMaxWidth()) {
                UpSectionHeader("نمونه کارها", "work", UpSecondary, true) { onShowAll("portfolio", memberId, memberName) }
                UpCardRow(items = portfolioList, keyField = "PortfolioId", spacing = 15.dp, useSnap = false) { UpPortfolioCard(it, onOpenPortfolio) }
            }
        }
        if (productList.isNotEmpty()) {
            Column(modifier = UpProfileAnchor(Modifier.upChild(topY = 25f), sectionTopsY, contentTopY, scrollState, "products").fillMaxWidth()) {
                UpSectionHeader("محصولات", "shopping-bag", UpAccent, true) { onShowAll("products", memberId, memberName) }
                UpCardRow(items = productList, keyField = "ProductId", spacing = 15.dp, useSnap = false) { UpProductCard(it, onOpenProduct) }
            }
        }
        if (courseList.isNotEmpty()) {
            // Snap scrolling for the course row.
            Column(modifier = UpProfileAnchor(Modifier.upChild(topY = 25f), sectionTopsY, contentTopY, scrollState, "courses").fillMaxWidth()) {
                UpSectionHeader("دوره\u200cها", "school", UpTertiary, true) { onShowAll("courses", memberId, memberName) }
                // This is the only row that snaps, and it uses 10dp of side padding instead of the
                // default 5dp.
                UpCardRow(items = courseList, keyField = "CourseId", spacing = 15.dp, useSnap = true, horizontalPadding = 10.dp) { UpCourseCard(it, onOpenCourse) }
            }
        }
        if (galleryList.isNotEmpty()) {
            Column(modifier = UpProfileAnchor(Modifier.upChild(topY = 25f), sectionTopsY, contentTopY, scrollState, "gallery").fillMaxWidth()) {
                UpSectionHeader("گالری تصاویر", "photo-library", UpError, true) { onShowAll("gallery", memberId, memberName) }
                UpCardRow(items = galleryList, keyField = "ImageGalleryId", spacing = 10.dp, useSnap = false) { UpGalleryCard(it, onOpenGalleryItem) }
            }
        }
        // A 50dp trailing box keeps the last card row from sitting against the bottom edge.
        Box(modifier = Modifier.upChild(height = 50.dp).fillMaxWidth())
        }
    }
}

/** Skeleton page shown while the profile loads. */
@Composable
private fun UpProfileLoading() {
    // The skeleton has its own scroll state. Its frame mirrors UpProfileContent's side padding,
    // but without the status-bar top padding.
    val scrollState = rememberScrollState()
    UpSkeletonPulse {
        // Same frame as UpProfileContent.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .absolutePadding(left = 20.dp, right = 20.dp), horizontalAlignment = Alignment.Start) {
        UpFlow(modifier = Modifier.fillMaxWidth()) {
        // Placeholder for the half circle.
        Box(modifier = Modifier.upChild(-1600f, -1080f, 1, 1f, 1800.dp, 1800.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.9f)))

        // Avatar, name and group placeholders, then action button placeholders.
        Column(modifier = Modifier.upChild(840f, 40f, scale = 2f).fillMaxWidth().heightIn(min = 300.dp).padding(25.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // A 130dp square with a corner radius of 65, half its side, so it reads as the avatar
            // ring's circle.
            SkeletonLine(width = 130.dp, height = 130.dp, cornerRadius = 65f)
            // This bar stands in for the name.
            SkeletonLine(width = 200.dp, height = 30.dp, cornerRadius = 8f, modifier = Modifier.padding(top = 15.dp, bottom = 8.dp))
            // This bar stands in for the group chip.
            SkeletonLine(width = 150.dp, height = 16.dp, cornerRadius = 4f, modifier = Modifier.padding(bottom = 20.dp))
            // Two 95dp rounded bars stand in for the action buttons under the header.
            Row(modifier = Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                SkeletonLine(width = 95.dp, height = 35.dp, cornerRadius = 18f)
                SkeletonLine(width = 95.dp, height = 35.dp, cornerRadius = 18f)
            }
        }
        }
        }
    }
}

/**
 * Returns the given modifier with a listener that records the section's top, in scroll
 * coordinates, under key. The map is a plain MutableMap, not snapshot state, so these writes never
 * cause recomposition; the value is read only when a quick-access button is tapped.
 */
private fun UpProfileAnchor(
    modifier: Modifier,
    sectionTopsY: MutableMap<String, Float>,
    contentTopY: MutableFloatState,
    scrollState: ScrollState,
    key: String,
): Modifier = modifier.onGloballyPositioned {
    // Root y, minus the content's root top, plus the current scroll value. For example, a section
    // at root y 900 with contentTopY 100 and scroll 300 is stored as 1100. The entry is
    // overwritten every time the section is repositioned.
    sectionTopsY[key] = it.localToRoot(Offset.Zero).y - contentTopY.floatValue + scrollState.value
}

/**
 * Looks up a section's recorded top, then animates the outer scroll so that 100dp of space stays
 * above it.
 */
private fun scrollTo(
    sectionTopsY: Map<String, Float>,
    density: Density,
    coroutineScope: CoroutineScope,
    scrollState: ScrollState,
    key: String,
) {
    val targetY = sectionTopsY[key] ?: return // Section not positioned yet.
    val stickyExtra = with(density) { 100.dp.toPx() } // Space kept above the section.
    // The target is clamped at 0. At density 2, stickyExtra is 200px, so a top of 1500 scrolls to
    // 1300, while a top of 80 gives -120 and scrolls to 0. The animation runs in the composable's
    // scope, and scrollTo returns without waiting for it.
    coroutineScope.launch { scrollState.animateScrollTo(max(0, (targetY - stickyExtra).roundToInt())) }
}

/**
 * Quick-access buttons that scroll to the profile's sections.
 */
@Composable
private fun UpQuickAccess(showPortfolio: Boolean, showProducts: Boolean, showCourses: Boolean, showGallery: Boolean, onPortfolio: () -> Unit, onProducts: () -> Unit, onCourses: () -> Unit, onGallery: () -> Unit) {
    // Four items share the window width minus 60dp of padding and spacing.
    val itemWidth = (windowSize().first.value - 60f) / 4f

    // The two absolutePadding calls add 15dp top and bottom, then 5dp left and right. SpaceBetween
    // spreads out however many buttons are shown.
    RowReverse(
        Modifier.upChild(15f, 30f, scale = 1f).fillMaxWidth().absolutePadding(top = 15.dp, bottom = 15.dp).absolutePadding(left = 5.dp, right = 5.dp),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically,
    ) {
        // A button is added only when its section's list is non-empty. The hex string is used for
        // the tinted background and the Color for the icon.
        if (showPortfolio) UpQuickItem("work", "نمونه کار", "#f39c12", UpWarning, itemWidth, onPortfolio)
        if (showProducts) UpQuickItem("shopping-bag", "محصولات", "#45b7d1", UpAccent, itemWidth, onProducts)
        if (showCourses) UpQuickItem("school", "دوره\u200cها", "#4ecdc4", UpTertiary, itemWidth, onCourses)
        if (showGallery) UpQuickItem("photo-library", "گالری", "#e74c3c", UpError, itemWidth, onGallery)
    }
}

@Composable
private fun RowScope.UpQuickItem(icon: String, title: String, hexColor: String, color: Color, width: Float, onClick: () -> Unit) {
    // weight(1f) gives each shown item an equal share of the row, and widthIn caps that share at
    // the computed width. upHex receives the hex color together with "15" for the tinted
    // background. touchableOpacity handles the tap.
    Column(
        modifier = Modifier.weight(1f).widthIn(max = width.dp).absolutePadding(left = 4.dp, right = 4.dp).clip(RoundedCornerShape(18.dp)).background(upHex(hexColor, "15"))
            .border(1.dp, Color.White.copy(alpha = 0.4f), RoundedCornerShape(18.dp)).touchableOpacity { onClick() }.padding(12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MaterialIcons(name = icon, size = 24f, color = color)
        AppText(title, modifier = Modifier.padding(top = 6.dp), fontSize = 11.sp, color = UpDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
    }
}

/** Loads a member's profile from `Member/Get`; the viewer's id is sent when known. */
private suspend fun fetchMemberProfile(memberId: Int, currentMemberId: Int?): JsonElement {
    // memberId is always sent. currentMemberId is sent only when it is known and nonzero, so a
    // viewer id of 0 is treated like no viewer.
    val params = mutableMapOf<String, Any>("memberId" to memberId)
    if (currentMemberId != null && currentMemberId != 0) {
        params["currentMemberId"] = currentMemberId
    }
    // A GET to Member/Get with the parameters above.
    val response: ApiResponse = Api.get("Member/Get", params)
    if (response.ok) {
        // On success, returns the response's "Data" field. If that field is missing, error()
        // throws with a message that the screen shows in its error state.
        return response.json["Data"] ?: error("Invalid data format received from API")
    }
    // A non-ok response throws with its status in the message, and that message also becomes the
    // visible error text.
    error("HTTP error! status: ${response.status}")
}

// =========================================================================
// Screen
// =========================================================================

@Composable
fun UserProfileScreen() {
    // The route supplies a member object under "userData". Its MemberId decides whether the
    // profile is fetched at all.
    val navigation = useNavigation()
    val routeData: JsonElement? = useRoute().json("userData")
    val routeMemberId = routeData["MemberId"].int

    val authMemberId = AuthState.user?.memberId
    // Only a nonzero MemberId counts as a target. A missing id or 0 means the route data or the
    // fallback is shown without a network call.
    val hasTarget = routeMemberId != null && routeMemberId != 0

    // profile is not keyed on routeMemberId, so a value from an earlier member stays until the
    // next fetch replaces it. loading is keyed, so a new id resets it to hasTarget before the
    // effect runs.
    var profile by remember { mutableStateOf<JsonElement?>(null) }
    var loading by remember(routeMemberId) { mutableStateOf(hasTarget) }
    var error by remember { mutableStateOf<String?>(null) }
    // Each retry increments this counter. Because it is a LaunchedEffect key, the fetch restarts
    // even when the member and viewer are unchanged.
    var retryNonce by remember { mutableIntStateOf(0) }
    var toast by remember { mutableStateOf(ToastData()) }

    // The effect restarts, cancelling any running fetch, whenever the target member, the signed-in
    // member or the retry counter changes.
    LaunchedEffect(routeMemberId, authMemberId, retryNonce) {
        // hasTarget already implies a non-null id, but the compiler cannot smart-cast through a
        // Boolean. The explicit null check lets routeMemberId be used as an Int below.
        if (!hasTarget || routeMemberId == null) {
            // No target member id — show the route or fallback profile, do not hit the network.
            loading = false
            return@LaunchedEffect
        }

        loading = true
        // Clearing the error before the fetch makes a retry show the skeleton instead of the old
        // error.
        error = null
        try {
            profile = fetchMemberProfile(routeMemberId, authMemberId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e.message ?: "خطا در دریافت اطلاعات پروفایل"
        } finally {
            // This runs on success, failure and cancellation alike, so loading never stays true
            // after a run ends.
            loading = false
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        MainBackground()

        // Loading takes precedence over the error, and the error takes precedence over the
        // content.
        when {
            loading -> UpProfileLoading()
            // The retry button increments the nonce, which restarts the effect above.
            error != null -> UpErrorState(error.orEmpty()) { retryNonce++ }
            else -> {
                // The profile is chosen in this order: fetched profile, then route data, then
                // ProfileFallback. Without a target the fetched profile stays null, so the route
                // object is shown as it is, and the fallback appears only when the route has no
                // userData.
                val elData = profile ?: routeData ?: ProfileFallback
                UpProfileContent(
                    elData = elData,
                    routeData = routeData,
                    onLikeToggle = { message -> toast = ToastData(true, message, "error") },
                    onOpenContact = { type, value ->
                        try {
                            // Dispatches on the type key set in UpContactBlock. The "phone" case
                            // strips all whitespace, so "0912 345 6789" dials "09123456789".
                            // Unknown types do nothing.
                            when (type) {
                                "telegram" -> {
                                    // Removes every "@" before trimming, so " @name" becomes
                                    // "name".
                                    val username = value.replace("@", "").trim()
                                    val appUrl = "tg://resolve?domain=$username"
                                    try {
                                        // Opens the app scheme when canOpenUrl allows it and the
                                        // t.me page otherwise. If either call throws, the inner
                                        // catch falls back to the t.me page.
                                        if (canOpenUrl(appUrl)) openUrl(appUrl) else openUrl("https://t.me/$username")
                                    } catch (e: Exception) {
                                        openUrl("https://t.me/$username")
                                    }
                                }
                                "instagram" -> {
                                    val username = value.replace("@", "").trim()
                                    val appUrl = "instagram://user?username=$username"
                                    try {
                                        // Opens the app URL only when canOpenUrl allows it,
                                        // otherwise the web profile. An exception also falls back
                                        // to the web profile.
                                        openUrl(if (!canOpenUrl(appUrl)) "https://instagram.com/$username" else appUrl)
                                    } catch (e: Exception) {
                                        openUrl("https://instagram.com/$username")
                                    }
                                }
                                "email" -> {
                                    val emailUrl = "mailto:$value"
                                    // When the mailto URL cannot be opened, an alert shows the
                                    // address instead.
                                    if (canOpenUrl(emailUrl)) openUrl(emailUrl) else RNAlert.alert("ایمیل", "آدرس ایمیل: $value", listOf(
                                        AlertButton("باشه")
                                    ))
                                }
                                "phone" -> openUrl("tel:" + value.replace(Regex("\\s+"), ""))
                                "website" -> {
                                    val url = value.trim()
                                    openUrl(if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url")
                                }
                                "location" -> {
                                    val encodedQuery = upEncodeURIComponent(value)
                                    val mapsScheme = (if (isIOS()) "maps://app?q=" else "geo:0,0?q=") + encodedQuery
                                    if (canOpenUrl(mapsScheme)) openUrl(mapsScheme) else openUrl("https://www.google.com/maps/search/?api=1&query=$encodedQuery")
                                }
                                "whatsapp" -> {
                                    // Keeps digits only, then adds 98 unless the number already
                                    // starts with it. "+98 912 000" becomes "98912000", and "0912
                                    // 000" becomes "980912000".
                                    val cleanPhone = value.filter { it in '0'..'9' }
                                    // Prefix the country code when it is missing.
                                    val fullPhone = if (cleanPhone.startsWith("98")) cleanPhone else "98$cleanPhone"
                                    val whatsappUrl = "whatsapp://send?phone=$fullPhone"
                                    // When the whatsapp scheme cannot be opened, an error alert is
                                    // shown instead.
                                    if (canOpenUrl(whatsappUrl)) openUrl(whatsappUrl) else RNAlert.alert("خطا", "واتساپ نصب نیست")
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception that escapes the branches above, including one from a
                            // telegram or instagram fallback, ends in this single generic alert.
                            RNAlert.alert("خطا", "خطا در باز کردن لینک")
                        }
                    },
                    onShowAll = { type, memberId, memberName ->
                        if (memberId != 0) {
                            // Every show-all screen receives the same filter map. An empty or
                            // missing name is replaced with a default word.
                            val params = mapOf(
                                "filteredMemberId" to memberId,
                                "filteredMemberName" to (if (memberName.isNullOrEmpty()) "کاربر" else memberName),
                                "filterType" to "member",
                            )
                            // Blog opens a named tab inside MainTabs and passes the filter as
                            // nested params. The other four types open their own list screens, and
                            // unknown types are ignored.
                            when (type) {
                                // The blog list lives in a tab of MainTabs.
                                "blog" -> navigation.navigate(
                                    "MainTabs",
                                    mapOf("screen" to "وبلاگ", "params" to params),
                                )
                                "products" -> navigation.navigate("AllProducts", params)
                                "gallery" -> navigation.navigate("AllGalleries", params)
                                "courses" -> navigation.navigate("AllCourses", params)
                                "portfolio" -> navigation.navigate("AllPortfolio", params)
                            }
                        }
                    },
                    onOpenBlogPost = {
                        navigation.navigate("MagDetailes", mapOf("title" to it["Title"].str, "blogId" to it["BlogPostId"].int))
                    },
                    onOpenPortfolio = {
                        // Some items carry the id under the misspelled "PotfolioId" key.
                        val portfolioId = it["PortfolioId"].int ?: it["PotfolioId"].int
                        if (portfolioId != null && portfolioId != 0) {
                            // Only portfolio items are checked for a usable id before navigating.
                            // The blog, course, product and gallery callbacks navigate even when
                            // their id reads null.
                            navigation.navigate("PortfolioDetail", mapOf("title" to it["Title"].str, "portfolioId" to portfolioId))
                        }
                    },
                    onOpenCourse = {
                        navigation.navigate("CourseDetails", mapOf("courseData" to it, "courseId" to it["CourseId"].int))
                    },
                    onOpenProduct = {
                        navigation.navigate("ProductDetails", mapOf("productData" to it, "productId" to it["ProductId"].int))
                    },
                    onOpenGalleryItem = {
                        navigation.navigate("GalleryItem", mapOf("title" to it["Title"].str, "galleryId" to it["ImageGalleryId"].int))
                    },
                )
            }
        }

        // Back button above the content.
        Box(
            modifier = Modifier.align(AbsoluteAlignment.TopRight).zIndex(1000f)
                .absoluteOffset(x = (-20).dp, y = statusBarHeight() + 33.dp).size(44.dp)
                .touchableOpacity { navigation.goBack() }
                .rnShadow(5.dp, CircleShape).background(Color.White.copy(alpha = 0.9f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The back button comes after the content inside the Box and has zIndex 1000, so it
            // draws and receives taps above the scrolled page.
            MaterialIcons(name = "arrow-forward", size = 24f, color = Color(0xFF6366F1))
        }

        // Hiding copies the current toast with visible set to false, so the message and type stay
        // unchanged while it hides.
        Toast(
            visible = toast.visible,
            message = toast.message,
            type = toast.type,
            onHide = { toast = toast.copy(visible = false) },
        )
    }
}

// The quick-access actions (UserProfileScreenLambda14), in UpQuickAccess's order: portfolio,
// products, courses, gallery. The section tops are the Float map UpProfileAnchor records.
@Suppress("UNCHECKED_CAST")
internal fun scrollToFirstSection(sectionTopsY: Map<String, *>, density: Density, coroutineScope: CoroutineScope, scrollState: ScrollState) =
    scrollTo(sectionTopsY as Map<String, Float>, density, coroutineScope, scrollState, "portfolio")

/**
 * Casts the map unchecked and scrolls to "products". Every value must really be a Float, because
 * the cast checks nothing and a wrong value fails only when scrollTo reads it.
 */
@Suppress("UNCHECKED_CAST")
internal fun scrollToSecondSection(sectionTopsY: Map<String, *>, density: Density, coroutineScope: CoroutineScope, scrollState: ScrollState) =
    scrollTo(sectionTopsY as Map<String, Float>, density, coroutineScope, scrollState, "products")

/**
 * Same unchecked cast, targeting the "courses" anchor. Nothing happens if that section was never
 * positioned.
 */
@Suppress("UNCHECKED_CAST")
internal fun scrollToThirdSection(sectionTopsY: Map<String, *>, density: Density, coroutineScope: CoroutineScope, scrollState: ScrollState) =
    scrollTo(sectionTopsY as Map<String, Float>, density, coroutineScope, scrollState, "courses")

/**
 * Same unchecked cast, targeting the "gallery" anchor. As with the others, scrollTo returns early
 * when the key is absent.
 */
@Suppress("UNCHECKED_CAST")
internal fun scrollToFourthSection(sectionTopsY: Map<String, *>, density: Density, coroutineScope: CoroutineScope, scrollState: ScrollState) =
    scrollTo(sectionTopsY as Map<String, Float>, density, coroutineScope, scrollState, "gallery")
