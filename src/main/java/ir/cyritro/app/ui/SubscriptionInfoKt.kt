package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import kotlin.collections.listOf

// Delete confirmation modal content: a dimmed backdrop and a bottom sheet with a warning icon,
// the title and message texts, and the confirm and cancel buttons.
@Composable
private fun SubInfoDeleteModalContent(
    loading: Boolean,
    onDelete: () -> Unit,
    onCancel: () -> Unit,
) {
    // Children stack in order, so the backdrop is drawn first and the sheet sits above it;
    // BottomCenter pins the sheet to the bottom edge.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .touchableOpacity(activeOpacity = 1f, onClick = onDelete)
                .background(Color(0f, 0f, 0f, 0.5f, ColorSpaces.Srgb), RectangleShape),
        )
        // The same shape feeds both the shadow and the background so the shadow follows the
        // rounded top corners.
        val sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth(1f)
                .rnShadow(10f, sheetShape)
                .background(Color(0xFFFFFFFF), sheetShape)
                .padding(start = 25.dp, end = 25.dp, top = 15.dp, bottom = 35.dp),
        ) {
            // A 40x4 dp bar centred above the content; no gesture is attached to it.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 20.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .background(Color(0xFFE0E0E0), RoundedCornerShape(2.dp)),
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(bottom = 30.dp),
            ) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .rnShadow(8f, CircleShape, shadowColor = SubInfoColors.error)
                        .size(70.dp)
                        .background(SubInfoColors.error, CircleShape),
                ) {
                    MaterialIcons("warning", size = 36f, color = Color.White)
                }
                AppText(
                    text = "حذف دانشجو",
                    fontFamily = RNFonts.yekan_Bakh_Bold,
                    fontSize = 20.sp,
                    color = Color(0xFF2C3E50),
                    modifier = Modifier.padding(bottom = 15.dp),
                )
                // fillMaxWidth gives TextAlign.Center the full sheet width, so wrapped lines
                // centre under the title.
                AppText(
                    text = "آیا از حذف این دانشجو از دوره اطمینان دارید؟ این عملیات قابل بازگشت نیست.",
                    fontFamily = RNFonts.yekan_Bakh_Regular,
                    fontSize = 16.sp,
                    color = Color(0xFF6C757D),
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(1f),
                )
            }
            // RowReverse places its first child at the right end, so confirm sits right and cancel
            // left; weight 1f on each gives them equal widths.
            RowReverse(
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = 10.dp),
            ) {
                val btnShape = RoundedCornerShape(15.dp)
                // Shadow comes before clip so the clip does not cut the shadow away; clip comes
                // before touchableOpacity so the gradient and pressed state stay inside the
                // rounded shape. Disabling while loading blocks repeat confirms.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .weight(1f)
                        .rnShadow(8f, btnShape, shadowColor = SubInfoColors.error)
                        .clip(btnShape)
                        .touchableOpacity(
                            enabled = !loading,
                            activeOpacity = 0.8f,
                            onClick = onDelete,
                        ),
                ) {
                    LinearGradient(
                        modifier = Modifier.fillMaxWidth(1f),
                        colors = listOf(SubInfoColors.error, Color(0xFFC0392B)),
                        start = Offset(0f, 0f),
                        end = Offset(1f, 1f),
                        children = {
                            SubInfoDeleteModalActions(loading)
                        },
                    )
                }
                // Cancel is also disabled while loading. Its 16 dp vertical padding matches the
                // confirm content's 16 dp, so both buttons get the same height.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .weight(1f)
                        .touchableOpacity(
                            enabled = !loading,
                            activeOpacity = 0.8f,
                            onClick = onCancel,
                        )
                        .background(Color(0xFFF8F9FA), btnShape)
                        .border(1.dp, Color(0xFFE9ECEF), btnShape)
                        .padding(vertical = 16.dp),
                ) {
                    AppText(
                        text = "انصراف",
                        fontFamily = RNFonts.yekan_Bakh_Bold,
                        fontSize = 16.sp,
                        color = Color(0xFF6C757D),
                    )
                }
            }
        }
    }
}

// Content of the confirm button, laid out right to left and centered.
@Composable
private fun BoxScope.SubInfoDeleteModalActions(loading: Boolean) {
    // spacedBy with CenterHorizontally keeps a 10 dp gap and centres the whole group rather than
    // spreading it across the width.
    RowReverse(
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        SubInfoDeleteButtonContent(loading)
    }
}
