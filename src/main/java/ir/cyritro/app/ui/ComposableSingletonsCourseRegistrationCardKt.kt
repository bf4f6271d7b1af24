/*
 * Holds the course registration card's four label rows as shared composable lambdas. Each row
 * draws a 14f icon with 4.dp of left padding, then a bold 11.sp label in one shared text color.
 * Person and fee icons use CyritroColors.Primary, while discount and paid icons each use their own
 * fixed color. rowItem1 to rowItem4 call these lambdas by hand with an explicit Composer and
 * change flags, in the order person, fee, discount, paid.
 */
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

/**
 * The lambdas are created once, when the object is first accessed, and are never reassigned.
 */
internal object ComposableSingletonsCourseRegistrationCardKt {
    /**
     * The padding is absolute, so the 4.dp gap stays on the icon's left in both layout directions.
     */
    internal val personLabelLambda: @Composable RowScope.() -> Unit = {
        val iconName: String = "person"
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
        val labelText: String = "مربی:"
        val labelSize: TextUnit = 11.sp
        val labelColor: Color = Color(0xFF34495E)
        val labelFont: FontFamily = RNFonts.Yekan_Bakh_Bold
        AppText(
            text = labelText,
            fontSize = labelSize,
            color = labelColor,
            fontFamily = labelFont,
        )
    }
    /**
     * This has the same shape as the person row, differing only in the icon name and the label
     * text.
     */
    internal val feeLabelLambda: @Composable RowScope.() -> Unit = {
        val iconName: String = "attach-money"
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
        val labelText: String = "مبلغ دوره:"
        val labelSize: TextUnit = 11.sp
        val labelColor: Color = Color(0xFF34495E)
        val labelFont: FontFamily = RNFonts.Yekan_Bakh_Bold
        AppText(
            text = labelText,
            fontSize = labelSize,
            color = labelColor,
            fontFamily = labelFont,
        )
    }
    /**
     * This is the only row whose icon color is a literal shared with no other row; it matches the
     * person and fee rows in size and padding.
     */
    internal val discountLabelLambda: @Composable RowScope.() -> Unit = {
        val iconName: String = "local-offer"
        val iconSize: Float = 14f
        val iconColor: Color = Color(0xFFE74C3C)
        val iconModifier: Modifier = Modifier.absolutePadding(
            left = 4.dp,
        )
        MaterialIcons(
            name = iconName,
            size = iconSize,
            color = iconColor,
            modifier = iconModifier,
        )
        val labelText: String = "تخفیف:"
        val labelSize: TextUnit = 11.sp
        val labelColor: Color = Color(0xFF34495E)
        val labelFont: FontFamily = RNFonts.Yekan_Bakh_Bold
        AppText(
            text = labelText,
            fontSize = labelSize,
            color = labelColor,
            fontFamily = labelFont,
        )
    }
    /**
     * This is the last row called through rowItem4. Its icon color is a fixed literal, while the
     * text keeps the shared label color.
     */
    internal val paidLabelLambda: @Composable RowScope.() -> Unit = {
        val iconName: String = "payment"
        val iconSize: Float = 14f
        val iconColor: Color = Color(0xFF2ECC71)
        val iconModifier: Modifier = Modifier.absolutePadding(
            left = 4.dp,
        )
        MaterialIcons(
            name = iconName,
            size = iconSize,
            color = iconColor,
            modifier = iconModifier,
        )
        val labelText: String = "مبلغ پرداخت شده:"
        val labelSize: TextUnit = 11.sp
        val labelColor: Color = Color(0xFF34495E)
        val labelFont: FontFamily = RNFonts.Yekan_Bakh_Bold
        AppText(
            text = labelText,
            fontSize = labelSize,
            color = labelColor,
            fontFamily = labelFont,
        )
    }

    // The bodies as a compiled lambda class calls them, in the order above: person, fee,
    // discount and paid label rows.
    @Suppress("UNCHECKED_CAST")
    fun rowItem1(scope: RowScope, composer: Composer, changed: Int): Any? =
        (personLabelLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    /**
     * The cast succeeds only if the lambda's runtime object implements a three-argument function
     * of scope, Composer and change flags; otherwise it throws ClassCastException. The changed
     * bits are passed through unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    fun rowItem2(scope: RowScope, composer: Composer, changed: Int): Any? =
        (feeLabelLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    /**
     * This works the same way as rowItem2, but for the discount row; the lambda's return value is
     * handed back as Any?.
     */
    @Suppress("UNCHECKED_CAST")
    fun rowItem3(scope: RowScope, composer: Composer, changed: Int): Any? =
        (discountLabelLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    /**
     * This works the same way as rowItem3, but for the paid row. The scope, composer and changed
     * arguments are passed straight through without checks.
     */
    @Suppress("UNCHECKED_CAST")
    fun rowItem4(scope: RowScope, composer: Composer, changed: Int): Any? =
        (paidLabelLambda as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)
}

/**
 * The compose plugin itself emits a class named ComposableSingletons$CourseRegistrationCardKt for
 * the lambdas of CourseRegistrationCard.kt, so the object above carries another name and callers
 * reach it through this alias.
 */
internal typealias `ComposableSingletons$CourseRegistrationCardKt` = ComposableSingletonsCourseRegistrationCardKt
