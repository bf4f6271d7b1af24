/*
 * Returns a null content type for every index after looking up the item.
 */
package ir.cyritro.app.ui

class PickerItemContentTypeLambda(private val items: List<PickerOption>) :
  (Int) -> Any? {
  override operator fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}
