/*
 * Holds two lazy-list item lambdas, an empty-state message for groups and a centred loading row.
 * The list that shows them chooses between them. A typealias exposes the object under a second
 * name.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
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
import ir.cyritro.app.screens.membergroup.groupPrimary
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

internal object ComposableSingletonsAllMemberGroupsScreenKt {
    /**
     * Empty-state item built from the group icon, a title and a subtitle. fillMaxHeight(1f) asks
     * for the whole height the list item allows.
     */
    internal val `lambda$2058866890`: @Composable LazyItemScope.() -> Unit = {
        GroupMessage(
            icon = "group",
            title = "هیچ گروهی موجود نیست",
            subtitle = "در حال حاضر گروهی برای نمایش وجود ندارد",
            modifier = Modifier.Companion.fillMaxHeight(1f)
        )
    }

    /**
     * Full-width row with 20 dp padding on all sides. Arrangement.Center keeps the 18 dp spinner
     * and its label together in the middle, whatever the width. The spinner's 2 dp stroke is thin
     * for its size. absolutePadding(left) puts 10 dp on the label's physical left, which is a gap
     * next to the spinner only when the spinner is laid out to the label's left. TextAlign.Right
     * acts only inside the label's own wrapped width.
     */
    internal val `lambda$-771987903`: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth(1f)
                .padding(all = 20.dp),
            verticalAlignment = Alignment.Companion.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            content = {
                CircularProgressIndicator(
                    modifier = Modifier.Companion.size(size = 18.dp),
                    color = groupPrimary,
                    strokeWidth = 2.dp
                )
                AppText(
                    text = "در حال بارگذاری...",
                    modifier = Modifier.Companion.absolutePadding(left = 10.dp),
                    fontSize = 14.sp,
                    color = Color(4284900966L),
                    fontFamily = RNFonts.Yekan_Bakh_Regular,
                    textAlign = TextAlign.Right
                )
            }
        )
    }
}

/** The name the dispatchers use; the compose plugin makes its own class of that name. */
internal typealias `ComposableSingletons$AllMemberGroupsScreenKt` = ComposableSingletonsAllMemberGroupsScreenKt
