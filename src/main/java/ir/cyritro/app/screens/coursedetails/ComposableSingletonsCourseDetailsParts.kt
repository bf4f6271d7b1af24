/*
 * Holds two reusable RowScope composable lambdas, each laying out two CoursePulse shapes for a
 * course details header. Being RowScope extensions, they run only where a RowScope receiver
 * exists, such as a Row's content.
 */
package ir.cyritro.app.screens.coursedetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCourseDetailsParts {
  /**
   * A 50dp square with 25dp corners (half its side) forms a circle, and a 150x24dp bar with 12dp
   * corners has fully rounded ends.
   */
  var headerPlaceholder: @Composable
  RowScope.() -> Unit = @Composable {
      CoursePulse(modifier = Modifier.absolutePadding(left = 15.dp), width = 50.dp, height = 50.dp, cornerRadius = 25.dp)
      CoursePulse(width = 150.dp, height = 24.dp, cornerRadius = 12.dp)
  }

  /**
   * Smaller variant with a 44dp circle (22dp radius) and a bar given fraction 0.7f instead of a
   * fixed width.
   */
  var compactHeaderPlaceholder: @Composable
  RowScope.() -> Unit = @Composable {
      CoursePulse(modifier = Modifier.absolutePadding(left = 12.dp), width = 44.dp, height = 44.dp, cornerRadius = 22.dp)
      CoursePulse(fraction = 0.7f, height = 17.dp, cornerRadius = 8.dp)
  }
}
