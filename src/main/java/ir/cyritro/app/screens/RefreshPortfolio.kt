package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

/**
 * refreshing is true only while fetchPortfolio runs; the id sent is requestId(routePortfolioId),
 * not the raw route value.
 */
internal suspend fun refreshPortfolio(
    refreshing: MutableState<Boolean>,
    routePortfolioId: Int?,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    portfolio: MutableState<FreelancerPortfolioItemApi?>,
    likeCount: MutableState<Int>,
    isLiked: MutableState<Boolean>,
    errorImages: MutableState<Set<String>>,
    ratingOptions: MutableState<List<Pair<Long, String>>>,
    userRatings: MutableState<Map<Int, Int>>
) {
    refreshing.value = true
    fetchPortfolio(
        loading,
        error,
        portfolio,
        likeCount,
        isLiked,
        errorImages,
        ratingOptions,
        userRatings,
        requestId(routePortfolioId)
    )
    // Cleared only once fetchPortfolio returns, since the suspend call finishes only when the
    // fetch does.
    refreshing.value = false
}
