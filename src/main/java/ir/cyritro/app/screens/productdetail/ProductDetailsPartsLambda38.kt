/*
 * Keeps the size list, selected index, selection callback and changed flags, then on invoke
 * re-runs the size options or the size grid with the given Composer and flags.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.runtime.Composer

/**
 * Composable body for the size options; [classId] picks which one runs.
 */
class ProductDetailsPartsLambda38(
  val items: List<*>,
  val selectedIndex: Int,
  val onSizeSelected: (Long) -> Unit,
  val changed: Int,
  val classId: Int,
) : Function2<Composer, Int, Any?> {
  override fun invoke(composer: Composer, flags: Int): Any? = when (classId) {
    // classId 0 picks the options, and any other value picks the grid.
    0 -> restartSizeOptions(items, selectedIndex, onSizeSelected, changed, composer, flags)
    else -> restartSizeGrid(items, selectedIndex, onSizeSelected, changed, composer, flags)
  }
}
