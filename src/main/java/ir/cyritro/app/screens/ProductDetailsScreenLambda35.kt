/*
 * Adapts the pager content to a two-argument function that takes a Composer and change flags. It
 * forwards the captured corner radius, click handler, pager state, width and shapes to
 * productDetailsPager.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer

class ProductDetailsScreenLambda35(
    val cornerRadiusPx: Float,
    val onImageClick: Function0<Unit>,
    pagerState: DefaultPagerState,
    val safeImageGalleryWidth: Float,
    val shapes: List<Any?>,
) : Function2<Any?, Any?, Any> {
    /**
     * Holds the constructor's DefaultPagerState as its PagerState supertype.
     */
    val pagerState: PagerState

    init {
        this.pagerState = pagerState
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        val changed = p2 as Int
        return productDetailsPager(
            cornerRadiusPx,
            onImageClick,
            pagerState,
            safeImageGalleryWidth,
            shapes,
            p1 as Composer,
            changed
        )
    }
}
