/*
 * Stores the arguments of one detail item and, when invoked with a Composer and flags, re-runs the
 * matching restart function with them. The two constructors take the same values and differ only
 * in whether id or name comes first. Each constructor fixes classId, and invoke branches on it: 0
 * reaches the product item and any other value reaches the portfolio item.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.portfoliodetail.restartPortfolioDetailItem

/**
 * Composable body shared by the product and portfolio detail screens.
 * The constructor used sets [classId], which picks the body that runs.
 */
class ProductDetailsPartsLambda1 : Function2<Composer, Int, Any?> {
  /**
   * Only the constructors set it: 1 for portfolio and 0 for product.
   */
  val classId: Int
  val id: Long
  val name: String
  val subtitle: String
  val price: String
  val selected: Boolean
  val onClick: () -> Unit
  val changed: Int
  val defaults: Int

  // Portfolio detail variant.
  constructor(
      id: Long,
      name: String,
      subtitle: String,
      price: String,
      selected: Boolean,
      onClick: () -> Unit,
      changed: Int,
      defaults: Int,
  ) {
    classId = 1
    this.id = id
    this.name = name
    this.subtitle = subtitle
    this.price = price
    this.selected = selected
    this.onClick = onClick
    this.changed = changed
    this.defaults = defaults
  }

  // Product detail variant.
  constructor(
      name: String,
      id: Long,
      subtitle: String,
      price: String,
      selected: Boolean,
      onClick: () -> Unit,
      changed: Int,
      defaults: Int,
  ) {
    classId = 0
    this.name = name
    this.id = id
    this.subtitle = subtitle
    this.price = price
    this.selected = selected
    this.onClick = onClick
    this.changed = changed
    this.defaults = defaults
  }

  override fun invoke(composer: Composer, flags: Int): Any? = when (classId) {
    // The arguments follow each target's parameter order, so only id and name swap between the two
    // calls.
    0 -> restartProductDetailsItem(
        name,
        id,
        subtitle,
        price,
        selected,
        onClick,
        changed,
        defaults,
        composer,
        flags,
    )
    else -> restartPortfolioDetailItem(
        id,
        name,
        subtitle,
        price,
        selected,
        onClick,
        changed,
        defaults,
        composer,
        flags,
    )
  }
}
