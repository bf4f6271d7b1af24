/*
 * Watches a ScrollState and hands each new scroll position to MyGalleryScreenCollector, which
 * decides whether to load the next page. loadOnScroll builds a snapshotFlow and casts the screen's
 * star-projected state holders to the types the collector reads. It then collects until its
 * coroutine is cancelled.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import ir.cyritro.app.data.model.UserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject

internal class MyGalleryScreenScrollLoader(
    internal val scroll: ScrollState, 
    internal val isLoadingMoreDelegate: MutableState<*>, 
    internal val isLoadingDelegate: MutableState<*>, 
    internal val currentPageDelegate: MutableIntState, 
    internal val totalPagesDelegate: MutableIntState, 
    internal val galleriesDelegate: MutableState<*>, 
    internal val scope: CoroutineScope, 
    internal val user: UserData, 
    internal val isRefreshingDelegate: MutableState<*>
) {
    /**
     * Suspends for as long as its coroutine runs, since collecting a snapshotFlow does not
     * complete by itself.
     */
    suspend fun loadOnScroll() {
        val state = scroll
        val factory = UserProfileScreenLambda40(2, state)
        @Suppress("UNCHECKED_CAST")
        val flow = snapshotFlow(factory) as Flow<Pair<Int, Int>>
        @Suppress("UNCHECKED_CAST")
        flow.collect(MyGalleryScreenCollector(isLoadingMoreDelegate as MutableState<Boolean>, isLoadingDelegate as MutableState<Boolean>, currentPageDelegate, totalPagesDelegate, galleriesDelegate as MutableState<List<JsonObject>>, scope, user, isRefreshingDelegate as MutableState<Boolean>))
    }

    companion object {
        fun scrollPairLambda(state: ScrollState): Pair<Int, Int> {
            return scrollPair(state)
        }

        /**
         * Pairs the current offset with maxValue. When the content fits the viewport both values
         * are 0, which the collector treats as a reason to load.
         */
        private fun scrollPair(state: ScrollState): Pair<Int, Int> {
            val value = state.value
            val maxValue = state.maxValue
            return Pair(value, maxValue)
        }
    }
}
