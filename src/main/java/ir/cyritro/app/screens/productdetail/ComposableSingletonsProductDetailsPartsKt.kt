/*
 * Holds ready-made composable lambdas as fields of one object, to be passed as content to rows and
 * a box. The two row lambdas each call PdPulse twice: first a circle, then a rounded bar. The
 * third lambda gives box content that draws nothing.
 */
package ir.cyritro.app.screens.productdetail

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * Each val in this object is created once and then shared, so every reader gets the same lambda
 * instance. In both row lambdas, clip comes after the padding and size, so the circle or rounded
 * shape covers only the sized area and not the left padding.
 */
internal object ComposableSingletonsProductDetailsPartsKt {
    // Skeleton row: round avatar placeholder followed by a title bar
    val `lambda$77733018`: @Composable RowScope.() -> Unit = {
        PdPulse(
            modifier = Modifier
                .absolutePadding(left = 15.dp)
                .size(50.dp)
                .clip(CircleShape)
        )
        PdPulse(
            modifier = Modifier
                .width(150.dp)
                .height(24.dp)
                .clip(RoundedCornerShape(12.dp))
        )
    }

    // Smaller skeleton row: round placeholder followed by a line filling 70% of the width
    val `lambda$-2145254662`: @Composable RowScope.() -> Unit = {
        PdPulse(
            modifier = Modifier
                .absolutePadding(left = 12.dp)
                .size(44.dp)
                .clip(CircleShape)
        )
        PdPulse(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .height(17.dp)
                .clip(RoundedCornerShape(8.dp))
        )
    }

    /**
     * This lambda runs no code and emits nothing. It can fill a box content slot where nothing
     * should appear.
     */
    val `lambda$1511325451`: @Composable BoxScope.() -> Unit = {}
}
