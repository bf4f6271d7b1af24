/*
 * Holds the arguments for a student item call and, when invoked with a Composer and an Int, hands
 * all of them to one of two student recompose functions picked by classId.
 */
package ir.cyritro.app.screens.coursestudents

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2
import kotlinx.serialization.json.JsonElement

class StudentItemRestart(
  val element: JsonElement,
  val first: Float,
  val second: Float,
  val flag: Boolean,
  val modifier: Modifier,
  val count: Int,
  val classId: Int
) : Function2<Composer, Int, Unit> {

  // The class id selects which student composable is recomposed.
  override fun invoke(p0: Composer, p1: Int): Unit {
    // Only classId 0 selects the primary function. Every other value, negatives included, falls
    // through to the secondary one.
    when (classId) {
      0 -> {
        return recomposeStudentPrimary(element, first, second, flag, modifier, count, p0, p1)
      }

      else -> {
        return recomposeStudentSecondary(element, first, second, flag, modifier, count, p0, p1)
      }
    }
  }
}
