/*
 * Composable hooks that fetch home-page lists through useFetchData and reshape each JSON array
 * with a transform before it is returned. Slides keep only active items, put items whose ShowOrder
 * reads true first, then order by numeric HomePageSlideId; galleries, posts and portfolios keep
 * only active items; member groups also need a positive MemberCount.
 */
package ir.cyritro.app.hooks

import androidx.compose.runtime.Composable
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getBool
import ir.cyritro.app.utils.jsToNumber
import kotlinx.serialization.json.JsonElement

private val slidesTransform: (List<JsonElement>) -> List<JsonElement> = { list ->
    list.filter { getBool(it["Active"]) }
        .sortedWith { a, b ->
            val ao = getBool(a["ShowOrder"])
            val bo = getBool(b["ShowOrder"])
            // When exactly one of the two slides has ShowOrder true, that slide sorts first;
            // otherwise the ids decide.
            when {
                ao && !bo -> -1
                !ao && bo -> 1
                else -> jsDiff(a["HomePageSlideId"], b["HomePageSlideId"])
            }
        }
}

private val activeOnlyTransform: (List<JsonElement>) -> List<JsonElement> = { list ->
    list.filter { getBool(it["Active"]) }
}

/** JS sort comparator implemented in numeric terms. */
private fun jsDiff(a: JsonElement?, b: JsonElement?): Int {
    // Missing or non-numeric ids compare as equal, so the stable sortedWith keeps their incoming
    // order.
    if (a == null || b == null) return 0
    val x = jsToNumber(a)
    val y = jsToNumber(b)
    if (x.isNaN() || y.isNaN()) return 0
    return when { x < y -> -1; x > y -> 1; else -> 0 }
}

/**
 * An absent MemberCount counts as 0.0, so such groups are dropped along with groups whose count is
 * 0.
 */
private val memberGroupsTransform: (List<JsonElement>) -> List<JsonElement> = { list ->
    list.filter { g ->
        getBool(g["Active"]) && (g["MemberCount"]?.let(::jsToNumber) ?: 0.0) > 0.0
    }
}

@Composable
fun useHomePageSlides() = useFetchData(
    url = "HomePageSlide/GetAll",
    errorMessage = "خطا در دریافت اطلاعات اسلایدر صفحه اصلی",
    transform = slidesTransform,
)

@Composable
fun useImageGalleries() = useFetchData(
    url = "ImageGallery/GetAllLast",
    errorMessage = "خطا در دریافت اطلاعات گالری‌ها",
    transform = activeOnlyTransform,
)

@Composable
fun useBlogPosts() = useFetchData(
    url = "BlogPost/GetAllLast",
    errorMessage = "خطا در دریافت اطلاعات مقالات",
    transform = activeOnlyTransform,
)

@Composable
fun usePortfolios() = useFetchData(
    url = "Portfolio/GetAllLast",
    errorMessage = "خطا در دریافت اطلاعات نمونه کارها",
    transform = activeOnlyTransform,
)

/**
 * The query requests only the first page, so at most 100 groups are requested.
 */
@Composable
fun useMemberGroups() = useFetchData(
    url = "MemberGroup/GetAll?currentPage=1&pageSize=100",
    errorMessage = "خطا در دریافت اطلاعات گروه‌های اصلی",
    transform = memberGroupsTransform,
)
