/*
 * Passes the loading, error and post state holders and the blog id to fetchBlogPost unchanged,
 * suspending until it returns.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal suspend fun loadBlogPost(
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    blogPost: MutableState<JsonObject?>,
    blogId: Any?
) {
    fetchBlogPost(loading, error, blogPost, blogId)
}
