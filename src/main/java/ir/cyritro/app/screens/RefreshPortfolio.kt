/*
 * Wraps a portfolio fetch in a refreshing flag. It sets the flag, awaits fetchPortfolio with every
 * state holder and the id from requestId, then clears the flag.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.portfoliodetail.PortfolioDetailModel
import ir.cyritro.app.ui.RatingOption

internal suspend fun refreshPortfolio(
    refreshing: MutableState<Boolean>,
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
    // This line runs only if fetchPortfolio returns normally. An exception or cancellation skips
    // it and leaves refreshing true.
    refreshing.value = false
}
