/*
 * Renders the home screen's content sections (blog posts, courses, galleries, member groups,
 * members, portfolios and products), each as a header followed by one body state. Every section
 * gets a state object with data, loading, error and refetch from a fetch hook, and most show the
 * list reversed. Each picks exactly one body from error, loading, empty and data, in that order.
 * Card rows go through HomeSizedCards, which sizes each card from the available width. Taps on
 * items go through homeTryNavigate, with an error message for showToast, before
 * navigation.navigate is called with a route name and a parameter map.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.cyritro.app.hooks.useBlogPosts
import ir.cyritro.app.hooks.useFetchData
import ir.cyritro.app.hooks.useImageGalleries
import ir.cyritro.app.hooks.useMemberGroups
import ir.cyritro.app.hooks.usePortfolios
import ir.cyritro.app.navigation.useFocusEffect
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.str
import ir.cyritro.app.screens.mag.MagBlogEventBus
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.CourseCard
import ir.cyritro.app.ui.invokeComposable

/**
 * خلاصه جدیدترین مقالات در صفحه خانه.
 */
@Composable
fun HomeBlogSection(
    showToast: (String, String) -> Unit,
) {
    val navigation = useNavigation()
    val state = useBlogPosts()
    // asReversed gives a reversed view of the same list without copying, so index 0 in the card
    // builder below is the last element the hook returned.
    val data = state.data.asReversed()

    // Refetch whenever the screen regains focus.
    useFocusEffect {
        state.refetch()
    }

    // Refetch after a post has been liked elsewhere.
    val eventBlogId = MagBlogEventBus.lastLikedBlogPostId
    val eventLikeCount = MagBlogEventBus.lastLikeCount
    // Keying on both the post id and the like count reruns the effect when the same post is liked
    // again with a new count, not only when a different post is liked.
    LaunchedEffect(eventBlogId, eventLikeCount) {
        // The bus value is read again inside the effect, so the first composition with no liked
        // post yet does not trigger an extra refetch on top of the hook's own load.
        if (MagBlogEventBus.lastLikedBlogPostId != null) {
            state.refetch()
        }
    }

    // Keyed on the error value, so the toast fires once each time the error changes to a new
    // non-null value, not on every recomposition while the error persists.
    LaunchedEffect(state.error) {
        if (state.error != null) {
            showToast("خطا در دریافت اطلاعات مقالات. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    // The header receives the same loading and error flags as the body below it, so both always
    // reflect one fetch state.
    HomeSectionHeader(
        label = "جدیدترین مقالات",
        accent = CyritroColors.Primary,
        loading = state.loading,
        error = state.error != null,
        onClick = {
            @Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
            navigation.navigate(
                "وبلاگ",
            )
        },
    )

    // Error is tested before loading, so a failed fetch shows the retry block even if the loading
    // flag is still set.
    when {
        state.error != null -> HomeErrorBlock(
            message = "خطا در دریافت اطلاعات مقالات",
            retry = state.refetch,
        )
        // One shimmer at aspect ratio 1.08 gives roughly one card per row width, matching the real
        // blog cards below.
        state.loading -> HomeSizedCards(
            count = 1,
            modifier = Modifier.padding(bottom = 12.dp),
            aspectRatio = 1.08f,
        ) { HomeBlogCardShimmer() }
        // The empty block only appears once loading has finished without error, so an in-flight
        // first fetch never shows this message.
        data.isEmpty() -> HomeEmptyBlock("article", "هیچ مقاله‌ای موجود نیست", minHeight = 220.dp)
        else -> HomeSizedCards(
            count = data.size,
            modifier = Modifier.padding(bottom = 12.dp),
            aspectRatio = 1.08f,
        ) { index ->
            val item = data[index]
            HomeBlogCard(
                item = item,
                onClick = { element ->
                    homeTryNavigate(showToast, "خطا در باز کردن مقاله") {
                        // The blog route gets only the title and the numeric post id taken from
                        // the tapped element, not the element itself.
                        @Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
                        navigation.navigate(
                            "MagDetailes",
                            mapOf(
                                "title" to str(element, "Title"),
                                "blogId" to homeInt(element, "BlogPostId"),
                            ),
                        )
                    }
                },
            )
        }
    }
}

@Composable
fun HomeCoursesSection(
    showToast: (String, String) -> Unit,
) {
    val navigation = useNavigation()
    // Courses, members and products use the private useFetchData wrappers at the bottom of this
    // file instead of dedicated hooks.
    val state = useHomeCourses()
    val data = state.data.asReversed()

    LaunchedEffect(state.error) {
        if (state.error != null) {
            showToast("خطا در دریافت اطلاعات دوره‌ها. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    HomeSectionHeader(
        label = "جدیدترین دوره ها",
        accent = Color(0xFFFFD700),
        loading = state.loading,
        error = state.error != null,
        onClick = { @Suppress("COMPOSE_APPLIER_CALL_MISMATCH") navigation.navigate("AllCourses") },
    )

    when {
        state.error != null -> HomeErrorBlock(
            message = "خطا در دریافت اطلاعات دوره‌ها",
            retry = state.refetch,
        )
        state.loading -> HomeSizedCards(
            count = 2,
            modifier = Modifier.padding(bottom = 12.dp),
        ) { CourseCardShimmer() }
        data.isEmpty() -> HomeEmptyBlock("school", "هیچ دوره‌ای موجود نیست", minHeight = 220.dp)
        else -> HomeSizedCards(
            count = data.size,
            modifier = Modifier.padding(bottom = 12.dp),
        ) { index ->
            val item = data[index]
            CourseCard(
                course = item,
                onClick = { element ->
                    homeTryNavigate(showToast, "خطا در باز کردن جزئیات دوره") {
                        // Unlike the blog and gallery sections, the whole course element is passed
                        // under a single key with no separate id.
                        @Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
                        navigation.navigate("CourseDetails", mapOf("courseData" to element))
                    }
                },
            )
        }
    }
}

@Composable
fun HomeGallerySection(
    showToast: (String, String) -> Unit,
) {
    val navigation = useNavigation()
    val state = useImageGalleries()
    val data = state.data.asReversed()

    LaunchedEffect(state.error) {
        if (state.error != null) {
            showToast("خطا در دریافت اطلاعات گالری‌ها. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    HomeSectionHeader(
        label = "جدیدترین گالری‌ها",
        accent = Color(0xFF9C27B0),
        loading = state.loading,
        error = state.error != null,
        onClick = { @Suppress("COMPOSE_APPLIER_CALL_MISMATCH") navigation.navigate("AllGalleries") },
    )

    when {
        state.error != null -> HomeErrorBlock(
            message = "خطا در دریافت اطلاعات گالری‌ها",
            retry = state.refetch,
        )
        // Two shimmers are shown regardless of how many galleries will arrive; the default aspect
        // ratio of 2.05 applies here.
        state.loading -> HomeSizedCards(
            count = 2,
            modifier = Modifier.padding(bottom = 8.dp),
        ) { GalleryCardShimmer() }
        data.isEmpty() -> HomeEmptyBlock("photo-library", "هیچ گالری‌ای موجود نیست", minHeight = 180.dp)
        else -> HomeSizedCards(
            count = data.size,
            modifier = Modifier.padding(bottom = 8.dp),
        ) { index ->
            val item = data[index]
            HomeGalleryCard(
                item = item,
                onClick = { element ->
                    homeTryNavigate(showToast, "خطا در باز کردن گالری") {
                        // The gallery route receives the title, the numeric id and the full
                        // element, so the detail screen can render before any fetch of its own.
                        @Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
                        navigation.navigate(
                            "GalleryItem",
                            mapOf(
                                "title" to str(element, "Title"),
                                "galleryId" to homeInt(element, "ImageGalleryId"),
                                "galleryData" to element,
                            ),
                        )
                    }
                },
            )
        }
    }
}

@Composable
fun HomeMemberGroupSection(
    showToast: (String, String) -> Unit,
) {
    val navigation = useNavigation()
    val state = useMemberGroups()
    val data = state.data.asReversed()

    // This section has no error toast effect; failures show only in the header flag and the error
    // block. Its header tap is also the only one wrapped in homeTryNavigate.
    HomeSectionHeader(
        label = "گروه‌های اصلی",
        accent = Color(0xFF00BCD4),
        loading = state.loading,
        error = state.error != null,
        onClick = {
            homeTryNavigate(showToast, "خطا در باز کردن لیست گروه‌ها") {
                @Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
                navigation.navigate("AllMemberGroups")
            }
        },
    )

    when {
        state.error != null -> HomeErrorBlock("خطا در دریافت اطلاعات گروه‌ها", state.refetch)
        state.loading -> HomeCardRow(
            modifier = Modifier.fillMaxWidth().height(140.dp),
            horizontalPadding = 0.dp,
        ) {
            // The loading row has a fixed 140dp height, matching the empty block's minHeight so
            // the layout does not jump between those states.
            items(3) { MemberGroupSkeleton() }
        }
        data.isEmpty() -> HomeEmptyBlock("group", "هیچ گروهی موجود نیست", minHeight = 140.dp)
        else -> HomeCardRow(horizontalPadding = 0.dp) {
            // The index is part of each key, so two groups with the same id still get distinct
            // keys; a lazy list does not accept duplicate keys.
            itemsIndexed(
                data,
                key = { index, item -> "mg-${homeInt(item, "MemberGroupId")}-$index" },
            ) { index, item ->
                HomeMemberGroupItem(
                    index = index,
                    item = item,
                    showToast = showToast,
                    navigation = navigation,
                )
            }
        }
    }
}

@Composable
fun HomeMembersSection(
    showToast: (String, String) -> Unit,
) {
    val navigation = useNavigation()
    val state = useHomeMembers()
    // Members are shown in the order the hook returns them; this is the only section here that
    // does not reverse its list.
    val data = state.data

    LaunchedEffect(state.error) {
        if (state.error != null) {
            showToast("خطا در دریافت اطلاعات اعضا. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    HomeSectionHeader(
        label = "اعضای جدید",
        accent = Color(0xFFFF69B4),
        loading = state.loading,
        error = state.error != null,
        onClick = { @Suppress("COMPOSE_APPLIER_CALL_MISMATCH") navigation.navigate("AllMembers") },
    )

    // There is no empty branch, so an empty member list renders nothing below the header.
    when {
        state.error != null -> HomeErrorBlock("خطا در دریافت اطلاعات اعضا", state.refetch)
        state.loading -> HomeCardRow(horizontalPadding = 0.dp) {
            items(3) { MemberSkeleton() }
        }
        data.isNotEmpty() -> HomeCardRow(horizontalPadding = 0.dp) {
            itemsIndexed(
                data,
                key = { index, item -> "member-${homeInt(item, "MemberId")}-$index" },
            ) { index, item ->
                HomeMemberItem(
                    index = index,
                    item = item,
                    showToast = showToast,
                    navigation = navigation,
                )
            }
        }
    }
}

@Composable
fun HomePortfoliosSection(
    showToast: (String, String) -> Unit,
) {
    val navigation = useNavigation()
    val state = usePortfolios()
    val data = state.data.asReversed()

    LaunchedEffect(state.error) {
        if (state.error != null) {
            showToast("خطا در دریافت اطلاعات نمونه کارها. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    HomeSectionHeader(
        label = "جدیدترین نمونه کارها",
        accent = Color(0xFF9370DB),
        loading = state.loading,
        error = state.error != null,
        onClick = { @Suppress("COMPOSE_APPLIER_CALL_MISMATCH") navigation.navigate("AllPortfolio") },
    )

    when {
        state.error != null -> HomeErrorBlock("خطا در دریافت اطلاعات نمونه کارها", state.refetch)
        state.loading -> HomeSizedCards(count = 2, modifier = Modifier.padding(bottom = 12.dp)) {
            PortfolioCardShimmer()
        }
        data.isEmpty() -> HomeEmptyBlock("brush", "هیچ نمونه کاری موجود نیست", minHeight = 180.dp)
        else -> HomeSizedCards(count = data.size, modifier = Modifier.padding(bottom = 12.dp)) { index ->
            val item = data[index]
            // The portfolio id is looked up under two key spellings through homeIdOr, with a
            // result of 0 handled as not found.
            HomePortfolioCard(
                item = item,
                onClick = { element ->
                    val portfolioId = homeIdOr(element, "PortfolioId", "PotfolioId")
                    if (portfolioId == 0) {
                        // A 0 id stops navigation entirely and only shows this toast; the detail
                        // screen is never opened with an id of 0.
                        showToast("خطا: شناسه نمونه کار نامعتبر است", "error")
                    } else {
                        homeTryNavigate(showToast, "خطا در باز کردن نمونه کار") {
                            @Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
                            navigation.navigate(
                                "PortfolioDetail",
                                mapOf(
                                    "title" to str(element, "Title"),
                                    "portfolioId" to portfolioId,
                                ),
                            )
                        }
                    }
                },
            )
        }
    }
}

/**
 * آخرین محصولات با همان الگوی دوره‌ها/گالری‌ها.
 */
@Composable
fun HomeProductsSection(
    showToast: (String, String) -> Unit,
) {
    val navigation = useNavigation()
    val state = useHomeProducts()
    val data = state.data.asReversed()

    LaunchedEffect(state.error) {
        if (state.error != null) {
            showToast("خطا در دریافت اطلاعات محصولات. لطفاً دوباره تلاش کنید.", "error")
        }
    }

    HomeSectionHeader(
        label = "جدیدترین محصولات",
        accent = CyritroColors.Primary,
        loading = state.loading,
        error = state.error != null,
        onClick = {
            @Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
            navigation.navigate("AllProducts")
        },
    )

    when {
        state.error != null -> HomeErrorBlock(
            message = "خطا در دریافت اطلاعات محصولات",
            retry = state.refetch,
        )
        state.loading -> HomeSizedCards(
            count = 2,
            modifier = Modifier.padding(bottom = 12.dp),
        ) { ProductCardShimmer() }
        // An empty product list renders nothing at all, unlike the other list sections that show
        // an empty block.
        data.isEmpty() -> Unit
        else -> HomeSizedCards(
            count = data.size,
            modifier = Modifier.padding(bottom = 12.dp),
        ) { index ->
            val item = data[index]
            HomeProductCard(
                item = item,
                onClick = { element ->
                    homeTryNavigate(showToast, "خطا در باز کردن جزئیات محصول") {
                        // The product route gets both the full element and its numeric id.
                        @Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
                        navigation.navigate(
                            "ProductDetails",
                            mapOf(
                                "productData" to element,
                                "productId" to homeInt(element, "ProductId"),
                            ),
                        )
                    }
                },
            )
        }
    }
}

/**
 * Lays out count cards in a horizontal row, all with the same width derived from the container's
 * maxWidth and aspectRatio, and calls content with each index so callers can build a card from
 * their own list.
 */
@Composable
private fun HomeSizedCards(
    modifier: Modifier = Modifier,
    aspectRatio: Float = 2.05f,
    count: Int,
    content: @Composable (Int) -> Unit,
) {
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // Card width derived from the available row width minus 28dp.
        val available = maxWidth.value - 28f
        // Worked example with maxWidth 360dp: available is 332, so at the default 2.05 each card
        // is about 162dp wide (about two per row), while the blog's 1.08 gives about 307dp (about
        // one per row).
        val computedWidth = available / aspectRatio
        // The 12dp horizontal padding and 2dp spacing are fixed here and are not reflected in the
        // width formula above.
        HomeCardRow(horizontalPadding = 12.dp, spacing = 2.dp) {
            items(count) { index ->
                Box(modifier = Modifier.width(computedWidth.dp), contentAlignment = Alignment.TopStart) {
                    // Each card sits top-start in a box of the computed width, so a card shorter
                    // than its neighbours aligns to the top of the row.
                    content(index)
                }
            }
        }
    }
}

// Restarts HomeSizedCards with the arguments of its last call, defaults already in them.
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun homeSectionsLambda(modifier: Modifier, aspectRatio: Float, count: Int, content: Function3<*, *, *, *>, changed: Int, default: Int, composer: Composer, force: Int) =
    invokeComposable(composer) { HomeSizedCards(modifier, aspectRatio, count, content as @Composable (Int) -> Unit) }

/**
 * The three wrappers differ only in endpoint path and share one generic error message; each call
 * creates its own fetch state.
 */
@Composable
private fun useHomeCourses() = useFetchData("Course/GetAllLast", "خطا در دریافت اطلاعات")

@Composable
private fun useHomeMembers() = useFetchData("Member/GetAllLast", "خطا در دریافت اطلاعات")

@Composable
private fun useHomeProducts() = useFetchData("Product/GetAllLast", "خطا در دریافت اطلاعات")
