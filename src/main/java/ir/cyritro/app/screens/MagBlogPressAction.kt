/*
 * Wraps a blog-press handler and one post into a no-argument callback that passes that same post
 * to the handler each time it is invoked.
 */
package ir.cyritro.app.screens

import kotlinx.serialization.json.JsonObject

internal class MagBlogPressAction(
    private val handleBlogPress: (JsonObject) -> Unit,
    private val post: JsonObject,
) : Function0<Unit> {
    override fun invoke() {
        handleBlogPress(post)
    }
}
