/*
 * An untyped three-argument function that stores a double and a JSON element. When invoked, it
 * draws one of four student content parts selected by classId. The scope, Composer and Int it
 * receives are cast and passed along with the stored values.
 */
package ir.cyritro.app.screens.coursestudents

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3
import kotlinx.serialization.json.JsonElement

class StudentScopedContent(
  val value: Double,
  val element: JsonElement,
  val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

  /**
   * This constructor takes element first and then reorders the arguments for the primary
   * constructor, so either order builds the same object.
   */
  constructor(element: JsonElement, value: Double, classId: Int) : this(value, element, classId)

  // The class id selects which scoped content of the student parts is drawn.
  override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
    // Each branch casts p0 to the scope its target needs, so a wrong scope or a non-Int p2 throws
    // ClassCastException. Any classId other than 0, 1 or 2 draws the outer box.
    when (classId) {
      0 -> {
        return studentBoxContent(value, element, p0 as BoxScope, p1 as Composer, p2 as Int)
      }

      1 -> {
        return studentInnerBoxContent(value, element, p0 as BoxScope, p1 as Composer, p2 as Int)
      }

      2 -> {
        return studentRowContent(value, element, p0 as RowScope, p1 as Composer, p2 as Int)
      }

      else -> {
        return studentOuterBoxContent(value, element, p0 as BoxScope, p1 as Composer, p2 as Int)
      }
    }
  }
}
