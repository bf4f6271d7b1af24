package ir.cyritro.app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

class UserProfileScreenLambda40(
    val classId: Int,
    val target: Any?,
) : () -> Any?
{
    /**
     * target must have the type cast for its classId, and a null target fails every cast.
     */
    override fun invoke(): Any? = when(classId) {
        0 -> selectedTabValue(target as MutableIntState)
        1 -> galleryFullscreenCurrentPage(target as PagerState)
        else -> myGalleryScrollValue(target as ScrollState)
    }
}

// The three values this reads, each named by the state it is read from; MyGallery's loader
// collects the scroll as (value, maxValue).
private fun selectedTabValue(state: MutableIntState) = state.intValue

private fun galleryFullscreenCurrentPage(state: PagerState) = state.currentPage

private fun myGalleryScrollValue(state: ScrollState) = MyGalleryScreenScrollLoader.scrollPairLambda(state)
