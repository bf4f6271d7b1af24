/*
 * Stores the arguments of one of two content composables and replays them when Compose invokes the
 * lambda with a composer and changed flags. Each constructor fixes classId and fills the shared
 * fields, and invoke casts target and function back to the types that constructor accepted.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.screens.productdetail.productDetailsContent

// Shared recomposition lambda: classId 0 targets this screen, any other value the product details screen.
internal class UserProfileWidgetsLambda18 : Function2<Composer, Int, Unit> {
  /**
   * Set only by the constructors: 1 for the Modifier form, 0 for the member-id form.
   */
  private val classId: Int
  private val target: Any?
  private val flag: Boolean
  private val function: Function<*>
  private val count: Int
  private val changed: Int

  constructor(modifier: Modifier, flag: Boolean, function: () -> Unit, count: Int, changed: Int) {
    this.classId = 1
    this.target = modifier
    this.flag = flag
    this.function = function
    this.count = count
    this.changed = changed
  }

  constructor(memberId: Int?, count: Int, flag: Boolean, function: (String) -> Unit, changed: Int) {
    this.classId = 0
    this.target = memberId
    this.count = count
    this.flag = flag
    this.function = function
    this.changed = changed
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, int: Int): Unit {
    when (classId) {
      // These casts hold because only the constructor taking Int? and (String) -> Unit sets
      // classId to 0.
      0 -> UserProfileContent(target as Int?, count, flag, function as (String) -> Unit, changed, composer, int)
      else -> productDetailsContent(target as Modifier, flag, function as () -> Unit, count, changed, composer, int)
    }
  }
}
