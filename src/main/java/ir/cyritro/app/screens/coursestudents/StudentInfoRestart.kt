/*
 * Holds the arguments for a recompose call and, when invoked with a Composer and an Int, passes
 * them on to one of two recompose functions chosen by classId.
 */
package ir.cyritro.app.screens.coursestudents

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.portfoliodetail.recomposePortfolioInfo
import kotlin.jvm.functions.Function2

class StudentInfoRestart(
  val count: Int,
  val classId: Int,
  val first: String,
  val second: String,
  val third: String
) : Function2<Composer, Int, Unit> {

  // Class id 0 recomposes the student info, any other id the portfolio info.
  override fun invoke(p0: Composer, p1: Int): Unit {
    when (classId) {
      0 -> {
        // Both targets take the three strings before count, which is the reverse of the
        // constructor's order.
        return recomposeStudentInfo(first, second, third, count, p0, p1)
      }

      else -> {
        return recomposePortfolioInfo(first, second, third, count, p0, p1)
      }
    }
  }
}
