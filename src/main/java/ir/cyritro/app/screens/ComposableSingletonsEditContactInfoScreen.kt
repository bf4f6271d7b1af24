/*
 * Keeps four fixed UI fragments as composable lambdas on a singleton object, so each is built once
 * and can be passed as a slot to other composables. One runs in a BoxScope and draws a round
 * contacts badge. The other three run in a RowScope and lay out either an icon with text or a
 * title between two lines. They share no state, and the caller provides the Box or Row they run
 * in.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

object ComposableSingletonsEditContactInfoScreen {
  /**
   * The BoxScope receiver is needed because Modifier.align exists only there; it centers an 80 dp
   * circle in the caller's Box.
   */
  val `lambda-1178070819`: @Composable (BoxScope.() -> Unit) = @Composable {
    // Border and fill both use CircleShape; the fill 0x26FFCEE8 has alpha 0x26 = 38/255, about 15%
    // opacity.
    Box(
      modifier = Modifier.align(Alignment.Center).size(80.dp)
          .border(2.dp, PinkInner, CircleShape).background(Color(0x26FFCEE8),
          CircleShape),
      contentAlignment = Alignment.Center,
    ) {
      MaterialIcons("contacts", 50F, CyritroColors.white)
    }
  }


  val `lambda-19428396`: @Composable (RowScope.() -> Unit) = @Composable {
    MaterialIcons("lock", 24F, CyritroColors.warning)
    // Modifier.weight(1f) comes from RowScope and gives the text all width left after the icon, so
    // long text wraps instead of pushing the icon out of the row.
    AppText(
      "ویرایش اطلاعات تماس در پلن اشتراک شما فعال نیست",
      Modifier.weight(1f),
      14.sp,
      color = CyritroColors.warning,
      fontFamily = RNFonts.Yekan_Bakh_Regular,
      textAlign = TextAlign.Right,
    )
  }


  val `lambda-1273826211`: @Composable (RowScope.() -> Unit) = @Composable {
    MaterialIcons("warning", 20F, CyritroColors.white)
    // Same icon plus weighted text layout as the notice above, with a smaller icon and font.
    AppText(
      "با تغییر شماره موبایل، باید مجدداً وارد شوید",
      Modifier.weight(1f),
      13.sp,
      color = CyritroColors.white,
      fontFamily = RNFonts.Yekan_Bakh_Regular,
      textAlign = TextAlign.Right,
    )
  }


  // Title centered between two divider lines
  val `lambda-1405214255`: @Composable (RowScope.() -> Unit) = @Composable {
    // Both lines take weight 1f, so they split the leftover width equally and the unweighted title
    // stays centered; alpha 0x66 is 102/255, 40% opacity.
    Box(
      modifier = Modifier.weight(1f).height(1.dp)
          .background(Color(0x66CBD5E1), RectangleShape),
    )
    AppText(
      "گروه\u200cهای عضویت",
      fontSize = 18.sp,
      fontFamily = RNFonts.Yekan_Bakh_Bold,
      color = CyritroColors.primary,
      textAlign = TextAlign.Center,
    )
    Box(
      modifier = Modifier.weight(1f).height(1.dp)
          .background(Color(0x66CBD5E1), RectangleShape),
    )
  }

}
