package ir.cyritro.app.screens

class MyProductScreenItem(
  private val `$items`: List<*>,
) : (Int) -> Any? {
  // Items have no content type; the lookup only touches the item.
  override fun invoke(index: Int): Any? {
    // An out-of-range index still throws here, the same as in the key lookup.
    `$items`[index]
    return null
  }
}
