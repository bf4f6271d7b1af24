/*
 * Lays out a wrapping grid of square image tiles, three per row, whose size comes from the window
 * size. In view mode each string is shown as a network image with a tap handler. In edit mode each
 * string becomes an ImageInput that removes it, and one empty ImageInput at the end adds new
 * images. All changes go back through the callbacks, so the caller owns the list.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * An empty list still shows the padded, full-width row, holding only the add tile when editable.
 */
@Composable
fun ImageInputList(
    list: List<String> = emptyList(),
    onRemove: (String) -> Unit,
    onAdd: (String?) -> Unit,
    onItemClick: ((String) -> Unit)? = null,
    showImage: Boolean = false
){
    // Tile size is the first component divided by three, minus 13 dp. Each tile takes 6 dp of
    // padding and the row takes 20 dp, so three tiles fit. For example, 360 dp gives 107 dp tiles,
    // which use 339 of the 340 dp available.
    val size = windowSize()
    val imageSize = (size.first / 3) - 13.dp
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Items flow right-to-left, while each item's own content stays left-to-right.
        CompositionLocalProvider(
            LocalLayoutDirection provides LayoutDirection.Rtl
        ) {
            FlowRow(modifier = Modifier.fillMaxWidth(1f).padding(10.dp)) {
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Ltr
                ) {
                    for (item in list) {
                        // Keying by the string keeps each tile's composition state with its own
                        // item, so removing one tile does not move state onto its neighbours.
                        key(item) {
                            Box(modifier = Modifier.padding(3.dp).size(size = imageSize), contentAlignment = Alignment.TopStart) {
                                if (showImage) {
                                    // Clipping comes before the background, so the grey fill and
                                    // the touch area follow the rounded corners.
                                    Box(modifier = Modifier.fillMaxSize()
                                        .clip(RoundedCornerShape(15.dp))
                                        .background(color = Color(0xFFF0F0F0), shape = RectangleShape).touchableOpacity(
                                            activeOpacity = 0.8f,
                                            onClick = {
                                                onItemClick?.invoke(item)
                                            }
                                        ),
                                        contentAlignment = Alignment.TopStart) {
                                        NetworkImage(
                                            url = item,
                                            modifier = Modifier.fillMaxSize(),
                                            resizeMode = ResizeMode.cover
                                        )
                                    }
                                }
                                else  {
                                    // The value chosen in this input is ignored, so any selection
                                    // on an existing tile removes that item.
                                    ImageInput(
                                        imageUri = item,
                                        onImageSelect = { _ -> onRemove(item) },
                                        onImagePress = onItemClick,
                                    )
                                }

                            }
                        }
                    }
                    // The add tile exists only in edit mode and comes after all items, so it is
                    // always the last tile in the flow.
                    if (!showImage) {
                        Box(modifier = Modifier.padding(3.dp).size(size = imageSize), contentAlignment = Alignment.TopStart) {
                            // The nullable value from ImageInput is passed straight to onAdd, so
                            // the caller must handle a null selection.
                            ImageInput(
                                imageUri = null,
                                onImageSelect = onAdd,
                                onImagePress = null,
                            )
                        }
                    }
                }
            }
        }
    }
}
