/*
 * Waits 300 ms and then passes the navigation and post state to MagDetailesScreen_handleEditPost.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

import ir.cyritro.app.navigation.Navigation

import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject

internal suspend fun handleEditPostAfterDelay(navigation: Navigation, blogPost: MutableState<JsonObject?>) {
    // The delay can be cancelled, so cancelling the caller here skips the edit call.
    delay(300)
    MagDetailesScreen_handleEditPost(navigation, blogPost)
}
