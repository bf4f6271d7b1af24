/*
 * Keeps the latest blog-post like event as global Compose state, so any screen reading these
 * values recomposes when notifyBlogPostLiked records a new post id, liked flag and like count.
 */
package ir.cyritro.app.screens.mag

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object MagBlogEventBus {
    var lastLikedBlogPostId by mutableStateOf<Int?>(null)
    var lastLikedState by mutableStateOf(false)
    var lastLikeCount by mutableStateOf<Int?>(null)

    fun notifyBlogPostLiked(blogPostId: Int, liked: Boolean, likeCount: Int) {
        lastLikedBlogPostId = blogPostId
        lastLikedState = liked
        lastLikeCount = likeCount
    }
}
