/*
 * Supplies two RowScope composable lambdas built from CoursePulse shapes, one shaped like a course
 * list item and one like a short meta line. Both need a RowScope receiver, so they must run inside
 * Row content, where the Row lays their children out side by side.
 */
package ir.cyritro.app.screens.courses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCoursesParts {
  var courseItemPlaceholder: @Composable
  RowScope.() -> Unit = @Composable {
      CoursePulse(modifier = Modifier.absolutePadding(left = 8.dp).size(32.dp), cornerRadius = 8.dp)
      // weight(1f) is a RowScope modifier, so the column fills the row width left after the 32dp
      // square and its 8dp padding; its bars take 90%, 70% and 40% of that width, with 4dp gaps
      // between them.
      Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          CoursePulse(modifier = Modifier.padding(bottom = 4.dp).fillMaxWidth(0.9f).height(13.dp))
          CoursePulse(modifier = Modifier.padding(bottom = 4.dp).fillMaxWidth(0.7f).height(13.dp))
          CoursePulse(modifier = Modifier.fillMaxWidth(0.4f).height(12.dp))
      }
  }

  var courseMetaPlaceholder: @Composable
  RowScope.() -> Unit = @Composable {
      // A 7dp radius is half of 14dp, which makes this a circle; the 60x11dp bar passes no
      // cornerRadius, so it uses that parameter's default.
      CoursePulse(modifier = Modifier.absolutePadding(left = 4.dp).size(14.dp), cornerRadius = 7.dp)
      CoursePulse(modifier = Modifier.width(60.dp).height(11.dp))
  }
}
