package ir.cyritro.app.screens

import ir.cyritro.app.screens.portfolio.PortfolioFeed

/** لیست/صفحه‌بندی پارتفوی‌ها را بازخوانی می‌کند (اعمال فیلتر جدید). */
internal suspend fun fetchFilteredPortfolios(feed: PortfolioFeed, newFilters: Map<String, Any>) {
    // Always asks for page 1 with the passed filters, not any stored ones.
    fetchPortfolios(feed = feed, page = 1, newFilters = newFilters)
}
