package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.theme.CyritroColors

internal object ComposableSingletonsCourseCardKt {
    /**
     * The 4dp absolute left padding stays on the icon's physical left in either layout direction.
     * Sizes match the labels in ComposableSingletonsCourseRegistrationCardKt, but this text uses
     * 0xFF333333 rather than 0xFF34495E.
     */
    internal val placeLabelLambda: @Composable RowScope.() -> Unit = {
        val iconName: String = "place"
        val iconSize: Float = 14f
        val iconColor: Color = CyritroColors.Primary
        val iconModifier: Modifier = Modifier.absolutePadding(
            left = 4.dp,
        )
        MaterialIcons(
            name = iconName,
            size = iconSize,
            color = iconColor,
            modifier = iconModifier,
        )
        val labelText: String = "محل برگزاری:"
        val labelSize: TextUnit = 11.sp
        val labelColor: Color = Color(0xFF333333)
        val labelFont: FontFamily = RNFonts.Yekan_Bakh_Bold
        AppText(
            text = labelText,
            fontSize = labelSize,
            color = labelColor,
            fontFamily = labelFont,
        )
    }

    // The body as a compiled lambda class calls it: the place label row.
    @Suppress("UNCHECKED_CAST")
    fun rowItem1(scope: RowScope, composer: Composer, changed: Int): Any? =
        (placeLabelLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)
}

/**
 * The compose plugin itself emits a class named ComposableSingletons$CourseCardKt for the lambdas
 * of CourseCard.kt, so the object above carries another name and callers reach it through this
 * alias.
 */
internal typealias `ComposableSingletons$CourseCardKt` = ComposableSingletonsCourseCardKt
