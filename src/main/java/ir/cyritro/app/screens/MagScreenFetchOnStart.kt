/*
 * Loads the first page of 20 posts, using filters read from appliedFilters through
 * magScreenLambda6.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.screens.mag.MagBlogPostsState

internal suspend fun fetchMagBlogPostsOnStart(posts: MagBlogPostsState, appliedFilters: MutableState<Any?>) {
    // magScreenLambda6 runs once, before the fetch, and this request uses its result.
    val filtersSnapshot = magScreenLambda6(appliedFilters)
    posts.fetchBlogPosts(
        page = 1,
        limit = 20,
        filters = filtersSnapshot,
    )
}
