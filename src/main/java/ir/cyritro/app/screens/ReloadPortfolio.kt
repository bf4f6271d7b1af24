/*
 * Runs the same fetch as refreshPortfolio but never touches a refreshing flag. Only the states
 * fetchPortfolio itself writes change.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailModel
import ir.cyritro.app.ui.RatingOption

internal suspend fun reloadPortfolio(
    routePortfolioId: Int?,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    portfolio: MutableState<PortfolioDetailModel?>,
    likeCount: MutableState<Int>,
    isLiked: MutableState<Boolean>,
    errorImages: MutableState<Set<Int>>,
    ratingOptions: MutableState<List<RatingOption>>,
    userRatings: MutableState<Map<String, Double>>
) {
    // The route id may be null and goes to requestId unchanged. requestId's result is the last
    // argument, after the eight state holders in fetchPortfolio's order.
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
