/*
 * Shared composable lambdas for the course-students delete action. deleteStudentButtonContent lays
 * out deleteStudentRowContent (a 24dp delete icon and label) for use inside a Box.
 * confirmDeleteRowContent is a separate row with a 22dp icon for the confirmation step. All labels
 * are white, bold and centered.
 */
package ir.cyritro.app.screens.coursestudents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse

object CourseStudentsSharedContent {

  // Icon and label of the "remove student from course" action.
  val deleteStudentRowContent: @Composable RowScope.() -> Unit = {
    MaterialIcons("delete-forever", 24.dp, Color.White)
    AppText(
      text = "حذف دانشجو از دوره",
      fontSize = 16.sp,
      color = Color.White,
      fontFamily = RNFonts.Yekan_Bakh_Bold,
      textAlign = TextAlign.Center
    )
  }

  /**
   * Box content that places deleteStudentRowContent in a full-width RowReverse with 18dp top and
   * bottom padding. The icon and label sit 10dp apart and are centered both horizontally and
   * vertically.
   */
  val deleteStudentButtonContent: @Composable BoxScope.() -> Unit = {
    RowReverse(
      Modifier.fillMaxWidth().absolutePadding(top = 18.dp, bottom = 18.dp),
      Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
      Alignment.CenterVertically,
      deleteStudentRowContent
    )
  }

  // Icon and label of the delete confirmation.
  val confirmDeleteRowContent: @Composable RowScope.() -> Unit = {
    MaterialIcons("delete-forever", 22.dp, Color.White)
    AppText(
      text = "بله، حذف شود",
      fontSize = 16.sp,
      color = Color.White,
      fontFamily = RNFonts.Yekan_Bakh_Bold,
      textAlign = TextAlign.Center
    )
  }
}
