/*
 * Builds skeleton placeholders out of PostsPulse shapes. The first lambda draws a small round
 * pulse next to a wider bar. The second lambda places that pair inside RowReverse, then adds a
 * plain Row with its own round pulse and short bar, so both ends of the row get placeholder
 * content.
 */
package ir.cyritro.app.screens.myposts

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.cyritro.app.ui.RowReverse

object ComposableSingletonsMyPostsPartsKt {
    /**
     * A 16 by 16 dp pulse with an 8 dp radius is a full circle. The 6 dp absolute left padding
     * stays on the left in any layout direction.
     */
    val `lambda$1790173538$shared`: @Composable RowScope.() -> Unit = {
        PostsPulse(
            modifier = Modifier.absolutePadding(left = 6.dp),
            width = 16.dp,
            height = 16.dp,
            radius = 8.dp,
        )
        PostsPulse(width = 80.dp, height = 14.dp, radius = 4.dp)
    }

    /**
     * The RowReverse reuses the lambda above as its content instead of repeating those shapes.
     */
    val `lambda$162414466$shared`: @Composable RowScope.() -> Unit = {
        RowReverse(
            verticalAlignment = Alignment.CenterVertically,
            content = `lambda$1790173538$shared`,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            PostsPulse(
                modifier = Modifier.absolutePadding(right = 6.dp),
                width = 16.dp,
                height = 16.dp,
                radius = 8.dp,
            )
            // This 30 dp bar is shorter than the 80 dp bar on the other side.
            PostsPulse(width = 30.dp, height = 14.dp, radius = 4.dp)
        }
    }
}

/** The name the compiled form gives this holder; the compose plugin generates a class of that name itself. */
typealias `ComposableSingletons$MyPostsPartsKt` = ComposableSingletonsMyPostsPartsKt
