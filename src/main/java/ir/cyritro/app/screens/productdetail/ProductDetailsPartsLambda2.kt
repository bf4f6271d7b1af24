package ir.cyritro.app.screens.productdetail

import androidx.compose.foundation.pager.PagerState

/**
 * Zero-argument body whose captured value and target depend on [classId].
 */
class ProductDetailsPartsLambda2(
  val classId: Int,
  val captured: Any?,
) : Function0<Any?> {
  /**
   * A captured value of the wrong type throws ClassCastException, and any classId other than 0 or
   * 1 forwards the selection.
   */
  override fun invoke(): Any? = when (classId) {
    0 -> galleryPageCount(captured as List<*>)
    1 -> galleryCurrentPage(captured as PagerState)
    else -> forwardSelection(captured as Function1<*, *>)
  }
}
