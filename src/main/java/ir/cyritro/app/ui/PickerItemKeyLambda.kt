/*
 * Turns a key function that takes an index and an item into a lambda that takes only the index.
 */
package ir.cyritro.app.ui

class PickerItemKeyLambda(
  private val key: (index: Int, item: PickerOption) -> Any,
  private val items: List<PickerOption>,
) : (Int) -> Any {
  override operator fun invoke(index: Int): Any = key(index, items[index])
}
