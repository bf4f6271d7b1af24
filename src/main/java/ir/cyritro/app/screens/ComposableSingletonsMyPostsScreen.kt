/*
 * Holds fixed composable lambdas as properties of a singleton object, so each one is created once,
 * when the object is first initialized, and then shared by every reader. None of them takes
 * parameters or reads state, so each draws the same thing on every call. The receiver type of each
 * lambda decides which layout slot it can fill: a lazy list item, a box, or a row. The labels are
 * Persian, so spacing uses absolute left and right padding rather than start and end.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

object ComposableSingletonsMyPostsScreen {
    /**
     * Loading row for a lazy list that spans the full width with 20 dp padding on every side. It
     * centres an 18 dp spinner with a thin 2 dp stroke next to a loading label.
     */
    val `lambda-1`: @Composable (LazyItemScope.() -> Unit) =
        { 
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = PostsPrimary,
                    strokeWidth = 2.dp
                )
                // absolutePadding keeps the 10 dp gap on the label's physical left whatever the
                // layout direction. TextAlign.Right keeps right-to-left Persian text flush right.
                AppText(
                    text = "در حال بارگذاری...",
                    modifier = Modifier.absolutePadding(left = 10.dp),
                    fontSize = 14.sp,
                    color = Color(0xFF666666),
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Right
                )
            }
        }

    /**
     * Fills the whole enclosing box and centres a 24 dp white add icon in it.
     */
    val `lambda-2`: @Composable (BoxScope.() -> Unit) =
        { 
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                MaterialIcons(name = "add", size = 24.dp, color = Color.White)
            }
        }

    /**
     * Row content for a button: a 20 dp add icon followed by a bold label for creating the first
     * post. The 8 dp gap sits on the label's physical right, which is the side facing the icon
     * when the row runs right to left.
     */
    val `lambda-3`: @Composable (RowScope.() -> Unit) =
        { 
            MaterialIcons(name = "add", size = 20.dp, color = CyritroColors.white)
            AppText(
                text = "ایجاد اولین پست",
                fontSize = 16.sp,
                color = CyritroColors.white,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                modifier = Modifier.absolutePadding(right = 8.dp)
            )
        }

    /**
     * Same layout as the previous lambda, with a refresh icon and a retry label, so both buttons
     * match in size and spacing.
     */
    val `lambda-4`: @Composable (RowScope.() -> Unit) =
        { 
            MaterialIcons(name = "refresh", size = 20.dp, color = CyritroColors.white)
            AppText(
                text = "تلاش مجدد",
                fontSize = 16.sp,
                color = CyritroColors.white,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
                modifier = Modifier.absolutePadding(right = 8.dp)
            )
        }
}
