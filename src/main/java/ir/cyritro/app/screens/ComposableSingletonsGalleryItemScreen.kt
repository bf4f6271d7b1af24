/*
 * Keeps one RowScope composable lambda on a singleton that draws an add-photo row: a round icon
 * badge followed by a two-line text column. The caller's Row decides the row's direction and
 * spacing.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

object ComposableSingletonsGalleryItemScreen {
  val `lambda-1705850055`: @Composable (RowScope.() -> Unit) = @Composable {
    // clip(CircleShape) comes before background, so the RectangleShape fill is cut to a 45 dp
    // circle; absolutePadding adds 15 dp on the physical left in any layout direction, and since
    // it comes first it sits outside the clipped circle.
    Box(
      modifier = Modifier.absolutePadding(left = 15.dp).size(45.dp).clip(CircleShape)
          .background(GallerySuccess, RectangleShape),
      contentAlignment = Alignment.Center,
    ) {
      MaterialIcons("add-a-photo", 22f, Color.White)
    }
    // weight(1f) gives the text column all the width left after the badge.
    Column(
      Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement =
          Arrangement.Top,
    ) {
      AppText(
        "افزودن تصویر",
        fontSize = 16.sp,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        color = Color(0xFF2C3E50),
        textAlign = TextAlign.Right,
      )
      AppText(
        "افزودن تصویر جدید به گالری",
        fontSize = 13.sp,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
        color = Color(0xFF6C757D),
        textAlign = TextAlign.Right,
      )
    }
  }

}
