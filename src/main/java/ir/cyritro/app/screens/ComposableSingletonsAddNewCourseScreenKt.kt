/*
 * Holds one reusable composable lambda that draws a round 80 dp badge with a school icon, centred
 * in whichever Box calls it. An accessor invokes the same lambda with an explicit composer and
 * change mask, and a typealias exposes the object under a second name.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.rgba

internal object ComposableSingletonsAddNewCourseScreenKt {
    /**
     * zIndex 99 draws the badge above lower siblings of the same Box. The background comes before
     * the border, so the 2 dp ring is painted over the translucent fill, and both use CircleShape.
     * Fill and ring share their first three rgba components and differ only in the last (0.15
     * against 0.4), so the ring shows stronger than the fill. The centred 50 dp icon leaves 15 dp
     * on each side inside the 80 dp circle.
     */
    internal val `lambda$-1046723081`: @Composable BoxScope.() -> Unit = {
        Box(
            modifier = Modifier.Companion
                .align(Alignment.Center)
                .zIndex(99f)
                .size(size = 80.dp)
                .background(
                    color = rgba(255, 206, 232, 0.15f),
                    shape = CircleShape
                )
                .border(
                    width = 2.dp,
                    shape = CircleShape,
                    color = rgba(255, 206, 232, 0.4f)
                ),
            contentAlignment = Alignment.Companion.Center,
            content = {
                MaterialIcons(
                    name = "school",
                    size = 50.dp,
                    color = CyritroColors.white
                )
            }
        )
    }

    // The compiled form runs the badge through this accessor with the composer passed by hand.
    @Suppress("UNCHECKED_CAST")
    fun `$r8$lambda$IyY_mn_DZE_upHpCSkPKnBcGbKU`(scope: BoxScope, composer: Composer, changed: Int) =
        (`lambda$-1046723081` as Function3<BoxScope, Composer, Int, Unit>)(scope, composer, changed)
}

// The name the compiled form used; the compose plugin now generates the class of that name.
internal typealias `ComposableSingletons$AddNewCourseScreenKt` = ComposableSingletonsAddNewCourseScreenKt
