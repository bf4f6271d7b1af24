package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons

internal object ComposableSingletonsAppUpdateModalKt {
    /**
     * weight(1f) gives the notice the width left after the 16f icon, so long text wraps onto at
     * most 3 lines instead of pushing the icon out of the row.
     */
    internal val errorNoticeLambda: @Composable RowScope.() -> Unit = {
        MaterialIcons(
            name = "error",
            size = 16f,
            color = Color(0xFFEF4444),
        )
        AppText(
            text = "این بروزرسانی اجباری است و باید انجام شود",
            modifier = Modifier
                .weight(1f)
                .absolutePadding(
                    right = 8.dp,
                ),
            fontSize = 13.sp,
            color = Color(0xFFEF4444),
            fontFamily = RNFonts.Yekan_Bakh_Bold,
            maxLines = 3,
        )
    }
}

/**
 * The compose plugin makes its own `ComposableSingletons$AppUpdateModalKt` for AppUpdateModal.kt,
 * so callers that use that name reach this object through the alias.
 */
internal typealias `ComposableSingletons$AppUpdateModalKt` = ComposableSingletonsAppUpdateModalKt

/** The shared row lambda, run with the composer passed by hand. */
@Suppress("UNCHECKED_CAST")
internal fun ComposableSingletonsAppUpdateModalKt.rowItem1(scope: RowScope, composer: Composer, changed: Int): Any? =
    (errorNoticeLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)
