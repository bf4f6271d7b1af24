/*
 * Renders one picker row for a list index. It reads the option, works out whether it is selected
 * from the shared temporary selection holders, and draws a rounded, bordered row whose background,
 * border and text colors switch with that state. Taps go to a PickerOptionClick built from the
 * same holders, so a tap changes the selection the rows read when they recompose.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The two MutableState holders are not read directly here; they are handed to isItemSelected and
 * PickerOptionClick, which decide selection using multiSelect.
 */
class PickerItemContent(
  private val items: List<PickerOption>,
  private val multiSelect: Boolean,
  private val themeColors: PickerThemeColors,
  private val tempSelectedItemsDelegate: MutableState<Set<Any>>,
  private val tempSelectedItemDelegate: MutableState<Any?>,
) {
  @Composable
  operator fun invoke(index: Int) {
    val item: PickerOption = items[index]
    val isSelected: Boolean =
      isItemSelected(
        multiSelect,
        tempSelectedItemsDelegate,
        tempSelectedItemDelegate,
        item,
      )
    val itemShape: Shape = RoundedCornerShape(16.dp)
    val itemModifier: Modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
    // The click handler is recreated only when the selection mode or the item changes.
    val onClick: () -> Unit =
      remember(multiSelect, item) {
        PickerOptionClick(item, multiSelect, tempSelectedItemsDelegate, tempSelectedItemDelegate)
      }
    // The 6 dp vertical padding comes first, so the gap between rows stays outside the touch area,
    // background and border. The last 16 dp padding insets the text inside the border.
    RowReverse(
      modifier =
        itemModifier
          .touchableOpacity(
            alpha = 0.7f,
            onClick = onClick,
          )
          .background(
            if (isSelected) {
              themeColors.primary
            } else {
              Color(0xFFF8FAFC)
            },
            itemShape,
          )
          .border(
            2.dp,
            if (isSelected) {
              themeColors.primary
            } else {
              Color(0xFFE2E8F0)
            },
            itemShape,
          )
          .padding(horizontal = 16.dp, vertical = 16.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      BasicText(
        text = item.title,
        style =
          TextStyle(
            color =
              if (isSelected) {
                Color.White
              } else {
                Color(0xFF1F2937)
              },
            fontFamily = PickerFontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight(700),
          ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
      // Rows without a subtitle draw only the title.
      if (item.subtitle != null) {
        BasicText(
          text = item.subtitle!!,
          modifier = Modifier.padding(top = 4.dp),
          style =
            TextStyle(
              color =
                if (isSelected) {
                  // On the selected background, the subtitle is white at 80% alpha, which makes it
                  // dimmer than the pure white title.
                  Color.White.copy(alpha = 0.8f)
                } else {
                  Color(0xFF6B7280)
                },
              fontFamily = PickerFontFamily,
              fontSize = 14.sp,
            ),
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
        )
      }
    }
  }
}
