/*
 * Gets a key by passing the index and its list item to the key function.
 */
package ir.cyritro.app.screens

class MyProductScreenItemKey(
  private val `$key`: (Int, Any?) -> Any,
  private val `$items`: List<*>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = `$key`.invoke(index, `$items`[index])
}
