/*
 * Restarts the post list at page 1 with 20 posts per page, passing the new filters through as
 * given.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.screens.mag.MagBlogPostsState

internal suspend fun applyMagFilters(posts: MagBlogPostsState, newFilters: Map<String, Any?>) {
    posts.fetchBlogPosts(page = 1, limit = 20, filters = newFilters)
}
