/*
 * Kotlin-side entry points for the app's typography. A property builds the Material Typography
 * from the Java-side CyritroTypographyKt inside the current composition. Two helpers let Java code
 * make fonts and text styles it cannot construct itself, and textStyle maps the Java caller's
 * defaults mask onto named TextStyle arguments.
 */
package ir.cyritro.app.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.FontResource

/**
 * Kotlin form of CyritroTypographyKt.getCyritroTypography; like it, each read builds a new
 * Typography.
 */
val cyritroTypography: Typography
    /**
     * Hands over the current composer and 0 as the changed-flags word.
     */
    @Composable get() = CyritroTypographyKt.getCyritroTypography(currentComposer, 0)

/**
 * Font(resource, weight) of compose resources, callable from Java: its own JVM name
 * (Font-r4zq5rk) is not.
 */
@Composable
fun resourceFont(resource: FontResource, weight: FontWeight): Font = Font(resource, weight)

/**
 * The TextStyle constructor as CyritroTypographyKt calls it, argument for argument: color,
 * fontSize, fontWeight, fontStyle, fontFamily, letterSpacing, baselineShift, textAlign,
 * lineHeight, textIndent, then the defaults mask. As in the constructor, a set bit of the mask
 * (numbered by the constructor's own parameters) leaves that argument at TextStyle's default.
 */
@JvmName("textStyle")
fun textStyle(
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight?,
    fontStyle: FontStyle?,
    fontFamily: FontFamily?,
    letterSpacing: TextUnit,
    baselineShift: BaselineShift?,
    textAlign: TextAlign,
    lineHeight: TextUnit,
    textIndent: TextIndent?,
    defaults: Int,
): TextStyle {
    // given(bit) is true when that bit of defaults is clear. With defaults 6 (bits 1 and 2 set),
    // fontSize becomes Unspecified and fontWeight null, while color stays as passed.
    fun given(bit: Int) = defaults and (1 shl bit) == 0
    // Only bits 0, 1, 2, 3, 5, 7, 8, 15, 17 and 18 are read, so any other set bit, such as 4 or 6,
    // changes nothing.
    return TextStyle(
        color = if (given(0)) color else Color.Unspecified,
        fontSize = if (given(1)) fontSize else TextUnit.Unspecified,
        fontWeight = if (given(2)) fontWeight else null,
        fontStyle = if (given(3)) fontStyle else null,
        fontFamily = if (given(5)) fontFamily else null,
        letterSpacing = if (given(7)) letterSpacing else TextUnit.Unspecified,
        baselineShift = if (given(8)) baselineShift else null,
        textAlign = if (given(15)) textAlign else TextAlign.Unspecified,
        lineHeight = if (given(17)) lineHeight else TextUnit.Unspecified,
        textIndent = if (given(18)) textIndent else null,
    )
}
