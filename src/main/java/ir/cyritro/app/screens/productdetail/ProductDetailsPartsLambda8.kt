package ir.cyritro.app.screens.productdetail

/**
 * Click handler wrapping a callback; [classId] picks which handler runs.
 */
class ProductDetailsPartsLambda8(
  val classId: Int,
  val action: (() -> Unit)?,
) : Function0<Any?> {
  /**
   * action may be null, and any non-zero classId runs the secondary handler.
   */
  override fun invoke(): Any? = when (classId) {
    0 -> primaryActionClick(action)
    else -> secondaryActionClick(action)
  }
}
