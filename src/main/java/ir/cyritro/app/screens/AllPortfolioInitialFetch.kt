package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.portfolio.PortfolioFeed

/** پارتفوی‌های صفحهٔ اول را با فیلترهای اعمال‌شده می‌گیرد. */
internal suspend fun fetchInitialPortfolios(feed: PortfolioFeed, appliedFilters: MutableState<Map<String, Any>>) {
    // Always starts at page 1 and reads the filters' value at call time.
    fetchPortfolios(feed = feed, page = 1, newFilters = appliedFilters.value)
}

// One page of the portfolio list with the given filters; 20 a page, as AllPortfolioScreen asks.
internal suspend fun fetchPortfolios(feed: PortfolioFeed, page: Int, newFilters: Map<String, Any?>) {
    feed.fetch(page, 20, ir.cyritro.app.screens.portfolio.allPortfolioQuery(page, 20, newFilters), newFilters)
}
