package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

/**
 * The same fetch as refreshPortfolio, but the refreshing flag is never touched, so only states
 * fetchPortfolio sets change.
 */
internal suspend fun reloadPortfolio(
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
}
